/*
 * Shows the app's label and versionName read from the package manager, with a back button that
 * opens SmartHome and finishes this screen.
 */
package com.tordatia.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordatia.home.R;

/**
 * 关于我们：应用名称、版本号和简介
 */
public class AboutUs extends Activity {

	private String TAG = "AboutUs";
	private ImageButton btn_back;
	private TextView app_name, app_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.smarthome_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens SmartHome explicitly, then finishes so this screen is not kept.
				startActivity(new Intent(AboutUs.this, SmartHome.class));
				finish();
			}
		});
		app_name = (TextView) findViewById(R.id.about_app_name);
		app_version = (TextView) findViewById(R.id.about_app_version);
		// 名称和版本号取自包信息
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			app_name.setText(info.applicationInfo.loadLabel(pm));
			app_version.setText("版本号 ： " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "获取包信息出错啦 ！");
			e.printStackTrace();
		}
	}

}
