/*
 * Lists lock devices fetched over HTTP and sends an open command for a tapped lock through a bound
 * nettyService. A settings button toggles a popup whose password row posts message 2 to the
 * handler. That handler shows a dialog which stores a hashed lock password in shared preferences.
 * onResume fetches the list, creates a fresh service connection and receiver filter, then binds
 * and registers. onPause undoes both, so each resume and pause form a pair.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.tordatia.home.R;
import com.tordatia.home.adapter.LosckAdapter;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.domain.Lock;
import com.tordatia.home.myutils.IOS8859toUTFUtil;
import com.tordatia.home.myutils.ScreenTool;
import com.tordatia.home.service.nettyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartLock extends Activity {
	protected static final String TAG = "SmartLock";
	private ListView lockList;
	private LosckAdapter adapter;
	private Context context = this;
	private ImageButton setting;
	private View view;
	private PopupWindow win;
	/**
	 * Filled by parseJson from the HTTP reply. It is used both to build the adapter and to look up
	 * the tapped row, so positions match.
	 */
	private List<Lock> list;
	private ImageButton back;
	private ServiceConnection nettyConn = null;
	/**
	 * Null until the service connects; item taps are dropped while it is null.
	 */
	private nettyService.nettyServiceBind nettyBind = null;
	private IntentFilter filter;
	private RelativeLayout setting_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock);
		initData();
	}

	private void initData() {
		setting = (ImageButton) findViewById(R.id.smarthome_setting);
		view = LayoutInflater.from(context).inflate(R.layout.smartlock_item_setting, null);

		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built once, at three fifths of the screen width and half its
				// height, and reused on later clicks.
				if (win == null) {
					win = new PopupWindow(view, ScreenTool.getScreenWidth(SmartLock.this) / 5 * 3,
							ScreenTool.getScreenHeight(SmartLock.this) / 2);
				}
				if (win != null) {
					// Each click toggles the popup: dismiss it if showing, otherwise drop it 10
					// pixels below the button.
					if (win.isShowing()) {
						win.dismiss();
					} else {
						int X = ScreenTool.getScreenWidth(SmartLock.this);
						int Y = ScreenTool.getScreenWidth(SmartLock.this);
						Log.d(TAG, "屏幕宽 : " + X + "屏幕高 : " + Y);
						win.showAsDropDown(v, 0, 10);
					}
				}
			}
		});
		setting_layout = (RelativeLayout) this.view.findViewById(R.id.password_setting);
		setting_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				// Handled by case 2 of the handler, which opens the password dialog.
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
		back = (ImageButton) findViewById(R.id.smarthome_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SmartLock.this, SmartHomeAppliances.class));
				finish();
			}
		});

		lockList = (ListView) findViewById(R.id.lv_lock_listview);
		lockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (nettyBind == null) {
					return;
				}
				String device_id = list.get(position).getDevice_id();
				String device_type = list.get(position).getDevice_type();
				// Ends in 255, the same value the light screen sends to switch a device on.
				String COMMAND = "*JOYRILL*" + "COMMAND*" + device_type + "*" + device_id + "*255" + "*" + "CRC#";
				Log.d(TAG, COMMAND);
				nettyBind.callOutput(COMMAND);
			}
		});
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, android.content.Intent intent) {
			// Only logs the service reply; no lock state is updated here.
			String result = intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.d(TAG, result);
		};
	};

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Posted by the HTTP listener after parseJson has filled list.
				adapter = new LosckAdapter(context, list);
				lockList.setAdapter(adapter);
				break;
			case 2://请输入新的密码 
				final Dialog dlg = new Dialog(context);
				final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pass_word_setting_dialog, null);
				dlg.setContentView(view);
				dlg.setTitle("请输入密码");
				Button confirm = (Button) view.findViewById(R.id.confirm);
				Button cancel = (Button) view.findViewById(R.id.cancel);
				confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EditText pwd = (EditText) view.findViewById(R.id.pwd);
						SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
					    String newPass = pwd.getText().toString().trim();
						// Empty or whitespace-only input neither saves nor closes the dialog.
						if(!newPass.isEmpty()){
							SharedPreferences.Editor edit = sp.edit();
							// Stores the value returned by SmartHomeAppliances.lockHash, not the
							// typed text, under the key lockpass. commit writes synchronously
							// before the dialog closes.
							edit.putString("lockpass", SmartHomeAppliances.lockHash(newPass));
							edit.commit();
							dlg.dismiss();
						}
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				dlg.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		getDataByType(Constants.systemIP, Constants.AREA_DATA_PORT, Constants.CGI_TYDE_ID, Constants.DEVICE_LOCK_TYPE);
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);
		filter.addCategory(Intent.ACTION_VIEW);
		// A new connection object is created on every resume, so the unbindService in onPause
		// refers to the one bound here.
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
		Intent service = new Intent(this, nettyService.class);
		bindService(service, nettyConn, BIND_AUTO_CREATE);
		registerReceiver(receiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Unregister and unbind mirror the register and bind done in onResume.
		unregisterReceiver(receiver);
		unbindService(nettyConn);
		super.onPause();
	}

	private void getDataByType(String ip, String port, String cgi, String device_type) {

		String url = "http://" + ip + ":" + port + cgi + device_type;
		// 实例化工具转码类
		final IOS8859toUTFUtil util = IOS8859toUTFUtil.getInstance(context);
		util.setListener(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				list = parseJson(response);
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		util.getData(url);
	}

	private List<Lock> parseJson(String response) {
		List<Lock> list = new ArrayList<Lock>();
		JSONArray jsonarray;
		try {
			jsonarray = new JSONArray(response);
			// Stops one before the array length, so the last array element is never parsed.
			for (int i = 0; i < jsonarray.length() - 1; i++) {
				JSONObject json = jsonarray.getJSONObject(i);
				Lock lock = new Lock();
				lock.setDevice_id(json.getString("ID"));
				lock.setDevice_name(json.getString("DeviceName"));
				lock.setDevice_type(json.getString("DeviceTypeID"));
				list.add(lock);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, list.toString());
		return list;
	}

}
