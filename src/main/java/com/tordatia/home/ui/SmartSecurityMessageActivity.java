/*
 * Lists saved alarm messages through SecurityMessageAdapter, which also exposes the DAO. The clear
 * button deletes the messages through that DAO and rebuilds the adapter so the list shows the
 * emptied data.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tordatia.home.R;
import com.tordatia.home.adapter.SecurityMessageAdapter;

/**
 * 报警消息：列出本地保存的报警信息，可清空
 */
public class SmartSecurityMessageActivity extends Activity {

	private String TAG = "SmartSecurityMessage";
	private Context context = this;
	private ImageButton btn_back;
	private Button btn_clear;
	private ListView listView;
	private SecurityMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_security_message);
		initView();
	}

	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.smarthome_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SmartSecurityMessageActivity.this, SmartHome.class));
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_security_message);
		btn_clear = (Button) findViewById(R.id.btn_clear_message);
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空数据库中的报警信息，再重新读取列表
				adapter.getDao().delectMessage();
				setMessageList();
			}
		});
		// First load at start-up; the clear button repeats it after deleting.
		setMessageList();
	}

	// 适配器只在构造时读取数据库，所以每次刷新都新建一个
	private void setMessageList() {
		// The adapter must exist before the clear button is pressed, because the click reads
		// adapter.getDao(); this call at the end of initView creates it.
		adapter = new SecurityMessageAdapter(context);
		Log.d(TAG, "报警信息 ： " + adapter.getMessageList().toString());
		listView.setAdapter(adapter);
	}

}
