/*
 * Posts status messages, optionally with a picture, to a microblog statuses API in two ways. The
 * int-returning methods build raw Commons HttpClient POSTs with preemptive Basic credentials and
 * return the HTTP status code, or 0 when an exception is caught. The String-returning methods go
 * through a caller-supplied weibo4android Weibo instance and return a user-facing message. Each
 * HttpClient call gets a client from HttpClientFactory, builds its own HttpState and PostMethod,
 * and releases the connection in finally. Text values are URL-encoded before sending, with the
 * given charset, or UTF-8 when it is null.
 */
package cn.com.mitano.art.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import weibo4android.Status;
import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.ImageItem;

public class WeiboUtil {
	/**
	 * Fallback for a null code argument; it then also serves as the file part charset and the
	 * response decoding charset.
	 */
	private final String CONTENT_CHARSET = "UTF-8";
	/**
	 * The URL ends with "source=", so SOURCE is concatenated directly to form the query value.
	 */
	private final String SERVER_UPLOADPIC = "https://api.t.sina.com.cn/statuses/upload.json?source=";
	private final String SERVER_UPDATEMES = "https://api.t.sina.com.cn/statuses/update.json?source=";
	/**
	 * Must match the host in the request URLs, or the AuthScope below will not supply the
	 * credentials.
	 */
	private final String SERVER_HOST = "api.t.sina.com.cn";
	/**
	 * 发布微博所使用的公共ID
	 */
	private final String SOURCE = "YOUR_APP_KEY";
	
