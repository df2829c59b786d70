/*
 * Performs blocking HTTP calls through Apache HttpClient, rebuilding a fresh single-connection
 * client in the shared client field before each request. httpGet fetches a body as UTF-8 text and
 * follows 302 responses itself, while httpPost encrypts the body with InesUtils, sends it and
 * decrypts the reply, using gzip mode when the URL contains "?gzip". Both first pass the URL
 * through toServer so a configured server can replace scheme, host and port. Failures are logged
 * and come back as a null result instead of an exception.
 */
package com.evtatix.inesdk.sdknet;

import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
	static String tag = HttpRequester.class.getSimpleName();
	DefaultHttpClient client = null;

	/**
	 * The SDK's server addresses are written for its own hosts. The setting "eiyo.server" (the
	 * app's server, as its native library reads it), when set, takes their place: scheme, host
	 * and port.
	 */
	static String toServer(String url) {
		String server = System.getProperty("eiyo.server");
		if (server == null || url == null) {
			return url;
		}
		return url.replaceFirst("^https?://[^/]+", server);
	}

	@SuppressWarnings("deprecation")
	private void initClient(int port){

		// Ten-second connect and read timeouts with automatic redirects off; the registry maps
		// http to port 80 and https to 443, with https using the library's default SSL socket
		// factory.
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClientParams.setRedirecting(httpParams, false);
		String userAgent = "Mozilla/5.0 (Linux; U; Android 4.1.1; ja-jp; T-01D Build/F0001) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
		HttpProtocolParams.setUserAgent(httpParams,userAgent);
		try
		{
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));
			SingleClientConnManager mgr = new SingleClientConnManager(
					httpParams, schemeRegistry);

			client = new DefaultHttpClient(mgr, httpParams);
		}catch(Exception ex){
			// If building the client fails, the error is only logged and client keeps whatever
			// value it had before.
			Logger.logError(tag, ex.toString());
		}
	}

	/**
	 * Same setup as initClient except for five-second timeouts; httpGet uses this one.
	 */
	private void initShortTimeoutClient(boolean isDebug, int port) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpClientParams.setRedirecting(httpParams, false);
		String userAgent = "Mozilla/5.0 (Linux; U; Android 4.1.1; ja-jp; T-01D Build/F0001) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
		HttpProtocolParams.setUserAgent(httpParams,userAgent);
		try
		{
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));
			SingleClientConnManager mgr = new SingleClientConnManager(
					httpParams, schemeRegistry);

			client = new DefaultHttpClient(mgr, httpParams);
		}catch(Exception ex){
			Logger.logError(tag, ex.toString());
		}
	}

	public String httpGet(String url) {
		String respData = null;

		try {
			URI tmpuri = new URI(toServer(url));
			int tmpPort = tmpuri.getPort();

			// Each call replaces client, so one HttpRequester serves one request at a time; the
			// finally block shuts down this client's connection manager once the request ends.
			initShortTimeoutClient(false, tmpPort);

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			HttpRequestBase httpReq = new HttpGet(tmpuri);



			HttpResponse resp = client.execute(httpReq);

			int respCode = resp.getStatusLine().getStatusCode();

			// Redirects are disabled on the client, so follow the Location header by hand
			if (respCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				Header[] headers = resp.getAllHeaders();
				for (Header header : headers) {
					String name = header.getName();
					String value = header.getValue();

					if (name.equals("Location")) {
						// The redirect target goes back through httpGet, so it also passes
						// toServer and gets a new client; the outer finally then shuts down the
						// client built by that nested call.
						return httpGet(value);
					}
				}
			}

			// Any status other than 200, or a 302 with no Location header, leaves respData null.
			if (respCode == HttpStatus.SC_OK) {
				respData = EntityUtils.toString(resp.getEntity(),"utf-8");
			}
		} catch (UnknownHostException unknownHostException) {
			Logger.logError(tag, unknownHostException.toString());
		} catch (Exception ex) {
			Logger.logError(tag, ex.toString());
		} finally {
			client.getConnectionManager().shutdown();
		}

		return respData;
	}

	public String httpPost(String url, String sentData)  {
		Logger.logFailure(tag, "url=" + url);

		// The same "?gzip" test picks the mode both for encrypting this request and for decrypting
		// the reply below, so both directions use one mode.
		if(url != null && url.contains("?gzip"))
		{
			sentData = InesUtils.encrypt(sentData,true);
		}
		else
		{
			sentData = InesUtils.encrypt(sentData,false);
		}

		String strResult = null;
		try {
			URI tmpuri = new URI(toServer(url));
			int tmpPort = tmpuri.getPort();
			initClient(tmpPort);

			HttpPost httpPost = new HttpPost(tmpuri);

			// An empty encrypted body sends a POST with no entity at all.
			if(sentData.length() > 0){
				httpPost.setEntity(new ByteArrayEntity(sentData.getBytes()));
			}
			HttpResponse respData = client.execute(httpPost);
			// The reply body is read whatever the status code, so an error page also reaches
			// decrypt.
			strResult = EntityUtils.toString(respData.getEntity());
			Logger.logFailure(tag, "response=" + strResult);
			if(strResult != null) {
				if(url != null && url.contains("?gzip"))
				{
					strResult = InesUtils.decrypt(strResult,true);
				}
				else
				{
					strResult = InesUtils.decrypt(strResult,false);
				}

			}
		}catch(ConnectException e) {
			Logger.logError(tag, e.toString());
			strResult = null;
		}catch(SSLException e){
			Logger.logError(tag, e.toString());
			strResult = null;
		} catch(SocketTimeoutException e) {
			Logger.logError(tag, e.toString());
			strResult = null;
		} catch(UnknownHostException e) {
			Logger.logError(tag, e.toString());
			strResult = null;
		} catch (Exception e) {
			Logger.logError(tag, e.toString());
			strResult = null;
		}
		return strResult;
	}

	/**
	 * Joins head and err with no separator and logs them under this class's tag.
	 */
	public void logError(String head,String err){
		Logger.logError(tag, head + err);
	}
}
