/*
 * Sends GET requests through Volley, decodes each response body as UTF-8 and hands the text to a
 * listener set beforehand. A single instance holds a lazily created request queue and the current
 * listener. Call setListener before getData, because each request captures the listener at the
 * moment it is built.
 */
package com.tordatia.home.myutils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class IOS8859toUTFUtil {
	private static final String TAG = "IOS8859-1ToUTF-8";
	public static IOS8859toUTFUtil instance=null;
	private Context mContext=null;
	private StringEntity mEntity = null;
	private Response.Listener<String> mListener;
	private RequestQueue requestQueue;
	private IOS8859toUTFUtil(Context context)
	{
		this.mContext=context;
	}

	/**
	 * The first caller's context is kept, and contexts passed in later calls are ignored.
	 */
	public static IOS8859toUTFUtil getInstance(Context context){
		if(instance==null){
			instance=new IOS8859toUTFUtil(context);
		}
		return instance;
	}
	  
	public void getData(String url) {

		// Errors are dropped, so on a failure the listener is simply never called.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
		//所有请求共用一个队列，免得每次请求都新开一组线程
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(mContext);
		}
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				mListener, errorListener) {

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				
				String jsonString=null;
				Response<String> parsed;
				try {
					// Volley's plain StringRequest takes the charset from the Content-Type header
					// and falls back to ISO-8859-1; this override reads the bytes as UTF-8
					// regardless of the header.
					jsonString = new String(response.data, "UTF-8");
					// Parsing the cache headers lets Volley's cache follow the server's caching
					// directives.
					parsed=Response.success(jsonString,HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					parsed=Response.error(new ParseError(e));
				}catch(Exception je){
					parsed=Response.error(new ParseError(je));
				}
				return parsed;
			}		
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Adds the same fixed header to every request.
				headers.put("key", "value");
				return headers;
			}
			@Override
			public byte[] getPostBody() throws AuthFailureError {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
					mEntity.writeTo(bos);
				} catch (IOException e) {
					Log.e(TAG, "IOException @ "
							+ this.getClass().getSimpleName());
				}
				return bos.toByteArray();
			}

			@Override
			public String getPostBodyContentType() {
				return mEntity.getContentType().getValue();
			}
			
		};
		// Volley delivers the result to the listener on the main thread.
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * Replaces the listener for requests built after this call; requests already queued keep the
	 * old one.
	 */
	public void setListener(Response.Listener<String> listener){
		this.mListener=listener;
		
	}
}
