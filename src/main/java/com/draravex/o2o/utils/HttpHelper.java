/*
 * Static helpers that send HTTP GET, POST, PUT, DELETE and multipart requests with Apache
 * HttpClient, download images as Bitmaps, and check reachability and network state. A request
 * method builds a request, adds caller headers through addHeaders, runs it through
 * NBSInstrumentation.execute, and reads the body line by line into a string. It then turns the
 * status code into a return value: the body, an empty string, null for some 5xx codes, or
 * connectTimeoutMessage on a timeout. Two static objects are shared by all calls: cookieStore,
 * which most methods replace with their client's cookie store after a response, and httpParams,
 * whose timeouts callers rewrite before building clients from it. Clients come either from
 * createHttpClient, which has its own params and scheme registry, or from new
 * DefaultHttpClient(httpParams).
 */
package com.draravex.o2o.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.draravex.o2o.api.AppConstants;
import com.common.log.Logger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds only static members; being abstract, it is never instantiated and is used through the
 * class name.
 */
@NBSInstrumented
public abstract class HttpHelper {

	private static final String tag = "HttpHelper";
	/**
	 * Returned as the result string when a connect or socket timeout is caught, so callers can
	 * tell a timeout apart from a server body by comparing against this constant.
	 */
	public final static String connectTimeoutMessage = "服务器连接超时！";

	/**
	 * Cookies carried between calls: it is null until a request finishes, then it is replaced by
	 * the cookie store of whichever client last got a response. It is not synchronized, so
	 * concurrent calls can overwrite each other's store.
	 */
	private static CookieStore cookieStore;

	private final static int connectTimeout = 10000;
	private final static int socketTimeout = 10000;
	/**
	 * One mutable params object shared by every method that builds a client with new
	 * DefaultHttpClient(httpParams); any timeout written here stays in effect for later calls
	 * until another method overwrites it.
	 */
	private final static BasicHttpParams httpParams;

	static {
		httpParams = new BasicHttpParams();
	}

	private static long lastTime = 0;

	public static boolean enabled = false;

