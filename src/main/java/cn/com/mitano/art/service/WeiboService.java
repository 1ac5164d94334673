/*
 * Posts a status to Weibo through WeiboUtil. It posts either with a username and password plus a
 * picture, or through an existing Weibo session with text alone or text and a picture. Pictures
 * are encoded to JPEG at quality 100 before upload.
 */
package cn.com.mitano.art.service;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.com.mitano.art.util.WeiboUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import weibo4android.Weibo;

public class WeiboService {
	public static WeiboService getService(){
		// Returns a fresh instance on each call; no state is held.
		return new WeiboService();
	}
	private byte[] Bitmap2Byte(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
	private String Base64Encoding(String username,String pwd){
		String data = username + ":" + pwd;
		// Base64.DEFAULT wraps its output and ends it with a line break.
		return Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
	}
	public int sendWeiboMsg(String info ,Bitmap pic ,String username,String pwd){
		Map<String,String> param = new HashMap<String,String>();
		param.put("status", info);
		// The text goes under the status key, the only entry in the map.
		return new WeiboUtil().uploadPic(param, username, pwd, Bitmap2Byte(pic), null);
	}
	public int sendWeiboMsg(Map<String,String> param , Bitmap pic ,String username,String pwd){
		return new WeiboUtil().uploadPic(param, username, pwd, Bitmap2Byte(pic), null);
	}
	public String sendWeiboMsg(String info , Weibo weibo){
		return new WeiboUtil().uploadMsg(weibo,info);
	}
	public String sendWeiboPicMsg(String info ,Bitmap showPic , Weibo weibo ){
		return new WeiboUtil().uploadPic(weibo,info,Bitmap2Byte(showPic),null);
	}
}
