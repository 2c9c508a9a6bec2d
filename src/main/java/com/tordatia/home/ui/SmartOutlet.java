/*
 * Lists outlet devices and switches them on or off through the bound nettyService. On each resume
 * the outlet list is fetched over HTTP, parsed into Device objects and posted to the handler as
 * UPDATA_ADAPTER, which installs an OutletAdapter. The adapter is given the same handler, and open
 * and close messages carry a list position in arg1. The handler turns that position into a COMMAND
 * string for nettyBind.callOutput. The receiver is registered only between onResume and onPause.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Response;
import com.tordatia.home.R;
import com.tordatia.home.adapter.OutletAdapter;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.domain.Device;
import com.tordatia.home.myutils.IOS8859toUTFUtil;
import com.tordatia.home.service.nettyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartOutlet extends Activity {

	/*******
	 * 插座页面的更新 （插座不会上报） 界面会更新的地方: 1.初始化的时候 2.按键的时候不用接受 3.被动更新不用接收
	 ******/

	private Context context = this;
	private ImageButton back;
	private ListView outletListView;
	/**
	 * Parsed outlet list; the handler indexes it by msg.arg1, and the adapter is built from the
	 * same list, so row positions map onto it.
	 */
	private List<Device> device;
	private OutletAdapter adapter;

	private ServiceConnection nettyConn = null;
	private nettyService.nettyServiceBind nettyBind = null;
	private IntentFilter filter = null;

	private String TAG = "SmartOutlet";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		setContentView(R.layout.activity_outlet);

		init();
	}

	/**
	 * Only prepares the views, the intent filter and the connection; binding and registration
	 * happen in onResume.
	 */
	private void init() {
		back = (ImageButton) findViewById(R.id.smarthome_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SmartOutlet.this, SmartHome.class);
				startActivity(intent);
				finish();
			}
		});

		outletListView = (ListView) findViewById(R.id.lv_device_outlet_list);

		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);

		nettyConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				nettyBind = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				nettyBind = (nettyService.nettyServiceBind) service;
				Log.d(TAG, "outletservice bind 绑定  ");
			}
		};
	}

	@Override
	protected void onResume() {
		// The fetch starts before the service is bound, so a tap right after resume can reach the
		// handler while nettyBind is still null; the handler then sends nothing.
		getDataByType(Constants.systemIP, Constants.AREA_DATA_PORT, Constants.CGI_TYDE_ID,
				Constants.DEVICE_OUTLET_TYPE);

		super.onResume();
		Intent service = new Intent(context, nettyService.class);
		// Bound again on every resume and unbound only in onDestroy.
		bindService(service, nettyConn, BIND_AUTO_CREATE);

		// Paired with the unregister in onPause, so broadcasts are logged only while the screen is
		// in front.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		unbindService(nettyConn);
		nettyBind = null;
		super.onDestroy();
	}

	/**
	 * 根据类型通过Volley请求数据
	 * 
	 * @param ip
	 * @param port
	 * @param cgi
	 * @param Device_type
	 */
	private void getDataByType(String ip, String port, String cgi,
			String Device_type) {
		// The device type is appended directly after the cgi string, so the two together form the
		// request path.
		String url = "http://" + ip + ":" + port + cgi + Device_type;
		IOS8859toUTFUtil iso8859 = IOS8859toUTFUtil.getInstance(context);
		iso8859.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				device = parseJson(response);
				// The adapter is built here and again on UPDATA_ADAPTER; the message is what
				// attaches it to the ListView on the handler's thread.
				adapter = new OutletAdapter(context, handler, device);
				Message msg = Message.obtain();
				msg.what = Constants.UPDATA_ADAPTER;
				handler.sendMessage(msg);
			}
		});
		iso8859.getData(url);
	}

	/**
	 * Expects a JSON array of objects with State, ID, DeviceName and DeviceTypeID; on a JSON
	 * error, the devices read so far are returned.
	 */
	private List<Device> parseJson(String result) {
		List<Device> list = new ArrayList<Device>();
		try {
			JSONArray jsonarray = new JSONArray(result);
			// The bound is length - 1, so the last array element is never read: four elements give
			// three devices, and zero or one give none.
			for (int i = 0; i < jsonarray.length() - 1; i++) {
				JSONObject json = jsonarray.getJSONObject(i);
				Device device = new Device();
				// A missing or null "State" reads as off ("0").
				if (json.isNull("State"))
					device.setDevice_state("0");
				if (!json.isNull("State"))
					device.setDevice_state(json.getString("State"));
				device.setDevice_id(json.getString("ID"));
				device.setDevice_name(json.getString("DeviceName"));
				device.setDevice_type(json.getString("DeviceTypeID"));
				list.add(device);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 插座不上报状态，收到的消息只记录日志 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			/** 获取netty回来的数据 */
			String result = intent
					.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.d(TAG, "SmartService回来的result :" + result);
			Log.d(TAG, "因为插座没有状态值，所以回来的消息时 null ");
		}
	};

	/******************* 进行点击，通过netty发送到服务器 *******************/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Taps (200 and 3) send nothing until the service binds.
			if (msg.what != Constants.UPDATA_ADAPTER && nettyBind == null) {
				return;
			}
			switch (msg.what) {
			case Constants.UPDATA_ADAPTER:
				adapter = new OutletAdapter(context, handler, device);
				outletListView.setAdapter(adapter);
				break;
			case Constants.HANDLER_OPEN:
				// 发送状态值 255
				int openLocation = msg.arg1;
				String openTypeID = device.get(openLocation).getDevice_type();
				String openID = device.get(openLocation).getDevice_id();
				String openCommand = "*JOYRILL*COMMAND*" + openTypeID + "*" + openID
						+ "*255*CRC#";
				nettyBind.callOutput(openCommand);
				Log.d(TAG, "发出去的消息 ：" + openCommand);
				break;
			case Constants.HANDLER_CLOSE:
				// 发送状态值 0
				int closeLocation = msg.arg1;
				String closeTypeID = device.get(closeLocation).getDevice_type();
				String closeID = device.get(closeLocation).getDevice_id();
				String closeCommand = "*JOYRILL*COMMAND*" + closeTypeID + "*"
						+ closeID + "*0*CRC#";
				nettyBind.callOutput(closeCommand);
				Log.d(TAG, "发出去的消息 ：" + closeCommand);
				break;
			default:
				break;
			}
		}
	};

}
