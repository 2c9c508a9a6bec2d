/*
 * DVD remote-control screen: each resume fetches the DVD's command list over HTTP, parses the JSON
 * array into TVBoxBean entries and binds to nettyService. A button click looks up a fixed position
 * in that list and sends a star-separated command string through the service binder. Two fields
 * are filled asynchronously, dvdPlay by the HTTP response and nettyBind by the service connection,
 * and clicks do nothing until both are ready. setMyView runs in onCreate and calls initService,
 * which creates the filter and connection that onResume then uses.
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
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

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

public class SmartDVD extends Activity implements View.OnClickListener {

	private ImageButton btn_mute, btn_power_off, btn_voice_plus, btn_voice_sub,
			btn_channel_next, btn_channel_pre, back;
	/**
	 * Created in initService; onResume registers the receiver with it, so it must exist before the
	 * first resume.
	 */
	private IntentFilter filter;
	private ServiceConnection nettyConn = null;
	/**
	 * Null until onServiceConnected runs, and set back to null on disconnect; onClick checks it
	 * before sending.
	 */
	private nettyService.nettyServiceBind nettyBind = null;
	private String TAG = "SmartAmplifier";
	private Context context = this;
	/**
	 * Replaced as a whole on each HTTP response; an entry's position in the JSON array decides
	 * which button uses it.
	 */
	private List<TVBoxBean> dvdPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_smart_box_layout);
		setMyView();

	}

	/**
	 * Only builds the filter and the connection callbacks; the actual registerReceiver and
	 * bindService calls happen in onResume.
	 */
	private void initService() {
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);

		nettyConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast assumes the bound service hands back its nettyServiceBind as the
				// binder.
				nettyBind = (com.tordatia.home.service.nettyService.nettyServiceBind) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				nettyBind = null;
			}
		};

	}

	@Override
	public void onClick(View v) {

		String ITEM = Constants.DVD_ITEM_TYPE;
		String CMD = null;
		String VALUE = null;
		// Until the service binds and the command list (entries 0 to 12) arrives, the buttons send
		// nothing.
		if (nettyBind == null || dvdPlay == null || dvdPlay.size() < 13) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_dvd_ok:
			CMD = dvdPlay.get(1).getDeviceID();
			VALUE = dvdPlay.get(1).getCommandValue();
			break;
		case R.id.tv_button_next:
			CMD = dvdPlay.get(5).getDeviceID();
			VALUE = dvdPlay.get(5).getCommandValue();
			break;
		case R.id.tv_button_pre:
			CMD = dvdPlay.get(4).getDeviceID();
			VALUE = dvdPlay.get(4).getCommandValue();
			break;
		case R.id.tv_button_down:
			CMD = dvdPlay.get(7).getDeviceID();
			VALUE = dvdPlay.get(7).getCommandValue();
			break;
		case R.id.tv_button_up:
			CMD = dvdPlay.get(6).getDeviceID();
			VALUE = dvdPlay.get(6).getCommandValue();
			break;
		case R.id.tv_button_mute:
			CMD = dvdPlay.get(2).getDeviceID();
			VALUE = dvdPlay.get(2).getCommandValue();
			break;
		case R.id.tv_button_power_off:
			CMD = dvdPlay.get(3).getDeviceID();
			VALUE = dvdPlay.get(3).getCommandValue();
			break;
		case R.id.tv_menu:
			CMD = dvdPlay.get(0).getDeviceID();
			VALUE = dvdPlay.get(0).getCommandValue();
			break;
		case R.id.tv_model:
			CMD = dvdPlay.get(8).getDeviceID();
			VALUE = dvdPlay.get(8).getCommandValue();
			break;
		case R.id.tv_play:
			CMD = dvdPlay.get(9).getDeviceID();
			VALUE = dvdPlay.get(9).getCommandValue();
			break;
		case R.id.tv_pause:
			CMD = dvdPlay.get(10).getDeviceID();
			VALUE = dvdPlay.get(10).getCommandValue();

			break;
		case R.id.tv_seek_award:
			CMD = dvdPlay.get(11).getDeviceID();
			VALUE = dvdPlay.get(11).getCommandValue();
			break;
		case R.id.tv_seek_back:
			CMD = dvdPlay.get(12).getDeviceID();
			VALUE = dvdPlay.get(12).getCommandValue();
			break;

		default:
			break;
		}
		// Fields are joined with '*', and CRC is sent as literal text, not computed; e.g. CMD "5"
		// and VALUE "12" give "...*COMMAND*" + ITEM + "*5*12*CRC#".
		String command = "*JOYRILL" + "*COMMAND*" + ITEM + "*" + CMD + "*"
				+ VALUE + "*CRC#";
		// 通过 netty 服务将指令发给服务器
		nettyBind.callOutput(command);

	}

	public void setMyView() {
		btn_mute = (ImageButton) findViewById(R.id.tv_button_mute);
		btn_power_off = (ImageButton) findViewById(R.id.tv_button_power_off);
		btn_voice_plus = (ImageButton) findViewById(R.id.tv_button_up);
		btn_voice_sub = (ImageButton) findViewById(R.id.tv_button_down);
		btn_channel_next = (ImageButton) findViewById(R.id.tv_button_next);
		btn_channel_pre = (ImageButton) findViewById(R.id.tv_button_pre);
		back = (ImageButton) findViewById(R.id.smarthome_back);

		btn_mute.setOnClickListener(this);
		btn_power_off.setOnClickListener(this);
		btn_voice_plus.setOnClickListener(this);
		btn_voice_sub.setOnClickListener(this);
		btn_channel_next.setOnClickListener(this);
		btn_channel_pre.setOnClickListener(this);
		// Opens the appliance list and finishes this screen, so it is not left on the back stack.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SmartDVD.this,
						SmartHomeAppliances.class);
				startActivity(intent);
				finish();
			}
		});

		// Called here, from onCreate, so filter and nettyConn already exist when onResume
		// registers and binds.
		initService();

	}

	/**
	 * Only logs the service's reply; it receives broadcasts only between onResume and onPause.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent
					.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.d(TAG, " service 返回结果" + result);
		}

	};

	@Override
	protected void onResume() {
		// The response arrives asynchronously, so clicks right after a resume still use the
		// previous list, or send nothing if none has arrived yet.
		getDataDeatil(Constants.systemIP, Constants.AREA_DATA_PORT,
				Constants.DEVICE_DEATIL_CIG, Constants.DEVICE_DVD_ID);
		registerReceiver(receiver, filter);
		Intent service = new Intent(this, nettyService.class);
		// BIND_AUTO_CREATE creates nettyService if it is not running; nettyBind is set later, in
		// the connection callback.
		bindService(service, nettyConn, Context.BIND_AUTO_CREATE);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pairs with registerReceiver in onResume.
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unbindService(nettyConn);
		super.onDestroy();
	}

	private void getDataDeatil(String ip, String port, String cgi, String id) {
		// Parts are concatenated without separators, so cgi must begin with '/' and end where id
		// can be appended directly.
		String url = "http://" + ip + ":" + port + cgi + id;
		IOS8859toUTFUtil util = IOS8859toUTFUtil.getInstance(context);
		util.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Volley delivers responses on the main thread, so this assignment does not race
				// with onClick.
				dvdPlay = parseJson(response);

			}
		});

		util.getData(url);
	}

	/**
	 * Each array element becomes a bean with six string fields. getString throws if a key is
	 * missing, and the catch then returns the beans built so far. A response that is not a JSON
	 * array yields an empty list. With fewer than 13 entries, onClick sends nothing.
	 */
	private List<TVBoxBean> parseJson(String response) {

		List<TVBoxBean> list = new ArrayList<TVBoxBean>();
		try {
			JSONArray array = new JSONArray(response);
			for (int x = 0; x < array.length(); x++) {
				JSONObject json = array.getJSONObject(x);
				TVBoxBean bean = new TVBoxBean();

				bean.setID(json.getString("ID"));
				bean.setDeviceID(json.getString("DeviceID"));
				bean.setCommandName(json.getString("CommandName"));
				bean.setCommandValue(json.getString("CommandValue"));
				bean.setCommandTypeID(json.getString("CommandTypeID"));
				bean.setCommandDisplayName(json.getString("CommandDisplayName"));
				list.add(bean);
			}
		} catch (JSONException e) {
			Log.d("QureryUtil", "json 解析出错啦 ！");
			e.printStackTrace();
		}
		return list;

	}

}
