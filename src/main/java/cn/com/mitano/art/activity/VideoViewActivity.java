/*
 * Plays a video whose URI comes from the passed Item's subtitle field, with standard media
 * controls. A progress dialog covers loading and is dismissed once the player is prepared or
 * reports an error. Errors also show an alert whose only button closes the activity.
 */
package cn.com.mitano.art.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.VideoView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;

public class VideoViewActivity extends BaseActivity{
	private VideoView view=null;
	private Item item;
	private PopupWindow pw=null;
	private long time=3000;
	private Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.video);
		Intent it=getIntent();
		item=(Item)it.getSerializableExtra("item");		
		// Kept in a field so both player listeners can dismiss it.
		dialog= ProgressDialog.show(this, "视频加载中...", "请您稍候");	
		view=(VideoView)findViewById(R.id.video);
		MediaController mc=new MediaController(this);
 		view.setMediaController(mc);
		view.setVideoURI(Uri.parse(item.getSubtitle()));
		view.requestFocus();
		view.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){		
			@Override
			public void onPrepared(MediaPlayer mp) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		view.setOnErrorListener(new MediaPlayer.OnErrorListener(){
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				alert("WARNING","视频加载错误.....");
				if(dialog!=null){
					dialog.dismiss();
				}
				// Returning false marks the error as unhandled, so the player would also call a
				// completion listener if one were set.
				return false;
			}			
		});
 		view.start();		
	}
	/**
	 * Reuses the inherited alertDialog field, creating it only on first use, and replaces its
	 * button each time with one that finishes the activity.
	 */
	@Override
	protected void alert(String title,String message){
		if(alertDialog==null){
			alertDialog=new AlertDialog.Builder(this).create();		
		}
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("BACK",new OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				VideoViewActivity.this.finish();
			}
		});
		alertDialog.show();
	}
	
}
