/*
 * Shows a full-screen TV-box remote and sends the pressed key to the box as a text command through
 * a bound nettyService. onCreate lays out the buttons, starts a worker thread that loads the
 * device list into boxDetail, and binds the service. onClick picks one of ten list entries by
 * button, joins its device ID and command value into a framed string, and passes it to
 * nettyBind.callOutput. A broadcast receiver, registered in onResume and unregistered in onPause,
 * only logs replies from the service.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.tordatia.home.R;
import com.tordatia.home.bean.TVBoxBean;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.QueryUtil;
import com.tordatia.home.service.nettyService;
import com.tordatia.home.service.nettyService.nettyServiceBind;

import java.util.List;

/**
 * 智能盒子
 */
public class SmartBox extends Activity implements OnClickListener {

	/**
	 * Created in initService during onCreate, so it exists before onResume first registers the
	 * receiver with it.
	 */
	private IntentFilter filter;
	/**
	 * The same connection object is passed to every bindService call and to the single
	 * unbindService in onDestroy.
	 */
	private ServiceConnection nettyConn = null;
	/**
	 * Holds a binder only between onServiceConnected and either a lost connection or onDestroy;
	 * onClick checks it before sending.
	 */
	private nettyServiceBind nettyBind = null;
	private Context context = this;

	private ImageButton btn_back; // 返回按钮
	private ImageButton btn_mute; // 静音
	private ImageButton btn_power_off; // 开关电源
	private ImageButton btn_voice_plus, btn_voice_sub; // 增加or减小音量
	private ImageButton btn_channel_next, btn_channel_pre; // 下一台 ， 上一台
	private ImageButton btn_ok; // 确定
	private Button btn_source_vga, btn_source_hdmi; // 切换信号源， VGA/HDMI
	private Button btn_tv_back; // 电视返回
	private Button btn_menu; // 菜单

	/**
	 * Written by the worker thread and read on the UI thread, so volatile makes the new list
	 * reference visible to onClick. The list position picks the key: 0 volume up, 1 volume down, 2
	 * next channel, 3 previous channel, 4 OK, 5 menu, 6 mute, 7 back, 8 power, 9 VGA.
	 */
	private volatile List<TVBoxBean> boxDetail; // 通过服务器获取到的智能设备的详细信息

