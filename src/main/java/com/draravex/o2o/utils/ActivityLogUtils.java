/*
 * Builds a JSON activity record from the stored session id, the given type and record text, and
 * fixed operating_system and terminal values of 2. It then posts the record to the scrm
 * browse-record endpoint through RequestUtils with a login check.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogUtils {
	
	public static void sendActivityRecord(String activy_type,
			String record, RequestQueue mQueue, Context context, Handler handler) {


		int RequestId = 22;
       
		JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("session_id", PrefUtils.getSessionId(context));
				// Integer plus String concatenates, so the type is prefixed with the character 1:
				// a type of "3" is sent as "13".
				jsonObject.put("activy_type", 1+activy_type);
				jsonObject.put("record", record);				
				jsonObject.put("operating_system", 2);
				jsonObject.put("terminal", 2);
				
			} catch (JSONException e) {
				// A JSONException here is only printed, and the request below is still sent with
				// whatever fields were already put.
				e.printStackTrace();
			}

        String url= ApiEndpoints.scrmUrl+ApiEndpoints.browseRecordPath; 
			
		RequestUtils.requestJsonWithLoginCheck(context,1,
			        url, jsonObject, mQueue,
			        new Handler(), RequestId
			        );
	}
}
