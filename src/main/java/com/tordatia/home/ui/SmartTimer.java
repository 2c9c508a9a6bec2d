/*
 * Shows the gateway's timers in a full-screen list: onCreate sets the window flags and the layout,
 * then initView wires the back button and starts TimerListTask, whose adapter is built off the UI
 * thread and attached in onPostExecute, or replaced by a failure toast when its timer list is
 * null.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.tordatia.home.R;
import com.tordatia.home.adapter.TimerAdapter;

/**
 * 定时器：列出网关上的定时任务
 */
public class SmartTimer extends Activity {

	private String TAG = "SmartTimer";
	/**
	 * Held so the anonymous click listener and the inner task can reach the activity, since inside
	 * them this would mean the inner object.
	 */
	private Context context = this;
	private ImageButton btn_back;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_smart_timer);
		initView();
	}

	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.smarthome_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SmartTimer.this, SmartHome.class));
				// Finishing keeps this screen off the back stack after going to SmartHome.
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_timer);
		new TimerListTask().execute();
	}

	/**
	 * TimerAdapter 的构造方法会请求网关，所以在线程中创建，再在UI线程中设置给listView
	 */
	class TimerListTask extends AsyncTask<Void, Void, TimerAdapter> {

		@Override
		protected TimerAdapter doInBackground(Void... params) {
			return new TimerAdapter(context);
		}

		@Override
		protected void onPostExecute(TimerAdapter result) {
			// 请求出错时定时器列表为null
			if (result.getTimerList() == null) {
				Toast.makeText(context, "获取定时器列表失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Log.d(TAG, "定时器列表 ： " + result.getTimerList().toString());
			listView.setAdapter(result);
		}
	}

}
