/*
 * Shows an air-conditioner remote. onCreate starts an HTTP fetch of the device's command list,
 * builds the views, and prepares a filter and a connection to nettyService; onResume then
 * registers the filter and binds the connection. Each button press, and each release of the
 * temperature bar, picks an entry of the fetched list by a fixed index and writes
 * "*JOYRILL*COMMAND*<item>*<deviceID>*<value>*CRC#" through the bound service. The click handlers,
 * the handler and the fetch callback all share the list, the binder and the views, and nothing is
 * sent until the binder is bound and the list holds at least 26 entries. Broadcasts from the
 * service are only logged.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.tordatia.home.R;
import com.tordatia.home.bean.TVBoxBean;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.IOS8859toUTFUtil;
import com.tordatia.home.service.nettyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空调
 */
public class SmartAirConditionShowroom extends Activity implements
		View.OnClickListener {
	/**
	 * Every one of these buttons is routed to onClick, except back, which has its own listener.
	 */
	private ImageButton auto, power_on, power_off, sleep_model, normal_model,
			cold_model, dehumidify_model,back;
	private Button air_lr, air_ab;// 左右扫风，上下扫风
	private SeekBar bar;
	private TextView temp;
	/**
	 * Command list from the HTTP fetch, read by position; it stays null until the first response
	 * arrives.
	 */
	private List<TVBoxBean> air_con;
	private String TAG = SmartAirConditionShowroom.class.getSimpleName();
	private Context context = SmartAirConditionShowroom.this;
	private ServiceConnection nettyConn = null;
	/**
	 * Binder handed back by nettyService; it is null before binding and after a disconnect, and
	 * every send checks it.
	 */
	private nettyService.nettyServiceBind nettyBind = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_smart_air_condition_layout);
		// This only starts the request; the response callback later reads bar and posts to
		// handler, so both must exist by the time the response is delivered.
		getAriConditonData();
		initview();
		// This only builds the filter and the connection object, and onResume uses both, so it has
		// to run before the first onResume.
		initService();
	}

	/**
	 * 获取空调数据
	 */
	private void getAriConditonData() {
		// Fetches the command set for the DEVICE_AICOMDIATION_ID device from the server at
		// systemIP and AREA_DATA_PORT.
		getDataDeatilByCgi(Constants.systemIP, Constants.AREA_DATA_PORT, Constants.DEVICE_DEATIL_CIG, Constants.DEVICE_AICOMDIATION_ID);
	}

	private void initService() {
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);
		// An intent with no categories still matches this filter; the category only admits intents
		// that list it.
		filter.addCategory("android.intent.action.VIEW");

		nettyConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast expects nettyService to return a nettyServiceBind; from here on the
				// handler and onClick can send.
				nettyBind = (nettyService.nettyServiceBind) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// With the binder cleared, clicks and bar releases send nothing until the next
				// bind.
				nettyBind = null;
			}
		};
	}

	private void initview() {
		auto = (ImageButton) this.findViewById(R.id.air_button_ok);
		air_lr = (Button) this.findViewById(R.id.air_wind_lr);
		air_ab = (Button) this.findViewById(R.id.air_wind_ab);
		power_on = (ImageButton) this.findViewById(R.id.air_condition_open);
		power_off = (ImageButton) this.findViewById(R.id.air_condition_close);
		sleep_model = (ImageButton) this.findViewById(R.id.air_sleep_model);
		normal_model = (ImageButton) this.findViewById(R.id.air_normal_modle);
		cold_model = (ImageButton) this.findViewById(R.id.air_cold_modle);
		dehumidify_model = (ImageButton) this
				.findViewById(R.id.air_dehumidify_model);
		back = (ImageButton) findViewById(R.id.smarthome_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SmartHomeAppliances.class);
				startActivity(intent);
				SmartAirConditionShowroom.this.finish();
			}
		});
		auto.setOnClickListener(this);
		air_lr.setOnClickListener(this);
		air_ab.setOnClickListener(this);
		power_off.setOnClickListener(this);
		power_on.setOnClickListener(this);
		sleep_model.setOnClickListener(this);
		normal_model.setOnClickListener(this);
		cold_model.setOnClickListener(this);
		dehumidify_model.setOnClickListener(this);
		temp = (TextView) this.findViewById(R.id.air_temp);
		bar = (SeekBar) this.findViewById(R.id.air_condition_ctr_bar);
		// 16 is the lowest value the listener accepts, and on release it maps to command index 1.
		bar.setProgress(16);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the release sends a command; dragging just updates the label, so one drag
				// produces one send.
				int progress = seekBar.getProgress();
				Message msg = Message.obtain();
				msg.arg1 = progress;
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Below 16 the toast shows, but the bar is not moved back, so a release there
				// computes an index of 0 or less and the handler sends nothing.
				if (progress >= 16) {
					Message msg = Message.obtain();
					msg.arg1 = progress;
					msg.what = 0;
					handler.sendMessage(msg);
					seekBar.setProgress(progress);
				} else {
					Toast.makeText(SmartAirConditionShowroom.this,
							"为了您的身体健康，请不要把空调开得过低",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Built without a Looper, it runs messages on the thread that creates the activity, the main
	 * thread. What 0 only updates the label; what 1 sends a temperature command and then updates
	 * the label.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The data callback sends the bar's progress too, so the label matches the bar.
			case 0:
				temp.setText(msg.arg1 + " °C ");
				break;
			case 1:
				int progress = msg.arg1;
				// 温度对应的指令在列表中的下标
				int value = progress - 15;
				// Only indexes 1 to 17 are temperature commands; other progress values, or a release
				// before the service binds or the command list arrives, send nothing and leave the
				// label as it was.
				if (value > 0 && value <= 17 && nettyBind != null && air_con != null && air_con.size() >= 26) {
					String item = Constants.AIR_CONDITION_ITEM_TYPE;
					// Worked example: a release at 25 gives index 10, so entry 10's device ID and
					// command value form the string; 16 gives entry 1 and 32 gives entry 17.
					String cmd = air_con.get(value).getDeviceID();
					String values = air_con.get(value).getCommandValue();
					String co = "*JOYRILL*COMMAND*" + item + "*" + cmd + "*"
							+ values + "*CRC#";
					nettyBind.callOutput(co);
					Log.d(TAG, "发送的命令 ： " + co);
					temp.setText(progress + " °C ");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		String item = Constants.AIR_CONDITION_ITEM_TYPE;
		String cmd = null;
		String values = null;
		// Until the service binds and the command list (entries 0 to 25) arrives, the buttons send
		// nothing.
		if (nettyBind == null || air_con == null || air_con.size() < 26) {
			return;
		}
		// Button to list index: auto 25, cold 23, dehumidify 21, normal 24, sleep 22, close 18,
		// open 0, air_lr 19, air_ab 20; indices 1 to 17 are left to the temperature bar.
		switch (v.getId()) {

		case R.id.air_button_ok:
			cmd = air_con.get(25).getDeviceID();
			values = air_con.get(25).getCommandValue();
			break;
		case R.id.air_cold_modle:
			cmd = air_con.get(23).getDeviceID();
			values = air_con.get(23).getCommandValue();
			break;
		case R.id.air_dehumidify_model:
			cmd = air_con.get(21).getDeviceID();
			values = air_con.get(21).getCommandValue();
			break;
		case R.id.air_normal_modle:
			cmd = air_con.get(24).getDeviceID();
			values = air_con.get(24).getCommandValue();
			break;
		case R.id.air_sleep_model:
			cmd = air_con.get(22).getDeviceID();
			values = air_con.get(22).getCommandValue();
			break;
		case R.id.air_condition_close:
			cmd = air_con.get(18).getDeviceID();
			values = air_con.get(18).getCommandValue();
			break;
		case R.id.air_condition_open:
			cmd = air_con.get(0).getDeviceID();
			values = air_con.get(0).getCommandValue();
			break;
		case R.id.air_wind_lr:
			cmd = air_con.get(19).getDeviceID();
			values = air_con.get(19).getCommandValue();
			break;
		case R.id.air_wind_ab:
			cmd = air_con.get(20).getDeviceID();
			values = air_con.get(20).getCommandValue();
			break;
		default:
			break;
		}
		// The fields are joined with '*' between a fixed head and tail, and the device ID and
		// value are taken verbatim from the list entry.
		String command = "*JOYRILL*COMMAND*" + item + "*" + cmd + "*" + values
				+ "*CRC#";
		nettyBind.callOutput(command);
		Log.d(TAG, "发送的指令为 :" + command);
	}

	private IntentFilter filter;

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and unregistered on each pause, so the receiver only logs
		// while the activity is resumed.
		registerReceiver(receiver, filter);
		Intent intent = new Intent(SmartAirConditionShowroom.this,
				nettyService.class);
		// Binds on every resume with the same connection object; the binding is released in
		// onDestroy.
		bindService(intent, nettyConn, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(nettyConn);
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The reply is only logged and changes neither air_con nor the label.
			String response = intent
					.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.d(TAG, " service 返回结果" + response);
		}

	};
	
	private void getDataDeatilByCgi(String ip, String port,String Cgi,String id) {
		// Only '://' and ':' are added between the parts, so Cgi and id must carry their own
		// separators.
		String url = "http://"+ip+":"+port+Cgi+id;
		Log.d(TAG, "空调控制的URL :"+url);
		IOS8859toUTFUtil util = IOS8859toUTFUtil.getInstance(context);
		// The listener is attached before getData issues the request, so the response reaches this
		// callback.
		util.setListener(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The parsed list replaces air_con; on a parse error it is empty or partial, and
				// the buttons and the bar send nothing.
				air_con = parseJson(response);
				Message message = Message.obtain();
				message.what = 0;
				message.arg1 = bar.getProgress();
				handler.sendMessage(message);
			}
		});
		util.getData(url);
	}
	
	
	private List<TVBoxBean> parseJson(String response) {
		// A fresh list is returned even on error, so the caller never stores null from here.
		List<TVBoxBean> list = new ArrayList<TVBoxBean>();
		try {
			// This expects a top-level JSON array; an empty or non-array response throws at once
			// and leaves the list empty.
			JSONArray array = new JSONArray(response);
			for (int x = 0; x < array.length(); x++) {
				JSONObject json = array.getJSONObject(x);
				TVBoxBean bean = new TVBoxBean();
				// getString throws if a key is missing, which ends the loop and keeps only the
				// beans added before that element.
				bean.setID(json.getString("ID"));
				bean.setDeviceID(json.getString("DeviceID"));
				bean.setCommandName(json.getString("CommandName"));
				bean.setCommandValue(json.getString("CommandValue"));
				bean.setCommandTypeID(json.getString("CommandTypeID"));
				bean.setCommandDisplayName(json
						.getString("CommandDisplayName"));
				list.add(bean);
			}
		} catch (JSONException e) {
			Log.d("QureryUtil", "json 解析粗错啦 ！");
			e.printStackTrace();
		}
		return list;
	}
}
