/*
 * Runs the login screen: it restores a saved device ID, user name and password from the "config"
 * preferences, and starts a background login task on a button tap or when the saved auto-login
 * flag is set. The task reads the network type, then logs in either on the local address or on a
 * public IP looked up from the device ID. It fetches the host's user list and builds a login
 * message only when the typed user and password match an entry. It then sends that message over a
 * socket and compares the reply with a fixed success string. Results reach the UI thread as
 * Handler messages that show toasts or open SmartHome. checkNet and prepareDate must set the
 * shared fields netWorkType and msg before the socket code reads them.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.tordatia.home.R;
import com.tordatia.home.bean.User;
import com.tordatia.home.constants.Constants;
import com.tordatia.home.myutils.MyUtils;
import com.tordatia.home.myutils.NetWorkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

/*
 * 登录界面
 * Constants.systemIP  是服务器的IP
 * 
 */
public class LoginActivity extends Activity {
	private Context context = LoginActivity.this;
	private EditText ed_device;   				// 设备ID
	private EditText ed_user;					// 用户名
	private EditText ed_pwd;  					// 用户密码
	private Button btn_login;  					// 登录按钮
	private CheckBox savepwd; 					// 记住密码复选按钮
	private CheckBox auto_login; 				// 自动登录复选按钮
	private SharedPreferences preferences; 		// 偏好设置数据
	private SharedPreferences.Editor editor; 	// 编辑器
	private boolean first_use; 					// 是否第一次使用 true :第一次使用 ,false :不是第一次使用
	private ProgressDialog dialog;				//加载进度条
	private boolean netStatus = false;  		// 网络状态
	private String netWorkType;         		// 当前网络类型
	private List<User> userList;        		// 服务器返回的用户表单
	// 服务器登录返回结果
	private static String LOGIN_SUCCESS = "*JOYRILL*ADMIN#";
	/**
	 * Login message built by prepareDate. It stays null when no entry matches, which makes login
	 * and mobile_login skip both the write and the read.
	 */
	private String msg;  //发送的消息数据
	String TAG = "LoginActivity";
	private String strDevice1;
	private String strUser1;
	private String  strpwd1;
	/**
	 * Runs on the thread that created the activity, so background code posts here to touch views
	 * or start activities. Codes 0 and 101 open SmartHome and close this screen, and 101 also
	 * dismisses the progress dialog. Code 5 warns about mobile data, 6 shows the string in obj,
	 * and 102 and 103 report a wrong user name or password.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Intent i = new Intent(LoginActivity.this,
						SmartHome.class);
				startActivity(i);
				finish();
				break;
			case 5:
				// Only the lower-case "mobile" type shows the traffic warning, so a code 5 sent
				// for "WIFI" shows nothing.
				if (netWorkType.equals("mobile")) {   
					Toast.makeText(context,
							"当前处于" + netWorkType + "网络,请注意流量",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 6:
				String extra = (String) msg.obj;
				Toast.makeText(context, extra, Toast.LENGTH_LONG).show();
				break;
				
			case 101:
				// mobile_login creates dialog on the UI thread right after sending the message, so
				// code 101 expects it to exist.
				dialog.dismiss();
				Intent ii = new Intent(LoginActivity.this,SmartHome.class);
				startActivity(ii);
				finish();
				break;
				
			case 102:
				Toast.makeText(context, "用户名错误", Toast.LENGTH_SHORT).show();
				break;

			case 103:
				Toast.makeText(context, "用密码错误", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login);
		initData();
	}

	/**
	 * 初始化布局数据
	 */
	private void initData() {
		preferences = this.getSharedPreferences("config", MODE_PRIVATE); // 获得偏好设置数据	
		ed_user = (EditText) findViewById(R.id.ed_user_loginlayout);        // 用户名输入框
		ed_device = (EditText) findViewById(R.id.ed_device_login);          // 设备ID输入框
		ed_pwd = (EditText) findViewById(R.id.ed_pwd_loginlayout);          // 密码输入框
		btn_login = (Button) findViewById(R.id.btn_loginlayout);            // 登录按钮
		savepwd = (CheckBox) findViewById(R.id.cb_savepwd_login);           // 记住密码复选框
		auto_login = (CheckBox) findViewById(R.id.cb_autologin_loginlayout); // 自动登录复选框
		// Restoring the remembered fields before checkAutoLogin lets an automatic login start with
		// the saved device ID, user and password.
		checkRemember(); // 检查是否记住用户密码
		checkAutoLogin(); // 检查是否自动登陆
		
		// 登录按钮
		btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "登录点击");
				// Each tap starts a new task, which keeps the network and socket work off the UI
				// thread.
				new LoginTask().execute();
			}
		});

		// 记住是否记住密码
		savepwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box stores the current field values, and the device ID is also
				// copied into Constants.HOST_MIME. Unchecking writes null, which checkRemember
				// reads as nothing remembered.
				SharedPreferences.Editor edit = preferences.edit();
				if (isChecked) {
					savepwd.setChecked(true);
					//自定义CheckBox描边效果
					savepwd.setButtonDrawable(R.drawable.checkbox_select);
					String user = ed_user.getText().toString(); // 用户名
					String pass = ed_pwd.getText().toString();   // 密码
					String device = ed_device.getText().toString();  //设备ID
					// 存放设备ID
					Constants.HOST_MIME =ed_device.getText().toString();
					// 保存用户名  密码  设备ID 到本地
					edit.putString("user", user);
					edit.putString("pass", pass);
					edit.putString("mime", device);
						Toast.makeText(context, "保存", Toast.LENGTH_SHORT).show();
				}else {
					savepwd.setChecked(false);
					savepwd.setButtonDrawable(R.drawable.checkbox_select);
					edit.putString("user", null);
					edit.putString("pass", null);
					edit.putString("mime", null);
				}
				// commit writes synchronously, so the values are stored before the next launch
				// reads them.
				edit.commit();
			}
		});

		// 记住是否自动登录
		auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the "auto" flag is saved here, and checkAutoLogin reads it on the next
				// start.
				SharedPreferences.Editor edit = preferences.edit();
				if (isChecked) {
					auto_login.setChecked(true);
					edit.putBoolean("auto", true);
					auto_login.setButtonDrawable(R.drawable.checkbox_select);
				} else {
					auto_login.setChecked(false);
					edit.putBoolean("auto", false);
					auto_login.setButtonDrawable(R.drawable.checkbox_select);
				}
				edit.commit();
			}
		});

	}
	/*
	 * 点击事件
	 * 子线程中检查网络状态
	 */
	class LoginTask extends AsyncTask<Void , Void, Void>{
		@Override
		protected Void doInBackground(Void... voids) {
			// checkNet must run first, because the branches below compare netWorkType, which it
			// sets.
			checkNet();
			if (netWorkType.equals("WIFI")) {
				Log.d(TAG, "点击事件中 ：  net 的值 ＝ "+NetWorkUtil.networkType(context));
				// NetWorkUtil.networkType decides between the public-IP route and going straight
				// to Constants.ADDRESS.
				if (NetWorkUtil.networkType(context)) {
					// 根据设备ID获取设备的公网IP
					String ip =NetWorkUtil.getInternetIP(ed_device.getText().toString());
					//存放设备ID
					Constants.HOST_MIME =ed_device.getText().toString();
					Log.d(TAG, "点击事件中  ip ＝"+ip);
					String outnetIP = NetWorkUtil.getIP();
					// Treated as the same network when the device's public IP equals the phone's
					// outside IP. Then login() targets Constants.ADDRESS; otherwise the device's
					// public IP becomes systemIP and mobile_login runs.
					boolean sameNetwork = (ip.equals(outnetIP));
					Log.d(TAG, "ff 的值为  ："+sameNetwork);
					if (sameNetwork) {
						// 局域网登录
						Constants.systemIP = Constants.ADDRESS;
						// 自定义方法登录
						login();
					}else {
						// 公网登录
						Constants.systemIP = ip;
						mobile_login();
					}
				}else {
					// 局域网登录
					Constants.systemIP = Constants.ADDRESS;
					// 自定义方法登录
					login();
				}
				
			}
			
			// 手机网络登录 
			if (netWorkType.equals("mobile") || netWorkType.equals("MOBILE")) 
			{
				// Mobile login always goes through the device's public IP, and both "mobile" and
				// "MOBILE" reach here. Any type other than these and "WIFI" makes the task return
				// without logging in.
				String ip =NetWorkUtil.getInternetIP(ed_device.getText().toString());
				Constants.HOST_MIME =ed_device.getText().toString();
				// 公网登录
				Constants.systemIP = ip;
				mobile_login();
				
			}
			return null;
		};
	}
	
	/**
	 * 检测网络状态
	 */
	private void checkNet() {
		// netWorkType 当前网络的类型
		netWorkType = NetWorkUtil.getNetWorkType(context);
		// 当前手机网络注意流量
		if (netWorkType.equals("mobile")) {
			//向主线程发送网络类型标志
			Message msg = Message.obtain();
			// Code 5 carries the type in obj, but the handler reads the netWorkType field instead.
			msg.what = 5;
			msg.obj = netWorkType;
			handler.sendMessage(msg);
			netStatus = true;
		}
		// wifi网络
		if (netWorkType.equals("WIFI")) {
			// 如果返回true 说明与服务器在同一wifi网络下
			netStatus = NetWorkUtil.networkType(context);
			//向主线程发送网络类型标志
			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = netWorkType;
			handler.sendMessage(msg);
			Log.d(TAG, "checknet() :  netStatus的值 ＝ "+netStatus);
		}	
	}

	/**
	 * 检查是否自动登录
	 */
	private void checkAutoLogin() {
		// Defaults to false when the key was never written, so a first launch waits for a tap.
		boolean isAutoLogin = preferences.getBoolean("auto", false);
		// With the flag set, a LoginTask starts straight from onCreate, using whatever
		// checkRemember put into the fields.
		if (isAutoLogin) {
			auto_login.setChecked(true);
			auto_login.setButtonDrawable(R.drawable.checkbox_select);
			//自动登录 从本地读取数据到
			new LoginTask().execute();
		} else {
			auto_login.setChecked(false);
			auto_login.setButtonDrawable(R.drawable.checkbox_select);
		}

	}

	/**
	 * 检测是否记住密码
	 */
	private void checkRemember() {
		String user = preferences.getString("user", null);
		String pass = preferences.getString("pass", null);
		String device = preferences.getString("mime", null);
		// Both user and password must be stored for the fields to be restored; the device ID is
		// set even when it is null.
		if ((user != null) && (pass != null)) {
			savepwd.setChecked(true);
			ed_user.setText(user);
			ed_pwd.setText(pass);
			ed_device.setText(device);
		} else {
			savepwd.setChecked(false);
		}

	}

	/**
	 * 实现登录功能 局域网登录时调用此方法
	 * 
	 */
	private void login() {
		Socket socket = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			// If connecting fails, the method returns without posting anything to the UI.
			socket = new Socket(Constants.systemIP, Constants.PORT);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			// 服务器异常
			e.printStackTrace();
			return;
		}
		try {
			// prepareDate runs after the socket opens, so the user-list lookup happens while the
			// connection is held.
			prepareDate();
				if (socket.isConnected()) {// 如果连接成功
					is = socket.getInputStream();
					os = socket.getOutputStream();
					if (msg != null) {
						os.write(msg.getBytes());
						Log.d(TAG, "发送的消息指令");
						}
					//读取服务器返回结果
					String result = msg != null ? Constants.readFromInputStream(is) : null;
					Log.d(TAG, "服务器返回结果" + result);
					// 如果信息匹配成功
					if (result != null) {
						// Only an exact match with LOGIN_SUCCESS counts; any other reply ends
						// without a message to the UI.
						if (result.equals(LOGIN_SUCCESS)) {
							// 登录成功--------------- 
							handler.sendEmptyMessage(0);
							is.close();
							os.close();
							socket.close();
								}								
							}
						}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// On success the socket is already closed, and closing it again has no effect.
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//准备从服务器返回表单中取值与本地用户名密码进行比对
	private void prepareDate() {
		// Cleared first, so a call that finds no match never reuses an earlier message.
		msg = null;
	String device =ed_device.getText().toString();
		String strUser = ed_user.getText().toString();
		String strpwd = ed_pwd.getText().toString();
		// 登录之前需要读取主机中的用户列表，与输入的用户名与密码进行比较
		List<User> userList = MyUtils.getUser(Constants.systemIP, Constants.AREA_DATA_PORT,
				Constants.USER_LIST_CGI);
		// A null list leaves msg null and posts nothing to the UI.
		if (userList!=null) {
			Log.d(TAG, "主机到用户列表－－userList :"+userList.toString());
			// Scans for the first entry with the typed user name and skips entries with other
			// names.
			for (int i = 0; i < userList.size(); i++) {
				String user = userList.get(i).getUser();
				String password = userList.get(i).getPassword();
				if (!strUser.equals(user)) {
					continue;
				}
				// A matching name with a different or empty password stops the scan with code 103,
				// even if a later entry has the same name and the right password.
				if (!strpwd.equals(password) || strpwd.isEmpty()) {
					Message msg = Message.obtain();
					 msg.what = 103;
					 handler.sendMessage(msg);
					return;
				}
				// Puts the user and password between asterisks. For example, user "a" with
				// password "b" gives a message ending in "*a*b**CHECK*CRC#".
				if ((strUser.equals(user)) && (strpwd.equals(password))) {
					msg = "*JOYRILL*ACCESS*" + strUser + "*" + strpwd
							+ "**CHECK*CRC#";
					Log.d(TAG, "msg  : 已生成");
					return;
				}
			}
			// 用户列表中没有匹配的用户名
			Message msg = Message.obtain();
			// Reached only when no entry had the typed user name.
			msg.what = 102;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 手机登录时调用此方法
	 * 
	 */
	private void mobile_login() {
		Socket socket = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			// 设备ID
			final String deviceID = ed_device.getText().toString();
			// The device ID must be as long as Constants.DEVICE_ID. Otherwise code 6 shows a
			// prompt and no connection is made.
			if (deviceID == null
					|| deviceID.length() != Constants.DEVICE_ID.length()) {
				handler.sendMessage(handler.obtainMessage(6, "请输入设备ID或者检查设备ID是否正确"));
				Constants.HOST_MIME =deviceID;
			} else {
				// Unlike login, a connection error here falls to the catch blocks below, and the
				// finally block checks for a null socket.
				socket = new Socket(Constants.systemIP,Constants.PORT);
				Log.d(TAG, "Wi-Fi中 DataConstant.systemIP 的值 ＝ "+Constants.systemIP);
				prepareDate();
				if (socket.isConnected()) {// 如果连接成功
					is = socket.getInputStream();
					os = socket.getOutputStream();
					if (msg != null) {
						os.write(msg.getBytes());
						Log.d(TAG, "发送的消息指令");
						// The progress dialog is created on the UI thread once the message is
						// sent, and handler code 101 dismisses it.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialog = new ProgressDialog(context);
								dialog.setTitle("登录中，请稍后。。");
								dialog.show();
							}
						});
						}
					//读取服务器返回信息
					String result = msg != null ? Constants.readFromInputStream(is) : null;
					Log.d(TAG, "服务器返回结果" + result);
					// 如果信息匹配成功
					if (result != null) {
						if (result.equals(LOGIN_SUCCESS)) {
							//跳转界面
							Message msg = Message.obtain();
							msg.what =101;
							handler.sendMessage(msg);
							is.close();
							os.close();
							socket.close();					
								}								
							}
						}
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 公网登录成功后跳转到主页面
	}
	protected void onResume() {
		super.onResume();
	}
	// 本地比较方法
	public native String comapreUer();
    public native String comaprePass();
    public native String comapreStr();
    private native String compare();

}
