/*
 * Fetches pages over HTTP. httpReader (GET) and httpPost use the shared client from
 * HttpClientFactory and return the body as a string. copyFile uses its own client with longer
 * timeouts and hands the response stream to BuildFile.bulidFile. Failures are printed rather than
 * thrown, and each method reports them through its return value.
 */
package cn.com.mitano.art.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 读取页面
 */
public class HttpClientUtil {
    
	
	private static final String CONTENT_CHARSET="UTF-8";
		
	public static String  httpReader(String url,String code) throws Exception {		
		Log.i("HttpReader", "GetPage:"+url);	
	 	// A null or empty charset falls back to UTF-8.
	 	if(code == null || code.length() == 0)
			code = CONTENT_CHARSET;
			
		ByteArrayOutputStream bo = new ByteArrayOutputStream();		
		HttpClient client = HttpClientFactory.getClient();
		GetMethod method = new GetMethod(url);
		InputStream inputStream =null;
		String ret="";
		try{			
			 method.setRequestHeader("User-Agent", "CHINA");
			 client.executeMethod(method);
			 // Any status other than 200 leaves ret as "", as does an exception, so "" means no
			 // page.
			 if (method.getStatusCode() == 200) 
			 {
				inputStream = method.getResponseBodyAsStream();			
				byte[] bytes = new byte[10240];
				// Reads in 10240-byte chunks until read returns 0 or -1, collecting everything
				// before decoding. This keeps a multi-byte character that spans two chunks from
				// being split.
				for (int j = 0; (j = inputStream.read(bytes)) > 0;) 
				{
					bo.write(bytes, 0, j);
				}
				ret = bo.toString(code);
			 }
		 }catch (Exception e) {
			e.printStackTrace();
		 }finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
					}
					// Releasing the connection returns it to the shared pool; without it the
					// per-host limit of 50 would eventually block.
					if (method != null)
						method.releaseConnection();
		 }
		
		return ret;
	}

    public static boolean copyFile(String url,String path,String fileName){
    	Log.i("copyFile", "GetPic:"+url);	
     	GetMethod method = null;
		InputStream in= null;
		ByteArrayOutputStream baos = null;
		boolean baosopened =false;
		GZIPInputStream gis = null;
		boolean gzipopened =false;
		try {
			 method = new GetMethod(url);
			 // A separate client with 60000 ms connect and read timeouts is used instead of the
			 // shared one, since file downloads may take longer.
			 HttpClient hc = new HttpClient();
			 method.setRequestHeader("User-Agent", "portal.example");
			 method.setRequestHeader("Content-Encoding","text/html");
			 method.setRequestHeader("Connection", "close");
			 hc.getHttpConnectionManager().getParams().setConnectionTimeout(60000);
			 hc.getHttpConnectionManager().getParams().setSoTimeout(60000);
			 hc.executeMethod(method);
			 if(method.getStatusCode()==200)
			 {
				in = method.getResponseBodyAsStream();			
				if(in != null)
				 BuildFile.bulidFile(in, path, fileName);
				// True is returned for any 200 response, even when no body stream was obtained. An
				// exception or any other status gives false.
				return true;
			 }
			 else return false;
		
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {					
				if (method != null) method.releaseConnection();					
				if(baosopened) baos.close();
				if(in !=null) in.close();
				if(gzipopened) gis.close();					
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
        return false;        
	}

	/**
	 * Posts form fields and decodes the response with charset; the result is null for a blank url,
	 * an empty map or a failed request.
	 */
	public static String httpPost(String url,Map paramMap,String charset){
		Log.i("httpPost", "GetPage:"+url);
		String content=null;
		if(url==null||url.trim().length()==0||paramMap==null||paramMap.isEmpty()){			
			return null;
		}
		PostMethod postMethod = new PostMethod(url);
		HttpClient httpClient=HttpClientFactory.getClient();
		postMethod.addRequestHeader("Content-Type",
				  "application/x-www-form-urlencoded;charset=" + charset);
		postMethod.setRequestHeader("Connection", "keep-alive");	
		Iterator it=paramMap.keySet().iterator();
		while(it.hasNext()){	
			String key=""+it.next();
			Object o=paramMap.get(key);
			// A String value adds one pair and a String[] adds one pair per element, so {"a":
			// ["1","2"]} sends a=1 and a=2. Values of any other type are silently ignored.
			if(o!=null&&o instanceof String){
				postMethod.addParameter(new NameValuePair(key, o.toString()));
			}
			if(o!=null&&o instanceof String[]){
				String[] s=(String[])o;
				if(s!=null){
					for(int i=0;i<s.length;i++){
						postMethod.addParameter(new NameValuePair(key,s[i]));
					}
				}
		   }
		}
		try{
			httpClient.executeMethod(postMethod);
			content=new String(postMethod.getResponseBody(),charset);		
		}catch(Exception e){
			Log.i("Exception", "time out");
			e.printStackTrace();
		}finally{
			if (postMethod != null)
				 postMethod.releaseConnection();
		}	
		return content;
	}

	/**
	 * Same as the three-argument form with UTF-8.
	 */
	public static String httpPost(String url,Map paramMap){
		return httpPost(url, paramMap, CONTENT_CHARSET);
	}

}
