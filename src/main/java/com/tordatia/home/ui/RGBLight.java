/*
 * Shows a color picker and turns each color change into a command string sent through a bound
 * nettyService; a broadcast receiver logs any "XXX" extra it receives. onResume registers the
 * receiver and binds the service, onPause unbinds, and onDestroy unregisters. Commands go out only
 * while bind is non-null.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tordatia.home.R;
import com.tordatia.home.rgbctrl.ColorPickerView;
import com.tordatia.home.service.nettyService;

public class RGBLight extends Activity {

	protected static final String TAG = "Color";
	private ServiceConnection connection;
	private BroadcastReceiver receiver;
	private nettyService.nettyServiceBind bind ;
	private IntentFilter filter;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_rgb);
		ColorPickerView colorPickerView = (ColorPickerView) findViewById(R.id.cpv);
		colorPickerView.setColorChangedListener(new ColorPickerView.onColorChangedListener() {

			@Override
			public void colorChanged(int red, int blue, int green) {
				Log.e(TAG, "Color:" + "red="
						+ Integer.toHexString(red) + "  " + "blue="
						+ Integer.toHexString(blue) + "   " + "green="
						+ Integer.toHexString(green));
				// Packs the channels into one integer, with blue in the high byte, red in the
				// middle and green in the low byte. For example, red 0x10, blue 0x01 and green
				// 0x02 give 65536 + 4096 + 2 = 69634.
				int value_blue = blue * 65536;
				int value_red = red * 256;
				int value_green = green * 1;
				int values = value_blue + value_red + value_green;
				String command = "*JOYRILL*COMMAND*15*666*" + values + "*CRC#";
				//调用绑定服务中的方法发送消息
				if (bind != null) {
					bind.callOutput(command);
				}
				Log.e(TAG, "发送信息  :" + command);
			}
		});
		
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Log.i(TAG, action);
				String result = intent.getStringExtra("XXX");
				if (result != null) {
					Log.d(TAG, "返回结果 ：" + result);
				}		
			}
		};
	}

	@Override
	protected void onResume() {
		// A new filter and connection are built on every resume, and the same receiver object is
		// registered each time.
		filter = new IntentFilter();
		filter.addAction("atcion");
		filter.addCategory("android.intent.action.VIEW");
		// 绑定服务用于与服务器进行通信
		 connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				bind = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// 得到服务中Binder的实例对象
				 bind = (nettyService.nettyServiceBind) service;
			}
		};

		Intent service = new Intent(this, nettyService.class);
		registerReceiver(receiver, filter);
		bindService(service, connection, BIND_AUTO_CREATE);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pairs with the bindService in onResume, while the receiver stays registered until
		// onDestroy.
		unbindService(connection);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
