/*
 * Runs background loads for item lists and images and hands the results back through callback
 * interfaces. loadXml and loadPicXmlUrl fetch lists from NewsService on one pool. Each posts the
 * list, or an empty list when the service returns null, to a Handler made on the caller's thread.
 * loadImage uses a second pool with a soft-reference cache, which getImageCache exposes.
 * getInstance hands out one shared object. clearTask empties only the image pool's queue.
 */
package cn.com.mitano.art.util.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.service.NewsService;
import cn.com.mitano.art.util.AndroidUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncInfoLoader {

	private static AsyncInfoLoader instance;
	/**
	 * This list pool is separate from the image pool, so clearTask leaves pending list loads in
	 * place.
	 */
	private ThreadPoolExecutor executorXml;

	private AsyncInfoLoader(){
  	   BlockingQueue<Runnable> queueXml = new LinkedBlockingQueue<Runnable>();
	   executorXml = new ThreadPoolExecutor(1, 3, 60,TimeUnit.SECONDS, queueXml);
	}
	
	// Synchronized, because the worker thread stores bitmaps while the UI thread looks them up.
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	private static final String TAG = "AsyncInfoLoader";
	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 3, 60,TimeUnit.SECONDS, queue);

	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static AsyncInfoLoader getInstance()
	{
		if (instance==null) {
			instance=new AsyncInfoLoader();
		}
		return instance;
	}
	
	
	  /**
     * 清除任务,取消请求
     */
    public void clearTask(){
      // Removing Runnables straight from the work queue cancels image downloads that have not
      // started yet. A download already running is not interrupted and still reaches its callback.
      queue.clear();
      executor.purge();
    }
	
	public void loadXml(final String xmlurl,final XmlCallback xmlCallback){
		if (xmlurl == null || xmlurl.length() == 0) {
			// A null or empty URL returns without invoking the callback.
			return ;
		}
		
		 // 创建消息对象
	     @SuppressWarnings("rawtypes")
		final Handler handler = new Handler() {
            // 重写handleMessage方法,此方法在UI线程运行
			public void handleMessage(Message msg) {
        	  // msg.obj is an ArrayList<Item> here, because the task below posts only that type.
        	  xmlCallback.xmlLoaded(( ArrayList<Item>)msg.obj);
            }
         };
		
		executorXml.execute(new Runnable(){
			public void run() {
		    	 NewsService.instance();
		    	 ArrayList<Item> result=NewsService.getListItems(xmlurl);
		    	 if (result!=null) {
						Message msg = handler.obtainMessage(0,result);
						handler.sendMessage(msg);
				   }
		         else{
						// A null result is replaced by an empty list, so a finished load never
						// hands the callback null.
						Message msg = handler.obtainMessage(0,new ArrayList<Item>());
						handler.sendMessage(msg);
				   }
			}
		});
   }
   
   
   
   public void loadPicXmlUrl(final String xmlurl,final PicXmlCallback picCallback){
		if (xmlurl == null||xmlurl.length() == 0) {
			// Same guard as loadXml: with no URL the callback is never invoked.
			return ;
		}
		
		 // 创建消息对象
	     @SuppressWarnings("rawtypes")
		final Handler handler = new Handler() {
           // 重写handleMessage方法,此方法在UI线程运行
			public void handleMessage(Message msg) {
        	  picCallback.picxmlLoaded((ArrayList<PictureItem>)msg.obj);
            }
        };
		
		executorXml.execute(new Runnable(){
			public void run() {
		    	 NewsService.instance();
		    	 ArrayList<PictureItem> result=NewsService.getPictureList(xmlurl);
		    	 if (result!=null) {
						Message msg = handler.obtainMessage(0,result);
						handler.sendMessage(msg);
				 }
		         else{
						// Same substitution as in loadXml: a null picture list becomes an empty
						// one.
						Message msg = handler.obtainMessage(0,new ArrayList<PictureItem>());
						handler.sendMessage(msg);
				 }
			}
		});
   }
   
	/**
	 * 异步加载图片
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param imageCallback
	 *            需要实现的回调接口
	 * @return 图片Bitmap
	 */
	public Bitmap loadImage(final String imageUrl, final int index,
			final ImageCallback imageCallback) {
		// 如果不在内存缓存中，则异步加载
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}

		// If the garbage collector has cleared the cached reference, the code falls through to a
		// fresh download that overwrites the entry.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		
		// 创建消息对象
		final Handler handler = new Handler() {
			// 重写handleMessage方法,此方法在UI线程运行
			public void handleMessage(Message msg) {
				// Runs on the looper of the thread that called loadImage, because the Handler was
				// built there.
				imageCallback.imageLoaded((Bitmap) msg.obj, imageUrl, index);
			}
		};
		// 根据上面的url建立线程任务去加载图片
		executor.execute(new Runnable() {
			// 覆写了Runnable接口的run方法
			public void run() {

				if (imageUrl != null) {// 确认要下载的位图URL不为null
					Bitmap bmp = AndroidUtil.getBitmap(imageUrl);
					if (bmp == null) {
						// On a failed download nothing is cached and no message is sent.
						return;
					}
					// 新建一个软引用来存储下载下来的内容
					SoftReference<Bitmap> sr = new SoftReference<Bitmap>(bmp);
					// 放入缓存中
					imageCache.put(imageUrl, sr);
					
					Message msg = handler.obtainMessage(0, bmp);

					handler.sendMessage(msg);
				}
			}
		});
		// Null means pending; the bitmap arrives later through imageCallback, or never if the
		// download fails.
		return null;
	}

	// 回调接口，用户加载图片后的显示
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl, int index);
	}
	
	
	  public interface PicXmlCallback{
		  public void  picxmlLoaded(ArrayList<PictureItem> picList);
	   }
	
	   // 回调接口，加载xml数据后的回调
		public interface XmlCallback {
			public void xmlLoaded( ArrayList<Item> itemList);
		}

		
		/**
		 * Returns the live map, not a copy, so entries the caller adds or removes are seen by
		 * loadImage.
		 */
		public Map<String, SoftReference<Bitmap>> getImageCache() {
			return imageCache;
		}  
}
