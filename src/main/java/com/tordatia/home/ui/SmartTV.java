/*
 * Remote-control screen for a TV. onCreate binds nettyService and starts TVDetailTask, and each
 * button then looks up its command in the fetched list and sends it over the service. The two
 * set-ups finish asynchronously and in either order, so onClick checks both the list and the
 * binder before sending. onDestroy unbinds the service.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tordatia.home.R;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.QueryUtil;
import com.tordatia.home.service.nettyService;
import com.tordatia.home.service.nettyService.nettyServiceBind;

import java.util.List;
import java.util.Map;

/**
 * 展厅电视（红外遥控）
 *
 * 电视的命令列表（Constants.TV_DEATIL_URL，设备620）按位置读取：
 * 0 音量+，1 音量-，2 频道+，3 频道-，4 确定，5 菜单，6 静音，7 返回，8 电源，9 信号源。
 * 列表至少要有10条，且按这个顺序排列。
 */
public class SmartTV extends Activity implements OnClickListener {

	private String TAG = "SmartTV";
	private Context context = this;
	/**
	 * Kept so that onDestroy can pass the same connection to unbindService.
	 */
	private ServiceConnection nettyConn = null;
	/**
	 * Null until onServiceConnected runs, and null again after a disconnection; onClick refuses to
	 * send while it is null.
	 */
	private nettyServiceBind nettyBind = null;

	private ImageButton btn_back; // 返回按钮
	private Button btn_power, btn_mute; // 电源，静音
	private Button btn_voice_plus, btn_voice_sub; // 音量+，音量-
	private Button btn_channel_next, btn_channel_pre; // 频道+，频道-
	private Button btn_ok, btn_menu, btn_tv_back, btn_source; // 确定，菜单，电视返回，信号源

	private List<Map<String, String>> tvDetail; // 通过服务器获取到的电视命令列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_smart_tv_layout);
		initView();
		initService();
		// 从服务器端获取电视的命令列表
		new TVDetailTask().execute();
	}

	// 初始化与service的绑定
	private void initService() {
		nettyConn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is the service's nettyServiceBind, whose callOutput sends the
				// commands.
				nettyBind = (nettyServiceBind) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				nettyBind = null;
			}
		};
		Intent service = new Intent(this, nettyService.class);
		// BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
		// nettyConn.
		bindService(service, nettyConn, Context.BIND_AUTO_CREATE);
	}

	// 初始化控件
	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.smarthome_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back leads to SmartHomeAppliances and closes this screen.
				startActivity(new Intent(SmartTV.this, SmartHomeAppliances.class));
				finish();
			}
		});
		btn_power = (Button) findViewById(R.id.smarttv_power);
		btn_mute = (Button) findViewById(R.id.smarttv_mute);
		btn_voice_plus = (Button) findViewById(R.id.smarttv_volume_up);
		btn_voice_sub = (Button) findViewById(R.id.smarttv_volume_down);
		btn_channel_next = (Button) findViewById(R.id.smarttv_channel_up);
		btn_channel_pre = (Button) findViewById(R.id.smarttv_channel_down);
		btn_ok = (Button) findViewById(R.id.smarttv_ok);
		btn_menu = (Button) findViewById(R.id.smarttv_menu);
		btn_tv_back = (Button) findViewById(R.id.smarttv_back);
		btn_source = (Button) findViewById(R.id.smarttv_source);

		btn_power.setOnClickListener(this);
		btn_mute.setOnClickListener(this);
		btn_voice_plus.setOnClickListener(this);
		btn_voice_sub.setOnClickListener(this);
		btn_channel_next.setOnClickListener(this);
		btn_channel_pre.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_menu.setOnClickListener(this);
		btn_tv_back.setOnClickListener(this);
		btn_source.setOnClickListener(this);
	}

	// 在线程中获取电视命令列表，在UI线程中保存
	class TVDetailTask extends AsyncTask<Void, Void, List<Map<String, String>>> {

		@Override
		protected List<Map<String, String>> doInBackground(Void... params) {
			// Runs QueryUtil's lookup off the main thread.
			return QueryUtil.getTVDeatil(Constants.TV_DEATIL_URL);
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			// Assigned on the main thread, the same thread onClick reads it on, so no locking is
			// needed.
			tvDetail = result;
			Log.d(TAG, "tvDetail : " + tvDetail.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// 按钮对应命令列表中的位置，顺序见类注释
		int position;
		switch (v.getId()) {
		case R.id.smarttv_volume_up:
			position = 0;
			break;
		case R.id.smarttv_volume_down:
			position = 1;
			break;
		case R.id.smarttv_channel_up:
			position = 2;
			break;
		case R.id.smarttv_channel_down:
			position = 3;
			break;
		case R.id.smarttv_ok:
			position = 4;
			break;
		case R.id.smarttv_menu:
			position = 5;
			break;
		case R.id.smarttv_mute:
			position = 6;
			break;
		case R.id.smarttv_back:
			position = 7;
			break;
		case R.id.smarttv_power:
			position = 8;
			break;
		case R.id.smarttv_source:
			position = 9;
			break;
		default:
			return;
		}
		// Covers three cases: a list not yet loaded, a list with no entry at this position (with 9
		// entries, source at position 9 cannot be sent), and a service not yet bound. All of them
		// show the same loading message.
		if (tvDetail == null || tvDetail.size() <= position || nettyBind == null) {
			Toast.makeText(context, "正在加载，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		String ITEM = Constants.TV_ITEM_TYPE;
		String CMD = tvDetail.get(position).get("DeviceID");
		String VALUE = tvDetail.get(position).get("CommandValue");
		// Fields are joined with '*', starting with a fixed prefix and ending in "*CRC#". For
		// example, volume up sends TV_ITEM_TYPE, then entry 0's DeviceID and CommandValue. The
		// closing '#' is the same delimiter the pipeline splits incoming frames on.
		String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
		Log.d(TAG, "发送的消息为 ： " + command);
		nettyBind.callOutput(command);
	}

	// 回收时解除service绑定
	@Override
	protected void onDestroy() {
		// Pairs with bindService in onCreate; clearing nettyBind keeps the field from pointing at
		// the released binder.
		unbindService(nettyConn);
		nettyBind = null;
		super.onDestroy();
	}

}
