/*
 * Implements a projector remote-control screen that turns each button press into a text command
 * for a bound background service to send. At creation, a background thread loads the projector's
 * per-button device and command entries into proList, the buttons are wired, and the receiver
 * filter and service connection are built. onResume registers the receiver and binds the service.
 * onClick stays silent until both the binding and an 11-entry list are present. The receiver only
 * logs the service's replies.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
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

public class SmartProjector extends Activity implements View.OnClickListener {
    private String TAG = "SmartProjector";
    private Context context = this;
    private ServiceConnection nettyConn = null;
    /**
     * Assigned by nettyConn's callbacks: it is null until onServiceConnected runs and again after
     * a disconnect, which is why onClick checks it before sending.
     */
    private nettyService.nettyServiceBind nettyBind = null; 
	private ImageButton back;
	private ImageButton power;
	private ImageButton up;
	private ImageButton down;
	private ImageButton pre;
	private ImageButton next;
	private ImageButton ok;
	private Button freeze;
	private Button menu;
	private Button auto;
	private Button blank;
	private Button source;
	private IntentFilter filter;
	private volatile List<TVBoxBean> proList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView or the platform throws; the
        // fullscreen flag then hides the status bar as well as the title.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_smart_portject_layout);
		initView();
       
	}

	

	private void initView() {
		back=(ImageButton)findViewById(R.id.smarthome_back);
		
		// Leaves by starting the appliance screen and finishing this one, so back presses do not
		// return to this remote.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SmartProjector.this,SmartHomeAppliances.class));
				finish();
			}
		});
        //get Projector data
        getProjectData();
		// Views must be looked up before setMyListener attaches listeners to them, or it
		// dereferences null fields.
		setFindID();
		setMyListener();
		// Must run during onCreate because onResume reads the filter and nettyConn that it
		// creates.
		initService();
		
		
	}

	//get view
    private void setFindID()
	{
		power =(ImageButton) findViewById(R.id.tv_project_power_off);
		ok =(ImageButton) findViewById(R.id.tv_project_ok);
		up =(ImageButton) findViewById(R.id.tv_project_up);
		down =(ImageButton) findViewById(R.id.tv_project_down);
		pre =(ImageButton) findViewById(R.id.tv_project_pre);
		next =(ImageButton) findViewById(R.id.tv_project_next);
       
		freeze = (Button) findViewById(R.id.tv_freeze);
		menu = (Button) findViewById(R.id.tv_menu);
		auto = (Button) findViewById(R.id.tv_auto);
		blank = (Button) findViewById(R.id.tv_blank);
		source = (Button) findViewById(R.id.tv_source);
	}
    //set click listener
	private void setMyListener() {
		// All eleven command buttons share this activity's onClick, which tells them apart by view
		// id.
		power.setOnClickListener(this);
		ok.setOnClickListener(this);
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		pre.setOnClickListener(this);
		next.setOnClickListener(this);
	
		freeze.setOnClickListener(this);
		menu.setOnClickListener(this);
		auto.setOnClickListener(this);
		blank.setOnClickListener(this);
		source.setOnClickListener(this);
	}
	//query Projector data
	private void getProjectData() {
      new Thread(){
    	  @Override
    	    public void run() {
    	        // The query runs on its own thread and assigns proList (volatile) there. onClick
    	        // reads this list by position, so it sends nothing until this thread has finished.
    	        proList = QueryUtil.getBoxDetail(Constants.PROJECTOR_DEATIL_URL);
                Log.d(TAG, "proList : "+(proList.toString()));
    	    }
      }.start();
	}

	/**
	 * Only builds objects here; registration and binding wait until onResume, so they repeat on
	 * every return to the foreground.
	 */
	private void initService() {
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);
		nettyConn = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				nettyBind = null; //绑定服务断开时，把绑定变量设为空值，以方便下次绑定
			}
			
			//当系统调用bindService()方法后，绑定服务成功时回调该方法，
			//从而可通过第二个参数拿到一个服务的IBinder对象
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				nettyBind  = (nettyService.nettyServiceBind)service;
			}
		};
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out of
		// this receiver; older releases take the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); //注册广播接收者
		} else {
			registerReceiver(receiver, filter); //注册广播接收者
		}
		Intent service = new Intent(SmartProjector.this, nettyService.class);
		// BIND_AUTO_CREATE starts the service if needed, but nettyBind is only set later in
		// onServiceConnected, so presses right after resuming are dropped.
		bindService(service, nettyConn, Context.BIND_AUTO_CREATE);
	}
	
	
	/**
	 * Registered only while resumed, between onResume and onPause, and does nothing but log the
	 * reply text.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			Log.d(TAG, " service 返回结果"+result);
		}
	};
	
	@Override
	protected void onPause() {
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(receiver);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the connection made by bindService in onResume.
		unbindService(nettyConn);
		super.onDestroy();
	}

	//Click  listener
	@Override
	public void onClick(View v) {
		// Buttons map to fixed proList positions: 0 up, 1 down, 2 next, 3 pre, 4 ok, 5 power, 6
		// freeze, 7 menu, 8 auto, 9 blank, 10 source. The list therefore needs at least 11 entries
		// in exactly this order; until it and the service binding are there, nothing is sent.
		if (nettyBind == null || proList == null || proList.size() < 11) {
			return;
		}
		// The device type is fixed for the screen; only the id and command come from the selected
		// list entry.
		String DEVICE_TYPE =Constants.PROJECT_ITEM_TYPE;
		String DEVICE_ID = null;
		String COMMAND = null;
		switch (v.getId()) {
		case R.id.tv_menu:
			DEVICE_ID = proList.get(7).getDeviceID();
			COMMAND= proList.get(7).getCommandValue();
			
			break;
		case R.id.tv_project_ok:
			DEVICE_ID = proList.get(4).getDeviceID();
			COMMAND= proList.get(4).getCommandValue();
			
			break;
		case R.id.tv_project_next:
			DEVICE_ID = proList.get(2).getDeviceID();
			COMMAND= proList.get(2).getCommandValue();
			break;
		
		case R.id.tv_project_pre:
			DEVICE_ID = proList.get(3).getDeviceID();
			COMMAND= proList.get(3).getCommandValue();
			
			break;
		case R.id.tv_project_down:
			DEVICE_ID = proList.get(1).getDeviceID();
			COMMAND= proList.get(1).getCommandValue();
			
			break;
		case R.id.tv_project_up:
			DEVICE_ID = proList.get(0).getDeviceID();
			COMMAND= proList.get(0).getCommandValue();
			
			break;
		case R.id.tv_project_power_off:
			DEVICE_ID = proList.get(5).getDeviceID();
			COMMAND= proList.get(5).getCommandValue();
			
			break;

		case R.id.tv_freeze:
			DEVICE_ID = proList.get(6).getDeviceID();
			COMMAND= proList.get(6).getCommandValue();
			
			break;
		case R.id.tv_auto:
			DEVICE_ID = proList.get(8).getDeviceID();
			COMMAND= proList.get(8).getCommandValue();
			
			break;
		case R.id.tv_blank:
			DEVICE_ID = proList.get(9).getDeviceID();
			COMMAND= proList.get(9).getCommandValue();
			
			break;
		case R.id.tv_source:
			DEVICE_ID = proList.get(10).getDeviceID();
			COMMAND= proList.get(10).getCommandValue();
			
			break;
	
		default:
			break;
		}
		// Pressing menu, for example, reads entry 7 and produces "*JOYRILL*COMMAND*", the type,
		// "*", that entry's device id, "*", its command value, and then "*CRC#".
		String CMD_data = "*JOYRILL*COMMAND*"+DEVICE_TYPE+"*"+DEVICE_ID+"*"+COMMAND+"*CRC#";
		Log.d(TAG,"发送信息："+CMD_data);
		// Hands the finished string to the bound service, which does the actual sending.
		nettyBind.callOutput(CMD_data);
		
		
	}
}
