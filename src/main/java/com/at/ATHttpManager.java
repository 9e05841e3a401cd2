/*
 * Builds one shared Apache HttpClient over a pooled, thread-safe connection manager and passes
 * requests straight to it. The protocol, timeout, buffer and redirect settings come from
 * overridable getters that initClient reads once during construction, so other settings need a
 * subclass, which setHttpManager can then install as the shared instance.
 */
package com.at;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class ATHttpManager {

	private static ATHttpManager instance = null;

	/**
	 * Lazy creation is synchronized, so two threads calling first share one client.
	 */
	public static synchronized ATHttpManager getHttpManager() {
		if (instance == null) {
			instance = new ATHttpManager();
		}
		return instance;
	}

	/**
	 * Replaces the instance getHttpManager returns; passing null makes its next call build a new
	 * default one.
	 */
	public static void setHttpManager(ATHttpManager httpManager) {
		instance = httpManager;
	}

	private DefaultHttpClient httpClient = null;

	public ATHttpManager() {
		initClient();
	}

	public DefaultHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Runs from the constructor, so overriding getters execute before any subclass constructor
	 * body and cannot rely on subclass fields set there.
	 */
	public void initClient() {
		BasicHttpParams params = new BasicHttpParams();

		// HttpVersion
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// content charset
		HttpProtocolParams.setContentCharset(params, getContentCharser());

		// stale checking
		HttpConnectionParams.setStaleCheckingEnabled(params, getStaleCheckingEnabled());

		// timeout
		HttpConnectionParams.setConnectionTimeout(params, getConnectionTimeOut() * 1000);
		// Both timeout getters give seconds, so the default 20 becomes 20000 ms for the connect
		// timeout above and this read timeout.
		HttpConnectionParams.setSoTimeout(params, getSocketTimeOut() * 1000);
		
		HttpConnectionParams.setSocketBufferSize(params, getSocketBufferSize());

		// redirecting
		HttpClientParams.setRedirecting(params, getRedirecting());

		// scheme
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// max connections per route
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRoute() {

			@Override
			public int getMaxForRoute(HttpRoute httpRoute) {
				// Every route, whatever its host, may hold up to 10 pooled connections at once.
				return 10;
			}
		});

		// The thread-safe manager lets threads share httpClient; each response entity must be
		// consumed so its connection returns to the pool.
		ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(params, schemeRegistry);

		httpClient = new DefaultHttpClient(threadSafeClientConnManager, params);
	}

	public boolean getStaleCheckingEnabled() {
		return false;
	}

	public String getContentCharser() {
		return "UTF-8";
	}

	public int getConnectionTimeOut() {
		return 20;
	}

	public int getSocketTimeOut() {
		return 20;
	}
	public int getSocketBufferSize(){
		return 8192;
	}

	public boolean getRedirecting() {
		return true;
	}

	public HttpResponse execute(HttpHead httpHead) throws IOException {
		return httpClient.execute(httpHead);
	}

	/**
	 * Sends the request to the given host, so httpGet may carry only a path.
	 */
	public HttpResponse execute(HttpHost httpHost, HttpGet httpGet) throws IOException {
		return httpClient.execute(httpHost, httpGet);
	}

	public HttpResponse execute(HttpGet httpGet) throws IOException {
		return httpClient.execute(httpGet);
	}

	public HttpResponse execute(HttpPost httpPost) throws IOException {
		return httpClient.execute(httpPost);
	}
}
