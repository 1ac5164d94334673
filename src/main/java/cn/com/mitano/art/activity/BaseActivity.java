/*
 * Base activity for the app's screens, providing the header buttons, a loading dialog created on
 * first use, one reusable alert dialog and toast helpers. The setContentView override finds the
 * optional back and settings buttons in whatever layout the subclass sets. Subclasses therefore
 * see back and appset only after calling setContentView, and either may be null if the layout
 * lacks it.
 */
package cn.com.mitano.art.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.mitano.art.R;

public class BaseActivity extends Activity {
	protected ProgressDialog loadingDialog = null;
	protected Button back, home, appset;
	protected AlertDialog alertDialog;

	protected void showProgressDialog() {
		if (loadingDialog == null) {
			initDialog();
		}
		loadingDialog.show();
	}

	protected void closeProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		back = (Button) findViewById(R.id.head_back);
		appset = (Button) findViewById(R.id.head_set);
		if (appset != null) {
			appset.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent it = new Intent();
					it.setClass(BaseActivity.this, SetActivity.class);
					// REORDER_TO_FRONT brings an existing SetActivity to the front instead of
					// stacking another copy.
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					BaseActivity.this.startActivity(it);
				}
			});
		}
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void setCommonView() {

	}

	/**
	 * The same AlertDialog is reused; each call replaces its title and message.
	 */
	protected void alert(String title, String info) {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this).create();
		}
		alertDialog.setTitle(title);
		alertDialog.setMessage(info);
		alertDialog.show();
	}

	protected void alertclose() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	protected View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	/**
	 * setFlags replaces any flags already on the intent; a null intent is ignored.
	 */
	public void startActivity(Intent intent, int flags) {
		if (intent != null) {
			intent.setFlags(flags);
			super.startActivity(intent);
		}
	}

	private void initDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("内容加载中......");
		loadingDialog.setIndeterminate(true);
		// Cancelable, so the back key can dismiss the spinner before a page finishes.
		loadingDialog.setCancelable(true);
	}

	/**
	 * position is a Gravity value; the toast sits 10 pixels from that edge, with a short or long
	 * duration chosen by islong.
	 */
	protected void showToast(String info, boolean islong, int position) {
		Toast toast = Toast
				.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT);
		toast.setGravity(position, 0, 10);
		if (islong) {
			toast.setDuration(Toast.LENGTH_LONG);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	protected void showToast(String info, boolean islong) {
		showToast(info, islong, Gravity.BOTTOM);
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}
}
