package com.tordatia.home.myutils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.tordatia.home.dao.domain.Area;
import com.tordatia.home.bean.User;
import com.tordatia.home.dao.domain.Device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的工具类
 * 
 *
 */

public class MyUtils {

	/**
	 * 作为有状态的标识
	 */
	private final static int UPDATA_ADAPTER = 0;

	/**
	 * 作为工具类，将所有的主要方法都定义为静态方法。便于管理和调用 ，提高复用性
	 */
	private final static String TAG = "MyUtils";

	/**
	 * 
	 * @param ip 服务器地址
	 * @param port 服务器端口号
	 * @param cgi 参入服务页面cgi
	 * @return 返回用户信息集合
	 */
	public static List<User> getUser(String ip , String port , String cgi)
	{
		// Runs synchronously on the calling thread, so callers must stay off Android's main
		// thread.
		HttpClient hc = new DefaultHttpClient();
		//拼接要请求的url地址
		String uri = "http://"+ip+":"+port+cgi;
		Log.e(TAG, uri);
		//封装一个get请求
		HttpGet hg = new HttpGet(uri);
		try {
			HttpResponse hr = hc.execute(hg);
			if(hr!=null)
			{
				List<User> userlist =  new ArrayList<User>();
				//取得返回数据中的json数据
				String jsonString = EntityUtils.toString(hr.getEntity(),"UTF-8");
				//将json数据封装到Jarray集合对象中
				JSONObject object = new JSONObject(jsonString);
				// The body must be an object whose "user" array holds at least three entries;
				// entry i stores its name under "user(i+1)" and its password under
				// "password(i+1)".
				JSONArray array = object.getJSONArray("user");
				//数组中含有用户密码，只记录条数
				Log.d(TAG, "array  : "+array.length());
				//将每一个jsonObject对象取出，封装到User，并存放到list集合中
				//user1
				JSONObject object_user1 = array.getJSONObject(0);
				User user1 = new User();
				String name1 = object_user1.getString("user1");
				if(name1==null)
				{
					user1.setUser("");
				}else
				{
					user1.setUser(name1);
				}
				user1.setPassword(object_user1.getString("password1"));
				//user2
				JSONObject object_user2 = array.getJSONObject(1);
				User user2 = new User();
				String name2 = object_user2.getString("user2");
				if(name2==null)
				{
					user2.setUser("");
				}else
				{
					user2.setUser(name2);
				}
				user2.setPassword(object_user2.getString("password2"));
				//user3
				JSONObject object_user3 = array.getJSONObject(2);
				User user3 = new User();
				String name3 = object_user3.getString("user3");
				if(name3==null)
				{
					user3.setUser("");
				}else
				{
					user3.setUser(name3);
				}
				user3.setPassword(object_user3.getString("password3"));
				//将三个对象添加到数组中
				userlist.add(user1);
				userlist.add(user2);
				userlist.add(user3);
				// The list always holds exactly three users, in array order.
				return userlist;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			Log.d(TAG, "json解析出错");
			e.printStackTrace();
		}
		// Null here means the request failed, parsing failed or no response came back.
		return null;
	}
	
	/**
	 * 通过区域id查询，该区域所拥有的设备
	 * @param ip 服务器的ip地址
	 * @param rest_port 服务器端口号
	 * @param area_api cgi
	 * @param area_id 区域id号
	 * @return 设备集合
	 */
	public static List<Device> getDeviceFromArea(String ip , String rest_port , String area_api , String area_id)
	{
		//存放设备信息集合
		List<Device> devicelist = new ArrayList<Device>();
		//初始化客户端链接对象
		HttpClient hc = new DefaultHttpClient();
		//拼接地址
		String uri ="http://"+ip+":"+rest_port+area_api+area_id;
		Log.d(TAG, uri);
		//封装一个get 请求
		HttpGet hg = new HttpGet(uri);
		try {
			//执行请求，并获得响应
			HttpResponse hr = hc.execute(hg);
			//解析响应包含的数据，这个jsonString为字符串类型
			String jsonString = EntityUtils.toString(hr.getEntity(),"UTF-8");
			//将jsonString封装到jsonArray集合对象，遍历集合对象
			JSONArray jr = new JSONArray(jsonString);
			for (int i = 0; i < jr.length(); i++) {
				//创建一个设备对象
				Device device = new Device();
				//将每一条jsonObject封装到设备对象中，并添加到设备集合中
				JSONObject jsonObj = jr.getJSONObject(i);
				// Each of these keys must exist; getString throws if one is absent, and that ends
				// the loop.
				device.setDevice_id(jsonObj.getString("ID"));
				device.setDevice_type(jsonObj.getString("DeviceTypeID"));
				device.setDevice_area(jsonObj.getString("AreaID"));
				device.setDevice_name(jsonObj.getString("DeviceName"));
				device.setDevice_state(jsonObj.getString("State"));
				
				devicelist.add(device);
			}
			return devicelist;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			Log.d(TAG, "json解析粗错啦！！");
			e.printStackTrace();
		}
		// Unlike getDevicesListByType, a failure here still returns a list, either empty or
		// holding the devices mapped before the error.
		return devicelist;
	}
	
	/**
	 * 通过类型去查询设备
	 * @param ip :服务器地址
	 * @param rest_port：服务器端口
	 * @param device_type_api：cgi
	 * @param device_type：设备类型
	 * @return 返回指定设备类型的设备集合
	 */
	public static List<Device> getDevicesListByType(String ip , String rest_port , String device_type_api , String device_type)
	{
		//存放设备对象集合
		List<Device> deviceList = new ArrayList<Device>();
		//初始化客户端链接对象
		HttpClient hc = new DefaultHttpClient();
		//拼接要请求的url地址
		String url = "http://"+ip+":"+rest_port+device_type_api+device_type;
		//创建一个get请求
		HttpGet hg = new HttpGet(url);
	
		// The loop below stops at length()-1, so the last array element is never mapped: four
		// objects give three devices, and an empty array gives none.
		try {
			//执行请求，获得响应
			HttpResponse hr = hc.execute(hg);
			//解析响应包含的json数据
			String jsonString = EntityUtils.toString(hr.getEntity(),"UTF-8");

			//将数据封装到数据集合中，这个类型与获取数据时的类型需要有区分

			JSONArray Jarray_device = new JSONArray(jsonString);
			//便利这个集合，将集合中的每个对象再次封装到Device对象中去
			for (int i = 0; i < Jarray_device.length()-1; i++) {
				//将数据集合中每条数据都取出来，并存放到设备详细信息数据中
				JSONObject Jobject = Jarray_device.getJSONObject(i);
				
				//设备状态State为null
				Device device = new Device();
				// isNull is true both for a missing "State" key and for a JSON null, and either
				// case stores "0"; the next check is its exact complement.
				if(Jobject.isNull("State"))
				{
					device.setDevice_state("0");
				}
				if(!Jobject.isNull("State"))
				{
					device.setDevice_state(Jobject.getString("State"));
				}
				//设置设备id
				device.setDevice_id(Jobject.getString("ID"));
				//设备类型id :DeviceTypeID
				device.setDevice_type(Jobject.getString("DeviceTypeID"));
				//设备区域id:AreaID
				device.setDevice_area(Jobject.getString("AreaID"));
				//设备名称:DeviceName
				device.setDevice_name(Jobject.getString("DeviceName"));

				//将device对象添加到devicelist集合中
				deviceList.add(device);
			}
			return deviceList;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null on failure, even if some devices were already mapped.
		return null;
	}
   
	/**
	 * 将从网络获取到的json数据，解析成Device集合
	 * @param response json字符串
	 * @return 设备集合
	 */
	 public static List<Device> parseJson(String response){
		 // Maps a device JSON array the same way getDevicesListByType does, including skipping the
		 // last element, but works from a string that has already been fetched.
		 List<Device> data = new ArrayList<Device>();
					try {
						JSONArray Jarray_device = new JSONArray(response);
						
						//便利这个集合，将集合中的每个对象再次封装到Device对象中去
						for (int i = 0; i < Jarray_device.length()-1; i++) {
							//将数据集合中每条数据都取出来，并存放到设备详细信息数据中
							JSONObject Jobject = Jarray_device.getJSONObject(i);
							
							//设备状态State为null
							Device device = new Device();
							if(Jobject.isNull("State"))
							{
								device.setDevice_state("0");
							}
							if(!Jobject.isNull("State"))
							{
								device.setDevice_state(Jobject.getString("State"));
							}
							//设置设备id
							device.setDevice_id(Jobject.getString("ID"));
							//设备类型id :DeviceTypeID
							device.setDevice_type(Jobject.getString("DeviceTypeID"));
							//设备区域id:AreaID
							device.setDevice_area(Jobject.getString("AreaID"));
							//设备名称:DeviceName
							device.setDevice_name(Jobject.getString("DeviceName"));

							//将device对象添加到devicelist集合中
							data.add(device);
						}
					} catch (JSONException e) {
						// A parse error keeps the devices mapped so far and returns them rather
						// than null.
						e.printStackTrace();
					}
					return data;
	 } 
	
	/**
	 * 请某个设备类型的所有设备
	 * @param ip
	 * @param rest_port
	 * @param device_type_api
	 * @param device_type
	 * @param context
	 * @param handler
	 */
		public static void getDataByType(String ip , String rest_port , String device_type_api , String device_type,Context context,Handler handler) {
			// 请求的连接地址
			String url = "http://"+ip+":"+rest_port+device_type_api+device_type;

			//初始化客户端网络链接
			IOS8859toUTFUtil util = IOS8859toUTFUtil.getInstance(context);
			// The listener is installed on the shared singleton, so each call replaces it; getData
			// captures it when building the request, so each request keeps the listener that was
			// set just before it.
			util.setListener(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// 解析数据并通过handler发送出去
					List<Device> data = parseJson(response);
					
					// Message.obtain reuses a pooled message; what is UPDATA_ADAPTER (0) and obj
					// is the parsed List<Device>, which the Handler must cast back.
					Message msg = Message.obtain();
					msg.obj = data;
					msg.what = UPDATA_ADAPTER;
					// This runs on Volley's delivery thread, the main thread, and the message is
					// then handled on the Handler's own looper.
					handler.sendMessage(msg);
				}
			});
			util.getData(url);

		}	
	
		
		/**
		 * 通过rest接口，去后台服务器请求，区域数据
		 * @param ip
		 * @param rest_port
		 * @param area_api
		 * @return
		 */
		public static List<Area> getAreaListData(String ip , String rest_port , String area_api) {
			List<Area> list = new ArrayList<Area>();
			//拼接资源
			String url = "http://"+ip+":" + rest_port+area_api;
			// Each call builds a new client instead of sharing one.
			HttpClient HC = new DefaultHttpClient();
			HttpGet hg = new HttpGet(url);
			try {
				HttpResponse hr = HC.execute(hg);
				String jsonString = EntityUtils.toString(hr.getEntity(),"UTF-8");
				//将jsonString 转化为json数组
				JSONArray Jarray_area = new JSONArray(jsonString);
				int lenth_jsonObj = Jarray_area.length();
				//遍历   将每个json对象中的id和name值提取出来，封装到area对象中来
				for (int i = 0; i < lenth_jsonObj; i++) {
					JSONObject Jobj_area = Jarray_area.getJSONObject(i);
					//封装到Area对象中去
					String area_id = Jobj_area.getString("AreaID");
					String area_name = Jobj_area.getString("AreaName");
					// Each array object supplies "AreaID" and "AreaName" to the Area constructor,
					// in that order.
					Area area = new Area(area_id, area_name);
					list.add(area);
				}
				Log.d(TAG, list.toString());
				return list;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				Log.d(TAG, "json 解析粗错啦 ！");
				e.printStackTrace();
			}
			// Returns null on any failure, while an empty array gives an empty list.
			return null;
		}
}
