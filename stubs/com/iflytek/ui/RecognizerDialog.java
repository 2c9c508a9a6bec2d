// Stands in for the iFlytek speech SDK's com.iflytek.ui.RecognizerDialog (the dialog that records and recognizes speech).
// There is no microphone nor recognition service here: show() hands the listener the words a run gave
// setWords(), or an error when it gave none, on the main thread as the dialog would.
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {

	private static final String TAG = "RecognizerDialog";
	/** 没有检测到语音时的错误代码 */
	private static final int ERROR_NO_SPEECH = 1;
	private static volatile String words;

	private Handler handler;
	private String params;
	private String engine;
	private String engineParams;
	private SpeechConfig.RATE rate;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		this.handler = new Handler(context.getMainLooper());
		this.params = params;
	}

	/** 之后每次 show() 识别出的文字；null 表示没有说话 */
	public static void setWords(String spoken) {
		words = spoken;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar) {
		this.engine = engine;
		this.engineParams = params;
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		this.rate = rate;
	}

	public void show() {
		final String spoken = words;
		Log.d(TAG, "识别开始 " + params + " engine=" + engine + " " + engineParams + " rate=" + rate + " : " + spoken);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (spoken == null || spoken.length() == 0) {
					listener.onEnd(new SpeechError(ERROR_NO_SPEECH, "没有检测到语音输入"));
					return;
				}
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(new RecognizerResult(spoken));
				listener.onResults(results, true);
				listener.onEnd(null);
			}
		});
	}
}
