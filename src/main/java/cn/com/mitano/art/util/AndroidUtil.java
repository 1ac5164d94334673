/*
 * Android bitmap helpers. They record screen size into Constants, derive a local file name from an
 * image URL, and download images either whole or subsampled to fit a target size. They also scale
 * an existing bitmap by the same rule, add a fading mirror reflection, and write a bitmap to a PNG
 * file through BuildFile. Download, scaling and write errors are printed, with null returned or
 * nothing written, rather than thrown.
 */
package cn.com.mitano.art.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AndroidUtil {
	/**
	 * 通过窗口管理获取系统默认的宽高属性
	 * 
	 * @param windowManager
	 */
	public static void screenParamInit(WindowManager windowManager) {
		// Fills the shared Constants.SCREEN_WIDTH and SCREEN_HEIGHT, so it must run before any
		// code that reads them.
		Display display = windowManager.getDefaultDisplay();
		Constants.SCREEN_WIDTH = display.getWidth();
		Constants.SCREEN_HEIGHT = display.getHeight();

	}
	/**
	 * 获取图片的名称
	 */
	public static String getPicName(String url) {
		String picName=null;
		if(url!=null){
			String[] args=url.split("/");
			picName=args[args.length-1]+Constants.FILENAME_END;
		}
		return picName;
	}
	/**
	 * 从指定的URL中获取Bitmap对象
	 * 
	 * @param url
	 * @return Bitmap
	 */
	public static Bitmap getBitmap(String url) {
		URL m;
		InputStream i = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream out = null;
		Bitmap bitmap = null;
		try {
			m = new URL(url);
			// The whole body is read into memory before decoding; decodeByteArray returns null
			// when the bytes are not an image.
			i = (InputStream) m.getContent();
			bis = new BufferedInputStream(i, 8192);
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = bis.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			byte[] data = out.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
				if (bis != null)
					bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * bitmap的压缩
	 * @param srcBitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap compress(Bitmap srcBitmap,int width,int height){
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Here opts only holds the divisor; no decoding uses it.
		opts.inSampleSize = 1;
	    try{	
	    	if(srcBitmap!=null){
	    		//获得图片的宽高
	    		int srcWidth = srcBitmap.getWidth();    
	    		int srcHeight= srcBitmap.getHeight();   
	             if(width > 0 && height > 0){   
	                // Integer ratios pick the larger shrink: source 800x600 to 200x200 gives 4
	                // against 3, so the divisor is 4 and the result is 200x150. A target of 0 on
	                // either side skips this and keeps the size.
	                if (srcWidth / width > srcHeight / height)    
	                	opts.inSampleSize = srcWidth / width;    
	                else     
	                	opts.inSampleSize = srcHeight / height;   
	             } 
	             // A target larger than the source makes both ratios 0; 0 is reset to 1 so no
	             // division by zero happens and the size stays unchanged.
	             if (opts.inSampleSize == 0)    
	            	 opts.inSampleSize = 1;   
	             bitmap = Bitmap.createScaledBitmap(srcBitmap, 
	            		 		 srcWidth / opts.inSampleSize,  
	            		 		 srcHeight / opts.inSampleSize, 
	            		 		 false);
	    	}
	    	
	    }catch (Exception e) {
	      e.printStackTrace();  
	    }
		return bitmap;
	}
	
	/**
	 * 压缩bitmap
	 * @param url
	 * @param width
	 * @param height
	 * @return bitmap
	 */
	public static Bitmap getBitmap(String url,int width,int height){
		URL picUrl;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			picUrl = new URL(url);
			// The image is downloaded twice: fully decoded once to learn its size, then again with
			// inSampleSize; the first bitmap is not recycled. Each stream is closed after its read.
			in = picUrl.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if(bitmap!=null){
				//获得图片的宽高
	    		int srcWidth = bitmap.getWidth();    
	    		int srcHeight= bitmap.getHeight();   
	             // Same divisor rule as compress, but applied as inSampleSize during decoding,
	             // where the decoder may round it down to a power of two.
	             if(width > 0 && height > 0){   
	                if (srcWidth / width > srcHeight / height)    
	                	opts.inSampleSize = srcWidth / width;    
	                else     
	                	opts.inSampleSize = srcHeight / height;   
	             } 
	             if (opts.inSampleSize == 0)    
	            	 opts.inSampleSize = 1;   
	             in = picUrl.openStream();
	             bitmap = BitmapFactory.decodeStream(in,null,opts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		return bitmap;
	}
	/**
	 * 销毁
	 * 直接调用该方法即可,不需要进行返回
	 * 
	 * @param bmb
	 *            需要销毁的Bitmap
	 */
	public static void distoryBitmap(Bitmap bmb) {
		if (bmb != null) {
			// Recycles only a live bitmap; the assignment clears the parameter alone, not the
			// caller's reference.
			if (!bmb.isRecycled()) {
				bmb.recycle();
				bmb = null;
			}
		}
	}
	/**
	 * 创建bitmap的倒影图
	 * @param bitmap
	 * @return
	 */
	public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
	        // For a 100x80 source the result is 100x120: the original at the top, a 4-pixel gap
	        // from y 80 to 84, then the lower 40 rows flipped and drawn from y 84, with their last
	        // 4 rows falling outside.
	        final int reflectionGap = 4;
	        int width = bitmap.getWidth();
	        int height = bitmap.getHeight();
	        Matrix matrix = new Matrix();
	        matrix.preScale(1, -1);
	        // 这句代码是可以获取到后面一半的代码，不是一上来就reflectionImage的。
	        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2, matrix,false);
	        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 2), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmapWithReflection);
	        canvas.drawBitmap(bitmap, 0, 0, null);
	        Paint deafalutPaint = new Paint();
	        canvas.drawRect(0, height, width, height + reflectionGap,
	                deafalutPaint);
	        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
	        Paint paint = new Paint(); 
	        LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
	                bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
	                0x00ffffff, Shader.TileMode.CLAMP);
	        paint.setShader(shader);
	        // DST_IN keeps what is already drawn and multiplies its alpha by the gradient's, so
	        // the gap and the reflection fade along the gradient from y height downward.
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);
	        return bitmapWithReflection; 
	}
	
	/**
	 * 将bitmap转为图片
	 * @param bitmap
	 * @param path
	 * @param fileName
	 */
	public static void bitmapToFile(Bitmap bitmap,String path,String fileName){
        OutputStream os = null;
        try {
        	// PNG output ignores the quality value; the stream is closed in finally even if
        	// compress throws.
        	os = BuildFile.getOutputStream(path,fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(os!=null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
