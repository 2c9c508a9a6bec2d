/*
 * Shows an amplifier remote in which each button sends one command, chosen by a fixed index from a
 * list loaded on a background thread through QueryUtil. onCreate builds the views, and initView
 * itself starts the load and prepares the receiver filter and the nettyService connection;
 * onResume then registers the filter and binds the connection. onClick joins the chosen entry into
 * "*JOYRILL*COMMAND*<item>*<deviceID>*<value>*CRC#" and writes it through the binder. It does
 * nothing until the binder is bound and the list holds at least 13 entries. Replies from the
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
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.tordatia.home.R;
import com.tordatia.home.bean.TVBoxBean;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.QueryUtil;
import com.tordatia.home.service.nettyService;

import java.util.List;

/**
 * 功放
 */
public class SmartAmplifier extends Activity implements View.OnClickListener {
	private Context context = SmartAmplifier.this;
	/**
	 * Every one of these buttons goes to onClick except back, which has its own listener.
	 */
	private ImageButton right, left, down, up, ok, power, back, mute;
	private Button menu, model, seek_award, seek_back,play,pause;
	private volatile List<TVBoxBean> amplifierList;
	private String TAG = SmartAmplifier.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_smart_amplifier_layout);
		initView();
	}
	
	@Override
	public void onClick(View v) {
		String cmd = null;
		String values = null;
		// Every command from this screen goes out under the DVD item type.
		String item = Constants.DVD_ITEM_TYPE;
		// Until the service binds and the command list (entries 0 to 12) arrives, the buttons send
		// nothing.
		if (bind == null || amplifierList == null || amplifierList.size() < 13) {
			return;
		}
		// Button to list index: menu 0, ok 1, mute 2, power 3, left 4, right 5, up 6, down 7,
		// model 8, play 9, pause 10, seek_award 11, seek_back 12.
		switch (v.getId()) {
		case R.id.tv_dvd_ok:
			cmd = amplifierList.get(1).getDeviceID();
			values = amplifierList.get(1).getCommandValue();
			break;
		case R.id.tv_dvd_next:
			cmd = amplifierList.get(5).getDeviceID();
			values = amplifierList.get(5).getCommandValue();
			break;
		case R.id.tv_dvd_pre:
			cmd = amplifierList.get(4).getDeviceID();
			values = amplifierList.get(4).getCommandValue();
			break;
		case R.id.tv_dvd_down:
			cmd = amplifierList.get(7).getDeviceID();
			values = amplifierList.get(7).getCommandValue();
			break;
		case R.id.tv_dvd_up:
			cmd = amplifierList.get(6).getDeviceID();
			values = amplifierList.get(6).getCommandValue();
			break;
		case R.id.tv_dvd_mute:
			cmd = amplifierList.get(2).getDeviceID();
			values = amplifierList.get(2).getCommandValue();
			break;
		case R.id.tv_dvd_power_off:
			cmd = amplifierList.get(3).getDeviceID();
			values = amplifierList.get(3).getCommandValue();
			break;
		case R.id.tv_menu:
			cmd = amplifierList.get(0).getDeviceID();
			values = amplifierList.get(0).getCommandValue();
			break;
		case R.id.tv_model:
			cmd = amplifierList.get(8).getDeviceID();
			values = amplifierList.get(8).getCommandValue();
			break;
		case R.id.tv_play:
			cmd = amplifierList.get(9).getDeviceID();
			values = amplifierList.get(9).getCommandValue();
			break;
		case R.id.tv_pause:
			cmd = amplifierList.get(10).getDeviceID();
			values = amplifierList.get(10).getCommandValue();
			break;
		case R.id.tv_seek_award:
			cmd = amplifierList.get(11).getDeviceID();
			values = amplifierList.get(11).getCommandValue();
			break;
		case R.id.tv_seek_back:
			cmd = amplifierList.get(12).getDeviceID();
			values = amplifierList.get(12).getCommandValue();
			break;
		}
		// The fields are joined with '*' between a fixed head and tail, and the device ID and
		// value are taken verbatim from the entry.
		String command = "*JOYRILL*COMMAND*" + item + "*" + cmd + "*"
				+ values + "*CRC#";
		bind.callOutput(command);
	}

	/**
	 * 获取功放指令数据
	 */
	private void getAmplifierData() {
		// The query runs on a plain background thread; amplifierList (volatile) stays null until it
		// returns, and the buttons send nothing until then.
		final String CGI = Constants.AMPLIFIER_DEATIL_URL;
		new Thread() {
			public void run() {
				// Whatever getBoxDetail returns is stored as is; if that is null or has fewer than
				// 13 entries, every click stays a no-op.
				amplifierList = QueryUtil.getBoxDetail(CGI);
			};
		}.start();
	}

	/**
	 * Binder from nettyService; it is null before binding and after a disconnect.
	 */
	private nettyService.nettyServiceBind bind;
	private ServiceConnection connection;
	private IntentFilter filter;
	
	private void initService() {
		// The filter must exist before onResume registers the receiver, which is why initView
		// calls this during onCreate.
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);
		connection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// From this point onClick can send, as long as the list has loaded too.
				bind = (nettyService.nettyServiceBind) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				bind = null;
			}
		};
	}

	private void initView() {
		right = (ImageButton) findViewById(R.id.tv_dvd_next);
		left = (ImageButton) findViewById(R.id.tv_dvd_pre);
		down = (ImageButton) findViewById(R.id.tv_dvd_down);
		up = (ImageButton) findViewById(R.id.tv_dvd_up);
		ok = (ImageButton) findViewById(R.id.tv_dvd_ok);
		power = (ImageButton) findViewById(R.id.tv_dvd_power_off);
		back = (ImageButton) this.findViewById(R.id.smarthome_back);
		mute = (ImageButton) this.findViewById(R.id.tv_dvd_mute);
		menu = (Button) this.findViewById(R.id.tv_menu);
		model = (Button) findViewById(R.id.tv_model);
		play = (Button) findViewById(R.id.tv_play);
		pause = (Button) findViewById(R.id.tv_pause);
		seek_award = (Button) findViewById(R.id.tv_seek_award);
		seek_back = (Button) findViewById(R.id.tv_seek_back);
		
		menu.setOnClickListener(this);
		model.setOnClickListener(this);
		play.setOnClickListener(this);
		pause.setOnClickListener(this);
		seek_award.setOnClickListener(this);
		seek_back.setOnClickListener(this);
		right.setOnClickListener(this);
		left.setOnClickListener(this);
		down.setOnClickListener(this);
		up.setOnClickListener(this);
		ok.setOnClickListener(this);
		mute.setOnClickListener(this);
		power.setOnClickListener(this);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back opens SmartHome and finishes this screen, so it is not kept on the stack.
				SmartAmplifier.this.startActivity(new Intent(
						SmartAmplifier.this, SmartHome.class));
				SmartAmplifier.this.finish();
			}

		});
		// These calls run inside initView, after the listeners are attached, so clicks can arrive
		// before the data load or the service setup is done; onClick then sends nothing.
		getAmplifierData();
		initService();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is active only between resume and pause, matching the unregister in
		// onPause.
		registerReceiver(receiver, filter);
		Intent intent = new Intent(this, nettyService.class);
		// Binds on each resume with the same connection; onDestroy releases it.
		this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(connection);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The reply is only logged; amplifierList is not updated from it.
			String response = intent
					.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.d(TAG, " service 返回结果" + response);
		}

	};
}
