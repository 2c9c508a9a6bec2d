/*
 * Implements the home-security screen that arms and disarms indoor and outdoor protection through
 * a bound service and shows alarm notifications. A click builds a SECURITY command from the chosen
 * zone, the arm or disarm value and the radio-selected mode, and remembers the clicked button in
 * MSG_TYPE. Service replies arrive as broadcasts. Alarm strings raise a notification and are
 * stored through DetectorDao, a CHECK reply sets both zones' button visibility, and RESULT_OK
 * makes the handler flip the remembered pair. Each onResume rebinds and sends a status query, and
 * onPause releases both the receiver and the binding.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tordatia.home.R;
import com.tordatia.home.bean.Detector;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.dao.DetectorDao;
import com.tordatia.home.service.nettyService;

import java.util.Date;
import java.util.List;

public class SmartSecurity extends Activity implements View.OnClickListener{

    private ImageButton back;
    private ImageButton setting;
	private ImageButton button_defence_inside;
	private ImageButton button_defence_outside;
	private ImageButton button_no_defence_inside;
	private ImageButton button_no_defence_outside;
	private RadioGroup rg;
	private RadioButton rb_ms;
	private RadioButton rb_yc;
	/**
	 * Mode field of every command: 0 at start and after rb_ms is clicked, 1 after rb_yc is
	 * clicked.
	 */
	private int COMMAND_TYPE = 0;
	private ServiceConnection nettyConn = null;
   private nettyService.nettyServiceBind nettyBind = null; 
   private IntentFilter filter;
   private DetectorDao dao;
   private List<Detector> list;
  
   private String TAG = "SmartSecurity";
   private Context context = this;
   /**
    * Set to 1 by the two defence buttons and 2 by the two no-defence buttons, and written into the
    * command.
    */
   private int SECURITY_TYPE ;
   /**
    * Holds the view id of the last clicked zone button, so a later RESULT_OK reply knows which
    * pair to swap; it stays 0 until the first click.
    */
   private int MSG_TYPE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smart_security);
		dao = new DetectorDao(context);
		initView();
		
	}
	
	private void initView() {
	     back=(ImageButton)findViewById(R.id.smarthome_back);
         setting = (ImageButton)findViewById(R.id.smarthome_setting);
         // The shared header's settings button has no use on this screen.
         setting.setVisibility(View.GONE);
	    back.setOnClickListener(new View.OnClickListener() {
		
          @Override
			public void onClick(View v) {
				startActivity(new Intent(SmartSecurity.this,SmartHome.class));
				finish();
			}
	     });
		DefenceFindView();
		setDefenceListener();
	
        setServiceConn();
	}

     private void setServiceConn() {
	}