	/**
	 * Sends the map as a UTF-8 form body with POST. It returns the body for any status below 500,
	 * null for 500 and above or for a non-timeout exception, and connectTimeoutMessage on a
	 * timeout. The shared cookieStore is sent with the request and replaced afterwards.
	 */
	public static String post(String url, HashMap<String, String> map,
			HashMap<String, String> headerMap) {
		String result = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (map != null) {
			Iterator<?> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();

				if (val == null) // 如果参数值为空的话，默认为"";
					val = "";

				// This loop runs before the try block, so a null key in the map throws a
				// NullPointerException straight out of post instead of being logged.
				params.add(new BasicNameValuePair(key.toString(), val
						.toString()));
			}
		}
		try {
			Log.d(tag, "URL:" + url);
			Log.d(tag, "\u5411\u670d\u52a1\u5668\u53d1\ufffd?\ufffd\u6570\u636e\uff1a" + params.toString());
			Log.d(tag, "HttpHeader\ufffd?" + (headerMap != null ? headerMap.toString() : ""));

			// HttpPost连接对象
			HttpConnectionParams
					.setConnectionTimeout(httpParams, connectTimeout);
			// These calls change only the shared httpParams; the client from createHttpClient
			// below reads its own params, which carry 10000 ms timeouts.
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

			HttpPost httpRequest = new HttpPost(url);
			// params is never null here, so the size check decides alone: an empty or null map
			// sends a POST with no entity at all.
			if (params != null && params.size() > 0) {
				HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
				httpRequest.setEntity(entity);
			}

			// 取得HttpClient
			DefaultHttpClient httpClient = createHttpClient();
			addHeaders(httpRequest, headerMap);
			// Runs after addHeaders so that this value replaces a Content-Type header coming from
			// headerMap, keeping the header consistent with the form-encoded entity.
			httpRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			// Reusing the shared store sends cookies received by earlier calls, such as a session
			// cookie.
			if (cookieStore != null) {
				httpClient.setCookieStore(cookieStore);
			}
			HttpResponse httpResponse = null;
			// DefaultHttpClient implements HttpClient, so the test is true for every client built
			// here and the NBSInstrumentation.execute branch is the one that runs.
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpRequest);
			} else {
				httpResponse = NBSInstrumentation.execute((HttpClient) httpClient, httpRequest);	
			}
			int code = httpResponse.getStatusLine().getStatusCode();
			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + code);
			// 200 and 201 read the body, 500 and above return null at once, and every other code,
			// 3xx and 4xx included, also reads the body so the caller can see the server's error
			// text.
			if ((200 == code) || (201 == code)) {
				// readLine drops line terminators, so a body "a\nb" becomes "ab"; the same holds
				// for every line-reading loop in this class.
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			}
			else if(code >= 500){
				// Returning here skips the cookie capture and the final log, so cookieStore keeps
				// its earlier value after a 5xx reply.
				return null;
			} else {
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			}
			Logger.logTagged(tag, result);
			// Stores the client's cookie store, which now holds any cookies set by this response,
			// for the next call.
			cookieStore = httpClient.getCookieStore();
		} catch (SocketTimeoutException e) {
			Log.e(tag, "error", e);
			return connectTimeoutMessage;
		} catch (ConnectTimeoutException e) {
			Log.e(tag, "error", e);
			return connectTimeoutMessage;
		} catch (Exception e) {
			// Any other failure leaves result at its initial null, so the caller gets null just as
			// for a 5xx reply.
			Log.e(tag, "error", e);
		}
		Log.d(tag, "http request over");
		return result;
	}

	/**
	 * Sends GET with the map appended as a URL-encoded query. It returns the body for 200, 201,
	 * exactly 500 and codes below 500; null for 501 and above; "" on other exceptions; and
	 * connectTimeoutMessage on a timeout.
	 */
	public static String getWithParams(String url, HashMap<String, String> map,
			HashMap<String, String> headerMap) {
		String result = "";
		String logText = "请求参数:[";
		if (map != null && !map.isEmpty()) {
			Iterator<String> iterator = map.keySet().iterator();
			url += "?1=1";
			String key;
			String value;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = map.get(key);
				try {
					// Keys are not encoded, and a null value is concatenated as the text "null",
					// giving "&k=null".
					if (value != null) {
						url += "&" + key + "="
								+ URLEncoder.encode(value, "UTF-8");
					} else {
						url += "&" + key + "=" + value;
					}
				} catch (UnsupportedEncodingException e) {
					Log.e(tag, "error", e);
				}
				logText += key + "=" + value + ";";
			}
			logText += "];";
			Log.d(tag, logText);
			Log.d(tag, "HttpHeader\ufffd?" + (headerMap != null ? headerMap.toString() : ""));
		}
		Log.d(tag, "url=" + url);
		try {
			HttpConnectionParams
					.setConnectionTimeout(httpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
			HttpGet httpGet = new HttpGet(url);
			// Unlike post, the shared cookieStore is not attached to this client, although the
			// client's store still replaces cookieStore afterwards.
			DefaultHttpClient httpClient = createHttpClient();
			addHeaders(httpGet, headerMap);

			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpGet);
			} else {
				httpResponse = NBSInstrumentation.execute((HttpClient) httpClient, httpGet);	
			}
			int code = httpResponse.getStatusLine().getStatusCode();
			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + code);
			// Exactly 500 is read as a body, while 501 and above return null before the cookie
			// capture.
			if ((200 == code) || (201 == code)) {
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();

				}
				result = sb.toString();
				isr.close();
				br.close();
			} else if (500 == code) {
				// 失败了
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			} else if (code >= 500) {
				return null;
			} else {
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			}
			Logger.logTagged(tag, result);
			cookieStore = httpClient.getCookieStore();
		} catch (SocketTimeoutException ste) {
			Log.e(tag, "error", ste);
			result = connectTimeoutMessage;
		} catch (ConnectTimeoutException cte) {
			Log.e(tag, "error", cte);
			result = connectTimeoutMessage;
		} catch (Exception e) {
			Log.e(tag, "error", e);
			// In this catch result is still "", so a failed request returns an empty string, not
			// null.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends DELETE with the map appended as a query in the same "?1=1&k=v" form as getWithParams.
	 * It returns the body for 200 or 409, null for 500 and above, and "" for every other code or
	 * exception, timeouts included.
	 */
	public static String delete(String url, HashMap<String, String> map,
			HashMap<String, String> headerMap) {

		if (map != null && !map.isEmpty()) {
			Iterator<String> iterator = map.keySet().iterator();
			url += "?1=1";
			String key;
			String value;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = map.get(key);
				try {
					if (value != null) {
						url += "&" + key + "="
								+ URLEncoder.encode(value, "UTF-8");
					} else {
						url += "&" + key + "=" + value;
					}
				} catch (UnsupportedEncodingException e) {
					Log.e(tag, "error", e);
				}
			}
		}
		Log.d(tag, "请求地址:" + url);
		HttpDelete httpDelete = new HttpDelete(url);
		addHeaders(httpDelete, headerMap);
		Log.d(tag, "\u5411\u670d\u52a1\u5668\u53d1\ufffd?\ufffd\u6570\u636e\uff1a" + (map != null ? map.toString() : ""));
		// Built from the shared httpParams without setting timeouts, so this request uses whatever
		// values the last caller left there, for example 50000 ms after loadScaledBitmap.
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		String result = "";
		try {
			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpDelete);
			} else {
				httpResponse = NBSInstrumentation.execute((HttpClient) httpClient, httpDelete);	
			}
			int code = httpResponse.getStatusLine().getStatusCode();
			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + code);
			// 409 is read alongside 200 so the server's conflict body reaches the caller; other
			// codes below 500 return "" with no body.
			if ((200 == code) || (409 == code)) {
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			}  else if(code >= 500){
				return null;
			}
			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + result);
			// The cast is needed because the variable is typed as HttpClient, which has no
			// getCookieStore.
			cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
		} catch (Exception e) {
			Log.e(tag, "error", e);
		}
		return result;
	}

	/**
	 * Sends the map as a UTF-8 form body with PUT. It returns the body for 200 or 409, null for
	 * 500 and above, and "" for other codes or any exception.
	 */
	public static String put(String url, HashMap<String, String> map,
			HashMap<String, String> headerMap) {

		String result = "";
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (map != null) {
				Iterator<?> iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
					Object key = entry.getKey();
					Object val = entry.getValue();

					// A null value is sent as an empty field, as in post, so the pair still
					// appears in the form body.
					if (val == null)
						val = "";

					params.add(new BasicNameValuePair(key.toString(), val
							.toString()));
				}
			}
			Log.i(tag, url);
			Log.d(tag, "\u5411\u670d\u52a1\u5668\u53d1\ufffd?\ufffd\u6570\u636e\uff1a" + (map != null ? map.toString() : ""));
			// 请求HttpRequest
			HttpPut httpRequest = new HttpPut(url);
			if (params != null && params.size() > 0) {
				// 添加请求参数到请求对象
				HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
				httpRequest.setEntity(entity);
			}
			addHeaders(httpRequest, headerMap);
			httpRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			HttpConnectionParams
					.setConnectionTimeout(httpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
			// Built from the shared httpParams after its timeouts are reset to 10000 ms just
			// above; the shared cookieStore is not attached.
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpRequest);
			} else {
				httpResponse = NBSInstrumentation.execute((HttpClient) httpClient, httpRequest);	
			}
			// Runs after the exchange, so it changes only the received response object; the body
			// reading below never looks at this header.
			httpResponse.setHeader("Content-Type",
					"application/json;charset=UTF-8");
			int code = httpResponse.getStatusLine().getStatusCode();
			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + code);
			if (200 == code) {
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			} else if (code == 409) {
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			} else if(code >= 500){
				return null;
			}

			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + result);
			cookieStore = httpClient.getCookieStore();
		} catch (Exception e) {
			Log.e(tag, "error", e);
		}

		return result;
	}

	/**
	 * Adds each map entry as a request header; addHeader appends and does not replace, so a name
	 * the request already carries ends up twice. A null or empty map adds nothing.
	 */
	public static void addHeaders(HttpRequestBase request,
			Map<String, String> headerMap) {
		if (headerMap != null && !headerMap.isEmpty()) {
			Iterator<String> iterator = headerMap.keySet().iterator();

			String key;
			String value;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = headerMap.get(key);
				request.addHeader(key, value);
			}
		}
	}

	/**
	 * Downloads one image with GET and decodes it. It returns null for a non-200 status, for a
	 * body that is not an image, or on an I/O or protocol error. It sends and then replaces the
	 * shared cookieStore.
	 */
	public static Bitmap loadBitmap(String url) {
		Log.d(tag, "url is:" + url);
		Bitmap bitmap = null;
		// 连接超时，10秒
		HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
		// 数据读取超时，10秒
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
		HttpGet httpRequest = new HttpGet(url);
		// The timeouts set just above apply because this client is built from the shared
		// httpParams.
		HttpClient httpclient = new DefaultHttpClient(httpParams);
		if (null != cookieStore) {
			((DefaultHttpClient) httpclient).setCookieStore(cookieStore);
		}
		try {
			HttpResponse response = null;
			// 获取HTTP响应码
			if (!(httpclient instanceof HttpClient)) {
				response = httpclient.execute(httpRequest);
			} else {
				response = NBSInstrumentation.execute((HttpClient) httpclient, httpRequest);	
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				// 返回为200OK，获取响应实体
				HttpEntity httpEntity = response.getEntity();
				InputStream is = httpEntity.getContent();
				// Decoding reads the whole stream; the stream is closed only after decoding
				// returns normally.
				bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
				is.close();
			}

			// Also runs for non-200 replies, so cookies from any response are kept.
			cookieStore = ((AbstractHttpClient) httpclient).getCookieStore();
		} catch (ClientProtocolException e) {
			Log.e(tag, "error", e);
			bitmap = null;
		} catch (IOException e) {
			Log.e(tag, "error", e);
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Like loadBitmap, but scales the decoded image to newWidth by newHeight and uses 50000 ms
	 * timeouts.
	 */
	public static Bitmap loadScaledBitmap(String url, int newWidth,
			int newHeight) {
		Log.d(tag, "url is:" + url);
		Bitmap bitmap = null;
		// 连接超时，50秒
		HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
		// 数据读取超时，50秒
		HttpConnectionParams.setSoTimeout(httpParams, 50000);
		// The 50000 ms values stay in the shared httpParams after this returns, so later calls
		// that build clients from httpParams without resetting timeouts, such as delete, inherit
		// them.
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient(httpParams);
		if (null != cookieStore) {
			((DefaultHttpClient) httpclient).setCookieStore(cookieStore);
		}
		try {
			HttpResponse response = null;
			// 获取HTTP响应码
			if (!(httpclient instanceof HttpClient)) {
				response = httpclient.execute(httpRequest);
			} else {
				response = NBSInstrumentation.execute((HttpClient) httpclient, httpRequest);	
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				// 返回为200OK，获取响应实体
				HttpEntity httpEntity = response.getEntity();
				InputStream is = httpEntity.getContent();
				// decodeStream gives null for a body that is not an image, and then null is
				// returned.
				Bitmap originBitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
				if (originBitmap != null) {
					// Scaling ignores aspect ratio: a 400x200 image asked for 100x100 comes back
					// squashed to 100x100. A false filter flag means no bilinear filtering.
					bitmap = Bitmap.createScaledBitmap(originBitmap, newWidth,
							newHeight, false);
					// createScaledBitmap may return its input when the size already matches, so
					// the original is recycled only when a new bitmap was made; otherwise the
					// returned bitmap itself would be freed.
					if (bitmap != originBitmap) {
						originBitmap.recycle();
					}
				}
				is.close();
			}

			cookieStore = ((AbstractHttpClient) httpclient).getCookieStore();
		} catch (ClientProtocolException e) {
			Log.e(tag, "error", e);
		} catch (IOException e) {
			Log.e(tag, "error", e);
		}
		return bitmap;
	}

	/**
	 * Downloads the URLs one after another on the calling thread; a failed URL adds null, so index
	 * i of the result always matches index i of urls. A null list throws.
	 */
	public static List<Bitmap> loadBitmaps(List<String> urls) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		if (urls.size() > 0) {
			for (String url : urls) {
				bitmaps.add(loadBitmap(url));
			}

		}
		return bitmaps;
	}

	/**
	 * 判断手机是否连接到网络
	 */
	public static boolean ping(String ip) {
		// Runs the system "ping -c 1" command and reads its standard output to the end. It returns
		// true only if that output contains "from", which appears in a reply line; an I/O error
		// returns false.
		boolean isConnect = false;
		if (ip != null && ip.trim() != "") {
			StringBuffer sb = new StringBuffer();
			try {
				Process pro = Runtime.getRuntime()
						.exec("ping -c 1 " + ip);
				InputStreamReader isr = new InputStreamReader(
						pro.getInputStream());
				BufferedReader buf = new BufferedReader(isr);
				String readLine;
				while ((readLine = buf.readLine()) != null) {
					sb.append(readLine);
				}
				isr.close();
				buf.close();
			} catch (IOException e) {
				Log.e(tag, "error", e);
				return isConnect;
			}
			if (sb.toString().contains("from")) {
				isConnect = true;
			}
		}
		return isConnect;

	}

	/**
	 * 判断手机网络状态
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which this method reports as
		// false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * Posts params as a multipart form through a client from createHttpClient. It returns the body
	 * for 200, "" for other codes or errors, and connectTimeoutMessage on a timeout. The shared
	 * cookieStore is neither sent nor updated.
	 */
	public static String postMultipart(String url, NameValuePair... params) {
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient httpClient = createHttpClient();

		HttpPost httpRequest = new HttpPost(url);
		String result = "";
		try {
			// org.apache.http.entity.mime.MultipartEntity
			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			for (NameValuePair param : params) {
				Logger.logMessage(param.getName() + "=" + param.getValue());
				Log.i("TEST", param.getName() + "=" + param.getValue());

				// Values under these four names are treated as local file paths and sent as file
				// parts; every other value goes as a UTF-8 text part.
				if ("photo".equals(param.getName())
						|| "pic".equals(param.getName())
						|| "file".equals(param.getName())
						|| "pictureUrl".equals(param.getName())) {
					File file = new File(param.getValue());
					// A path that does not exist is skipped without error, so the request is still
					// sent, just without that part.
					if (file.exists()) {
						FileBody fileBody = new FileBody(file);

						multipartEntity.addPart(param.getName(), fileBody);
					}
				} else {
					StringBody minoaRoleBody = new StringBody(param.getValue(),
							Charset.forName("UTF-8"));
					multipartEntity.addPart(param.getName(), minoaRoleBody);
				}
			}

			// When AppConstants.baseUrl is set, two extra text parts, store_cookie and is_custom,
			// are added to every multipart request.
			if (!TextUtils.isEmpty(AppConstants.baseUrl)) {
				multipartEntity.addPart(
						"store_cookie",
						new StringBody(AppConstants.baseUrl, Charset
								.forName("UTF-8")));
				multipartEntity.addPart("is_custom", new StringBody(
						AppConstants.currentWebUrl, Charset.forName("UTF-8")));
			}

			Logger.logMessage("请求参数=" + params.toString());
			httpRequest.setEntity(multipartEntity);

			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpRequest);
			} else {
				httpResponse = NBSInstrumentation.execute((HttpClient) httpClient, httpRequest);	
			}
			int code = httpResponse.getStatusLine().getStatusCode();
			// Only 200 reads a body, through EntityUtils, which uses the entity's charset; any
			// other status leaves result at "".
			if (200 == code) {
				result = EntityUtils.toString(httpResponse.getEntity());
				result = new String(result.getBytes("UTF-8"));
			}
			Logger.logMessage("请求url=" + url);
			Logger.logResult(result);
		} catch (SocketTimeoutException e) {
			Log.e(tag, "error", e);
			result = connectTimeoutMessage;
		} catch (ConnectTimeoutException e) {
			Log.e(tag, "error", e);
			result = connectTimeoutMessage;
		} catch (Exception e) {
			Log.e(tag, "error", e);
		}

		return result;

	}

	// 上传多张图片，图片文件按 img0、img1… 命名
	public static String uploadImages(String url, List<String> urlList,
			NameValuePair... params) {
		// Posts params as multipart text parts plus up to pictureNum image files from urlList. It
		// returns the body for 200, "" otherwise or on error, and connectTimeoutMessage on a
		// timeout.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		HttpClient httpClient = createHttpClient();

		HttpPost httpRequest = new HttpPost(url);
		String result = "";
		try {

			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// This local list shadows the static httpParams field from here on; it is used only
			// for the log line below.
			List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
			for (NameValuePair p : params) {
				httpParams.add(p);
			}

			Log.d(tag, "URL:" + url);
			Log.d(tag, "\u5411\u670d\u52a1\u5668\u53d1\ufffd?\ufffd\u6570\u636e\uff1a" + httpParams.toString());

			for (NameValuePair param : params) {

				// The pictureNum value is sent as a text part and also sets how many leading
				// entries of urlList become file parts; a non-numeric value throws
				// NumberFormatException, caught below as "".
				if ("pictureNum".equals(param.getName())) {
					int imgCount = Integer.parseInt(param.getValue());
					StringBody minoaRoleBody = new StringBody(param.getValue(),
							Charset.forName("UTF-8"));
					multipartEntity.addPart(param.getName(), minoaRoleBody);
					if (imgCount > 0) {
						for (int i = 1; i <= imgCount; i++) {
							// Part names follow list positions: with pictureNum "2",
							// urlList.get(0) becomes img0 and urlList.get(1) becomes img1. A
							// missing file leaves a gap, such as img1 with no img0, and a count
							// above urlList.size() throws IndexOutOfBoundsException, giving "".
							File file = new File(urlList.get(i - 1));
							if (file.exists()) {
								FileBody fileBody = new FileBody(file);
								multipartEntity.addPart("img" + (i - 1),
										fileBody);
							}
						}
					}
				} else {
					multipartEntity.addPart(param.getName(), new StringBody(
							param.getValue(), Charset.forName("UTF-8")));
				}

			}
			// Adds the same two extra parts as postMultipart when AppConstants.baseUrl is set.
			if (!TextUtils.isEmpty(AppConstants.baseUrl)) {
				multipartEntity.addPart("store_cookie", new StringBody(
						AppConstants.baseUrl, Charset.forName("UTF-8")));
				multipartEntity.addPart("is_custom", new StringBody(
						AppConstants.currentWebUrl, Charset.forName("UTF-8")));
			}
			httpRequest.setEntity(multipartEntity);

			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpRequest);
			} else {
				httpResponse = NBSInstrumentation.execute((HttpClient) httpClient, httpRequest);	
			}
			int code = httpResponse.getStatusLine().getStatusCode();
			if (200 == code) {
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			}
			Logger.logResult(result);
			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + result);
		} catch (SocketTimeoutException e) {
			Log.e(tag, "error", e);
			result = connectTimeoutMessage;
		} catch (ConnectTimeoutException e) {
			Log.e(tag, "error", e);
			result = connectTimeoutMessage;
		} catch (Exception e) {
			Log.e(tag, "error", e);
		}

		return result;

	}

	public static String get(String url, HashMap<String, String> map,
			HashMap<String, String> headerMap) {
		String result = "";
		String logText = "请求参数:[";
		if (map != null && !map.isEmpty()) {
			Iterator<String> iterator = map.keySet().iterator();
			String key;
			String value;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = map.get(key);
				url += "&" + key + "=" + value;
				logText += key + "=" + value + ";";
			}
			logText += "];";
			Log.d(tag, logText);
		}

		try {
			HttpGet httpGet = new HttpGet(url);

			HttpConnectionParams
					.setConnectionTimeout(httpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
			// Built from the shared httpParams after its timeouts are reset to 10000 ms; the
			// shared cookieStore is not attached but is replaced afterwards.
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			addHeaders(httpGet, headerMap);
			HttpResponse httpResponse = null;
			if (!(httpClient instanceof HttpClient)) {
				httpResponse = httpClient.execute(httpGet);
			} else {
				httpResponse = NBSInstrumentation.execute((HttpClient) httpClient, httpGet);	
			}
			int code = httpResponse.getStatusLine().getStatusCode();
			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + code);
			// Any status other than 200 leaves result at "", including 5xx, so this method never
			// returns null.
			if ((200 == code)) {
				InputStreamReader isr = new InputStreamReader(
						httpResponse.getEntity().getContent());
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(isr);
				String readLine = br.readLine();
				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
				result = sb.toString();
				isr.close();
				br.close();
			}
			Log.d(tag, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\ufffd?:" + result);
			cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
		} catch (Exception e) {
			Log.e(tag, "error", e);
		}
		return result;
	}

	/**
	 * SSLSocketFactory subclass that passes the given keystore to the parent constructor and
	 * creates its sockets from its own TLS SSLContext.
	 */
	public static class TrustAllSocketFactory extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TrustAllSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// With null key managers, trust managers and random source, the context uses the
			// platform default for each of them.
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			// Layers TLS over an existing socket, as when tunnelling through a proxy; autoClose
			// decides whether closing the TLS socket also closes the underlying one.
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * Builds a client that speaks HTTP/1.1 with UTF-8 content, routes http to port 80 over plain
	 * sockets and https to port 443 over the default SSL socket factory, and applies 10000 ms
	 * connect and read timeouts on its own params, not on the shared httpParams.
	 */
	public static DefaultHttpClient createHttpClient() {

		DefaultHttpClient client = null;
		try {
			// 使用系统默认的证书校验和主机名校验
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// Every call creates a new connection manager, so no pooled connections are shared
			// between requests made through different clients.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			HttpConnectionParams
					.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);

			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// If setup throws, a plain DefaultHttpClient is returned instead, without the scheme
			// registry, protocol settings or timeouts configured above.
			client = new DefaultHttpClient();
		}
		return client;
	}

}
