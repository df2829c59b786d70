/*
 * Sends HTTP requests and checks whether the internet can be reached. Every method that uses
 * httpClient first rebuilds it through initHttpC or initHttpCWithHeader, then sends a POST or GET;
 * sendGetRequest uses HttpURLConnection instead. getRspCode and getResponseText follow a 302 by
 * calling themselves with the new URL, and isNetWorkConn builds on getResponseText. The network
 * status and SSID are static, so all instances share them.
 */
package com.calvevel.eiyo.net;

import android.content.Context;

import com.calvevel.eiyo.common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NetWorkConnect {

	static String tag = "NetWorkConnect";

	/**
	 * Each init method replaces this client. sendDataPostWithHeader, getRspCode and getResponseText
	 * shut its connection manager down when they finish, so every request starts by rebuilding it.
	 * It belongs to this instance (each Controler has its own), so that requests running at the
	 * same time on other threads don't shut each other's connection down.
	 */
	HttpClient httpClient = null;

	/**
	 * Shared by all instances; testNetWorkConn resets it to 0 before starting its task.
	 * isNetWorkConn never writes it, because its variable of the same name is local.
	 */
	private static int networkStatus = 0; 
	
	/**
	 * Static, and once testNetWorkConn sets it nothing here clears it, so every later
	 * testNetWorkConn call on any instance returns without testing.
	 */
	static String ssid = null;
	/**
	 * Initialize an instance of http client
	 */
	private void initHttpC(boolean required, int defaultPort) {

		// Connect and read timeouts are 5 s each. Redirects are off, so a 302 reaches the caller,
		// and getRspCode and getResponseText follow the Location header themselves.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpClientParams.setRedirecting(params, false);

		String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) AppleWebKit/534.56.5 (KHTML, like Gecko) Version/5.1.6 Safari/534.56.5";
		HttpProtocolParams.setUserAgent(params, userAgent);
		// If building the client throws, the exception is only logged and httpClient keeps its
		// previous value.
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http",
					PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					new SNSSSLSocketFactory(), 443));

			SingleClientConnManager mgr = new SingleClientConnManager(params,
					schemeRegistry);

			httpClient = new DefaultHttpClient(mgr, params);

		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}

	/**
	 * Builds the same client as initHttpC but with a 6 s connect and a 10 s read timeout; no
	 * header beyond the user agent is set.
	 */
	private void initHttpCWithHeader(boolean required, int defaultPort) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 6000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClientParams.setRedirecting(params, false);
		
		String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) AppleWebKit/534.56.5 (KHTML, like Gecko) Version/5.1.6 Safari/534.56.5";
		HttpProtocolParams.setUserAgent(params, userAgent);
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http",
					PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					new SNSSSLSocketFactory(), 443));

			SingleClientConnManager mgr = new SingleClientConnManager(params,
					schemeRegistry);

			httpClient = new DefaultHttpClient(mgr, params);

		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}
	/**
	 * Rebuilds the client, POSTs params and returns the whole response body as text, whatever the
	 * status code. Any exception is logged and gives an empty string, and the finally block shuts
	 * the connection manager down in both cases.
	 */
	public String sendDataPostWithHeader(boolean required, String url,
			String params) {
		Log.e(tag, "sendDataPost params==" + params);
		StringBuilder dataBuffer = null;
		Log.e("send post url:", url);

		try {
			URI u = new URI(url);

			initHttpCWithHeader(required, u.getPort());

			HttpPost post = new HttpPost(u);
			
			// An empty params string sends the POST with no body; a null one throws here, and the
			// method returns an empty string.
			if (params.length() > 0) {
				
				ByteArrayEntity entity = new ByteArrayEntity(params.toString()
						.getBytes());
				
				post.setEntity(entity);
			}
			HttpResponse response = httpClient.execute(post);
			
			dataBuffer = new StringBuilder();
			String result = EntityUtils.toString(response.getEntity());

			Log.e(tag, "返回原始数据:" + result);

			dataBuffer.append(result);
		} catch (Exception e) {
			Log.e(tag, "请求异常:" + e.toString());
			return "";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return dataBuffer.toString();
	}
	
	/**
	 * Copies the stream into memory in 1024-byte chunks and decodes all of it as UTF-8, whatever
	 * charset the server declares. A 2500-byte body is read as 1024, 1024 and 452 bytes before -1
	 * ends the loop. Both streams are closed even when reading throws.
	 */
	private String readResponse(HttpResponse response)
			throws UnsupportedEncodingException, IOException {
		InputStream is = null;
		HttpEntity entity = response.getEntity();
		ByteArrayOutputStream bos = null;
		try {
			is = entity.getContent();
			bos = new ByteArrayOutputStream();
			int l = 0;
			int BUFFER_SIZE = 1024;
			byte[] b = new byte[BUFFER_SIZE];

			while ((l = is.read(b)) > 0) {
				bos.write(b, 0, l);
			}

			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			if (is != null) {
				is.close();
			}

			if (bos != null) {
				bos.close();
			}
		}
	}

	/**
	 * Follows the same flow as sendDataPostWithHeader but uses initHttpC's 5 s timeouts and has
	 * readResponse decode the body as UTF-8. On any exception it logs it and returns the empty
	 * string set at the start.
	 */
	public String sendDataPost(boolean required, String url, String params) {
		Log.e(tag, "sendDataPost params==" + params);
		String resultString = "";
		Log.e("send post url:", url);

		try {
			URI u = new URI(url);

			initHttpC(required, u.getPort());

			HttpPost post = new HttpPost(u);
			if (params.length() > 0) {
				ByteArrayEntity entity = new ByteArrayEntity(params.toString().getBytes());
				post.setEntity(entity);
			}

			HttpResponse response = httpClient.execute(post);
			
			resultString = readResponse(response);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}

		return resultString;
	}
	
	/**
	 * Uses HttpURLConnection rather than httpClient; getResponseCode sends the request, so the
	 * returned connection has already connected. If the URL can't be parsed or opened, the result
	 * is null; a failure while sending is printed and the connection is still returned.
	 */
	public URLConnection sendGetRequest(String urlString) {
		Log.i(tag, "sendGetRequest  URL:" + urlString);
		HttpURLConnection connection = null;
		try {
			URL url=new URL(urlString);
			connection=(HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}
	
	
	/**
	 * Returns -1 on any failure. With isCheckBaidu false it returns the final status code. With it
	 * true, it returns 200 only when the final body contains the searched text after its first
	 * character, and -1 otherwise, even on a 200 status. A null isCheckBaidu throws on unboxing,
	 * and the catch turns that into -1.
	 */
	public int getRspCode(String _urlString, Boolean isCheckBaidu) {
		int rspCode = -1;
		try {
			URI u = new URI(_urlString);
			initHttpC(false, u.getPort());

			HttpParams parameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(parameters, 2000);
			HttpConnectionParams.setSoTimeout(parameters, 2000);

			HttpGet httpget = new HttpGet(u);

			HttpResponse response;
			response = httpClient.execute(httpget);
			String sResponse = EntityUtils.toString(response.getEntity());
			int statusCode = response.getStatusLine().getStatusCode();
			if (302 == statusCode) {

				// HttpClient matches header names case-insensitively here. The loop returns on its
				// first pass, so only the first Location header is followed: a 302 to URL A yields
				// whatever getRspCode(A) returns.
				Header[] headers = response.getHeaders("location");
				if (headers != null && headers.length > 0) {
					for (int i = 0; i < headers.length; i++) {
						// The call below replaces httpClient, so this one is shut down first.
						httpClient.getConnectionManager().shutdown();
						return getRspCode(headers[i].getValue(), isCheckBaidu);
					}
				}
			}
			if (isCheckBaidu) {

				if (sResponse.indexOf("news.baidu.com") > 0) {
					rspCode = 200;
				}
			} else {
				rspCode = statusCode;
			}
		} catch (UnknownHostException e) {
			Log.e(tag, e.toString());
			return rspCode;
		} catch (Exception e) {
			Log.e(tag, e.toString());
			return rspCode;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return rspCode;
	}

	/**
	 * 测试网络
	 */
	public void testNetWorkConn(String _ssid, Context context) {
		// Only the first call made while ssid is still null starts a test. It resets the status to
		// 0 and runs NetworkStatusTestTask on a new thread with this instance and the Context, so
		// the method returns at once.
		if (ssid != null) {
			return;
		} 
		ssid = _ssid;
		setNetStatus(0);
		// 开启线程执行
		NetworkStatusTestTask task = new NetworkStatusTestTask(this, context);
		new Thread(task).start();
	}
	
	public static void setNetStatus(int status) {
		networkStatus = status;
	}

	public static int getNetStatus() {
		return networkStatus;
	}
	
	/**
	 * Returns the final body text for any status other than a followed 302, such as the body of a
	 * 404 page, and returns null when any exception is thrown.
	 */
	public String getResponseText(String _urlString) {
		HttpResponse response = null;
		String result = null;
		try {
			URI u = new URI(_urlString);
			initHttpC(false, u.getPort());

			HttpParams parameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(parameters, 5000);
			HttpConnectionParams.setSoTimeout(parameters, 5000);

			HttpGet httpget = new HttpGet(u);

			response = httpClient.execute(httpget);
			int statusCode = response.getStatusLine().getStatusCode();
			if (302 == statusCode) {
				Header[] headers = response.getAllHeaders();
				for (Header h : headers) {
					String name = h.getName();
					// The comparison is case-sensitive, so a header named location in lower case
					// is not followed. Such a 302, or one with no Location header, returns its own
					// body.
					if (name.equals("Location")) {
						String value = h.getValue();
						httpClient.getConnectionManager().shutdown();
						return getResponseText(value);
					}
				}
			}
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			Log.e(tag, "Check Net false:(Error)" + e.toString());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Returns 1 when the first site's page contains any of three markers. Otherwise it fetches the
	 * second site and returns 1 if that page contains its marker, else 0. A null from
	 * getResponseText counts as a failed check.
	 */
	public int isNetWorkConn() {
		String result;
		int networkStatus = 0;
		result = getResponseText("http://www.baidu.com");
		if (result != null
				&& (result.contains("m.baidu.com/news")
						||  result.contains("百度")
						||  result.contains("news.baidu.com"))) {
			networkStatus = 1;
		} else {
			result = getResponseText("http://www.bing.com");
			if (result != null
					&& (result.contains("microsoft.com")))
				networkStatus = 1;
		}
		return networkStatus;
	}

}
