/*
 * Splash screen that checks for an active network before starting the app. Without one it shows a
 * toast and a background thread finishes the activity after 2 seconds. With one, a thread runs
 * initParam to fill paths and screen size in Constants and create NewsService, while the thread
 * field opens IndexActivity after 800 ms. The two threads run side by side, and nothing here makes
 * initParam finish first.
 */
package cn.com.mitano.art.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.widget.Toast;

import cn.com.mitano.art.R;
import cn.com.mitano.art.service.NewsService;
import cn.com.mitano.art.util.AndroidUtil;
import cn.com.mitano.art.util.Constants;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

public class LogoActivity extends BaseActivity {

	/**
	 * The first onResume sets this; any later onResume in the same process ends it through
	 * System.exit(0).
	 */
	private static boolean exit=false;//判断程序是否从后台进入标志位   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		
		// Called only so the loader exists early; the result is not kept.
		AsyncInfoLoader.getInstance();
		
		//判断网络连接
		ConnectivityManager ConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ConnMgr.getActiveNetworkInfo();
		if (info == null || !info.isAvailable())
		{
			Toast.makeText(this, "无互联网连接,程序即将关闭", Toast.LENGTH_SHORT).show();
			new Thread()
	        {
	            public void run()
	            {
	                try
	                {
	                    Thread.sleep(2000);
		    			exit=false;
		    			LogoActivity.this.finish();
	                }   
	                catch (InterruptedException e)
	                {
	                    e.printStackTrace();
	                }
	            }
	        }.start();
		}else{
			new Thread(){
				public void run() {
					initParam();
				}
			}.start();
			thread.start();
		}
	}
	
	private Thread thread=new Thread()
    {
        public void run()
        {
            try
            {
                Intent it=new Intent();
        		it.setClass(LogoActivity.this, IndexActivity.class);
        		Thread.sleep(800);
				startActivity(it);
            }   
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    };

	@Override
	public void onResume() {
		super.onResume();   
		if(exit){
			System.exit(0);
		}else{
			exit=true;
		}
	}
	
	private void initParam(){
		// DATAPATH is reassigned in place with the data directory put in front of it.
		Constants.DATAPATH=Environment.getDataDirectory()+Constants.DATAPATH;
		if(Constants.SCREEN_WIDTH==0){
			AndroidUtil.screenParamInit(getWindowManager());
		}
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// Without mounted external storage BASEPATH keeps its previous value.
			Constants.BASEPATH=Environment.getExternalStorageDirectory().getPath()+Constants.BASEPATH;
		}
		
		Display display = getWindowManager().getDefaultDisplay();     
		// The display size is written whether or not screenParamInit ran above.
		Constants.SCREEN_WIDTH = display.getWidth();   
		Constants.SCREEN_HEIGHT = display.getHeight();
				
		NewsService.instance();
	}
}