	// 创建广播接收者
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only a message equal to RESULT_OK is logged; any other value is ignored, and the
			// receiver changes no state either way.
			String result = intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			if (result.equals(Constants.RESULT_OK)) {
				Log.i("SmartBox", "==========service 返回的消息 ： " + result);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_smart_box_layout);
		// initView must follow setContentView so that findViewById can find the buttons. It also
		// starts the list query, so the query and the service bind proceed at the same time.
		initView();
		initService();
	}

	// 初始化与service的绑定
	private void initService() {
		// 创建receiver的过滤器
		filter = new IntentFilter();
		// Once onResume registers the receiver, only broadcasts with this action reach it.
		filter.addAction(Constants.BORADCAST_ACTION);
		// 绑定对象
		nettyConn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// This callback runs on the main thread some time after bindService returns, so
				// nettyBind is still null right after initService finishes.
				nettyBind = (nettyServiceBind) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Android calls this only when the connection to the service is lost unexpectedly,
				// not on an explicit unbind.
				nettyBind = null;
			}
		};

		Intent service = new Intent(this, nettyService.class);
		bindService(service, nettyConn, Context.BIND_AUTO_CREATE);
		Log.d("SmartBox", "+++++++++++ 绑好了service +++++++++++++");

	}

	// 初始化控件
	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.smarthome_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the appliance screen and finishes this one, so pressing back there does
				// not return here.
				startActivity(new Intent(SmartBox.this, SmartHomeAppliances.class));
				finish();
			}
		});
		btn_mute = (ImageButton) findViewById(R.id.tv_button_mute);
		btn_power_off = (ImageButton) findViewById(R.id.tv_button_power_off);
		btn_voice_plus = (ImageButton) findViewById(R.id.tv_button_up);
		btn_voice_sub = (ImageButton) findViewById(R.id.tv_button_down);
		btn_channel_next = (ImageButton) findViewById(R.id.tv_button_next);
		btn_channel_pre = (ImageButton) findViewById(R.id.tv_button_pre);
		btn_ok = (ImageButton) findViewById(R.id.tv_button_ok);
		btn_source_vga = (Button) findViewById(R.id.tv_source_vga);
		btn_source_hdmi = (Button) findViewById(R.id.tv_source_hdmi);
		btn_tv_back = (Button) findViewById(R.id.tv_button_back);
		btn_menu = (Button) findViewById(R.id.tv_button_menu);
		// Must run after every button field is assigned; otherwise setOnClickListener would be
		// called on a null field.
		initListener();
		// 从服务器端获取智能设备
		setTVDetail();
	}

	// 对控件设置监听事件
	private void initListener() {
		// All eleven buttons share this activity's onClick, which tells them apart by view id.
		btn_mute.setOnClickListener(this);
		btn_power_off.setOnClickListener(this);
		btn_voice_plus.setOnClickListener(this);
		btn_voice_sub.setOnClickListener(this);
		btn_channel_next.setOnClickListener(this);
		btn_channel_pre.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_source_vga.setOnClickListener(this);
		btn_source_hdmi.setOnClickListener(this);
		btn_tv_back.setOnClickListener(this);
		btn_menu.setOnClickListener(this);
	}

	// 使用多线程获取网络tv详细信息
	private void setTVDetail() {
		// A new thread is started each time initView runs, and its result is written to the
		// volatile field.
		new Thread() {
			public void run() {
				// This runs off the UI thread, so boxDetail stays null until the query returns,
				// and clicks handled before then send nothing.
				boxDetail = QueryUtil.getBoxDetail(Constants.TV_BOX_DEATIL_URL);
				Log.d("SmartBox", "tvDetail" + boxDetail.toString());
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Until the service binds and the list (entries 0 to 9) arrives, the buttons send nothing.
		if (nettyBind == null || boxDetail == null || boxDetail.size() < 10) {
			return;
		}
		// Every case builds the same framed string and differs only in the list index it reads.
		// For example, with ITEM "T", and "d6" and "v6" at index 6, mute sends
		// "*JOYRILL*COMMAND*T*d6*v6*CRC#".
		switch (v.getId()) {
		// 发送静音
		case R.id.tv_button_mute: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(6).getDeviceID();
			String VALUE = boxDetail.get(6).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			// nettyBind is set only in onServiceConnected, which arrives asynchronously after
			// bindService, and is cleared on disconnect and in onDestroy; onClick returns while
			// it is null.
			nettyBind.callOutput(command);
			break;
		}
		// 发送关闭电源
		case R.id.tv_button_power_off: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(8).getDeviceID();
			String VALUE = boxDetail.get(8).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// 发送音量加
		case R.id.tv_button_up: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(0).getDeviceID();
			String VALUE = boxDetail.get(0).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// 发送音量减
		case R.id.tv_button_down: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(1).getDeviceID();
			String VALUE = boxDetail.get(1).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// 频道+
		case R.id.tv_button_next: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(2).getDeviceID();
			String VALUE = boxDetail.get(2).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// 频道-
		case R.id.tv_button_pre: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(3).getDeviceID();
			String VALUE = boxDetail.get(3).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// 确定
		case R.id.tv_button_ok: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(4).getDeviceID();
			String VALUE = boxDetail.get(4).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// 返回
		case R.id.tv_button_back: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(7).getDeviceID();
			String VALUE = boxDetail.get(7).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// 选定VGA信号
		case R.id.tv_source_vga: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(9).getDeviceID();
			String VALUE = boxDetail.get(9).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// 帮助菜单
		case R.id.tv_button_menu: {
			String ITEM = Constants.TV_BOX_ITEM_TYPE;
			String CMD = boxDetail.get(5).getDeviceID();
			String VALUE = boxDetail.get(5).getCommandValue();
			String command = "*JOYRILL*COMMAND*" + ITEM + "*" + CMD + "*" + VALUE + "*CRC#";
			Log.d("SmartBox", "发送的消息为 ： " + command);
			nettyBind.callOutput(command);
			break;
		}
		// Any clicked view whose id has no case here sends nothing.
		default:
			break;
		}

	}

	// 暂停时注销广播接收者
	@Override
	protected void onPause() {
		// This must stay paired with the registration in onResume, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onPause();
	}

	// 加载时注册广播接收者
	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause means broadcasts are handled only while
		// the screen is in the foreground.
		registerReceiver(receiver, filter);
		Intent service = new Intent(this, nettyService.class);
		// Binds with the same nettyConn on every resume, on top of the bind in initService.
		// onDestroy issues a single unbindService for that connection.
		bindService(service, nettyConn, Context.BIND_AUTO_CREATE);
		super.onResume();
	}

	// 回收时解除service绑定
	@Override
	protected void onDestroy() {
		unbindService(nettyConn);
		// Cleared by hand because onServiceDisconnected is not called on an explicit unbind, so
		// the old binder would otherwise stay in the field.
		nettyBind = null;
		super.onDestroy();
	}

}
