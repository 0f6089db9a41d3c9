/*
 * Sends HTTP requests to a remote app-list service and reports only the HTTP status code. A lazily
 * created shared instance holds the Context used to read the app name, device info and user
 * filter. requestAppList builds a query URL from these values and passes it to executeRequest,
 * which opens a new DefaultHttpClient for each call.
 */
package com.bravebex.boothcore.utils;

import android.content.Context;
import android.util.Log;

import com.bravebex.mixbooth.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public class APIManager {
	
	public enum Method {POST, GET, PUT, DELETE};
	
	private Context context;
	
	/**
	 * Set on the first getInstance call and reused after that.
	 */
	private static APIManager instance;
	
	private APIManager(Context context){
		this.context = context;
	}
	
	
	/**
	 * The response body is never read. Network and encoding exceptions are printed and swallowed,
	 * which leaves response null.
	 */
	private int executeRequest(String url, String data, Method method){
		HttpClient httpClient = new DefaultHttpClient();

		// Turns off the Expect: 100-continue handshake, so the body is sent without waiting for an
		// interim reply.
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), false);
		HttpResponse response = null;
		
		if(method.equals(Method.POST)){
			HttpPost httpPost = new HttpPost(url);
			try {
				Log.d("MixBooth",data);
				StringEntity entity = new StringEntity(data);
				entity.setContentType("multipart/form-data");
				entity.setContentEncoding("utf-8");  
				entity.setChunked(true);
				httpPost.setEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			try {
				response = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(method.equals(Method.PUT)){
			HttpPut httpPut = new HttpPut(url);
			
			try {
				// The body is the literal prefix "data=" plus the data, so {"a":1} is sent as
				// data={"a":1}.
				StringEntity entity = new StringEntity("data=" + data);
				entity.setContentType("application/json");
				entity.setContentEncoding("utf-8");  
				entity.setChunked(true);
				httpPut.setEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			try {
				response = httpClient.execute(httpPut);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(method.equals(Method.GET)){
			HttpGet httpGet = new HttpGet(url);
			try {
				response = httpClient.execute(httpGet);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// 666 signals that no response was received
		if(response == null) return 666;
		
		return response.getStatusLine().getStatusCode();
	}

	
	/**
	 * Only the first call's context is stored. Later calls ignore their argument and return the
	 * same instance.
	 */
	public static APIManager getInstance(Context context){
		if(instance == null) instance = new APIManager(context);
		
		return instance;
	}

	public int requestAppList(){
		// Only the device model below is URL-encoded. Every other value is appended as returned.
		String requestUrl = "http://www.boothapps.example/data/appList-v2.php?app="+ context.getString(R.string.app_name);
		
		requestUrl += "&lang=" + DeviceInfo.getInstance(context).getLanguage();
		
		requestUrl += "&f=" + UserPreferences.getInstance(context).getFilter();
		
		requestUrl += "&v=" + DeviceInfo.getInstance(context).getAppVersion();
		
		requestUrl += "&p=android";
		
		requestUrl += "&pv=" + DeviceInfo.getInstance(context).getOsVersion();
		
		try {
			// For example, a model of "Pixel 5" is appended as d=Pixel+5.
			requestUrl += "&d=" + URLEncoder.encode(DeviceInfo.getInstance(context).getDeviceModel(), "utf-8");
		} catch (UnsupportedEncodingException e) {}

		// Returns the status, such as 200, or 666 if no response arrived.
		return executeRequest(requestUrl, null, Method.GET);
	}

}
