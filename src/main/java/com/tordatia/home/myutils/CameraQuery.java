package com.tordatia.home.myutils;

import android.util.Log;

import com.tordatia.home.bean.CamerasBean;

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
 * 摄像机查询接口，类
 * 
 *
 */
public class CameraQuery {
	
	private static String TAG="CameraQuery";
	private static List<CamerasBean> cameraList ;


	/**
	 * 请摄像机信息
	 */
	public static List<CamerasBean> getCameraInfo(String ip , String port , String cgi)
	{
		//初始化客户端的链接对象
		cameraList = new ArrayList<CamerasBean>() ;
		// The request runs synchronously on the calling thread, and Android rejects network calls
		// made from the main thread.
		HttpClient hc = new DefaultHttpClient();
		//拼接摄像机的请求路径
		String url = "http://"+ip+":"+port+cgi;
		//封装一个get请求
		HttpGet hg = new HttpGet(url);
		// If a failure happens midway, entries already added stay in the list: if the third object
		// lacks "Password", the first two are returned.
		try {
			//执行请求，获得响应
			HttpResponse hr = hc.execute(hg);
			//解析响应包含的json数据
			String jsonString = EntityUtils.toString(hr.getEntity(), "UTF-8");
			//将json数据封装到json集合对象
			JSONArray Jarray = new JSONArray(jsonString);
			//返回的数据含有摄像机密码，只记录条数
			Log.d(TAG,"Camera返回的摄像机json数据"+Jarray.length());
			//遍历j集合中的每个json数据对象，封装到CamerasBean中
			for (int i = 0; i < Jarray.length(); i++) {
				//创建CamerasBean
				CamerasBean camera = new CamerasBean();
				//将集合中的每一条json数据对象转化为jsonobject对象
				JSONObject Jobject = Jarray.getJSONObject(i);
				//摄像机名称作为区域
				camera.setCameraArea(Jobject.getString("Name"));
				//uid :摄像机的设备编号
				camera.setCameraID(Jobject.getString("UID"));
				//摄像机的工作状态
				camera.setCameraStatus(Jobject.getString("Enabled"));
				//摄像机登陆用户名
				camera.setUser(Jobject.getString("UserName"));
				//摄像机登陆密码
				camera.setPassword(Jobject.getString("Password"));
				//将摄像机对象添加到List集合中
				cameraList.add(camera);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Camera 列表信息 ： "+cameraList.toString());
		// Never null; an empty list means nothing was parsed.
		return cameraList;
	}
	


	
}