/*****************************防护**********************************/
     
	private void DefenceFindView() {
		button_defence_inside = (ImageButton) findViewById(R.id.btn_security_inside);
		button_defence_outside = (ImageButton) findViewById(R.id.btn_security_outside);
		button_no_defence_inside = (ImageButton) findViewById(R.id.btn_no_security_inside);
		button_no_defence_outside = (ImageButton) findViewById(R.id.btn_no_security_outside);
		rg = (RadioGroup) findViewById(R.id.rg);
		rb_ms = (RadioButton) findViewById(R.id.rb_security_ms);
		rb_yc = (RadioButton) findViewById(R.id.rb_security_yc);
		
	}
	
	private void setDefenceListener() {
		button_defence_inside.setOnClickListener(this);
		button_defence_outside.setOnClickListener(this);
		button_no_defence_inside.setOnClickListener(this);
		button_no_defence_outside.setOnClickListener(this);
		// Only the mode for later commands changes here; nothing is sent.
		rb_ms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				COMMAND_TYPE = 0;
				
			}
		});
		rb_yc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
           COMMAND_TYPE = 1;
				
			}
		});
		
	}

	/**
	 * The message's arg1 is a zone button id. Each case hides the clicked button and shows its
	 * counterpart, and any other id, such as MSG_TYPE's initial 0, changes nothing.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
           switch (msg.arg1) {
		case R.id.btn_security_inside:
			button_defence_inside.setVisibility(View.INVISIBLE);
			button_no_defence_inside.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_no_security_inside:
			button_defence_inside.setVisibility(View.VISIBLE);
			button_no_defence_inside.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_security_outside:
			button_defence_outside.setVisibility(View.INVISIBLE);
			button_no_defence_outside.setVisibility(View.VISIBLE);
			break;	
		case R.id.btn_no_security_outside:
			button_defence_outside.setVisibility(View.VISIBLE);
					button_no_defence_outside.setVisibility(View.INVISIBLE);
			break;	
		default:
			break;
		}
			
		}
		
	};
	
	
	@Override
	public void onClick(View v) {
	    	// Stays null for ids outside the four zone buttons.
	    	String CMD_data = null;
		switch (v.getId()) {
		case R.id.btn_security_inside:
             MSG_TYPE = R.id.btn_security_inside;
             // With indoor arming in mode 0 this yields "*JOYRILL*SECURITY*INDOOR*1*0**CRC#". In
             // mode 1 the empty field becomes 1, giving "*JOYRILL*SECURITY*INDOOR*1*1*1*CRC#".
             SECURITY_TYPE = 1;
             if(COMMAND_TYPE ==0){
             CMD_data ="*JOYRILL*SECURITY*INDOOR*"+SECURITY_TYPE+"*"+COMMAND_TYPE+"**CRC#";
             }
             if(COMMAND_TYPE ==1){
			CMD_data ="*JOYRILL*SECURITY*INDOOR*"+SECURITY_TYPE+"*"+COMMAND_TYPE+"*1*CRC#";
             }
			 Log.d(TAG,CMD_data);
			break;
		case R.id.btn_no_security_inside:
			 MSG_TYPE = R.id.btn_no_security_inside;
			 SECURITY_TYPE =2;
			 if(COMMAND_TYPE ==0){
			CMD_data ="*JOYRILL*SECURITY*INDOOR*"+SECURITY_TYPE+"*"+COMMAND_TYPE+"**CRC#";
			 }
             if(COMMAND_TYPE ==1){
      			CMD_data ="*JOYRILL*SECURITY*INDOOR*"+SECURITY_TYPE+"*"+COMMAND_TYPE+"*1*CRC#";
                   }
				 Log.d(TAG,CMD_data);
			break;
		case R.id.btn_security_outside:
			 MSG_TYPE = R.id.btn_security_outside;
             SECURITY_TYPE = 1;
             if(COMMAND_TYPE ==0){
            	 CMD_data ="*JOYRILL*SECURITY*OUTDOOR*"+SECURITY_TYPE+"*"+COMMAND_TYPE+"**CRC#";
                 }
                 if(COMMAND_TYPE ==1){
    			CMD_data ="*JOYRILL*SECURITY*OUTDOOR*"+SECURITY_TYPE+"*"+COMMAND_TYPE+"*1*CRC#";
                 }
			 Log.d(TAG,CMD_data);
			break;	
		case R.id.btn_no_security_outside:
			 MSG_TYPE = R.id.btn_no_security_outside;
			 SECURITY_TYPE =2;
			 if(COMMAND_TYPE ==0){
			 CMD_data ="*JOYRILL*SECURITY*OUTDOOR*"+SECURITY_TYPE+"*"+COMMAND_TYPE+"**CRC#";
			 }
			 if(COMMAND_TYPE ==1){
       			CMD_data ="*JOYRILL*SECURITY*OUTDOOR*"+SECURITY_TYPE+"*"+COMMAND_TYPE+"*1*CRC#";
                    }
			 Log.d(TAG,CMD_data);
			break;
		default:
			break;
		}
		// When unbound, nothing is sent, yet MSG_TYPE has already been updated to the clicked
		// button.
		if (nettyBind != null) {
			nettyBind.callOutput(CMD_data); //发送命令给service进行消息发送
		}
		//发送用户的数据给网关
		Log.d(TAG, "发出去的指令 ："+CMD_data);
	}
	
	@Override
	protected void onResume() {
		// The filter and connection are rebuilt on every resume; onPause unbinds the connection.
		filter = new IntentFilter();
		filter.addAction(Constants.BORADCAST_ACTION);
		filter.addCategory(Intent.ACTION_VIEW);
		nettyConn = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				nettyBind = null; //绑定服务断开时，把绑定变量设为空值，以方便下次绑定
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				nettyBind  = (nettyService.nettyServiceBind)service;
				//连接成功后查询当前布防状态
				nettyBind.callOutput("*JOYRILL*SECURITY*CHECK*CRC#");
				
				
			}
		};
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(broadcast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcast, filter);
		}
	    Intent service = new Intent( this,nettyService.class );
	    bindService(service, nettyConn,BIND_AUTO_CREATE);
		super.onResume();
	}
	
	private void checkSecurity(){
	}

	/**
	 * Guards the parsing in onReceive. It requires at least two ';'-separated parts, a ':' in each
	 * of the first two, and a non-empty outdoor value, so the later [1] lookups and substring(0,
	 * 1) cannot go out of range.
	 */
	private boolean hasSecurityStatus(String result) {
		String[] parts = result.split(";");
		if (parts.length < 2) {
			return false;
		}
		String[] indoor = parts[0].split(":");
		String[] outdoor = parts[1].split(":");
		// For "*JOYRILL*SECURITY*CHECK*1:0;1:0" the indoor pieces are "*JOYRILL*SECURITY*CHECK*1"
		// and "0", and the outdoor pieces are "1" and "0", so it returns true.
		return indoor.length >= 2 && outdoor.length >= 2 && outdoor[1].length() >= 1;
	}
	
	 private BroadcastReceiver broadcast = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent){
				String result = intent.getStringExtra(Constants.BRODADCASET_MESSAGE_FROMSERVICE);
			    // The toast runs before the null check, so even an empty broadcast shows one.
			    Toast.makeText(SmartSecurity.this, "报警的信息未 "+result,Toast.LENGTH_SHORT).show();
			    if(result == null){
			    	return;
			    }
			    // Each of the four fixed alarm strings raises a notification and stores a message
			    // made of the alarm name plus the current local time.
			    if(result.equals("*JOYRILL*SECURITY*门磁#")){
			    	notifi(context);
					
			    	// DateFormat.format renders the time as, for example, "2000-01-02 03:04:05",
			    	// appended to the name without a separator.
			    	dao.insertMessage("门磁报警"+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
			    }
			    if(result.equals("*JOYRILL*SECURITY*窗外红外#")){
			    	notifi(context);
					
					dao.insertMessage("窗外红外报警"+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
			    }
			    
			    if(result.equals("*JOYRILL*SECURITY*沙发红外#")){
			    	notifi(context);
					
					dao.insertMessage("沙发红外报警"+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
			    }
			    if(result.equals("*JOYRILL*SECURITY*探测器#")){
			    	notifi(context);
					
					dao.insertMessage("探测器报警"+DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());
			    }
			   
			    
			    
			    //去除状态并获得当前的布防情况
			    if(result.startsWith("*JOYRILL*SECURITY*CHECK") && hasSecurityStatus(result)){
			    	Log.d(TAG, "RESULT : "+result);
			    	
			    	//获取室内的布防情况
			    	String[] stutas = result.split(";");
			    	String security_indoor = stutas[0];
			    	Log.d(TAG , "security_indoor = split[0];  返回结果： "+stutas[0]);
			    	//*JOYRILL*SECURITY*CHECK*1:0;1:0;1:1;4:0;0:0
			    	String[] security_indoor_status = security_indoor.split(":");
			    	Log.d(TAG , "security_indoor[0]  返回结果： "+security_indoor_status[0]);
			    	Log.d(TAG , "security_indoor[1];  返回结果： "+security_indoor_status[1]);
			    	// Only the value after the first ':' of the first part decides indoor: "0"
			    	// shows the defence button, "1" shows the no-defence button, and any other
			    	// value leaves both as they are.
			    	if(security_indoor_status[1].equals("0")){
			    		button_defence_inside.setVisibility(View.VISIBLE);
						button_no_defence_inside.setVisibility(View.INVISIBLE);
			    	}
			    	if(security_indoor_status[1].equals("1")){
						button_defence_inside.setVisibility(View.INVISIBLE);
						button_no_defence_inside.setVisibility(View.VISIBLE);
			    	}
			    	
			    	//获取室外的布防情况
			    	String security_outdoor = stutas[1];
			    	Log.d(TAG , "security_outdoor;  返回结果： "+security_outdoor);
			    	
			    	//*JOYRILL*SECURITY*CHECK*1:0;1:0;1:1;4:0;0:0
			    	String[] security_outdoor_status = security_outdoor.split(":");
			    	String outdoor = security_outdoor_status[0];
			    	Log.d(TAG , "outdoor : 返回结果： "+outdoor);
			    	String outdoor_status = security_outdoor_status[1];
			    	Log.d(TAG , "outdoor_status ,stutas_outdoor[1] : 返回结果： "+outdoor_status);
			    	// Only the first character counts, so anything after it in the outdoor value
			    	// is ignored; "0" and "1" then set the outdoor pair as on the indoor side.
			    	String outdoor_status_sub =outdoor_status.substring(0, 1);
			    	Log.d(TAG , "stutas_outdoor[1] 截取字符串后返回结果： "+outdoor_status_sub);
			    	if(outdoor_status_sub.equals("0")){
			    		button_defence_outside.setVisibility(View.VISIBLE);
						button_no_defence_outside.setVisibility(View.INVISIBLE);
			    	}
			    	if(outdoor_status_sub.equals("1")){
						button_defence_outside.setVisibility(View.INVISIBLE);
						button_no_defence_outside.setVisibility(View.VISIBLE);
			    	}
			    	   
			    }
			    
			  

				// A confirmation carries no zone, so the handler applies it to whichever button
				// MSG_TYPE last recorded.
				if(result.equals(Constants.RESULT_OK)){
					Message msg = Message.obtain();
                    msg.arg1 = MSG_TYPE;
					handler.sendMessage(msg);
				}
			}

		// Builds a notification with a custom remote layout that opens SmartHome when tapped,
		// removes itself once tapped, and plays the default sound with vibration.
		private void notifi(Context context) {
			NotificationManager manager = 
			(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = "家安安防报警";
			
			RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_remote_view);
			
			notification.contentView = view;
			// Request code 100 and FLAG_ONE_SHOT mean the pending intent can fire only once.
			PendingIntent pend = PendingIntent.getActivity(getApplicationContext(), 100, 
					new Intent(context,SmartHome.class), PendingIntent.FLAG_ONE_SHOT);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = pend;
			
			notification.defaults=Notification.DEFAULT_SOUND;
			notification.defaults|=Notification.DEFAULT_VIBRATE;
			// Pattern {0, 3000} starts at once and vibrates for 3000 ms.
			notification.vibrate = new long[]{0,3000};

			// A fixed id of 0 means each new alarm replaces the previous notification instead of
			// stacking.
			manager.notify(0, notification);
			
		}
	        
	    };
	
	    
	    
	
	@Override
	protected void onPause() {
		// Undoes both steps of onResume; the next resume builds a new connection and sends another
		// CHECK query.
		unregisterReceiver(broadcast);
		unbindService(nettyConn);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
