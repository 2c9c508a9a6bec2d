/*
 * Main screen with a sliding menu on the right. On create it requests the area list over HTTP,
 * shows MyFragment in the content area, and prepares a broadcast filter and a connection object
 * for nettyService. From onResume to onDestroy it is bound to the service. From onResume to
 * onPause it listens for device broadcasts from fragments and turns each one into a command string
 * that it sends over the binder. The HTTP reply is parsed into Area objects and passed through
 * handler, which puts a SlidMeunFragment built from the list into the menu frame unless the
 * activity is already destroyed.
 */
package com.tordatia.home.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.volley.Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.tordatia.home.R;
import com.tordatia.home.adapter.AreaListAdapter;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.domain.Area;
import com.tordatia.home.fragment.MyFragment;
import com.tordatia.home.fragment.SlidMeunFragment;
import com.tordatia.home.myutils.IOS8859toUTFUtil;
import com.tordatia.home.service.nettyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaRoom extends SlidingFragmentActivity {
   
	protected static final String TAG = "AreaRoom";
	
	private FragmentManager manager;
	private SlidingMenu slidingMenu;
	private SlidMeunFragment slidFragment;
	private FragmentTransaction ft;
	private View view;
	private Context context = this;
	private LayoutInflater inflater;
	private AreaListAdapter adapter;
	private ListView listView;
	private nettyService.nettyServiceBind nettyBind;
	private ServiceConnection nettyConn;
	private IntentFilter filter;
	private List<Area> areaList;
	private Fragment myFragment;
	/**
	 * Set in onDestroy so that an area reply arriving later does not place fragments on a dead
	 * activity.
	 */
	private boolean destroyed;
	
	//声明广播用于接收传回的Intent信息  
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// A broadcast with empty extras, or one that arrives before the binder is connected,
			// sends nothing.
			if (!bundle.isEmpty() && nettyBind != null) {
				String device_id = bundle.getString("Device_id");
				String device_type = bundle.getString("Device_type");
				String Device_command = bundle.getString("Device_command");
				// 发送数据的格式化   
				String command = "*JOYRILL*COMMAND*" + device_type + "*"
						+ device_id + "*" + Device_command + "*" + "CRC#";
				Log.d(TAG, "command 命令  ：  "+command);
				nettyBind.callOutput(command);
			}
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
		                        WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		
		setContentView(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); 
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setBehindOffset(300);
		
		//获取区域数据
		getDataByType(Constants.systemIP, Constants.AREA_DATA_PORT, "/cgi-bin/getArea.cgi");
		if (savedInstanceState == null) {
			myFragment = new MyFragment(context,"1","展示区域");
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, myFragment).commit();
        } else {
           // 系统已恢复该Fragment，不再替换
           myFragment = getSupportFragmentManager().getFragment(savedInstanceState, "myFragment");
        }

		//创建广播过滤器  
		filter = new IntentFilter();
		//设置action，请和发送端一致，不然无法收到消息  
		filter.addAction(Constants.BORADCAST_ACTION_FROMFRAGMENT);
		filter.addCategory("android.intent.action.VIEW");
		
		//连接netty
		nettyConn = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					nettyBind = null;
				}
				
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					nettyBind = (nettyService.nettyServiceBind) service;
				}
			};
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		  super.onSaveInstanceState(outState);
		  // Saves whichever fragment is currently in android.R.id.content under "myFragment", the
		  // key that onCreate reads back on restore.
		  getSupportFragmentManager().putFragment(outState, "myFragment", getSupportFragmentManager().findFragmentById(android.R.id.content));

	}
	
	@Override
	protected void onResume() {
		//绑定服务  
		Intent service = new Intent(context,nettyService.class);
		// BIND_AUTO_CREATE starts nettyService, and with it the network connection, if it is not
		// already running.
		bindService(service, nettyConn, BIND_AUTO_CREATE);
		//注册广播  
		this.registerReceiver(receiver, filter);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		//注销广播
		this.unregisterReceiver(receiver);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		unbindService(nettyConn);
		destroyed = true;
		super.onDestroy();
	}
	
	/**
	 * Runs the same area request as onCreate, but from a background thread.
	 */
	class DataTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			getDataByType(Constants.systemIP, Constants.AREA_DATA_PORT, "/cgi-bin/getArea.cgi");
			return null;
		}
		
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 0:
				// The list is stored before the destroyed check, so areaList holds the latest
				// reply in either case.
				areaList = (List<Area>) msg.obj;
				// 区域数据可能在界面保存状态或销毁之后才返回
				if (destroyed) {
					break;
				}
				slidFragment = new SlidMeunFragment(context,areaList);
				// commitAllowingStateLoss avoids the exception that a plain commit throws after
				// onSaveInstanceState, but the menu may then not come back with the saved state.
				getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, slidFragment).commitAllowingStateLoss();
				break;

			default:
				break;
			}
		};
	};
	
	private void getDataByType(String ip,String port,String cgi){
		final String url = "http://" +ip+":"+port + cgi;
		IOS8859toUTFUtil utf8 = IOS8859toUTFUtil.getInstance(context);
		// The listener is registered before getData so that the reply reaches it.
		utf8.setListener(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Parsing here and posting message 0 moves the fragment work into handler, where
				// the destroyed check is made.
				areaList = parseJson(response);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = areaList;
				handler.sendMessage(msg);
				
				System.out.println("");
			}
		});
		utf8.getData(url);
		
	}
	
	/**
	 * Expects a JSON array of objects with AreaID and AreaName, so
	 * [{"AreaID":"1","AreaName":"Hall"}] gives one Area("1","Hall"). On malformed JSON or a
	 * missing field the error is printed and the areas parsed so far are returned, so the result
	 * is never null but may be empty.
	 */
	private List<Area> parseJson(String response) {
		List<Area> beanList = new ArrayList<Area>();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				String areaID = obj.getString("AreaID");
				String areaName = obj.getString("AreaName");
				Area bean = new Area(areaID,areaName);
				beanList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beanList;
		
	}
}
