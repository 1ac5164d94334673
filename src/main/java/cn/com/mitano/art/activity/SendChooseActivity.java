/*
 * Offers three ways to share one Item, with an optional PictureItem and an int type, all read from
 * the launching intent: an HTML email, a generic plain-text share, or a Weibo post. Each path
 * builds its text from the same Item fields through a switch on type. Type 0 is text only, and any
 * other value adds a picture whose URL comes from the PictureItem when present, else from the
 * Item. Weibo posting needs a token, secret and user id in shared preferences; without them the
 * user goes to the login activity. With them, an editable dialog is shown and the post runs on a
 * worker thread whose result comes back through a Handler.
 */
package cn.com.mitano.art.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.service.WeiboService;
import cn.com.mitano.art.util.AndroidUtil;
import cn.com.mitano.art.util.Constants;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import weibo4android.OAuthConstant;
import weibo4android.Weibo;

public class SendChooseActivity extends Activity {
 	private SharedPreferences sharedPreferences ;
 	private AsyncInfoLoader picload;
 	private Bitmap bitMap;
 	private String url;
 	private String app_id="123123123";
 	private Item item;
 	private PictureItem picitem;
 	private int type;//发送微博类型
	/**
	 * Built again from the OAuth singleton each time the send button is pressed, then given the
	 * stored token pair.
	 */
	private Weibo weibo;
	/**
	 * Spinner shown while a post is in flight; created once in onCreate and closed by
	 * sendWeiboOver.
	 */
	private ProgressDialog mpDialog;
	private SharedPreferences mPrefs;
	/**
	 * Setup order matters: the progress dialog, preferences and image loader must exist before
	 * initData, because initData may open the send dialog at once and that dialog uses all three.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes the consumer key and secret as system properties under the weibo4j names
		// before any Weibo object is created.
		System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",Weibo.CONSUMER_SECRET);
		
		this.setContentView(R.layout.choosesend);
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("网页跳转,请稍候......");
        mpDialog.setIndeterminate(true);
        mpDialog.setCancelable(true);
		sharedPreferences = getSharedPreferences(Constants.SPNAME,MODE_PRIVATE);
		// Anchors this activity's window to the bottom of the screen.
		this.getWindow().setGravity(Gravity.BOTTOM);
		picload = AsyncInfoLoader.getInstance();
        this.initData();
        Button mail = (Button)findViewById(R.id.mailbutton);
        mail.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 // Html.fromHtml turns the generated markup into styled text for the mail body;
				 // the activity finishes right after handing off to the chooser.
				 Intent it = new Intent(Intent.ACTION_SEND);
				 it.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
				 it.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(generateMailInfo()));
				 it.setType("text/html");
				 SendChooseActivity.this.startActivity(Intent.createChooser(it, "Choose Email Client"));
				 SendChooseActivity.this.finish();
			}
        });
        Button other = (Button)findViewById(R.id.ohterbutton);
        other.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(Intent.ACTION_SEND);
				 intent.setType("text/*");
				 intent.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
				 intent.putExtra(Intent.EXTRA_TEXT, generateOtherInfo());
				 SendChooseActivity.this.startActivity(Intent.createChooser(intent, "share"));
				 SendChooseActivity.this.finish();
			}
       	 });
        Button weibo = (Button)findViewById(R.id.weibobutton);
         weibo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
 					if(checkUser()){//检测sharedPreferences的令牌信息
 					showSendDialog();
 					}
 					else{
					showLoginView();
 					SendChooseActivity.this.finish();
 					}
	
			}
 			//显示登陆界面
			private int showLoginView() {
					// Forwards item, picitem and type so the login activity receives the same
					// share data this one was started with; the caller then finishes this
					// activity.
					Intent intent = new Intent().setClass(SendChooseActivity.this, WebWeiboLoginActivity.class);
 				 	Bundle mBundle=new Bundle();
 					mBundle.putSerializable("item", item);
 					mBundle.putSerializable("picitem", picitem);
 					mBundle.putInt("type", type);
 					intent.putExtras(mBundle);
					SendChooseActivity.this.startActivity(intent);
				return 0;
 			}
		
		});
	}
 	//显示微博发送对话框
  	private int showSendDialog(){
		// Builds an edit dialog prefilled with generateWeiboInfo's text. For picture types it also
		// shows the image: a non-null loadImage result appears at once, otherwise a waiting
		// placeholder stays until the callback replaces it.
		LayoutInflater factory = LayoutInflater.from(this);//提示框  
		final View textEntryView = factory.inflate(R.layout.weibosend, null);//这里必须是final的  
		final EditText info = (EditText)textEntryView.findViewById(R.id.weiboinfo);//获得输入框对象
		final ImageView image = (ImageView)textEntryView.findViewById(R.id.weiboimage);
		final String text = generateWeiboInfo();
		info.setText(text);
		if(type != 0){
		    image.setVisibility(View.VISIBLE);
			this.url = picitem == null ? item.getPicurl() : picitem.getUrl();
		    // The callback only updates the view and never assigns bitMap, so a bitmap that
		    // arrives this way is fetched again on the send thread.
		    bitMap = picload.loadImage(url, 0, new AsyncInfoLoader.ImageCallback() {  
				@Override  
				public void imageLoaded(Bitmap imageBitmap,
				String imageUrl,int position) { 
					if(image != null)
					image.setImageBitmap(imageBitmap);
				}  
			});
			if(bitMap != null)
				image.setImageBitmap(bitMap);
			else
				image.setImageResource(R.drawable.intro_waiting);
		}
		new AlertDialog.Builder(this)  
			.setTitle(R.string.weibosendTitle)  
			.setView(textEntryView)  
			.setPositiveButton(R.string.weibosend, new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  
					// The token pair is read each time the button is pressed, so values saved
					// after the dialog opened are still used.
					String token = sharedPreferences.getString("token","");
		 			String secret = sharedPreferences.getString("secret", "");
				 	//初始化Weibo类
		 			weibo = OAuthConstant.getInstance().getWeibo();
		 			weibo.setToken(token, secret);
		 			final String infotext = info.getText().toString();
		 			// Accepts at most 139 characters: a 139-character post is sent, while a
		 			// 140-character one goes to the error branch.
		 			if(infotext.length() < 140){
		 				mpDialog.setMessage("正在发送微博，请稍后......");
		    			// Created here on the main thread, so handleMessage runs there and may
		    			// safely touch the dialogs.
		    			final Handler handler = new Handler(){
		                    @Override
		                    public void handleMessage(Message message){
		                    	SendChooseActivity.this.sendWeiboOver((String)message.obj);
		                 	} 
						};
		                // The network send runs off the main thread and posts its result string
		                // back as the message obj.
		                new Thread(){
	                   		public void run() {
	                   			String result = null;
			    				if (type != 0) {
			    					// Fallback when the preview bitmap was not ready: fetch it
			    					// from the same URL chosen for the preview.
			    					if(bitMap == null)
			    						bitMap = AndroidUtil.getBitmap(SendChooseActivity.this.url);
			    				    result = WeiboService.getService().sendWeiboPicMsg(infotext,
			    				            bitMap, weibo);
			    				} else {
			    					result = WeiboService.getService().sendWeiboMsg(infotext,  weibo);
			    				}
			    				final Message message = handler.obtainMessage(0, result);
			    				handler.sendMessage(message);
	                   			}
	                   		}.start();
			    			// Shown after the thread starts; sendWeiboOver dismisses it when the
			    			// result arrives.
			    			mpDialog.show(); 
		    		 }else{
		    			String result = "输入文字太长，请确认不超过140个字符";
		    			// over is false, so confirming this message leaves the activity open.
		    			SendChooseActivity.this.ShowSendInfo(result, false);
		    		}
				}  
			})  
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int whichButton) {  
					}  
		 	})						
			.show();
		return 0;
	}
	//不带图片发送
   	private void sendWeibo(String infotext,Weibo weibo){
		// Posts on the calling thread, then closes the spinner and reports the result with over
		// set.
		final String result = WeiboService.getService().sendWeiboMsg(infotext, weibo);
		mpDialog.dismiss();
		ShowSendInfo(result, true);
	}
   	//带图片发送
   	private void sendWeibo(String infotext,Bitmap showPic,Weibo weibo){
			final String result = WeiboService.getService().sendWeiboPicMsg(infotext, showPic, weibo);
            mpDialog.dismiss();
            ShowSendInfo(result, true);		
   	}
  	//发送完毕后显示通知
   	private void sendWeiboOver(String result){
   		// Reached on the main thread through the handler; with over set, confirming the result
   		// dialog ends the activity.
   		mpDialog.dismiss();
		ShowSendInfo(result, true);		
   }
  	
 	/**
 	 * Plain-text share body per type. Type 0 gives title, abstract, URL and the Item's picture
 	 * URL. Type 2 adds subtitle, pretitle and URL, and type 3 adds pretitle; both prefer the
 	 * PictureItem's URL for the picture line. Any other value uses title, abstract, subtitle and
 	 * pretitle with the Item's picture URL.
 	 */
 	private String generateOtherInfo(){
		String content = null;
		 switch(type){
		 case 0:
			 content = item.getTitle() + "\n" + item.getAbstracts() + "\n" + item.getUrl();
			 content += "\n 图片地址:" + item.getPicurl();
			 break;
		 case 2:
			 content = item.getTitle() + " " + item.getAbstracts() + "\n" + item.getSubtitle() +
			 " " + item.getPretitle() + item.getUrl();
			 if(picitem == null){
			   content += "\n 图片地址:" + item.getPicurl();
			 }else
			   content += "\n 图片地址:" + picitem.getUrl();
			 break;
		 case 3:
			 content = item.getTitle() + "\n" + item.getAbstracts() + "\n" + item.getPretitle();
			 if(picitem == null){
					content += "\n 图片地址:" + item.getPicurl();
			 }else content += "\n 图片地址:" + picitem.getUrl();
			 break;
		 default:
			 content = item.getTitle() + " " + item.getAbstracts() + "\n" + item.getSubtitle() + " " + item.getPretitle();
			 content += "\n 图片地址:" + item.getPicurl();
			 break;
		 }
  		 return content;
 	}
	/**
	 * Weibo body per type; anything over 139 characters is cut to 139, e.g. a 150-char string
	 * keeps characters 0 to 138.
	 */
	private String generateWeiboInfo(){
		// Only type 0 carries the link here, and none of the cases includes the abstract, unlike
		// the mail and share bodies.
		String content = null;
		 switch(type){
		 case 0:
			 content = item.getTitle() + " " + item.getUrl();
			 break;
		 case 2:
			 content = item.getTitle() + " " + item.getSubtitle() + " " + item.getPretitle() + item.getUrl();
			 break;
		 case 3:
			 content = item.getTitle() + " " + item.getPretitle();
			 break;
		 default:
			 content = item.getTitle() + " " + item.getSubtitle() + " " + item.getPretitle();
			 break;
		 }
  		 if(content.length() > 139) content = content.substring(0, 139);
  		 return content;
 	}
	/**
	 * HTML mail body built from br tags, two links to the item URL and an img tag. Types 2, 3 and
	 * the default take the image from the PictureItem when present, while type 0 always uses the
	 * Item's picture URL.
	 */
	private String generateMailInfo(){
 		String content = null;
		 switch(type){
		 case 0:
 			 content = item.getTitle() + "<br>" + item.getAbstracts() + "<br>" + 
 			 "<a href='"+item.getUrl()+"'>" + "详细内容" + "</a>" + "<a href='"+item.getUrl()+"'>" + item.getUrl() + "</a>"+"<br>"
 			 + "<img align='center' border='0' src='" + item.getPicurl() + "'/>" ;
  			 break;
		 case 2:
			 content = item.getTitle() + "<br>" + item.getAbstracts() + "<br>" + "时间：" +
 			 item.getSubtitle() + "<br>" + "地点：" +  item.getPretitle() + 
 			 "<br>" + "<a href='"+item.getUrl()+"'>" + "查看作品" + "</a>" + "<a href='" + item.getUrl()+"'>" + item.getUrl() + "</a>" + "<br>";
			 if(picitem == null){
	 			 content +=  "<img align='center' border='0' src='" + item.getPicurl() + "'/>";
			 }else content += "<img align='center' border='0' src='" + picitem.getUrl() + "'/>";
			 break;
		 case 3:
			 content = item.getTitle() + "<br>" + item.getAbstracts() + "<br>" +
 			 "<a href='"+item.getUrl()+"'>" + "查看作品" + "</a>" + "<a href='"+item.getUrl()+"'>" + item.getUrl() + "</a>" + "<br>";
			 if(picitem == null){
	 			 content +=  "<img align='center' border='0' src='" + item.getPicurl() + "'/>";
			 }else content += "<img align='center' border='0' src='" + picitem.getUrl() + "'/>";
			 break;
		 default:
			 content = item.getTitle() + "<br>" + item.getAbstracts() + "<br>" + "时间：" +
 			 item.getSubtitle() + "<br>" + "地点：" +  item.getPretitle() + 
 			 "<br>" + "<a href='"+item.getUrl()+"'>" + "查看展品" + "</a>" + "<a href='" + item.getUrl()+"'>" + item.getUrl() + "</a>" + "<br>"+
 			 "<img align='center' border='0' src='" + (picitem == null ? item.getPicurl() : picitem.getUrl()) + "'/>";

	     	 break;
		 }		
  		return content;
	}
	//检测sharedPreferences中是否含有token信息
 	private boolean checkUser(){
		// Missing keys read as empty strings, so a user counts as logged in only when token,
		// secret and user id are all non-empty.
		String token = sharedPreferences.getString("token","");
		String secret = sharedPreferences.getString("secret", "");
 		String user_id = sharedPreferences.getString("userid", "");
		if(user_id.length() == 0 || secret.length() == 0 || token.length() == 0)
		   return false;
		else
		   return true;	
 	 }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shows the result in a one-button dialog; when over is true the button also finishes the
	 * activity, otherwise only the dialog closes.
	 */
	protected void ShowSendInfo(String result, final boolean over){
	  	new AlertDialog.Builder(this)   
    	.setTitle("提示")   
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
    		public void onClick(DialogInterface dialog, int which) {   
 				if(over)SendChooseActivity.this.finish(); 
    			dialog.dismiss();
    		}   
    	})   
        .setMessage(result)  
        .show();   	
	}
	/**
	 * Reads the share data from the launching intent, with type defaulting to 0, the text-only
	 * case, when absent. Any non-null from extra skips the button sheet and opens the send dialog
	 * straight away.
	 */
	private void initData(){
		Intent cin = getIntent();
		item = (Item)cin.getSerializableExtra("item");
		picitem = (PictureItem)cin.getSerializableExtra("picitem");
		type = cin.getIntExtra("type", 0);
		String from = cin.getStringExtra("from");
		if(from != null){
			this.showSendDialog();
		}
	}
}