	public int uploadPic(Map<String,String> paramMap,String USERNAME,String PASSWORD,File file,String code){
		if(code==null){
			code = CONTENT_CHARSET;
		}
		// Stays 0 when any exception is thrown before the status code is read, so 0 means no HTTP
		// status was obtained.
		int resultstate = 0;
		// Always true, so every authentication branch below runs.
		boolean needAuthentication = true;
		// The client comes from the shared factory, so the timeout set here stays on that client
		// for later callers too. The preemptive flag and credentials go in this request's own
		// state instead.
		HttpClient client = HttpClientFactory.getClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
		
		HttpState state = new HttpState();
		if(needAuthentication){
			// Preemptive mode sends Basic credentials with the first request instead of waiting
			// for a 401 challenge. The scope applies them to the API host alone.
			state.setAuthenticationPreemptive(true);
            state.setCredentials(
                new AuthScope(SERVER_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM),
                new UsernamePasswordCredentials(USERNAME, PASSWORD)
            );
		}
		
		PostMethod method = new PostMethod(SERVER_UPLOADPIC+SOURCE);
		
		if(needAuthentication){
			method.setDoAuthentication(true);
		}
		
		try {
			List<StringPart> paraslist = new ArrayList<StringPart>();
			// A null paramMap throws here, is caught below, and the method returns 0.
			Iterator<String> it = paramMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next()+"";
				Object o = paramMap.get(key);
				if(o != null && o instanceof String){
					// The value is URL-encoded before it becomes a multipart text part, so "a b"
					// is sent as "a+b" in the part body.
					String msg =  URLEncoder.encode(o.toString(),code);
					paraslist.add(new StringPart(key,msg));
				}
				
				// Null values and values that are neither String nor String[] add no part.
				if(o != null && o instanceof String[]){
					String[] s = (String[])o;
					if(s!=null){
						for (int i = 0; i < s.length; i++) {
							String msg =  URLEncoder.encode(s[i],code);
							paraslist.add(new StringPart(key,msg));
						}
					}
				}
			}
			
			// One slot more than the text parts, for the file; with two parameters the length is 3
			// and the file sits at index 2.
			Part[] parts = new Part[paraslist.size()+1];
			for (int i = 0; i < paraslist.size(); i++) {
				parts[i]= paraslist.get(i);
			}
			// The content type is looked up from the file name's extension. The part is named
			// "pic".
			FilePart fp = new FilePart("pic", file.getName(), file, new MimetypesFileTypeMap().getContentType(file),code);
			// Binary transfer encoding sends the file bytes unchanged.
			fp.setTransferEncoding("binary");
			parts[paraslist.size()] = fp;
			
			// Builds the multipart body with a generated boundary from all parts in array order.
			MultipartRequestEntity mrp = new MultipartRequestEntity(parts, method.getParams()); 
			
			method.setRequestEntity(mrp);
			
			// A null host configuration lets the host come from the method's URL. The per-call
			// state carries the credentials.
			client.executeMethod(null, method, state);
			
	        new String(method.getResponseBody(),code);//返回文本
	        
	        resultstate = method.getStatusCode();//返回状体码   
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (method != null){
				method.releaseConnection();
			}
		}
		return resultstate;
	}
	
	
	/**
	 * Sends exactly two parts: a "status" text part, then the file as "pic".
	 */
	public int uploadPic(String msg,String USERNAME,String PASSWORD,File file,String code){
		if(code==null){
			code = CONTENT_CHARSET;
		}
		int resultstate = 0;
		boolean needAuthentication = true;
		HttpClient client = HttpClientFactory.getClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
		
		HttpState state = new HttpState();
		if(needAuthentication){
			state.setAuthenticationPreemptive(true);
            state.setCredentials(
                new AuthScope(SERVER_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM),
                new UsernamePasswordCredentials(USERNAME, PASSWORD)
            );
		}
		
		PostMethod method = new PostMethod(SERVER_UPLOADPIC+SOURCE);
		
		if(needAuthentication){
			method.setDoAuthentication(true);
		}
		
		try {
			// The status text is always encoded as UTF-8 here. The code argument affects only the
			// file part and the response decoding.
			String s =  URLEncoder.encode(msg,"UTF-8");
			StringPart sp = new StringPart("status", s);
			
			FilePart fp = new FilePart("pic", file.getName(), file, new MimetypesFileTypeMap().getContentType(file),code);
			fp.setTransferEncoding("binary");
			Part[] parts = new Part[] {sp,fp};
			MultipartRequestEntity mrp = new MultipartRequestEntity(parts, method.getParams()); 
			
			method.setRequestEntity(mrp);
			
			client.executeMethod(null, method, state);
			
	        new String(method.getResponseBody(),code);//返回文本
	        
	        resultstate = method.getStatusCode();//返回状体码   
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (method != null){
				method.releaseConnection();
			}
		}
		return resultstate;
	}
	
	/**
	 * Same as the Map and File overload, except that the picture comes from a byte array.
	 */
	public int uploadPic(Map<String,String> paramMap,String USERNAME,String PASSWORD,byte[] bitmap,String code){
		if(code==null){
			code = CONTENT_CHARSET;
		}
		int resultstate = 0;
		boolean needAuthentication = true;
		HttpClient client = HttpClientFactory.getClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
		
		HttpState state = new HttpState();
		if(needAuthentication){
			state.setAuthenticationPreemptive(true);
            state.setCredentials(
                new AuthScope(SERVER_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM),
                new UsernamePasswordCredentials(USERNAME, PASSWORD)
            );
		}
		
		PostMethod method = new PostMethod(SERVER_UPLOADPIC+SOURCE);
		
		if(needAuthentication){
			method.setDoAuthentication(true);
		}
		
		try {
			List<StringPart> paraslist = new ArrayList<StringPart>();
			Iterator<String> it = paramMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next()+"";
				Object o = paramMap.get(key);
				if(o != null && o instanceof String){
					String msg =  URLEncoder.encode(o.toString(),code);
					paraslist.add(new StringPart(key,msg));
				}
				
				if(o != null && o instanceof String[]){
					String[] s = (String[])o;
					if(s!=null){
						for (int i = 0; i < s.length; i++) {
							String msg =  URLEncoder.encode(s[i],code);
							paraslist.add(new StringPart(key,msg));
						}
					}
				}
			}
			
			Part[] parts = new Part[paraslist.size()+1];
			for (int i = 0; i < paraslist.size(); i++) {
				parts[i]= paraslist.get(i);
			}
			// The part source is named "pic", which serves as its file name. No content type is
			// passed, so the library default applies.
			FilePart fp = new FilePart("pic", new ByteArrayPartSource("pic", bitmap));
			fp.setTransferEncoding("binary");
			parts[paraslist.size()] = fp;
			
			MultipartRequestEntity mrp = new MultipartRequestEntity(parts, method.getParams()); 
			
			method.setRequestEntity(mrp);
			
			client.executeMethod(null, method, state);
			
	        new String(method.getResponseBody(),code);//返回文本
	        
	        resultstate = method.getStatusCode();//返回状体码   
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (method != null){
				method.releaseConnection();
			}
		}
		return resultstate;
	}
	
	/**
	 * 参数暂时只是单个的参数
	 */
	public int updateMes(Map<String,String> paramMap,String USERNAME,String PASSWORD,String code){
		// updateMes sends a form POST with no file to the update endpoint. Like the upload
		// methods, it returns the HTTP status code, or 0 on an exception.
		if(code==null){
			code = CONTENT_CHARSET;
		}
		int resultstate = 0;
		boolean needAuthentication = true;
		HttpClient client = HttpClientFactory.getClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
		
		HttpState state = new HttpState();
		if(needAuthentication){
			state.setAuthenticationPreemptive(true);
            state.setCredentials(
                new AuthScope(SERVER_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM),
                new UsernamePasswordCredentials(USERNAME, PASSWORD)
            );
		}
		
		PostMethod method = new PostMethod(SERVER_UPDATEMES+SOURCE);
		
		if(needAuthentication){
			method.setDoAuthentication(true);
		}
		
		try {
			// Each String value, or each element of a String[] value, is added as a separate form
			// parameter under the same key after URL-encoding.
			Iterator<String> it = paramMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next()+"";
				Object o = paramMap.get(key);
				if(o != null && o instanceof String){
					String msg =  URLEncoder.encode(o.toString(),code);
					NameValuePair nvp = new NameValuePair(key,msg);
					method.addParameter(nvp);
				}
				
				if(o != null && o instanceof String[]){
					String[] s = (String[])o;
					if(s!=null){
						for (int i = 0; i < s.length; i++) {
							String msg =  URLEncoder.encode(s[i],code);
							NameValuePair nvp = new NameValuePair(key,msg);
							method.addParameter(nvp);
						}
					}
				}
			}
			
			client.executeMethod(null, method, state);
			
	        new String(method.getResponseBody(),code);//返回文本
	        
	        resultstate = method.getStatusCode();//返回状体码   
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (method != null){
				method.releaseConnection();
			}
		}
		return resultstate;
	}
	
	/**
	 * 发布图片 微博
	 * @param weibo 此处必须是合法的weibo实例
	 * @param info 文本内容字符串
	 * @param bitmap2Byte 图片数据
	 * @return 发布成功或失败的原因
	 */
	public String uploadPic(Weibo weibo,String info,byte[] bitmap2Byte,Object object) {
		// Stays null when the returned status id is not positive, or when an exception other than
		// WeiboException is caught.
		String result = null;
		try {
			// The image is sent under the field name "pic".
			ImageItem pic = new ImageItem("pic", bitmap2Byte);
			String s = URLEncoder.encode(info, "utf-8");
			Status status = weibo.uploadStatus(s, pic);
			// A positive id is taken as a successful post.
			if(status.getId()>0){
				result="发送成功!";
			}
		} catch (WeiboException e) {
			e.printStackTrace();
			String reason = e.getMessage();
			// Turns the exception message into a user-facing hint. Unrecognized messages give an
			// empty string.
			result=analyseErrorReason(reason);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 仅文本发布微博
	 * @param weibo 此处必须是合法的weibo实例
	 * @param info 文本内容字符串
	 * @return 发布成功或失败的信息
	 */
	public String uploadMsg(Weibo weibo,String info){
		// Null means no success and no WeiboException. An empty string means a WeiboException with
		// an unrecognized message.
		String result = null;
		try {
			String s = URLEncoder.encode(info, "utf-8");
			Status status = weibo.updateStatus(s);
			if(status.getId()>0){
				result="发送成功!";
			}
		} catch (WeiboException e) {
			e.printStackTrace();
			String errorinfo = e.getMessage();
			result=analyseErrorReason(errorinfo);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private String analyseErrorReason(String errorinfo){
		String infor = "";
		// Only this message, compared without regard to case, gets a hint.
		if(errorinfo.equalsIgnoreCase("repeated weibo text")){//文字内容相同
			infor = "文字内容相同，请间隔10分钟再进行发布哦！";
		}
		// Empty for any other message.
		return infor;
	}
}
