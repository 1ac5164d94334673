/*
 * Runs the Weibo OAuth sign-in inside a WebView and, once the user approves access, stores the
 * access token and passes the caller's share data on to SendChooseActivity. onCreate shows a tip
 * dialog while a background thread runs initWeibo to get a request token and build the
 * authorisation url; initMainInfo then loads that url on the UI thread. WebViewWeibo watches page
 * starts for the callback url, reads oauth_verifier from it and calls initOAuthOK. That method's
 * thread runs savePass and then starts the share screen. The request and access tokens pass
 * between these steps through OAuthConstant.getInstance(), and dialogStart is shared by the tip
 * dialog and the completion dialog.
 */
package cn.com.mitano.art.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.com.mitano.art.R;
import cn.com.mitano.art.util.Constants;

import weibo4android.OAuthConstant;
import weibo4android.User;
import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

public class WebWeiboLoginActivity extends BaseActivity {

	private Weibo weibo;
	/**
	 * Callback url sent with the token request; a page load whose url contains it marks the end of
	 * authorisation, and the verifier is read from its query.
	 */
	private String call_back = "about:blank";
	private String url;
	private WebView wb;
	private Dialog dialogStart,dialogEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.weibooauth);
        initBeginTip();//初始化第一步提示
        // Must run before initMainInfo, because initWeibo is what sets url. The request token is
        // fetched off the UI thread, where network access is refused.
        new Thread() {
            @Override
            public void run() {
                initWeibo();
                runOnUiThread(new Runnable() {
                    public void run() {
                        initMainInfo();
                    }
                });
            }
        }.start();
    }
	 
	/**
	 * Runs on the UI thread after initWeibo has finished. It closes the activity when no
	 * authorisation url could be built, and otherwise loads the url with WebViewWeibo watching for
	 * the callback.
	 */
	private void initMainInfo() {
		// 得到url 不为则返回
		if (url == null || url.length() == 0) {
			finish();
			return;
		}
		// 显示web界面
		wb =(WebView)findViewById(R.id.webView1);				
		//绑定
		wb.setWebViewClient(new WebViewWeibo());
		//启用JavaScript
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.loadUrl(url);
	}
	
	/**
	 * Shows the first-step tip as soon as the screen opens, while the token is still being
	 * fetched; its button only dismisses the dialog.
	 */
	private void initBeginTip(){
		View diaView = View.inflate(this, R.layout.weibologin, null);
		 if (dialogStart == null) {
			 dialogStart = new Dialog(this,R.style.dialog);
		 }
		 dialogStart.setContentView(diaView);
		 dialogStart.show();
		 Button stratBtn =(Button)diaView.findViewById(R.id.weibostart);
		 stratBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialogStart.dismiss();				
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// initBeginTip creates dialogStart in onCreate, which always runs before onPause, so there
		// is a dialog to dismiss here.
		dialogStart.dismiss();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initWeibo() {		
		System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
	
		weibo = OAuthConstant.getInstance().getWeibo();				
		// 从WebOAuth获取request token
		try {
			RequestToken requestToken = OAuthConstant.getInstance().getRequestToken();
			// A request token already held by OAuthConstant is reused. Otherwise a new one is
			// requested with call_back as its callback and stored there, where savePass later
			// reads it to exchange the verifier.
			if(requestToken==null) {															
				requestToken = weibo.getOAuthRequestToken(call_back);
				OAuthConstant.getInstance().setRequestToken(requestToken);
			}
			// 生成授权链接 这里加了与手机显示适配参数display
			url = requestToken.getAuthenticationURL() + "&display=mobile";
						
		} catch (WeiboException e) {			
			// On failure url keeps its earlier value, normally null, so initMainInfo closes the
			// screen.
			e.printStackTrace();
		} 		
	}
	
	/**
	 * Exchanges the verifier for an access token and stores the token, secret, user id and user
	 * name under Constants.SPNAME. If a WeiboException is thrown, it is printed, nothing is
	 * saved and false is returned.
	 */
	private boolean savePass(String oauth_verifier){
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.SPNAME, MODE_PRIVATE);	
		try {
			// 从request token 获取 access token
			RequestToken requestToken = OAuthConstant.getInstance().getRequestToken();							
			AccessToken accessToken = requestToken.getAccessToken(oauth_verifier);
			OAuthConstant.getInstance().setAccessToken(accessToken);
			Weibo weibo = OAuthConstant.getInstance().getWeibo();
			User u = weibo.verifyCredentials();
			// 保存token
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("token", accessToken.getToken());
			editor.putString("secret", accessToken.getTokenSecret());
			editor.putString("userid", Long.toString(u.getId()));
			editor.putString("username", u.getName());						
			editor.commit();						
		} catch (WeiboException e) {			
			e.printStackTrace();
			return false;
		}  				
		return true;
	}
	
	/**
	 * Called from WebViewWeibo with the verifier taken from the callback url. initBeginTip has
	 * already created dialogStart, so the same dialog normally gets the completion layout here,
	 * fully dimmed behind; the dialognosee style applies only when dialogStart is still null.
	 */
	private void initOAuthOK(final String oauth_verifier){
		View diaView = View.inflate(this, R.layout.weibooauthokdialog, null);
		 if (dialogStart == null) {
			 dialogStart = new Dialog(this,R.style.dialognosee);
		 }
		 dialogStart.setContentView(diaView);
		 WindowManager.LayoutParams lp=dialogStart.getWindow().getAttributes();
		 lp.dimAmount=1.0f;
		 dialogStart.getWindow().setAttributes(lp);
		 dialogStart.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		 dialogStart.show();
		 // savePass makes network calls, so it runs off the UI thread. The share screen starts
		 // only after savePass has saved the token; a failure just closes this screen.
		 new Thread() {
			@Override
			public void run() {
				if (!savePass(oauth_verifier)) {
					finish();
					return;
				}
				Intent it = new Intent();
				it.setClass(WebWeiboLoginActivity.this, SendChooseActivity.class);
				Bundle mBundle = new Bundle();												
				mBundle.putSerializable("item",
						getIntent().getSerializableExtra("item"));			//传递item到分享 
				mBundle.putSerializable("picitem",
						getIntent().getSerializableExtra("picitem"));		//传递picitem到分享 
				mBundle.putInt("type",getIntent().getIntExtra("type", 0));	//传递type到分享 
				mBundle.putString("from", "WeiboOAuthOKActivity");			//传递from到分享 
				it.putExtras(mBundle);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish(); 
			};
		}.start();
	}
	
	class WebViewWeibo extends WebViewClient {
		/**
		 * Set false at the first callback hit, so initOAuthOK runs at most once even if the
		 * callback url starts loading again.
		 */
		private boolean falg =true;
		/**
		 * Every link and redirect loads in this same WebView instead of going to another app, so
		 * onPageStarted sees the callback url.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {			
			view.loadUrl(url);					
			return true;
		}
		
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel(); // 证书无效时拒绝加载
		};
		

		public void onPageStarted(WebView view, String url, Bitmap favicon) {								
			super.onPageStarted(view, url, favicon);					
			if(falg){
				if (url.contains(call_back)) {
					falg = false;
					String urlt = url.replaceAll("about:blank", "end://end");
					Uri uri = Uri.parse(urlt);
					String oauth_verifier = uri
							.getQueryParameter("oauth_verifier");
					initOAuthOK(oauth_verifier);
				}
			}	
		}


		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);							
		}
	}
}
