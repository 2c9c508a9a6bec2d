/*
 * Shows a camera's live video. onCreate registers as the play listener and starts the stream for
 * SystemValue.deviceId. Each frame arrives through callBackVideoData, is wrapped and posted to
 * videoHandler, and the handler decodes JPEG frames into the ImageView. onDestroy undoes these
 * steps.
 */
package com.tordatia.home.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordatia.home.R;
import com.tordatia.home.camera.util.CustomBufferData;
import com.tordatia.home.camera.util.CustomBufferHead;
import com.tordatia.home.camera.util.SystemValue;

import vstc2.nativecaller.NativeCaller;

/**
 * 监控模块-------实时视频
 */
@SuppressLint("HandlerLeak")
public class PlayActivity extends Activity implements BridgeService.PlayInterface {
	private String TAG = "PlayActivity";
	/** JPEG 帧的起始码 */
	private static final int JPEG_START_CODE = 0xFFD8;

	private ImageView iv_video;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play);
		iv_video = (ImageView) findViewById(R.id.iv_video);

		BridgeService.setPlayInterface(this);
		if (NativeCaller.StartPPPPLivestream(SystemValue.deviceId) == 0) {
			Toast.makeText(this, "摄像头未连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 视频帧由SDK的线程交来，在界面线程解码显示
	 */
	@Override
	public void callBackVideoData(byte[] videobuf, int len) {
		CustomBufferData frame = new CustomBufferData();
		frame.head = new CustomBufferHead();
		// Reads the first two bytes as a big-endian start code; for example, bytes FF D8 give
		// (0xFF << 8) | 0xD8 = 0xFFD8. The buffer must hold at least two bytes.
		frame.head.startcode = (videobuf[0] & 0xFF) << 8 | (videobuf[1] & 0xFF);
		frame.head.length = len;
		frame.data = videobuf;
		videoHandler.obtainMessage(0, frame).sendToTarget();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch iv_video.
	 */
	private Handler videoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CustomBufferData frame = (CustomBufferData) msg.obj;
			if (frame.head.startcode != JPEG_START_CODE) {
				Log.d(TAG, "不是 JPEG 帧 : " + frame.head.startcode);
				return;
			}
			iv_video.setImageBitmap(BitmapFactory.decodeByteArray(frame.data, 0, frame.head.length));
		}
	};

	/**
	 * 退出时停止视频流
	 */
	@Override
	protected void onDestroy() {
		// Clearing the listener first stops new frames from being posted. Removing queued messages
		// afterwards keeps a frame posted earlier from reaching the view of a destroyed activity.
		BridgeService.setPlayInterface(null);
		NativeCaller.StopPPPPLivestream(SystemValue.deviceId);
		videoHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
