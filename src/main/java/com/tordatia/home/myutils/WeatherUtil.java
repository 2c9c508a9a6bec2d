/*
 * Queries a weather web service: one method fetches conditions for a city id, and the other
 * resolves a city name to its province, city and code. Both send a GET with the argument added as
 * a query parameter and read the "retData" object from the JSON reply. On failure, each returns
 * its result object as filled so far instead of null.
 */
package com.tordatia.home.myutils;

import android.util.Log;

import com.tordatia.home.bean.WeatherBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与天气预报的服务器进行链接，获取json数据 进行解析
 * 
 *
 */
public class WeatherUtil {
	
	private static String TAG = "WeatherUtil";

	/**
	 * 根据城市id获取天气信息
	 * @param uri 天气接口地址
	 * @param cityID 城市id
	 * @return WeatherBean对象
	 */
	public static WeatherBean getWeatherInfo(String uri , String cityID)
	{
		// Created before the request, so a failure returns a bean with only the fields set before
		// the error.
		WeatherBean weather = new WeatherBean() ;
		HttpClient hc = new DefaultHttpClient();
		//拼接请求的url
		String url  = uri+"?cityid="+cityID;
		HttpGet hg = new HttpGet(url);
		try {
			HttpResponse hr = hc.execute(hg);
			String jsonString = EntityUtils.toString(hr.getEntity(), "UTF-8");
			JSONObject jsonObject = new JSONObject(jsonString);
			Log.d(TAG, "d天气返回的json数据"+jsonObject.toString());
			JSONObject jsonObject_retData = jsonObject.getJSONObject("retData");
			// The service's date string is stored with "20" placed in front of it.
			weather.setDate("20"+jsonObject_retData.getString("date"));
			weather.setHighTmp(jsonObject_retData.getString("h_tmp"));
			weather.setLowTmp(jsonObject_retData.getString("l_tmp"));
			weather.setWeather(jsonObject_retData.getString("weather"));
			weather.setWingSpeed(jsonObject_retData.getString("WS"));
			weather.setTemp(jsonObject_retData.getString("temp"));
			Log.d(TAG, "工具Util ： weather"+weather.toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			Log.d(TAG, "json解析出错"+weather.toString());
			e.printStackTrace();
		}
		return weather;
	}
	
	
	/**
	 * 根据城市名称查询，返回省份名称、城市名称和城市id
	 */
	public static List<String> getCityID(String url , String city){
		// Positions are fixed: 0 is the province, 1 the city name and 2 the city code. A failure
		// can leave fewer entries, for example only two if "cityCode" is missing.
		List<String> list = new ArrayList<String>();
		
		HttpClient ch = new DefaultHttpClient();
		String uri = url+"?cityname="+city;
		HttpGet hg = new HttpGet(uri);
		try {
			HttpResponse hr = ch.execute(hg);
			String jsonString = EntityUtils.toString(hr.getEntity(), "UTF-8");
			JSONObject json = new JSONObject(jsonString);
			// Prints the full reply to standard output as well as logging it.
			System.out.println(json.toString());
			JSONObject jsonObject_retData = json.getJSONObject("retData");
			String provinceName = jsonObject_retData.getString("provinceName");
			list.add(provinceName);
			String cityName = jsonObject_retData.getString("cityName");
			list.add(cityName);
			String cityCode = jsonObject_retData.getString("cityCode");
			list.add(cityCode);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			System.out.println("Json数据解析出错了啦 ！");
			Log.d(TAG, "Json数据解析出错了啦 ！");
			e.printStackTrace();
		}
		return list;
	}
}
