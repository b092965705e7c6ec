/*
 * Sends files and text fields to a server as multipart POST requests, building a fresh OkHttp
 * client per call, and hands results back through an Android Handler. uploadImageUris first turns
 * content Uris into files through UriFileUtils, uploadImages and uploadSignedFiles open files from
 * path strings, and postForm sends text only. uploadSignedFiles also adds a seconds timestamp and
 * signs the session id, timestamp and buildParamString's Base64 of the text fields, sending the
 * signature and session id as headers. OkHttp runs the callbacks off the main thread, so results
 * reach the UI only through the Handler message.
 */
package com.draravex.o2o.community;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.prefs.UriFileUtils;
import com.draravex.o2o.utils.SignUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each upload runs asynchronously. On a response, the body goes to handler with arg1 = 1 and the
 * caller's what. On failure, uploadImages, postForm and uploadSignedFiles send the error text with
 * arg1 = 0 and the caller's what; uploadImageUris only logs it and handler gets no message.
 */
public class HttpUploader {

	/* 以URI路径上传照片 */
	public static void uploadImageUris(Context context, Map<String, Uri> uris, String url, final Handler handler,
									   final int what) {


		OkHttpClient client = new OkHttpClient();
		// A fixed boundary replaces the random one the builder would otherwise pick; uploadImages
		// and postForm use the same value.
		String BOUNDARY = "xx--------------------------------------------------------------xx";
		MultipartBody.Builder requestBody = new MultipartBody.Builder(BOUNDARY);
		// FORM makes the whole body multipart/form-data, the type a browser form upload sends.
		requestBody.setType(MultipartBody.FORM);

		File file = null;
		// 取出map里的值,只有地址
		for (Map.Entry<String, Uri> entry : uris.entrySet()) {
			System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
			// 按照地址找到File
			file = UriFileUtils.getFileFromUri(context, entry.getValue());
			Log.i("TEST", "图片大小-=-=-》" + (file.length() / 1024));
			// 添加文件
			MediaType mediaType = MediaType.parse("multipart/form-data");
			// A File body is read when the request is written, not here, so an unreadable file
			// only fails once the call runs.
			RequestBody fileBody = RequestBody.create(mediaType, file);
			// The header is written by hand so that every part carries the filename "blob" and the
			// map key as its name.
			requestBody
					.addPart(Headers.of(
							"Content-Disposition",
							"form-data; filename=\"blob\";name=\"" + entry.getKey() + "\""),
							fileBody);
		}

		// 构建Request
		Request request = new Request.Builder().url(url).post(requestBody.build()).build();
		// 发送请求
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("TEST", "onFailure-=-=->" + e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body into memory. The status code is not checked, so a
				// 404 or 500 reply also arrives here with arg1 = 1.
				String s = response.body().string();
				Log.i("TEST", "onResponse-=-=->" + s);
				// obtainMessage takes a pooled Message bound to handler, and sendToTarget queues
				// it on the handler's thread.
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.what = what;
				msg.obj = s;
				msg.sendToTarget();
			}
		});
	}

	/* 以File路径上传照片 */
	public static void uploadImages(Context context, Map<String, String> uris, String url, final Handler handler,
										final int what) {


		OkHttpClient client = new OkHttpClient();
		String BOUNDARY = "xx--------------------------------------------------------------xx";
		MultipartBody.Builder requestBody = new MultipartBody.Builder(BOUNDARY);
		requestBody.setType(MultipartBody.FORM);

		File file = null;
		// 取出map里的值,只有地址
		for (Map.Entry<String, String> entry : uris.entrySet()) {
			// 按照地址找到File
			file = new File(entry.getValue());
			Log.i("TEST", "图片大小-=-=-》" + (file.length() / 1024));
			// 添加文件
			MediaType mediaType = MediaType.parse("multipart/form-data");
			RequestBody fileBody = RequestBody.create(mediaType, file);
			// Every part is sent with the filename "JPEG" whatever the file really holds; the map
			// key gives the field name.
			requestBody
					.addPart(Headers.of(
							"Content-Disposition",
							"form-data; filename=\"JPEG\";name=\"" + entry.getKey() + "\""),
							fileBody);
		}

		// 构建Request
		Request request = new Request.Builder().url(url).post(requestBody.build()).build();
		// 发送请求
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("TEST", "onFailure-=-=->" + e);
				// obtainMessage(what, obj) leaves arg1 at its default 0, and that value is what
				// separates this error text from a reply.
				handler.obtainMessage(what, e.toString()).sendToTarget();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String s = response.body().string();
				Log.i("TEST", "onResponse-=-=->" + s);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.what = what;
				msg.obj = s;
				msg.sendToTarget();
			}
		});
	}

	/* 以表单形式上传字符串 */
	public static void postForm(Context context, Map<String, String> stringMap, final String url,
									  final Handler handler, final int what) {


		OkHttpClient client = new OkHttpClient();
		String BOUNDARY = "xx--------------------------------------------------------------xx";
		MultipartBody.Builder requestBody = new MultipartBody.Builder(BOUNDARY);
		requestBody.setType(MultipartBody.FORM);

		// Map里面装的是内容
		for (Map.Entry<String, String> entry : stringMap.entrySet()) {
			// Each entry becomes one text part. Because the source is a Map, no field name can
			// appear twice.
			requestBody.addFormDataPart(entry.getKey(), entry.getValue());
		}

		// 构建Request
		Request request = new Request.Builder().header("Content-Type",
				"application/x-www-form-urlencoded").url(url).post(requestBody.build()).build();

		// 发送请求
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("TEST", "onFailure-=-=->" + e);
				handler.obtainMessage(what, e.toString()).sendToTarget();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String s = response.body().string();

				Log.i("TEST", "onResponse-=-=->" + s);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.what = what;
				msg.obj = s;
				msg.sendToTarget();
			}
		});
	}



	/* 以表单形式带签名上传照片 */
	public static void uploadSignedFiles(Context context, Map<String, String> uris,Map<String, String> stringMap, final String url,final Handler handler,
                                         final int what) {
		Log.i("TEST", "mapsize-=->"+uris.size());
		OkHttpClient client = new OkHttpClient();
		// No boundary is passed here, so the builder generates a random one for each request.
		MultipartBody.Builder requestBody = new MultipartBody.Builder();
		requestBody.setType(MultipartBody.FORM);

		// params里面装的是内容
		for (Map.Entry<String, String> entry : stringMap.entrySet()) {
			requestBody.addFormDataPart(entry.getKey(), entry.getValue());
		}

		// Milliseconds divided by 1000 give whole seconds, so 5999 ms becomes "5".
		String timestamp= Long.toString(new Date().getTime()/1000);
		String sessionid= PrefUtils.getSessionId(context);

		// The timestamp is sent as a field but is not in stringMap, so it stays out of paraString
		// and enters the signature only through the prefix below.
		requestBody.addFormDataPart("timestamp", timestamp);
		//不包含文件流的参数，拼接成一个string字串,参数名按照字母表排序，另外要加base64编码
		String paraString = buildParamString(stringMap);
		// The signed text is session id, timestamp and the Base64 string joined with no
		// separators. For example, session "s", timestamp "5" and params {a=1} give "s5YT0x".
		String sign_zi = sessionid + timestamp + paraString;
		String sign_wait= SignUtils.sign(sign_zi);

		Log.i("TEST", "paraString-==->"+ paraString);
		Log.i("TEST", "sign_wait-==->"+ sign_wait);
		Log.i("TEST", "url-==->"+ url);

		File file = null;
		// 取出map里的值,只有地址
		for (Map.Entry<String, String> entry : uris.entrySet()) {
			// 按照地址找到File
			file = new File(entry.getValue());
			Log.i("TEST", "图片大小-=-=-》" + (file.length() / 1024));
			// 添加文件
			MediaType mediaType = MediaType.parse("multipart/form-data");
			RequestBody fileBody = RequestBody.create(mediaType, file);
			requestBody
					.addPart(Headers.of(
							"Content-Disposition",
							"form-data; filename=\"file\";name=\"file\""),
							fileBody);
		}

		// 构建Request
		Request request = new Request.Builder().addHeader("sign",sign_wait).addHeader("access_token",sessionid).url(url).post(requestBody.build()).build();
		// 发送请求
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("TEST", "onFailure-=-=->"+e);
				// The error text is no JSON reply, so the caller's handler takes it as a failed upload.
				handler.obtainMessage(what, e.toString()).sendToTarget();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String s = response.body().string();
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.what = what;
				msg.obj = s;
				msg.sendToTarget();
			}
		});
	}

	/**
	 * Sorts the keys in String natural order, which is case-sensitive so "B" comes before "a". It
	 * then joins them as key=value pairs with "&" and no trailing separator, e.g. {b=2, a=1} gives
	 * "a=1&b=2". Values are not URL-escaped, and a null value is written as "null".
	 */
	public static String buildParamString(Map<String, String> paraMap) {
		Collection<String> cList = paraMap.keySet();
		List<String> kList = new ArrayList<String>(cList);
		Collections.sort(kList);
		String paraing = "";
		for (int i = 0; i < kList.size(); i++) {
			if (i == kList.size()-1) {
				paraing += kList.get(i) + "=" + paraMap.get(kList.get(i));
			} else {
				paraing += kList.get(i) + "=" + paraMap.get(kList.get(i)) + "&";
			}
		}
		Log.i("TEST", "paraing-=未加Base64=->"+ paraing);
		// Android's default charset is UTF-8, so those are the bytes encoded. NO_WRAP keeps line
		// breaks out of the Base64 text, which matters because it ends up in a header.
		return Base64.encodeToString(paraing.getBytes(), Base64.NO_WRAP);
	}

}
