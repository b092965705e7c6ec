package com.draravex.o2o.request;

import android.util.Base64;
import android.util.Log;

import c.ab;
import c.ac;
import c.f;
import c.r;
import c.w;
import c.x;
import c.y;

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
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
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
	
	
	/**
	 * GET: the map feeds only the signature and is not added to the request here, so its values
	 * must already be in url.
	 */
	public void get(String sessionid, Map<String, String> map, String url, f callbackListen) {

		Log.i("TEST", "map-=-=->" + map);
		y client = new y();

		String timestamp = Long.toString(new Date().getTime() / 1000);

		String sign_wait = null;
		ab.a_2 requstbuilder = new ab.a_2();
		ac requstbody = null;
		requstbuilder.a("GET", requstbody);

		String paraing = buildParamString(map);

		// Signature input is sessionid, then the timestamp in seconds, then the Base64 parameter
		// string, joined with no separator.
		sign_wait = SignUtils.sign(sessionid + timestamp + paraing);

		Log.i("TEST", "paraString-==->" + paraing);
		Log.i("TEST", "sign_wait-==->" + sign_wait);
		Log.i("TEST", "url-==->" + url);

		ab request = requstbuilder
				.b("Content-Type","application/json")
				.b("sign", sign_wait)
				.b("access_token", sessionid)
				.a(url)
				.d();
		client.a(request).a(callbackListen);
	}

	public void post(String sessionid, Map<String, String> map, String url, f callbackListen) {

		Log.i("TEST", "map-=-=->" + map);
		y client = new y();

		String timestamp = Long.toString(new Date().getTime() / 1000);

		String sign_wait = null;

		ac requstbody = null;
		r.a_2 requstbody_builder = new r.a_2();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			requstbody_builder.a(entry.getKey(), entry.getValue());
		}
		// timestamp goes into the body after the map entries but is not in the map, so
		// buildParamString leaves it out. It enters the signature separately.
		requstbody_builder.a("timestamp", timestamp);
		requstbody = requstbody_builder.a();
		String paraing = buildParamString(map);

		sign_wait = SignUtils.sign(sessionid + timestamp + paraing);

		Log.i("TEST", "paraString-==->" + paraing);
		Log.i("TEST", "sign_wait-==->" + sign_wait);
		Log.i("TEST", "url-==->" + url);

		ab request = new ab.a_2()
				.b("Content-Type","application/json")
				.b("sign", sign_wait)
				.b("access_token", sessionid)
				.a(url)
				.a(requstbody)
				.d();
		client.a(request).a(callbackListen);
	}

	public void upload(String sessionid, Map<String, String> map_word, Map<String, String> map_file, String url,
			ApiCallback callbackListen) {

		y client = new y();

		x.a_2 multipartBody_builder = new x.a_2();
		multipartBody_builder.a(x.e);
		for (Map.Entry<String, String> entry : map_word.entrySet()) {
			multipartBody_builder.a(entry.getKey(), entry.getValue());
		}
		String timestamp = Long.toString(new Date().getTime() / 1000);

		String sign_wait = null;
		multipartBody_builder.a("timestamp", timestamp);

		String paraing = buildParamString(map_word);

		sign_wait = SignUtils.sign(sessionid + timestamp + paraing);

		Log.i("TEST", "paraString-==->" + paraing);
		Log.i("TEST", "sign_wait-==->" + sign_wait);
		// Each file path becomes a part under its key, with "JPEG" as the file name. Its size is
		// logged in KB.
		for (Map.Entry<String, String> entry : map_file.entrySet()) {
			File file = new File(entry.getValue());
			Log.i("TEST", "图片大小-=-=-》" + file.length() / 1024);
			w mediaType = w.a("multipart/form-data");
			ac requstbody = ac.a(mediaType, file);
			multipartBody_builder.a(entry.getKey(), "JPEG", requstbody);
		}
		ab request = new ab.a_2()
				.b("sign", sign_wait)
				.b("access_token", sessionid)
				.a(url)
				.a(multipartBody_builder.a())
				.d();
		client.a(request).a(callbackListen);
	}

	/**
	 * Keys are sorted, joined as k=v with &, then Base64-encoded without line breaks. Example:
	 * {b=2, a=1} gives a=1&b=2, encoded as YT0xJmI9Mg==.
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
