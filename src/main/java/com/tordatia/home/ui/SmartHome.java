/*
 * Runs the home screen: a grid of device modules that open other activities, a drop-down settings
 * popup, a weather header, an alarm badge, and shake-to-talk voice control. onCreate builds the
 * views, prepares the service connections and starts the netty service. onResume registers the
 * broadcast receivers and the accelerometer listener, binds the voice and netty services, and
 * refreshes the alarm count; onPause undoes each of these. Background work (weather lookup,
 * database sync) posts numbered Message codes to the shared handler instead of updating views
 * itself. Alarm broadcasts raise a notification and store a timestamped record, and recognized
 * speech phrases are mapped to command strings sent through the voice service binder.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.jauker.widget.BadgeView;
import com.tordatia.home.R;
import com.tordatia.home.adapter.GridViewAdp;
import com.tordatia.home.bean.WeatherBean;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.DetectorDao;
import com.tordatia.home.dao.daoimpl.LightDAOImpl;
import com.tordatia.home.dao.daoimpl.OutletDAOImpl;
import com.tordatia.home.dao.daoimpl.SmartLightDAOImpl;
import com.tordatia.home.dao.domain.Light;
import com.tordatia.home.dao.domain.Outlet;
import com.tordatia.home.dao.domain.SmartLights;
import com.tordatia.home.db.Dbhelper;
import com.tordatia.home.myutils.QueryUtil;
import com.tordatia.home.myutils.ScreenTool;
import com.tordatia.home.myutils.WeatherUtil;
import com.tordatia.home.service.VoiceService;
import com.tordatia.home.service.nettyService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmartHome extends Activity implements SensorEventListener{

	private GridView grid;//功能模块的网格布局
	private RelativeLayout auto_login_setting,moblie_shop,timer_manager,
	data_Synchronization,contractLayout;
	private TextView location,temp,date,tianqi,low_temp,high_temp;

	/**
	 * Alias for the activity, so anonymous listeners and inner classes can pass it where a Context
	 * is needed.
	 */
	private Context context = SmartHome.this;
	
	private ImageButton btn_setting,voice_close,voice_open;
	private CheckBox auto_login_box;
	
	private GridViewAdp adapter ;
	
	private int count = 0  ;//报警信息数
	private BadgeView mBadgeView;
	private LinearLayout ll_message;
	private SharedPreferences preferences;
	private SharedPreferences.Editor edit;
	
	//定义Log 的标记
	private String TAG = "SmartHome";
	//广播接收器
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.i(TAG, result);
			
		}
	};
	//报警消息广播
	private BroadcastReceiver AlberReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			if(result!=null){
				Toast.makeText(SmartHome.this, "报警的信息未 " + result, Toast.LENGTH_SHORT).show();
				if(result.equals("*JOYRILL*SECURITY*门磁#")){
					notifi(context);
					// Each stored record is the alarm label followed directly by the "yyyy-MM-dd
					// HH:mm:ss" timestamp, with no separator between them.
					dao.insertMessage("门磁报警"+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
				}
				else if(result.equals("*JOYRILL*SECURITY*窗外红外#")){
					notifi(context);
					dao.insertMessage("窗外红外报警"+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
				}
				else if(result.equals("*JOYRILL*SECURITY*沙发红外#")){
					notifi(context);
					dao.insertMessage("沙发红外报警"+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
				}
				else if(result.equals("*JOYRILL*SECURITY*探测器#")){
					notifi(context);
					dao.insertMessage("探测器报警"+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
				}
			}
		}
	};

	/**
	 * filter is the one used to register receiver in onResume; setServiceConn must build it first,
	 * because onResume registers with it.
	 */
	private IntentFilter filter,AlberFilter;
	private ServiceConnection connection,AlberConnection;

	private ServiceConnection nettyConn = null;
	private nettyService.nettyServiceBind nettyBind=null;

	private Vibrator vibrator; // 震动器
	private SensorManager sensorManager; // 重力加速度感应器
	//下拉的布局
	private PopupWindow win;
	private LinearLayout layout;
	
	/**
	 * Assigned asynchronously in onServiceConnected and cleared on disconnect; handler case 10 and
	 * VoiceRecognizer.onEnd call it, so they need the voice service to be bound.
	 */
	private VoiceService.VoiceBind voiceBind;
	private Intent intent;	
	private DetectorDao dao;
	
	private Dbhelper helper ;
	private SQLiteDatabase sd;
	private LightDAOImpl impl;
	private OutletDAOImpl outletImpl;
	private SmartLightDAOImpl sld;

	/**
	 * Created when the user confirms a database sync and dismissed by handler case 5 once the sync
	 * thread finishes.
	 */
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// feature requests after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉系统默认标题栏
		setContentView(R.layout.smarthome_layout_1);
		initView();
	}
	/**
	 * setServiceConn runs here so that filter, connection and AlberConnection exist before
	 * onResume, which registers and binds with them right after onCreate.
	 */
	private void initView() {
		dao = new DetectorDao(context);
		setServiceConn();//开启netty服务并注册报警广播
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		mBadgeView = new BadgeView(context);
		mBadgeView.setBadgeCount(count);
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		ll_message.addView(mBadgeView);
		ll_message.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SmartHome.this,SmartSecurityMessageActivity.class));				
			}
		});
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.smarthome_item_setting, null);
		if(intent == null){
			intent = new Intent(this, VoiceService.class);
		}

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);    
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);  
		contractLayout = (RelativeLayout) v.findViewById(R.id.contract_item);
		contractLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent tent = new Intent(SmartHome.this,AboutUs.class);
				startActivity(tent);
			}
		});
		//天气等等
		tianqi = (TextView) findViewById(R.id.tv_weather);
		low_temp = (TextView) findViewById(R.id.tv_low_temp);
		grid = (GridView) findViewById(R.id.ctrl_grid);
		grid.setVerticalSpacing(80);
		btn_setting = (ImageButton) findViewById(R.id.smarthome_setting);
		btn_setting.setOnClickListener(new OnSettingClickImpl());
		location = (TextView) findViewById(R.id.location);
		date = (TextView) findViewById(R.id.date);
		temp = (TextView) findViewById(R.id.tv_temp);
		adapter = new GridViewAdp(context);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListenerImpl());
		//下拉菜单
		LayoutInflater infl = LayoutInflater.from(this);
		View view = infl.inflate(R.layout.smarthome_item_setting, null);
		// The settings popup is half the screen wide and as tall as the screen; OnSettingClickImpl
		// and onKeyDown show and dismiss it.
		win = new PopupWindow(view, ScreenTool.getScreenWidth(this)/2, ScreenTool.getScreenHeight(this));
		voice_close = (ImageButton) view.findViewById(R.id.voice_close);
		voice_open = (ImageButton) view.findViewById(R.id.voice_open);
		voice_open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting flag turns on shake detection in onSensorChanged.
				flag = true;
				if(intent == null){
					intent = new Intent(SmartHome.this,VoiceService.class);
				}
				if(intent != null){
					 // Binding is asynchronous; voiceBind is only set later, in
					 // connection.onServiceConnected.
					 bindService(intent, connection, Context.BIND_AUTO_CREATE);
				}
				if(voiceRecognizer != null){
					voice_open.setVisibility(View.GONE);
					voice_close.setVisibility(View.VISIBLE);
					voice_close.setImageResource(R.drawable.light_switch_on_n_1);
				}
				voice_open.setVisibility(View.GONE);
				voice_close.setVisibility(View.VISIBLE);
				// Message code 4 makes the handler create the VoiceRecognizer and tell the user to
				// shake the phone.
				Message msg = Message.obtain();
				msg.what = 4;
				handler.sendMessage(msg);
			}

		});
		voice_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Turning voice off only clears flag; the recognizer and the service binding stay
				// as they are.
				flag = false;
				voice_close.setVisibility(View.GONE);
				voice_open.setVisibility(View.VISIBLE);
				voice_open.setImageResource(R.drawable.light_switch_off_n_1);
			}
		});
		contractLayout = (RelativeLayout) view.findViewById(R.id.contract_item);
		contractLayout.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent tent = new Intent(SmartHome.this,AboutUs.class);
				startActivity(tent);
			}
		});
		//手机商城
		moblie_shop = (RelativeLayout) view.findViewById(R.id.mobile_shop);
		moblie_shop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(SmartHome.this, "正在开发", Toast.LENGTH_SHORT).show();
			}
		});
		//定时器
		timer_manager = (RelativeLayout) view.findViewById(R.id.timer_item);
		timer_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SmartTimer.class));
			}
		});
		//数据同步
		data_Synchronization = (RelativeLayout) view.findViewById(R.id.code_item);
		data_Synchronization.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 同步设置
				dlg = new AlertDialog.Builder(SmartHome.this);
				dlg.setTitle("同步数据库");
				dlg.setMessage("是否更新数据库");
				dlg.setNegativeButton("否", null);
				dlg.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pd = new ProgressDialog(SmartHome.this);
						pd.setMessage("正在更新数据库，请稍等。。。");
						pd.show();
						// The light and outlet sync queries the device server at
						// Constants.systemIP, so it runs off the main thread; code 5 then tells
						// the handler to close the progress dialog on the UI thread.
						new Thread(){
							public void run() {
								getLightData();
								getOutletData();
								Message msg = Message.obtain();
								msg.what = 5;
								handler.sendMessage(msg);
							}
						}.start();					
					}
				});
				dlg.show();
			}
		});
		auto_login_setting = (RelativeLayout) view.findViewById(R.id.auto_login_setting);
		auto_login_box = (CheckBox) view.findViewById(R.id.auto_login_check);
		// A single editor is kept and reused by the auto-login toggle below.
		edit = preferences.edit();
		boolean is_auto = preferences.getBoolean("auto", false);
		Log.d(TAG, "自动登录 ： " + is_auto);
		auto_login_box.setChecked(is_auto);
		//自动登录
		auto_login_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored "auto" flag to the opposite of the checkbox's current state;
				// commit writes it synchronously, so the value is saved before the click returns.
				if(auto_login_box.isChecked()){
					edit.putBoolean("auto", false);
					auto_login_box.setChecked(false);
				}else{
					edit.putBoolean("auto", true);
					auto_login_box.setChecked(true);
				}
				edit.commit();
			}
		});
		//天气相关
		new WeatherTask().execute();
		
	}

	private AlertDialog.Builder dlg;
	 
	

	/**
	 * Counts the stored alarm messages and sends the count as arg1 with code 10086; for example,
	 * three stored records make the badge show 3. Nothing is sent if the query returns null.
	 */
	private void queryData(){
		List<String> messages = dao.query();
		if(messages != null){
			int len = messages.size();
			Log.d(TAG, "报警信息数 ： " + count);
			Message worring = Message.obtain();
			worring.what = 10086;
			worring.arg1 = len;
			handler.sendMessage(worring);
		}
	}
	
	@Override
	protected void onPause() {
		// Undoes, one by one, the registrations and bindings that onResume made, so every
		// resume/pause cycle stays balanced; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		sensorManager.unregisterListener(this);//解除注册加速度传感器
		unregisterReceiver(receiver);
		unbindService(connection);
		unbindService(AlberConnection);
		unregisterReceiver(AlberReceiver);
		unregisterReceiver(msgReceiver);
		
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// This filter is shared by msgReceiver and AlberReceiver, and receiver uses one with the
		// same action, so one broadcast reaches all three.
		IntentFilter msgfilter = new IntentFilter();
		msgfilter.addAction(Constants.BORADCAST_ACTION);
		registerReceiver(msgReceiver, msgfilter);
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		// 动态注册广播接收者
		registerReceiver(receiver, filter);
		Intent service = new Intent(this, VoiceService.class);
        bindService(service, connection, Context.BIND_AUTO_CREATE);
        registerReceiver(AlberReceiver, msgfilter);
        Intent mainService = new Intent(this, nettyService.class); 
        // Because the netty service is also started, not just bound, it keeps running after
        // onPause unbinds it.
        startService(mainService); 
        bindService(mainService, AlberConnection, Context.BIND_AUTO_CREATE);
        // Refreshes the alarm badge each time the screen comes back, picking up records stored
        // while it was away.
        queryData();
		super.onResume();
	}
	
	/**
	 * Builds the receiver filters and the two ServiceConnections that onResume and onPause use,
	 * then starts the netty service once during creation.
	 */
	private void setServiceConn(){
		filter = new IntentFilter();
		// 添加接收者,并指定action
		filter.addAction(Constants.BORADCAST_ACTION);

		// 语音服务连接
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// 当前的service被异常退出，才调用此方法
				voiceBind = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast requires VoiceService.onBind to return a VoiceBind instance.
				voiceBind = (VoiceService.VoiceBind) service;
				
			}
		};
			
		AlberFilter = new IntentFilter();
		// 添加接收者,并指定action
		AlberFilter.addAction(Constants.BORADCAST_ACTION);
		AlberConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// 当前的service被异常退出，才调用此方法
				nettyBind = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				nettyBind = (nettyService.nettyServiceBind) service;
				
			}
		};

		Intent intent2 = new Intent(SmartHome.this, nettyService.class); 
		startService(intent2);

		
	}
	
	/**
	 * Stops the voice service and drops the binder and connection references; the netty service is
	 * not stopped here.
	 */
	protected void onDestroy() {
        Intent name = new Intent(context, VoiceService.class);
        stopService(name);
		if(nettyBind != null){
			nettyBind=null;
		}
		if(voiceBind != null){
			voiceBind=null;
		}
		if(AlberConnection != null){
			AlberConnection=null;
		}
		if(nettyConn != null){
			nettyConn=null;
		}
		super.onDestroy();
	}
	
	/**
	 * Built on the main thread, so every case runs on the UI thread. Codes: 1 location, 2 weather,
	 * 10086 badge count, 10 voice command, 4 create recognizer, 5 sync finished, 6 toast.
	 */
	private Handler  handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Reads the province and city fields that WeatherTask set before posting code 1,
				// not msg.obj.
				location.setText("地理位置 : " + province +" - "+ city);
				break;
			case 2:
				WeatherBean weather = (WeatherBean) msg.obj;
				date.setText(weather.getDate());
				temp.setTextSize(25);
				// The temp view is filled with the bean's getWingSpeed value, and low_temp shows
				// the low to high range.
				temp.setText(weather.getWingSpeed());
				low_temp.setText("气温 ：" + weather.getLowTmp() + "℃  ~  " +weather.getHighTmp() + "℃" );
				tianqi.setTextSize(25);
				tianqi.setText(weather.getWeather());
				break;
			case 10086:
				int msgSize = msg.arg1;
				mBadgeView.setBadgeCount(msgSize);
				break;
			case 10:
				String command = (String) msg.obj;
				// The command arrives in msg.obj; voiceBind must already be connected.
				voiceBind.callOutput(command);
				break;
			case 4:
				voiceRecognizer = new VoiceRecognizer(context);
				Toast.makeText(context, "手机摇一摇使用语音控制！", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Closes the sync progress dialog, then reads all stored lights and logs them,
				// once on a worker thread and once on the UI thread.
				pd.dismiss();
				new Thread(){
					public void run() {
						LightDAOImpl impl = new LightDAOImpl(context);
						List<Light> light = impl.queryAll();
						Log.d(TAG, light.toString());
					};
				}.start();
				LightDAOImpl impl = new LightDAOImpl(context);
				List<Light> light = impl.queryAll();
				Log.d(TAG, light.toString());
				break;
			case 6:
				Toast.makeText(context, "222", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	// 广播接收者
	private BroadcastReceiver receiver = new BroadcastReceiver() {
					@Override
			public void onReceive(Context context, Intent intent) {
				String result = intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
				if(result!=null){
					if(result.equals(Constants.RESULT_OK)){
						Log.i(TAG, "==========service 返回的消息 ： " + result);
					}
				}
			}
		};


	/**
	 * Posts an alarm notification with a custom RemoteViews layout that reopens this activity when
	 * tapped. Notification id 0 is always used, so each new alarm replaces the one before it.
	 */
	private void notifi(Context context) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "世保安防报警";
		RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_remote_view);
		notification.contentView = view;
		// FLAG_ONE_SHOT lets the PendingIntent fire only once, and FLAG_AUTO_CANCEL removes the
		// notification when it is tapped.
		PendingIntent pend = PendingIntent.getActivity(getApplicationContext(), 100, new Intent(context, SmartHome.class), PendingIntent.FLAG_ONE_SHOT);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pend;
		// 使用默认声音
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 使用默认振动器
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Vibration pattern: start after a 0 ms delay, then vibrate for 3000 ms.
		long[] vibrate = {0,3000};
		notification.vibrate = vibrate;
		manager.notify(0, notification);
	}

	/**
	 * Fetches the outlets from the device server and copies them into the local table. If the
	 * table is empty, all are inserted. If the counts differ, every local row is deleted and all
	 * are re-inserted; for example, 5 remote against 3 local gives 3 deletes and 5 inserts. If the
	 * counts are equal, nothing changes.
	 */
	private void getOutletData() {
		List<Outlet> smartOutlet = QueryUtil.getOutlet(Constants.systemIP, Constants.AREA_DATA_PORT, Constants.CGI_TYDE_ID, Constants.DEVICE_OUTLET_TYPE);
		outletImpl = new OutletDAOImpl(context);
		List<Outlet> list = outletImpl.queryAll();
		if(list.size()==0||list==null){
			for(int x = 0; x < smartOutlet.size(); x++){
				outletImpl.insert(smartOutlet.get(x));
			}
		}else{
			if(smartOutlet.size()!=list.size()){
				for(int i = 0;i < list.size(); i++){
					outletImpl.delete(list.get(i).get_id());
				}
				for(int x = 0; x < smartOutlet.size(); x++){
					outletImpl.insert(smartOutlet.get(x));
				}
				List<Outlet> list2 = outletImpl.queryAll();
				if(list2!=null){
					Log.d(TAG, list2.toString());
				}
			}
		}
		return;
	}
	/**
	 * Same count-based sync as getOutletData, for smart lights: insert all into an empty table,
	 * replace all when the counts differ, leave the table alone when the counts match.
	 */
	private void getLightData(){
		//获取智能灯数据
		List<SmartLights> smartLights = QueryUtil.getSmartLights(Constants.systemIP, Constants.AREA_DATA_PORT, Constants.CGI_TYDE_ID, Constants.DEVICE_LIGHT_TYPE);
		sld = new SmartLightDAOImpl(context);
		List<SmartLights> list = sld.queryAll();
		if(list.size()==0||list==null){
			for(int x = 0; x < smartLights.size(); x++){
				sld.insert(smartLights.get(x));
			}
		}else{
			if(smartLights.size()!=list.size()){
				for(int j = 0; j < list.size(); j++){
					sld.delete(list.get(j).get_id());
				}
				for(int x = 0; x < smartLights.size(); x++){
					sld.insert(smartLights.get(x));
				}
			}
		}
				
	}
	/**
	 * Back first closes the settings popup and consumes the key. Otherwise it asks before
	 * finishing the activity. All other keys return false, so they are not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(win.isShowing()){
				win.dismiss();
				return true;
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("警告：");
				builder.setMessage("是否退出");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SmartHome.this.finish();
					}

				});
				builder.setNegativeButton("否", null);
				builder.show();
			}
		}
		return false;
	}
	
	/**
	 * Toggles the settings popup, dropping it 10 pixels below the settings button.
	 */
	class OnSettingClickImpl implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(win.isShowing()){
				win.dismiss();
			}else{
				// 这2个参数是相对锚点视图的偏移量
				win.showAsDropDown(v, 0, 10);
			}
			
		}
	}
	/**
	 * Maps grid positions 0 to 7 to their module activities in the adapter's order.
	 */
	class OnItemClickListenerImpl implements AdapterView.OnItemClickListener{
		Intent i = null;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:
				i = new Intent(context, SmartLightCtrl.class);
				break;
			case 1:
				i= new Intent(context, SmartHomeAppliances.class);
				break;
			case 2:
				i = new Intent(context, SmartOutlet.class);
				break;
			case 3:
				i = new Intent(context, SmartMusicPlus.class);
				break;
			case 4:
				i = new Intent(context, SmartModelControl.class);
				break;
			case 5:
				i = new Intent(context, SmartSecurity.class);
				break;
			case 6:
				i = new Intent(context, SmartCamera.class);
				break;
			case 7:
				i = new Intent(context, AreaRoom.class);
				break;
			default:
				break;
			}
			startActivity(i);
		}
	}
	// 语音识别
	
	private VoiceRecognizer voiceRecognizer;
	/**
	 * Wraps the speech recognizer dialog. onResults appends recognized text to buffer, and onEnd
	 * matches the full text against fixed phrases and sends the matching command strings through
	 * voiceBind.
	 */
	public class VoiceRecognizer implements RecognizerDialogListener{
		
		//讯飞语音模块
		private RecognizerDialog recognizerDialog;
		private StringBuffer buffer = new StringBuffer();
		private String TAG = "RecognizerDialog";
		
		/**
		 * Registers itself as the dialog's listener, so results and the end callback come back to
		 * this object.
		 */
		public VoiceRecognizer(Context contetx) {
			this.recognizerDialog = new RecognizerDialog(contetx, "appid=YOUR_IFLYTEK_APPID");
			this.recognizerDialog.setListener(this);
		}
		/**
		 * Sets the dictation engine and a 16 kHz sample rate, then shows the dialog; called from
		 * onSensorChanged when a shake is detected.
		 */
		public void recongnizerStar(){
			String engine = "sms";
			String params = "asr_ptt=0";
			//简单听写
			this.recognizerDialog.setEngine(engine, params, null);
			this.recognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);
			this.recognizerDialog.show();
		}
		
		@Override
		public void onEnd(SpeechError error) {
			// Each phrase check is a separate if, so one utterance can send several commands; for
			// example, "打开办公室灯，打开灯带" matches both the office-light and light-strip rules and sends
			// two commands.
			if(error == null){
				String result = buffer.toString();
				Log.d(TAG,"识别结果为 ："+result);
				if(result.trim().contains("办公室灯开启")||result.trim().contains("办公室灯打开")||result.trim().contains("打开办公室灯")||result.trim().contains("开启办公室灯")){
					String command = "*JOYRILL*COMMAND*11*625*255*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("办公室灯关闭")||result.trim().contains("关闭办公室灯")){
					// The office-light off command goes through handler code 10, while the other
					// rules call voiceBind.callOutput directly; both paths end in the same call.
					Message msg = Message.obtain();
					msg.what = 10;
					msg.obj = "*JOYRILL*COMMAND*11*625*0*CRC#";
					handler.sendMessage(msg);
				}
				if(result.trim().contains("面包灯左打开")||result.trim().contains("打开左边面包灯")||result.trim().contains("面包灯左开启")||result.trim().contains("开启面包灯左")){
					String command = "*JOYRILL*COMMAND*11*608*255*CRC#";
					voiceBind.callOutput(command);
					Log.d(TAG, "发送命名 ："+command);
				}
				if(result.trim().contains("关闭左边面包灯")||result.trim().contains("关闭左边面包灯")){
					String command = "*JOYRILL*COMMAND*11*608*0*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("面包灯中打开")||result.trim().contains("打开面包灯")||result.trim().contains("开启面包灯中")||result.trim().contains("面包灯中开启")){
					String command = "*JOYRILL*COMMAND*11*607*255*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("面包灯中关闭")||result.trim().contains("关闭面包灯中")){
					String command = "*JOYRILL*COMMAND*11*607*0*CRC#";
					voiceBind.callOutput(command);
				}
				
				if(result.trim().contains("灯带打开")||result.trim().contains("打开灯带")||result.trim().contains("开启灯带")||result.trim().contains("灯带开启")){
					String command = "*JOYRILL*COMMAND*11*609*255*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("灯带关闭")||result.trim().contains("关闭灯带")){
					String command = "*JOYRILL*COMMAND*11*609*0*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("展厅窗帘关闭")||result.trim().contains("关闭展厅窗帘")){
					String command = "*JOYRILL*COMMAND*5*611*0*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("展厅窗帘打开")||result.trim().contains("打开展厅窗帘")){
					String command = "*JOYRILL*COMMAND*5*611*255*CRC#";
					voiceBind.callOutput(command);
				}
				
				if(result.trim().contains("投影布打开")||result.trim().contains("打开投影布")||result.trim().contains("放下投影布")||result.trim().contains("投影布放下")){
					String command = "*JOYRILL*COMMAND*5*612*255*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("投影布关闭")||result.trim().contains("关闭投影布")||result.trim().contains("升起投影布")||result.trim().contains("投影布升起")){
					String command = "*JOYRILL*COMMAND*5*612*0*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("展厅插座关闭")||result.trim().contains("关闭展厅插座")){
					String command = "*JOYRILL*COMMAND*4*613*0*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("展厅插座打开")||result.trim().contains("打开展厅插座")){
					String command = "*JOYRILL*COMMAND*4*613*255*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("展板电源开关关闭")||result.trim().contains("关闭展板电源开关")){
					String command = "*JOYRILL*COMMAND*4*614*0*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("展板电源开关打开")||result.trim().contains("打开展板电源开关")){
					String command = "*JOYRILL*COMMAND*4*614*255*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("展板插座关闭")||result.trim().contains("关闭展板插座")){
					String command = "*JOYRILL*COMMAND*4*640*0*CRC#";
					voiceBind.callOutput(command);
				}
				if(result.trim().contains("展板插座打开")||result.trim().contains("打开展板插座")){
					String command = "*JOYRILL*COMMAND*4*640*255*CRC#";
					voiceBind.callOutput(command);
				}
			}else{
				String errorDes = error.getErrorDesc();
				int errorCode = error.getErrorCode();
				Log.d(TAG, "识别结果出错 ："+ errorDes + "错误代码为 ："+errorCode);
			}
			// The buffer is cleared after every session, on success or error, so the next
			// recognition starts empty.
			buffer.setLength(0);
		}

		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			for (RecognizerResult result : results) {
				buffer.append(result.text);
			}
		}	
	}
	
	/**
	 * Written by WeatherTask on a background thread and read by handler case 1 after the message
	 * is posted.
	 */
	private String city;
	private String province;
	private List<String> list;
	
	/**
	 * Looks up the city entry for "广州", where index 0 is the province, 1 the city and 2 the city
	 * code, then fetches the weather for that code. Results reach the UI only through the handler;
	 * the task itself returns null.
	 */
	private class WeatherTask extends AsyncTask<Void, Void, List<String>>{
		@Override
		protected List<String> doInBackground(Void... params) {
			new WeatherBean();
			list = new ArrayList<String>();
			list= WeatherUtil.getCityID(Constants.CITYINFO, "广州");
			province = list.get(0);
			city = list.get(1);
			
			String str = province + " - " +city;
			Message msg = Message.obtain();
			msg.what = 1;
			// msg.obj carries the combined text, but handler case 1 builds its text from the
			// fields instead.
			msg.obj = str;
			handler.sendMessage(msg);
			
			String cityCode = list.get(2);
			WeatherBean weather = WeatherUtil.getWeatherInfo(Constants.CITYIWEATHER, cityCode);
			
			System.out.println(weather.toString());
			
			Message msgWeatherBean = Message.obtain();
			msgWeatherBean.obj = weather;
			msgWeatherBean.what = 2;
			handler.sendMessage(msgWeatherBean); 
			return null;
		}
	}

	// 是否开启摇一摇语音控制
	private boolean flag = false;
	
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {		
		// A shake counts when any axis exceeds 19 m/s². Resting gravity gives about 9.8 on one
		// axis, so it does not trigger, while a shake reading x = -21 gives |x| = 21 > 19, which
		// vibrates for 300 ms and starts recognition. This needs voiceRecognizer to exist, which
		// handler case 4 sets up after the open button is pressed.
		if(flag){
			float[] sensorValues = event.values;
		       float x = sensorValues[0];
		       float y = sensorValues[1];
		       float z = sensorValues[2];
		      
		       int value = 19;
		        if (Math.abs(x) > value || Math.abs(y) > value
		        		|| Math.abs(z) > value) {   
					vibrator.vibrate(300);
		           Log.d(TAG, "重力加速度检测开启 ");
		           Log.d(TAG, "x轴上的重力加速度 :" + x);
		           Log.d(TAG, "y轴上的重力加速度 :" + y);
		           Log.d(TAG, "z轴上的重力加速度 :" + z);
		           
		        	voiceRecognizer.recongnizerStar(); 
		        }
		}
		
	}

}
