/*
 * Shows a list of cameras loaded as JSON from the local server and opens a P2P video session to
 * the one the user taps. onCreate starts BridgeService, runs P2P initialisation on a worker thread
 * and registers this activity for BridgeService callbacks. Each time the screen returns, onResume
 * fetches the camera list again. Connection status from BSMsgNotifyData is posted to
 * PPPPMsgHandler on the UI thread. That handler keeps the last type and param in TYPE and PARAM,
 * shows toasts and dismisses the progress dialog, and on "online" (type 0, param 2) opens
 * PlayActivity through a worker thread. The tapped camera's credentials are passed to the native
 * calls through static SystemValue fields.
 */
package com.tordatia.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.tordatia.home.R;
import com.tordatia.home.adapter.CameraListAdapter;
import com.tordatia.home.bean.CamerasBean;
import com.tordatia.home.camera.BridgeService;
import com.tordatia.home.camera.PlayActivity;
import com.tordatia.home.camera.util.SystemValue;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.IOS8859toUTFUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc2.nativecaller.NativeCaller;

/**
 * 智能家居-------监控模块
 *
 */
@SuppressLint("HandlerLeak")
public class SmartCamera extends Activity implements AdapterView.OnItemSelectedListener,
		BridgeService.AddCameraInterface, BridgeService.IpcamClientInterface, BridgeService.CallBackMessageInterface {
	private String TAG = "SmartCamera";
	private Context context = this;
	private int Params = 0;

	/**
	 * String resource id of the last PPPP status; every status-0 message handled by PPPPMsgHandler
	 * overwrites it.
	 */
	private int resid = 6;
	private ImageButton back, setting;
	private ListView listView;
	private ProgressDialog dialog;
	private List<CamerasBean> list;
	private CameraListAdapter adapter;
	/**
	 * Set by PPPPMsgHandler to 2 while initialising or connecting, 1 once online and 0 after a
	 * failure or disconnect; in this class it is only logged.
	 */
	private int tag;
	private TextView tv_status;
	private CamerasBean[] cameraInfo;
	private String deviceId, deviceName, devicePass;// 设备UID，用户名，设备密码
	/**
	 * Bundle keys that BSMsgNotifyData writes and PPPPMsgHandler reads; both sides must use the
	 * same constants.
	 */
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or Android throws when adding
		// content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera);
		// The service is started first, then the views are looked up, then the callbacks are
		// registered.
		initService();
		findView();
		callBackInit();
		
	}

	private void callBackInit() {
		// Registers this activity with BridgeService so its callbacks reach the interface methods
		// below.
		BridgeService.setIpcamClientInterface(this);
		NativeCaller.Init();
		BridgeService.setCallBackMessage(this);
	}

	/**
	 * service服务开启
	 */
	private void initService() {
		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		// Started rather than bound, so it keeps running until onDestroy stops it.
		startService(intent);

		// P2P initialisation runs off the UI thread. Any exception posts 500 to updateListHandler,
		// which shows an error toast and closes the activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 初始化P2P
					NativeCaller
							.PPPPInitial("EBGBEMBMKGJMGAJPEIGIFKEGHBMCHMJHCKBMBHGFBJNOLCOLCIEBHFOCCHKKJIKPBNMHLHCPPFMFADDFIINOIABFMH");
					Thread.sleep(2000);
				} catch (Exception e) {
					updateListHandler.sendEmptyMessage(500);
				}
			}
		}).start();
	}

	/**
	 * 控件实例化
	 */
	private void findView() {
		back = (ImageButton) findViewById(R.id.smarthome_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent ii = new Intent(SmartCamera.this, SmartHome.class);
				startActivity(ii);
				finish();
			}
		});
		setting = (ImageButton) findViewById(R.id.smarthome_setting);
		setting.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.lv_cameras);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				CamerasBean camera = adapter.getItem(position);

				// The tapped camera's UID, user and password go into static SystemValue fields,
				// and StartPPPP reads them from there.
				SystemValue.deviceId = camera.getCameraID();
				SystemValue.deviceName = camera.getUser();
				SystemValue.devicePass = camera.getPassword();
				// The return code is only logged. Connection progress arrives later through
				// BSMsgNotifyData.
				int result = NativeCaller.StartPPPP(SystemValue.deviceId,
						SystemValue.deviceName, SystemValue.devicePass, 1, "");
				Log.d(TAG, "开始摄像头的结果result :" + result + "  tag : " + tag);
				// One progress dialog is created on the first tap and shown again on later taps.
				if (dialog != null && !dialog.isShowing())
					dialog.show();
				if (dialog == null) {
					dialog = new ProgressDialog(context);
					dialog.setMessage("初始化监控...");
					dialog.show();
				}
				// 已处于 PPPP 状态消息 / 在线
				if (TYPE == 0 && 2 == PARAM) {

					if (dialog == null) {
						dialog.setMessage("初始化监控");
						dialog.show();
					}
					linkCameraPPPPP();
				}
			}
		});

	}

	protected void linkCameraPPPPP() {
		// Runs StartPPPPThread on a new thread, so the delay and the activity launch stay off the
		// UI thread.
		new Thread(new StartPPPPThread()).start();
	}

	class StartPPPPThread implements Runnable {
		@Override
		public void run() {

			try {
				// With the sleep in startCameraPPPP, the status is checked about 200 ms after the
				// request.
				Thread.sleep(100);
				startCameraPPPP();

			} catch (Exception e) {

			}

		}
	}

	private void startCameraPPPP() {

		try {
			Thread.sleep(100);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Checks the latest status again after the delay. If a different message came in meanwhile
		// (for example param 4, disconnect), PlayActivity is not started.
		if (TYPE == 0 && 2 == PARAM) {

			Log.d(TAG, " tag : " + tag);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent intent = new Intent(SmartCamera.this, PlayActivity.class);
			startActivity(intent);

		}

	}

	/**
	 * Last message type and param, written by PPPPMsgHandler on the UI thread and read by the
	 * click listener, the worker thread and onItemSelected.
	 */
	private int TYPE;
	private int PARAM;
	/**
	 * Created during activity construction on the main thread, so its messages are handled on the
	 * UI thread.
	 */
	private Handler PPPPMsgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			TYPE = msgType;
			PARAM = msgParam;
			Log.i(TAG, "msgType" + msgType + "--msgParam:" + msgParam);
			String did = bd.getString(STR_DID);
			// Only type 0 (PPPP status) is handled here; other types just update TYPE and PARAM
			// and are logged.
			switch (msgType) {
			case 0: {// PPPP 状态消息
				switch (msgParam) {
				case 1:// PPPP 初始化中。
					resid = R.string.pppp_status_initialing;
					tag = 2;// 不允许被点击

					break;
				case 5:// PPPP 注册的id号无效
					resid = R.string.pppp_status_invalid_id;
					tag = 0;// 无法点击状态
					Toast.makeText(context, "无效的摄像头ID", Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
					break;
				case 2:// PPPP 已在线
					// 启动取数据线程。
					resid = R.string.pppp_status_online;
					// Sends get_status.cgi to the camera over the P2P link, using user admin and
					// the stored device password for both credential pairs.
					String cmd = "get_status.cgi?loginuse=admin&loginpas="
							+ SystemValue.devicePass + "&user=admin&pwd="
							+ SystemValue.devicePass;
					NativeCaller.TransferMessage(did, cmd, 1);
					tag = 1;
					Params = 2;
					dialog.dismiss();
					// Starts the delayed launch of PlayActivity on a worker thread.
					linkCameraPPPPP();
					break;
				case 3:// PPPP 连接失败
					resid = R.string.pppp_status_connect_failed;
					tag = 0;
					Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				case 4:// PPPP 已断开
					resid = R.string.pppp_status_disconnect;
					tag = 0;
					break;
				case 0:// PPPP 连接中。。
					resid = R.string.pppp_status_connecting;
					tag = 2;
					break;
				case 6:// 设备不在线
					resid = R.string.device_not_on_line;
					tag = 0;
					Toast.makeText(context, "监控不在线！请检查监控设备",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				case 7:// PPPP 连接超时
					resid = R.string.pppp_status_connect_timeout;
					tag = 0;
					Toast.makeText(context, "连接超时，请检查网络是否顺畅",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				case 8:// PPPP 密码错误
					resid = R.string.pppp_status_pwd_error;
					tag = 0;
					Toast.makeText(context, "未知错误，请检查监控设备和网络环境",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				default:
					resid = R.string.pppp_status_unknown;
					Toast.makeText(context, "未知错误!", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}

				// Once online, also requests the device's system parameters.
				if (msgParam == 2) {
					NativeCaller.PPPPGetSystemParams(did, 4);
				}

				// Error statuses 5, 3, 6, 7 and 8 stop the P2P session. Connecting (0),
				// initialising (1), disconnected (4) and unknown codes leave it in place.
				if (msgParam == 5 || msgParam == 3 || msgParam == 6
						|| msgParam == 7 || msgParam == 8) {
					NativeCaller.StopPPPP(did);
				}
				break;
			}
			}
		}
	};

	/**
	 * 数据更新Handler
	 */
	private Handler updateListHandler = new Handler() {
		// Case 0 installs the adapter built in getDataByCgi; case 500 comes from failed P2P
		// initialisation.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				listView.setAdapter(adapter);
				break;
			case 500:
				Toast.makeText(SmartCamera.this, "服务出错啦!", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			}
		};
	};

	/**
	 * Splits src on ';', removes a leading "var " from each part and returns the text after the
	 * first '=' of the first part starting with key, or "-1" if no part matches. Example: "var
	 * upnp_status=65536;var a=1;" with key "upnp_status=" gives "65536".
	 */
	private String spitValue(String src, String key) {
		String upnp_status = "-1";
		String strs[] = src.split(";");

		for (int i = 0; i < strs.length; i++) {
			String str1 = strs[i].trim();
			if (str1.startsWith("var "))
				str1 = str1.substring(4, str1.length());

			if (str1.startsWith(key)) {
				upnp_status = str1.substring(str1.indexOf("=") + 1);
				break;
			}
		}
		return upnp_status;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void CallBackGetStatus(String did, String result, int ret) {
		switch (ret) {
		// Only result code 24577 is acted on; all other codes are ignored.
		case 24577:
			String upnp_status = spitValue(result, "upnp_status=");
			// Integer.parseInt throws NumberFormatException if the value is not numeric. The "-1"
			// default parses without error.
			int upnp = Integer.parseInt(upnp_status);
			// Takes bit 16 of the value. For example, 65536 gives status 1 and 0 gives status 0.
			// The value 0x7FFFFFFF, which has that bit set, is forced to 0.
			int status = (upnp >> 16 & 1);
			if (upnp == 0x7FFFFFFF) {
				status = 0;
			}
			if (status == 1) {
				Message msg = Message.obtain();
				msg.what = 2;
				updateListHandler.sendMessage(msg);
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void BSMsgNotifyData(final String did, int type, int param) {
		Log.d("ip", "type:" + type + " param:" + param);
		Bundle bd = new Bundle();
		Message msg = Message.obtain();
		msg.what = type;
		bd.putInt(STR_MSG_PARAM, param);
		bd.putString(STR_DID, did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);
	}

	@Override
	public void BSSnapshotNotify(String did, byte[] bImage, int Len) {
	}

	@Override
	public void callBackUserParams(String did, String user1, String pwd1,
			String user2, String pwd2, String user3, String pwd3) {
	}

	@Override
	public void CameraStatus(String did, int status) {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		CamerasBean camera = adapter.getItem(arg2);

		SystemValue.deviceId = camera.getCameraID();
		SystemValue.deviceName = camera.getUser();
		SystemValue.devicePass = camera.getPassword();
		// Besides the credentials, copies the last status type and param into SystemValue.
		SystemValue.TYPE = TYPE;
		SystemValue.PARAM = PARAM;

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void callBackSearchResultData(int cameraType, String strMac,
			String strName, String strDeviceID, String strIpAddr, int port) {

	}

	/**
	 * 当SmartCamera销毁的，也销毁掉后台服务
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		// Stops the BridgeService that initService started.
		stopService(intent);
	}

	/**
	 * 当界面重新加载时
	 */
	@Override
	protected void onResume() {
		// The camera list is fetched again every time the activity comes to the foreground.
		getDataByCgi(Constants.systemIP, Constants.AREA_DATA_PORT,
				Constants.CAMERA_CGI);
		super.onResume();
	}

	/**
	 * 通过本地服务器
	 */
	private void getDataByCgi(String ip, String port, String cgi) {
		// cgi is appended right after the port, so it has to start with '/'.
		String url = "http://" + ip + ":" + port + cgi;

		IOS8859toUTFUtil util = IOS8859toUTFUtil.getInstance(context);
		util.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 设置摄像头数据
				list = parseJson(response);
				Log.d(TAG, "camera 数据 ： " + list.toString());
				// 设置适配器
				adapter = new CameraListAdapter(SmartCamera.this, list);
				// 更新列表
				Message msg = Message.obtain();
				msg.what = 0;
				updateListHandler.sendMessage(msg);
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
	private List<CamerasBean> parseJson(String response) {
		List<CamerasBean> cameraList = new ArrayList<CamerasBean>();
		try {
			// Expects a top-level array of objects with the keys Name, UID, Enabled, UserName and
			// Password. Invalid JSON or a missing key stops parsing, and the cameras read so far
			// are returned, possibly none.
			JSONArray array = new JSONArray(response);
			int y = array.length();
			for (int x = 0; x < y; x++) {
				CamerasBean camera = new CamerasBean();

				JSONObject object = array.getJSONObject(x);

				camera.setCameraArea(object.getString("Name"));
				camera.setCameraID(object.getString("UID"));
				camera.setCameraStatus(object.getString("Enabled"));
				camera.setUser(object.getString("UserName"));
				camera.setPassword((object.getString("Password")));

				cameraList.add(camera);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "Camera 列表信息 ： " + cameraList.toString());
		return cameraList;
	}
}
