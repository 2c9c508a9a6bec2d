/*
 * Shows a grid of scenes fetched from an HTTP endpoint and sends a scene command through a bound
 * service when a cell is tapped. Each onResume starts the fetch, registers a broadcast receiver
 * and binds the service, and onPause unregisters and unbinds. The HTTP listener parses the
 * response into the list field and posts a message to the handler, which builds the grid adapter
 * from that list. The click handler indexes into the same list field, so taps act on the scenes
 * from the latest response.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.tordatia.home.R;
import com.tordatia.home.adapter.ModelGridViewAdp;
import com.tordatia.home.bean.ModelBean;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.IOS8859toUTFUtil;
import com.tordatia.home.service.nettyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartModelControl extends Activity {

	/**
	 * Holds this activity itself, so passing context or SmartModelControl.this gives the same
	 * toast and the same util instance.
	 */
	private Context context = this;

	private String[] model;

	/**
	 * Replaced by each HTTP response. The grid gets no adapter until the first response arrives,
	 * so no item can be clicked while this is still null.
	 */
	private List<ModelBean> list;

	private GridView grid;
	private ModelGridViewAdp adapter;

	// BroadCast
	private IntentFilter filter;

	// nettyBind
	private ServiceConnection nettyConn = null;
	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected, which is why the
	 * click handler checks it before sending.
	 */
	private nettyService.nettyServiceBind nettyBind;

	private ImageButton back;

	private String TAG = "SmartModelControl";

	long startTime;
	long endTime;
	long middleTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must stay before setContentView, because requesting a window feature after content has
		// been added throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smart_model);

		initView();

		// Creates the filter and connection that onResume registers and binds, so both must exist
		// before the first onResume.
		initService();

	}

	private void initService() {
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);

		nettyConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				nettyBind = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast only succeeds if the service's onBind returns its nettyServiceBind; any
				// other binder type throws ClassCastException here.
				nettyBind = (nettyService.nettyServiceBind) service;
			}
		};
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.smarthome_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts SmartHome and finishes this activity, so this screen is not left on the
				// back stack under it.
				Intent intent = new Intent(SmartModelControl.this, SmartHome.class);
				startActivity(intent);
				finish();
			}
		});

		grid = (GridView) findViewById(R.id.smart_mode_grid_view);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String str = null;
				// Every position builds a command and shows a toast, positions past 15 as 15 does.
				// Every case builds the same shape: SceneID "3" gives "*JOYRILL*SCENE*3**CRC#".
				switch (position) {
				case 0:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					// A duration of 0 equals Toast.LENGTH_SHORT; the text is the scene's display
					// name with a fixed suffix.
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();

					break;
				case 1:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";

					// Uses the context field, which is this activity, so the toast is identical to
					// the other cases.
					Toast.makeText(
							context,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();

					break;
				case 2:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 3:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 4:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 5:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 6:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 7:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 8:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 9:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 10:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 11:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 12:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";

					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();

					break;
				case 13:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 14:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				case 15:
				default:
					str = "*JOYRILL*SCENE*"
							+ list.get(position).getSceneID() + "**" + "CRC#";
					Toast.makeText(
							SmartModelControl.this,
							list.get(position).getSceneDisplayName()
									+ "场景生效", 0).show();
					break;
				}
				// Each tap sends the scene command through the bound service, once it is bound.
				if (nettyBind != null) {
					nettyBind.callOutput(str);
				}
				// Logs even when nettyBind is null, so a logged command was not necessarily sent.
				Log.d("ModelControl", "发送消息为 : " + str);
			}
		});
	}

	@Override
	protected void onResume() {

		// 获取Cgi
		getDataByCgi(Constants.systemIP, Constants.AREA_DATA_PORT,
				Constants.MODELCONTROL_CGI);

		// Paired with unregisterReceiver in onPause; unregistering a receiver that was never
		// registered would throw IllegalArgumentException.
		registerReceiver(receiver, filter);
		
		Intent intent = new Intent(SmartModelControl.this, nettyService.class);
		// BIND_AUTO_CREATE creates the service if it is not running. The connection callback sets
		// nettyBind later, not during this call.
		bindService(intent, nettyConn, BIND_AUTO_CREATE);

		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		// unbindService does not call onServiceDisconnected, so nettyBind keeps its last binder
		// after a pause until the next connection replaces it.
		unbindService(nettyConn);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Intent intent = new Intent(SmartModelControl.this, nettyService.class);
		// Asks the service to stop when this activity is destroyed; this activity's binding was
		// already released in onPause.
		stopService(intent);
		super.onDestroy();
	}

	/**
	 * Receives broadcasts matching the filter's action while the activity is resumed and only logs
	 * the message extra.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String str = intent
					.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.d("ModelControl", "BroadcastReceiver 返回消息 : " + str);

		}
	};

	private void getDataByCgi(final String ip, final String port,
			final String cgi) {
		String url = "http://" + ip + ":" + port + cgi;

		IOS8859toUTFUtil util = IOS8859toUTFUtil.getInstance(context);
		util.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Stores the parsed list first, so the handler reads the new list when it handles
				// the message.
				list = parseJson(response);
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);

			}
		});

		util.getData(url);
	}

	/**
	 * Each message with what 0 builds a new adapter from the current list and replaces the grid's
	 * previous adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter = new ModelGridViewAdp(SmartModelControl.this, list);
				grid.setAdapter(adapter);
				endTime = System.currentTimeMillis();
				long totalTime = endTime - startTime;
				Log.d(TAG, "总共花费的时间" + totalTime);
				break;
			}
		};
	};

	/**
	 * Expects a JSON array of objects whose keys are all present. A missing key makes getString
	 * throw, and the catch returns the beans added before it; for an array of two objects whose
	 * second lacks "Index", the result holds one bean. A response that is not a JSON array gives
	 * an empty list.
	 */
	private List<ModelBean> parseJson(String response) {
		List<ModelBean> list = new ArrayList<ModelBean>();

		try {
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				ModelBean bean = new ModelBean();
				JSONObject targetObj = array.getJSONObject(i);

				bean.setSceneID(targetObj.getString("SceneID"));
				bean.setSceneName(targetObj.getString("SceneName"));
				bean.setSceneDisplayName(targetObj
						.getString("SceneDisplayName"));
				bean.setSceneDelay(targetObj.getString("SceneDelay"));
				bean.setEnabled(targetObj.getString("SceneDelay"));
				bean.setIndex(targetObj.getString("Index"));
				bean.setIsService(targetObj.getString("IsSecvice"));

				list.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
