/*
 * Answers two connectivity questions through ConnectivityManager and fetches public IP text over
 * HTTP. Both IP lookups go through getText, which makes a blocking GET and returns an empty string
 * on any failure. They must therefore run off the main thread, where Android rejects network
 * calls.
 */
package com.tordatia.home.myutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tordatia.home.constants.Constants;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络状态与公网IP查询
 */
public class NetWorkUtil {

	private static final String TAG = "NetWorkUtil";

	/**
	 * 当前网络的类型
	 * @return 连着wifi时为 "WIFI"，否则为 "mobile"
	 */
	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A connected mobile network and no network at all both yield "mobile".
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		return "mobile";
	}

	/**
	 * 手机是否连着wifi（与服务器在同一wifi网络下）
	 */
	public static boolean networkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks the Wi-Fi network itself rather than the active one.
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	/**
	 * 根据设备ID查询网关的公网IP
	 * @param deviceId 设备ID
	 * @return 网关的公网IP，查询失败时为 ""
	 */
	public static String getInternetIP(String deviceId) {
		// The device id is appended to the base query address as is; for example, id ABC gives
		// OUT_NET + "ABC".
		return getText(Constants.OUT_NET + deviceId);
	}

	/**
	 * 查询手机自己的公网IP
	 * @return 手机的公网IP，查询失败时为 ""
	 */
	public static String getIP() {
		return getText(Constants.OUT_NET);
	}

	/**
	 * GET 请求，返回纯文本的应答
	 */
	private static String getText(String url) {
		HttpClient hc = new DefaultHttpClient();
		HttpGet hg = new HttpGet(url);
		try {
			HttpResponse hr = hc.execute(hg);
			// Non-200 statuses are logged and fall through to the empty result. The body is
			// trimmed so that trailing newlines do not end up in the IP.
			if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String ip = EntityUtils.toString(hr.getEntity(), "UTF-8").trim();
				Log.d(TAG, url + " 返回的IP ： " + ip);
				return ip;
			}
			Log.d(TAG, url + " 返回 " + hr.getStatusLine());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.d(TAG, "查询IP出错 ： " + url);
			e.printStackTrace();
		}
		return "";
	}
}
