/*
 * Builds one HttpClient in a static initializer over a MultiThreadedHttpConnectionManager. It uses
 * a 3000 ms connect timeout, a 10000 ms read timeout, at most 50 connections per host and 100 in
 * total. getClient always hands out that same instance.
 */
package cn.com.mitano.art.util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * 用于生成HttpClient对象工厂类
 */
public class HttpClientFactory {
	
	/**
	 * The multi-threaded manager lets several threads share the single client at once.
	 */
	private static HttpConnectionManager manager = new MultiThreadedHttpConnectionManager();

	/**
	 * 创建 HttpClient 连接对象, Get 和 Post 连接都共用这个类的对象
	 */
	private static HttpClient client = null;

	static {
		// 设置http链接属性
		manager.getParams().setConnectionTimeout(3000);		
		manager.getParams().setSoTimeout(10000);
		manager.getParams().setDefaultMaxConnectionsPerHost(50);
		manager.getParams().setMaxTotalConnections(100);
         
		client = new HttpClient(manager);
         
	}

	/**
	 * 获取共用的HttpClient
	 */
	public static HttpClient getClient() {

		return client;

	}

}
