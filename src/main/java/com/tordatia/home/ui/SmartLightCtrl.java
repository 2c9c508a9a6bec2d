/*
 * Shows the light devices fetched over HTTP in a list and switches them on or off by sending text
 * commands through a bound nettyService. onCreate wires the views and builds the receiver filter
 * and the service connection. Each onResume refetches the device list, registers the broadcast
 * receiver and binds the service. Row taps and the 233/2333 handler messages send commands of the
 * form *JOYRILL*COMMAND*type*id*value*CRC#, with 255 for on and 0 for off. Light states come back
 * two ways: a socket query started by the settings button, and *STATE* broadcasts from the
 * service. Both rewrite device states and refresh the adapter.
 */
package com.tordatia.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Response;
import com.tordatia.home.R;
import com.tordatia.home.adapter.LightAdapter;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.daoimpl.SmartLightDAOImpl;
import com.tordatia.home.dao.domain.Light;
import com.tordatia.home.dao.domain.SmartLights;
import com.tordatia.home.myutils.IOS8859toUTFUtil;
import com.tordatia.home.service.nettyService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灯光控制界面：列出灯光设备，并通过 netty 服务发送开/关命令
 */
public class SmartLightCtrl extends Activity implements OnClickListener {
	/**
	 * Streams of the current QueryTask socket. They are assigned and closed inside doInBackground,
	 * so they only hold open streams during one query.
	 */
	private InputStream is = null;
	private OutputStream os = null;
	private ImageButton btn_back = null;
	private List<SmartLights> light = null;
	private LightAdapter adapter = null;
	private Context context = this;
	private ListView listView = null;
	private View view;
	private ImageButton imgBtn = null;
	private ImageButton reFlash = null;
	private SmartLightDAOImpl sld = null;
	/**
	 * Message code for rebuilding the adapter from mLight. The same handler also uses 233, 2333
	 * and 123.
	 */
	protected static final int UPDATA_ADAPTER = 0;
	private LayoutInflater inflater = null;
	private ServiceConnection nettyConn = null;
	/**
	 * Binder of the netty service. It is null until onServiceConnected and null again after a
	 * disconnect, so every command path checks it before sending.
	 */
	private nettyService.nettyServiceBind nettyBind = null;
	/**
	 * Device list parsed from the last HTTP reply. The handler indexes it by row position, and the
	 * receiver searches it by device ID.
	 */
	private List<SmartLights> mLight;
	private Light bean = null;
	private String TAG = "SmartLightCtrl";
	private IntentFilter filter;
	private IntentFilter AsyFilter;
	private BroadcastReceiver AsyReceiver;
	/**
	 * Message codes whose arg1 is the list position of the light to switch on (233) or off (2333).
	 */
	private final int HANDLER_OPEN = 233;
	private final int HANDLER_CLOSE = 2333;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.smarthome_light_layout);
		inData();
		 // Must run before onResume, because onResume registers with filter and binds with
		 // nettyConn, and initService is what creates both.
		 initService();
	}

	

	private void initService(){
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);
		filter.addCategory(Intent.ACTION_VIEW);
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
	protected void onResume() {
		// Refetches the list on every resume. The reply arrives asynchronously and is applied
		// through the handler as UPDATA_ADAPTER.
		getDataByType(Constants.systemIP, Constants.AREA_DATA_PORT, Constants.CGI_TYDE_ID,
		Constants.DEVICE_LIGHT_TYPE);
		registerReceiver(receiver, filter);
		Intent netty = new Intent(context, nettyService.class);
		bindService(netty, nettyConn, BIND_AUTO_CREATE);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Paired with registerReceiver in onResume, so the receiver only listens while the screen
		// is in the foreground.
		unregisterReceiver(receiver);
		super.onPause();
	}
	
	private void inData() {
		ImageButton res = (ImageButton) findViewById(R.id.smarthome_setting);
		res.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a fresh socket query of light states; its result reaches the handler as
				// message 123.
				new QueryTask().execute();
			}
		});
		listView = (ListView) findViewById(R.id.smarthome_lightctrl_list);
		listView.setOnItemClickListener(new OnItemClickImpl());
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.smarthome_lightctrl_list_item_ver2, null);
		imgBtn = (ImageButton) view.findViewById(R.id.btn_light_switch);
		btn_back = (ImageButton) findViewById(R.id.smarthome_back);
		btn_back.setOnClickListener(this);
	}

	class OnItemClickImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, // 这个item view是适配器所返回的item view
				long id) {
			// Reads the adapter's current list so that position matches the row that was tapped.
			light = adapter.getLightList();
			if (light != null && nettyBind != null) {
				String device_id = light.get(position).getDevice_id();
				String device_type = light.get(position).getDevice_type();
				String device_state = light.get(position).getDevice_state();
				// A null or "0" state counts as off and sends 255. A state of exactly "255" sends
				// 0. Any other nonzero state sends nothing.
				if ((device_state != null && !device_state.equals("0"))) {
					// 此时设备状态为开
					if (device_state.equals("255")) {
						nettyBind.callOutput("*JOYRILL*" + "COMMAND*" + device_type + "*" + device_id + "*0" + "*" + "CRC#");
					}
				} else {
					// 此时设备状态为关
					nettyBind.callOutput("*JOYRILL*" + "COMMAND*" + device_type + "*" + device_id + "*255" + "*" + "CRC#");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smarthome_back:
			Intent i = new Intent(SmartLightCtrl.this, SmartHome.class);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in onResume.
		unbindService(nettyConn);
		super.onDestroy();
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String device_id;
			String device_type;
			String device_open ;
			// The switch buttons (233, 2333) send nothing until the service binds.
			if ((msg.what == HANDLER_OPEN || msg.what == HANDLER_CLOSE) && nettyBind == null) {
				return;
			}
			switch (msg.what) {
			case UPDATA_ADAPTER:
				// Builds a new adapter from mLight each time and hands it this handler.
				adapter = new LightAdapter(context, mLight, handler);
				listView.setAdapter(adapter);
				
				break;
			case HANDLER_OPEN:
				// arg1 is the row position in mLight; the command ends in 255 to switch the light
				// on.
				int position2 = msg.arg1;
				device_id = mLight.get(position2).getDevice_id();
				device_type = mLight.get(position2).getDevice_type();
				device_open =  "*JOYRILL*" + "COMMAND*" + device_type + "*" + device_id + "*255" + "*" + "CRC#";
				nettyBind.callOutput(device_open);
				break;
			case HANDLER_CLOSE:
				// Same as the open case, but with value 0 to switch the light off.
				int position = msg.arg1;
				device_id = mLight.get(position).getDevice_id();
				device_type =  mLight.get(position).getDevice_type();
				String device_close =  "*JOYRILL*" + "COMMAND*" + device_type + "*" + device_id + "*0" + "*" + "CRC#";
			    nettyBind.callOutput(device_close);
				Log.i(TAG, "nettyBind send message!!" +device_close);
				break;
			case 123:
				String result = (String) msg.obj;
				if (result == null) {
					break;
				}
				// Drops the first 15 characters and the last one. Per the log, what remains is
				// pieces of the form id:state separated by semicolons.
				String str = result.substring(15, result.length() - 1);
				Log.d(TAG, " 截取后的字符串的格式为 设备ID ：对应的state  " + str);
				String[] split = str.split(";");
				List<SmartLights> list = adapter.getLightList();
				int slpitlength = split.length;
			  	// States are applied by position, not by ID: piece i updates list item i. For
			  	// "a:1;b:0;c:0", items 0 and 1 are updated, and the third piece is skipped because
			  	// it is the last.
			  	for (int i = 0; i < slpitlength; i++) {
					String[] split2 = split[i].split(":");
					Log.d(TAG, "split2[0] : " + split2[0] + " , split2[1] : " + split2[1]);
					if(i == slpitlength - 1){
						//i = slpitlength - 1 ,最后一位是个无效数字，没有设备ID与之对应。
						break;
					}
						list.get(i).setDevice_state(split2[1]);
					}
			  	adapter.setData(list);
				adapter.notifyDataSetChanged();
				
				break;
			default:
				break;
			}

		};
	};

	private void getDataByType(String ip, String port, String cgi, String device_type) {

		// Joins the parts with no separators added, so cgi must carry the path up to the point
		// where the device type is appended.
		String url = "http://" + ip + ":" + port + cgi + device_type;
		// 实例化工具转码类
		final IOS8859toUTFUtil util = IOS8859toUTFUtil.getInstance(context);
		util.setListener(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The parsed list replaces mLight as a whole; the adapter only sees it once the
				// handler processes UPDATA_ADAPTER.
				mLight = parseJson(response);
				Message msg = Message.obtain();
				msg.what = UPDATA_ADAPTER;
				handler.sendMessage(msg);
			}
		});
		util.getData(url);
	}

	private List<SmartLights> parseJson(String response) {
		List<SmartLights> list = new ArrayList<SmartLights>();
		JSONArray jsonarray;
		try {
			jsonarray = new JSONArray(response);
			// The loop stops one short of the array length, so the final array element is never
			// parsed.
			for (int i = 0; i < jsonarray.length()-1; i++) {
				JSONObject json = jsonarray.getJSONObject(i);
				SmartLights light = new SmartLights();
				// A missing or null State becomes "0", which the tap handler treats as off.
				if (json.isNull("State")) {
					light.setDevice_state("0");
				}
				if (!json.isNull("State")) {
					light.setDevice_state(json.getString("State"));
				}
				light.setDevice_id(json.getString("ID"));
				light.setDevice_name(json.getString("DeviceName"));
				light.setDevice_type(json.getString("DeviceTypeID"));
				list.add(light);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private class QueryTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg) {
			Socket socket = null;
			try {
				socket = new Socket(Constants.systemIP, Constants.PORT);
				// Waits 300 ms after connecting before taking the streams and sending the state
				// query.
				Thread.sleep(300);
				is = socket.getInputStream();
				os = socket.getOutputStream();
				String senString = "*JOYRILL*STATE*3*2*CRC#";
				os.write(senString.getBytes());
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 连不上网关时没有套接字，也就没有可读的状态
			if (socket == null) {
				return null;
			}
			// Runs on the background thread and returns only once Constants.readFromInputStream
			// hands back the reply.
			String content = Constants.readFromInputStream(is);
			Log.d(TAG, " Task里doinBackGround : " + content);
			// 先关闭流，再关闭套接字
			try {
				is.close();
				os.close();
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = Message.obtain();
			msg.obj = result;
			// A null result from a failed connection is posted too; the handler's 123 case ignores
			// it.
			msg.what = 123;
			handler.sendMessage(msg);
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only Constants.BORADCAST_ACTION intents are handled; any other action has no effect.
			if (intent.getAction().equals(Constants.BORADCAST_ACTION)) {
				String result = intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
				String message = intent.getExtras().getString("handler");
				if(message != null){
				Log.d(TAG, message);
				}
				if (result != null && result.equals(Constants.RESULT_OK)) {
					Log.i(TAG, "==========service 返回的消息 ： " + result);
				}
				if (result != null && result.startsWith("*STATE*")) {
					Log.i(TAG, "==========service 返回的灯光状态： " + result);
					// Skips the 7 characters of *STATE* and takes the next three as the light ID;
					// the state text starts at index 11. For "*STATE*101*0#", lightId is "101" and
					// state is "0#".
					String lightId = result.substring(7, 10);
					Log.i(TAG,
							"==========service 返回的消息 index.substring(7, end)： 把灯的ID号截取出来 " + lightId);
					String state = result.substring(11, result.length());
					String sta = null;
					int state_length = state.length();
					// The state is cut by length: more than 4 characters keeps 3, exactly 4 keeps
					// 2, and fewer than 4 keeps 1. So "0#" (length 2) yields "0".
					if (state_length > 4) {
						Log.i(TAG, "==========\tservice 返回的消息 state.substring(0, 3);： " + state.substring(0, 3));
						sta = state.substring(0, 3);
					}
					if (state_length == 4) {
						sta = state.substring(0, 2);
					}
					if (state_length < 4) {
						Log.i(TAG, "==========\tservice 返回的消息 state.substring(0, 1);： " + state.substring(0, 1));
						sta = state.substring(0, 1);
					}
					Log.i(TAG, "++++++++++++++++++回来的灯光的状态值为 ： " + sta);
					// 取出灯光状态 后 重新设置灯光的状态
					if (mLight != null) {
						int y = mLight.size();
						for (int x = 0; x < y; x++) {
							String id = mLight.get(x).getDevice_id();
							// Every entry whose ID matches is updated, so duplicate IDs all change
							// together.
							if (lightId.equals(id)) {
								mLight.get(x).setDevice_state(sta);
							}
						}
						adapter.setData(mLight);
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	};
}
