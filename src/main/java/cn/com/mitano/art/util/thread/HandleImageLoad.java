/*
 * Prefetches the pictures of an Item list into a caller-supplied soft-reference cache on an
 * AsyncTask. As the fetch goes on, it signals LoadOverCallback through a Handler bound to the
 * thread that built the object. Because the map comes from the caller, bitmaps fetched here are
 * visible to every other holder of that map. startLoad with a list stores it and starts a new
 * task. startLoad without one reuses the list already stored, and the task does nothing when no
 * list is set.
 */
package cn.com.mitano.art.util.thread;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.util.AndroidUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;

public class HandleImageLoad{
  private Map<String, SoftReference<Bitmap>> imageCache;
  
  private ArrayList<PictureItem> picList;
  private ArrayList<Item> itemList;
  private LoadOverCallback loadover;
  private Handler handler;
  
  public  interface  LoadOverCallback
  {
	public void LoadOverCallback();
  }
  
  
  public Map<String, SoftReference<Bitmap>> getpichash()
  {
	 return imageCache;
  }
  
  
public HandleImageLoad(Map<String, SoftReference<Bitmap>> imageCache,LoadOverCallback imagecallback) {
	 this.imageCache=imageCache;
	 this.loadover=imagecallback;
	 // Each message this Handler receives becomes exactly one LoadOverCallback call on the
	 // constructing thread.
	 handler=new Handler()
    {
    public void handleMessage(Message msg)
     {
	  super.handleMessage(msg);
	  loadover.LoadOverCallback();
	 }
    };
  }

 public HandleImageLoad(ArrayList<PictureItem> picList,Map<String, SoftReference<Bitmap>> imageCache,LoadOverCallback imagecallback) {
	this.picList=picList;
	this.imageCache=imageCache;
	this.loadover=imagecallback;
	
	handler=new Handler()
    {
    public void handleMessage(Message msg)
     {
	  super.handleMessage(msg);
	  loadover.LoadOverCallback();
	 }
    };
 }
 

 
 
 /**
  * 加载列表图片
  */
 public void startLoad(ArrayList<Item> itemList){
	   this.itemList=itemList; 
	   LoadTask task=new LoadTask();
       // Each call starts a separate task; tasks share the itemList and imageCache fields.
       task.execute();
  }
 
 public void startLoad(){
	   LoadTask task=new LoadTask();
       task.execute();
  }
 
 private class LoadTask extends AsyncTask<Void,Void,Void> {

     private final String TAG="sd";
     private String picPath;
   
    @Override
    protected Void doInBackground(Void... params) {
    	
    	 Log.i(TAG, "doInBackground()");
    	 // With no list set, the task returns at once and publishes no progress.
    	 if (itemList!=null) {
    	   for(int i=0;i<itemList.size();i++){
	 	     Item info=itemList.get(i);
	 	     // A null entry ends the whole pass, so items after it are neither fetched nor
	 	     // announced.
	 	     if (info == null) return null;
	 	     picPath=info.getPicurl();
	 	     if (picPath!=null) {
				  // Keys already present are skipped unless their soft reference has been
				  // cleared or the download failed.
				  if (!imageCache.containsKey(picPath) || imageCache.get(picPath).get() == null) {
					   // This runs on the background thread, so the blocking download does not
					   // hold up the UI.
					   Bitmap bitmap =AndroidUtil.getBitmap(picPath);
					   // A failed download is stored as a reference to null, which the next run
					   // tries again.
					   imageCache.put(picPath, new SoftReference<Bitmap>(bitmap));
				  }
			 }
	 	    // Notifies after indexes 0, 2, 4 and so on, and after the last picture.
	 	    if (i%2==0 || i==itemList.size()-1) {
				//每两张图片通知一次
	 	    	publishProgress();
			}
	 	 }
    	 }
        // There is no onPostExecute, so the notification for the last index is the final signal of
        // the pass.
        return null;
    }
    	

     //每加载两个图片时通知回调
     @Override
     public void onProgressUpdate(Void... params) {
        Log.i(TAG, "onProgressUpdate()");
        if (!isCancelled())
        {
        	
        	// onProgressUpdate already runs on the UI thread. Routing through the handler moves
        	// the callback onto the handler's thread and a later turn of its message loop.
        	Message msg = handler.obtainMessage();
        	handler.sendMessage(msg);
        }
     }
 }
}
