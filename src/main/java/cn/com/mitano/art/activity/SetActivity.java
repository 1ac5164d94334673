/*
 * Settings screen that lets the user pick one of five text sizes, opens the saved-items list, and
 * turns every view under one layout into a link to a fixed URL. The size is stored in shared
 * preferences under textsize as a value from -2 to 2, while the single-choice dialog works with
 * list indexes 0 to 4. The confirm listener maps an index to a value, and showSizeText maps a
 * value back to its label and index.
 */
package cn.com.mitano.art.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.util.Constants;

public class SetActivity extends BaseActivity {
	private SharedPreferences sharedPreferences ;
	private TextView sizetext;
	/**
	 * Id under which the prebuilt size dialog is handed out through showDialog and onCreateDialog.
	 */
	private final int SING_CHOICE_DIALOG = 235;
	private Dialog dialog;
	private int size;
	private String [] sizes;
	/**
	 * The size dialog is built once here, preselected with the index derived from the saved size,
	 * and reused by every later showDialog call.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set);
		sharedPreferences = getSharedPreferences(Constants.SPNAME,MODE_PRIVATE);
		size = sharedPreferences.getInt("textsize", 0);
 		sizes = new String[]{getResources().getString(R.string.sizevalueextresmall),
				getResources().getString(R.string.sizevaluebitsmall),
				getResources().getString(R.string.sizevaluemiddle),
				getResources().getString(R.string.sizevaluebitbig),
				getResources().getString(R.string.sizevalueextrebig)};
     	if(back != null)
		back.setVisibility(View.VISIBLE);
		if(appset != null)
		appset.setVisibility(View.GONE);
		this.sizetext = (TextView)findViewById(R.id.textvalue1_1);
		int checked = showSizeText(size);
		this.sizetext.setOnClickListener(setSize);
		TextView tv = (TextView)findViewById(R.id.textset1_1);
		if(tv != null)
		tv.setOnClickListener(setSize);
		ImageView im = (ImageView)findViewById(R.id.point1_1);
		if(im != null)
		im.setOnClickListener(setSize);
		LinearLayout ll = (LinearLayout)findViewById(R.id.LinearLayout1_1);
		if(ll != null)
		ll.setOnClickListener(setSize);
		TextView tv1 = (TextView)findViewById(R.id.textset2_1);
		if(tv1 != null)
		tv1.setOnClickListener(favor);
		ImageView im1 = (ImageView)findViewById(R.id.point2_1);
		if(im1 != null)
		im1.setOnClickListener(favor);
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.LinearLayout2_1);
		if(ll1 != null)
		ll1.setOnClickListener(favor);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.info);
		builder.setTitle(R.string.setvalue1);
		final ChoiceOnClickListener choiceListener =  new ChoiceOnClickListener();
		choiceListener.which = checked;
		builder.setSingleChoiceItems(sizes, checked, choiceListener);
		DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			    int choiceWhich = choiceListener.getWhich();
			    // Index 2 has no case and keeps the reset value 0. For example, index 3 stores 1,
			    // and showSizeText(1) then shows sizes[3] and returns 3.
			    size = 0;
			    switch(choiceWhich){
			    case 0:
			    	size = -2;
			    	break;
			    case 1:
			    	size = -1;
			    	break;
			    case 3:
			    	size = 1;
			    	break;
			    case 4:
			    	size = 2;
			    	break;
			    }
			    showSizeText(size);
			    Editor editor = sharedPreferences.edit();
			    editor.putInt("textsize", size);
			    // commit writes the new value synchronously before the listener returns.
			    editor.commit();
			}		
		};
		builder.setPositiveButton("确定", btnListener);
		dialog = builder.create();
		LinearLayout l = (LinearLayout)findViewById(R.id.LinearLayout5_1);
		this.LoopSetLinkListener(l);
	}
	/**
	 * Walks the layout depth first, giving every child the link listener and descending into
	 * nested LinearLayouts; children of other container types get the listener but are not
	 * searched further.
	 */
	private void LoopSetLinkListener(LinearLayout l){
		if(l != null){
			for(int i=0;i<l.getChildCount();i++){
				View temp = l.getChildAt(i);
				temp.setOnClickListener(link);
				if(temp instanceof LinearLayout){
					LoopSetLinkListener((LinearLayout)temp);
				}
			}
		}else return;
	}
	/**
	 * Returns the same prebuilt dialog for its id; other ids fall through to the default handling.
	 */
	@Override  
	protected Dialog onCreateDialog(int id) {  
		if (id == SING_CHOICE_DIALOG) {  
			return dialog;  
		} 
		return super.onCreateDialog(id);  
	}
	private OnClickListener link = new OnClickListener(){
		@Override
		public void onClick(View v) {
			String linkurl = Constants.LINKOTHER1;
			Uri uri = Uri.parse(linkurl);
			 Intent intent=new Intent(Intent.ACTION_VIEW,uri);
			 SetActivity.this.startActivity(intent);
		} 
	};
	private OnClickListener setSize = new OnClickListener(){
		@Override
		public void onClick(View v) {
            showDialog(SING_CHOICE_DIALOG);
 		} 
	};
	private OnClickListener favor= new OnClickListener(){
		@Override
		public void onClick(View v) {
 			// Opens the saved list and finishes this settings screen.
 			Intent it = new Intent(SetActivity.this,SaveListActivity.class);
		 	SetActivity.this.startActivity(it);
		 	SetActivity.this.finish();
		} 
	};
	/**
	 * Holds the last tapped entry so the OK button can read it once the list is dismissed.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener{  
		/**
		 * Set to the preselected entry in onCreate, so confirming without touching the list keeps it.
		 */
		private int which = 0;  
		@Override  
		public void onClick(DialogInterface dialogInterface, int which) {  
			this.which = which;  
		}  
		public int getWhich() {  
			return which;  
		}  

	} 
	/**
	 * Shows the label for a stored size and returns its list index; any value outside -2 to 2
	 * falls back to the middle label and index 2.
	 */
	private int showSizeText(int size){
		int i = 2;
		switch(size){
		 case -2:
			sizetext.setText(sizes[0]);
			i = 0;
			 break;
		 case -1:
			sizetext.setText(sizes[1]);
			i = 1;
			 break;
		 case 0:
			sizetext.setText(sizes[2]);
			i = 2;
			 break;
		 case 1:
			sizetext.setText(sizes[3]);
			i = 3;
			 break;
		 case 2:
			 sizetext.setText(sizes[4]);
			 i = 4;
			 break;
		 default:
			 sizetext.setText(sizes[2]);
			 i = 2;
			 break;
		}
		return i;
	}
}
