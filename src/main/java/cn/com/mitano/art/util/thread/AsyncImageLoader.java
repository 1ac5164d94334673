/*
 * Loads bitmaps by URL through a soft-reference memory cache backed by a small thread pool.
 * loadImage returns a cached bitmap at once if its soft reference still holds one. Otherwise it
 * queues a download and returns null, and the bitmap arrives later through ImageCallback,
 * delivered by a Handler created on the calling thread. The cache map is shared between that
 * caller and the pool's worker thread.
 */
package cn.com.mitano.art.util.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.com.mitano.art.util.AndroidUtil;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义图片加载器
 */
public class AsyncImageLoader {

	// Synchronized, because the worker thread stores bitmaps while the UI thread looks them up.
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private static final String TAG = "AsyncImageLoader";
	private BlockingQueue queue = new LinkedBlockingQueue();
	/**
	 * With an unbounded LinkedBlockingQueue the pool never grows past its core size of 1, so
	 * downloads run one at a time in the order they were queued.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 3, 60,
			TimeUnit.SECONDS, queue);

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

		// An entry whose soft reference the garbage collector has cleared falls through to a new
		// download, and put replaces the stale entry.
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
				// The no-argument Handler is bound to the looper of the thread that called
				// loadImage, so this callback runs there and not on the pool thread.
				imageCallback.imageLoaded((Bitmap) msg.obj, imageUrl, index);
			}
		};
		// 根据上面的url建立线程任务去加载图片
		executor.execute(new Runnable() {
			// 覆写了Runnable接口的run方法
			public void run() {

				if (imageUrl != null) {// 确认要下载的位图URL不为null
					Bitmap bmp = AndroidUtil.getBitmap(imageUrl);
					// A failed download posts no message, so the callback is never invoked for
					// this URL.
					if (bmp == null) {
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
		// Null means the bitmap is pending; a callback follows only if the download succeeds.
		return null;
	}

	// 回调接口，用户加载图片后的显示
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl, int index);
	}

}
