/*
 * Lists curtain devices loaded from the local server by device type and sends open, close or pause
 * commands through a bound nettyService. The adapter gets the handler and posts HANDLER_OPEN,
 * HANDLER_CLOSE or HANDLER_PAUSE with the row position in arg1. The handler builds a text command
 * from that row's device type and id and passes it to nettyBind.callOutput. The service is bound
 * in onCreate and unbound in onDestroy; the reply receiver is registered in onResume and
 * unregistered in onPause.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Response;
import com.tordatia.home.R;
import com.tordatia.home.adapter.CusCurtainAdapter;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.domain.Device;
import com.tordatia.home.myutils.IOS8859toUTFUtil;
import com.tordatia.home.service.nettyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能家居-------窗帘-模块
 *
 */
public class SmartCurtain extends Activity {
	protected Context context = this;
	private String TAG = "SmartCurtain";
	/**
	 * 过滤器
	 */
	private IntentFilter filter;

	private ListView curtainView;
	private List<Device> list;
	/**
	 * 窗帘适配器
	 */
	private CusCurtainAdapter cuAdapter;
	private ImageButton delete, back;
	/**
	 * service连接/控件绑定
	 */
	private ServiceConnection nettyConn = null;
	/**
	 * Null until onServiceConnected runs, and again after a disconnect or onDestroy; the handler
	 * checks it before sending.
	 */
	private nettyService.nettyServiceBind nettyBind = null;

	/**
	 * 收取服务返回的消息
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Replies from the service are only logged.
			String result = arg1.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.d(TAG, "窗帘控制返回消息 ：" + result);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Taps (200, 3 and 4) send nothing until the service binds.
			if (msg.what != Constants.UPDATA_ADAPTER && nettyBind == null) {
				return;
			}
			switch (msg.what) {
			case Constants.UPDATA_ADAPTER:
				curtainView.setAdapter(cuAdapter);
				// Taking the adapter's own list keeps the arg1 positions pointing at the rows the
				// user sees.
				list = cuAdapter.getCurtainList();
				break;

			case Constants.HANDLER_OPEN:
				int openLocation = msg.arg1;
				String openTypeID = list.get(openLocation).getDevice_type();
				String openID = list.get(openLocation).getDevice_id();
				// Example: device type 5 and id 12 give "*JOYRILL*COMMAND*5*12*255*CRC#". CRC is
				// sent as literal text.
				String openCommand = "*JOYRILL*COMMAND*" + openTypeID + "*"
						+ openID + "*255*CRC#";
				nettyBind.callOutput(openCommand);
				break;
			case Constants.HANDLER_CLOSE:
				int closeLocation = msg.arg1;
				String closeTypeID = list.get(closeLocation).getDevice_type();
				String closeID = list.get(closeLocation).getDevice_id();
				// Same frame as open, with 0 as the value.
				String closeCommand = "*JOYRILL*COMMAND*" + closeTypeID + "*"
						+ closeID + "*0*CRC#";
				nettyBind.callOutput(closeCommand);
				break;
			case Constants.HANDLER_PAUSE:
				int pauseLocation = msg.arg1;
				String pauseTypeID = list.get(pauseLocation).getDevice_type();
				String pauseID = list.get(pauseLocation).getDevice_id();
				// Same frame as open, with 240 as the value.
				String pauseCommand = "*JOYRILL*COMMAND*" + pauseTypeID + "*"
						+ pauseID + "*240*CRC#";
				nettyBind.callOutput(pauseCommand);
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws when adding content.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activit_curtain_layout);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDataByType(Constants.systemIP, Constants.AREA_DATA_PORT,
				Constants.CGI_TYDE_ID,
				Constants.DEVICE_CURTAIN_TYPE);
		// Registered on every resume and unregistered on every pause, so the two calls stay
		// paired.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in initService.
		unbindService(nettyConn);
		nettyBind = null;
	}

	private void initData() {
		// Binding starts before the views are set up; nettyBind stays null until the connection
		// callback runs.
		initService();
		delete = (ImageButton) findViewById(R.id.delete);
		delete.setVisibility(View.INVISIBLE);
		back = (ImageButton) findViewById(R.id.smarthome_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent ii = new Intent(context, SmartHome.class);
				startActivity(ii);
				finish();
			}
		});
		curtainView = (ListView) findViewById(R.id.lv_curtain);
	}

	private void initService() {
		/** 初始化过滤器 **/
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);
		/** 数据连接服务 **/
		nettyConn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				nettyBind = null;
			}

			@Override
			public void onServiceConnected(ComponentName arg0, IBinder arg1) {
				nettyBind = (nettyService.nettyServiceBind) arg1;
			}
		};
		Intent service = new Intent(context, nettyService.class);
		// BIND_AUTO_CREATE creates the service if needed. nettyBind is set later, asynchronously,
		// in onServiceConnected.
		bindService(service, nettyConn, BIND_AUTO_CREATE);
	}

	/**
	 * 通过本地服务器
	 */
	private void getDataByType(String ip, String port, String cgi,
			String device_type) {
		// device_type is appended directly after cgi, so cgi must end where the type value
		// belongs.
		String url = "http://" + ip + ":" + port + cgi+device_type;

		IOS8859toUTFUtil util = IOS8859toUTFUtil.getInstance(context);
		util.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 设置窗帘数据
				list = parseJson(response);

				// 设置适配器
				cuAdapter = new CusCurtainAdapter(context, handler, list);
				// 更新列表
				Message msg = Message.obtain();
				msg.what = Constants.UPDATA_ADAPTER;
				handler.sendMessage(msg);
			}
		});
		util.getData(url);
	}

	/**
	 * 解析 Json数据,并将数据封装
	 * 
	 * @param response
	 * @return
	 */
	private List<Device> parseJson(String response) {
		List<Device> list = new ArrayList<Device>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length() - 1; i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Device device = new Device();
				device.setDevice_area(json.getString("AreaID"));
				device.setDevice_id(json.getString("ID"));
				device.setDevice_name(json.getString("DeviceName"));
				device.setDevice_type(json.getString("DeviceTypeID"));
				if (!(json.getString("State") == null)) {
					device.setDevice_state(json.getString("State"));
				}
				list.add(device);
			}
			Log.i(TAG, "窗帘列表 ： " + list.toString());
			return list;
		} catch (JSONException e) {
			Log.d("", "json 解析出错啦！！！");
			e.printStackTrace();
		}
		return list;
	}

}
