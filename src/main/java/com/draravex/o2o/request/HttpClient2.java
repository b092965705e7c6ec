/*
 * Sends signed GET, form POST and multipart upload requests with OkHttp, and hands the response or
 * failure to the given Callback asynchronously. Each method signs the session id, a fresh
 * epoch-seconds timestamp and the Base64 of the sorted parameters from buildParamString. It sends
 * the result as the sign header, with the session id as access_token. The single instance holds no
 * state, and a new OkHttpClient is built for each call.
 */
package com.draravex.o2o.request;

import android.util.Base64;
import android.util.Log;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import com.draravex.o2o.utils.SignUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HttpClient2 {
	
	
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	private volatile static HttpClient2 instance;
    private HttpClient2() {

    }

    public static HttpClient2 getInstance() {
        if(instance == null) {
            synchronized (HttpClient2.class){
                if(instance == null) {
                    instance = new HttpClient2();
                }
            }
        }
        return instance;
    }
	
	
	public void get(String sessionid, Map<String, String> map, String url, Callback callbackListen) {

		Log.i("TEST", "map-=-=->" + map);
		OkHttpClient client = new OkHttpClient();

		String timestamp = Long.toString(new Date().getTime() / 1000);

		String sign_wait = null;
		Request.Builder requstbuilder = new Request.Builder();
		RequestBody requstbody = null;
		// GET carries no body: the map is used only for the signature, the query comes from url
		// unchanged, and the signed timestamp is not added to the request.
		requstbuilder.method("GET", requstbody);

		String paraing = buildParamString(map);

		// Example: session id "s", timestamp "100" and map {a=1} sign the string "s100" followed
		// by the Base64 of "a=1".
		sign_wait = SignUtils.sign(sessionid + timestamp + paraing);

		Log.i("TEST", "paraString-==->" + paraing);
		Log.i("TEST", "sign_wait-==->" + sign_wait);
		Log.i("TEST", "url-==->" + url);

		Request request = requstbuilder
				.addHeader("Content-Type","application/json")
				.addHeader("sign", sign_wait)
				.addHeader("access_token", sessionid)
				.url(url)
				.build();
		client.newCall(request).enqueue(callbackListen);
	}

	public void post(String sessionid, Map<String, String> map, String url, Callback callbackListen) {

		Log.i("TEST", "map-=-=->" + map);
		OkHttpClient client = new OkHttpClient();

		String timestamp = Long.toString(new Date().getTime() / 1000);

		String sign_wait = null;

		RequestBody requstbody = null;
		FormBody.Builder requstbody_builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			requstbody_builder.add(entry.getKey(), entry.getValue());
		}
		// The body carries the timestamp beside the map entries, but buildParamString gets only
		// the map, so the timestamp enters the signature as its own part.
		requstbody_builder.add("timestamp", timestamp);
		requstbody = requstbody_builder.build();
		String paraing = buildParamString(map);

		sign_wait = SignUtils.sign(sessionid + timestamp + paraing);

		Log.i("TEST", "paraString-==->" + paraing);
		Log.i("TEST", "sign_wait-==->" + sign_wait);
		Log.i("TEST", "url-==->" + url);

		Request request = new Request.Builder()
				.addHeader("Content-Type","application/json")
				.addHeader("sign", sign_wait)
				.addHeader("access_token", sessionid)
				.url(url)
				.post(requstbody)
				.build();
		client.newCall(request).enqueue(callbackListen);
	}

	public void upload(String sessionid, Map<String, String> map_word, Map<String, String> map_file, String url,
			ApiCallback callbackListen) {

		OkHttpClient client = new OkHttpClient();

		MultipartBody.Builder multipartBody_builder = new MultipartBody.Builder();
		multipartBody_builder.setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : map_word.entrySet()) {
			multipartBody_builder.addFormDataPart(entry.getKey(), entry.getValue());
		}
		String timestamp = Long.toString(new Date().getTime() / 1000);

		String sign_wait = null;
		multipartBody_builder.addFormDataPart("timestamp", timestamp);

		String paraing = buildParamString(map_word);

		sign_wait = SignUtils.sign(sessionid + timestamp + paraing);

		Log.i("TEST", "paraString-==->" + paraing);
		Log.i("TEST", "sign_wait-==->" + sign_wait);
		// File parts are added after signing and are not covered by the signature; each is sent
		// under its map key with the file name JPEG, whatever its actual format.
		for (Map.Entry<String, String> entry : map_file.entrySet()) {
			File file = new File(entry.getValue());
			Log.i("TEST", "图片大小-=-=-》" + file.length() / 1024);
			MediaType mediaType = MediaType.parse("multipart/form-data");
			RequestBody requstbody = RequestBody.create(mediaType, file);
			multipartBody_builder.addFormDataPart(entry.getKey(), "JPEG", requstbody);
		}
		// No Content-Type header is set here; the multipart body supplies its own type with the
		// boundary.
		Request request = new Request.Builder()
				.addHeader("sign", sign_wait)
				.addHeader("access_token", sessionid)
				.url(url)
				.post(multipartBody_builder.build())
				.build();
		client.newCall(request).enqueue(callbackListen);
	}

	/**
	 * Keys are sorted and joined as key=value with & between pairs, then Base64-encoded without
	 * line breaks: {b=2, a=1} becomes a=1&b=2 before encoding. A null value appears as the text
	 * null, and getBytes uses the platform default charset.
	 */
	public static String buildParamString(Map<String, String> map) {
		Collection<String> keyset = map.keySet();
		List<String> list = new ArrayList<String>(keyset);
		Collections.sort(list);
		String paraing = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() - 1) {
				paraing += (String) list.get(i) + "=" + map.get(list.get(i));
			} else {
				paraing += (String) list.get(i) + "=" + map.get(list.get(i)) + "&";
			}
		}
		Log.i("TEST", "paraing-=未加Base64=->" + paraing);
		return Base64.encodeToString(paraing.getBytes(), Base64.NO_WRAP);
	}

}
