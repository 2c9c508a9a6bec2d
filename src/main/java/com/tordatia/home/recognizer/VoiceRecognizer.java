/*
 * Wraps a speech-recognition dialog: the constructor builds it and registers this object as its
 * listener, recongnizerStar sets the engine and sample rate and shows it, onResults collects the
 * recognized text, and onEnd logs either that text or the error. The text is only logged and is
 * not handed back to any caller.
 */
package com.tordatia.home.recognizer;

import android.content.Context;
import android.util.Log;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

public class VoiceRecognizer implements RecognizerDialogListener {

	/**
	 * Holds the text from every onResults call of one session until onEnd empties it.
	 */
	private StringBuffer buffer = new StringBuffer();
	private String TAG = "RecognizerDialog";

	private RecognizerDialog recognizerDialog;

	// 语音识别UI
	public VoiceRecognizer(Context context) {
		recognizerDialog = new RecognizerDialog(context, "appid=");
		// 为识别对话框添加监听
		recognizerDialog.setListener(this);
	}

	// 开始UI识别器
	public void recongnizerStar() {
		// 配置参数
		recognizerDialog.setEngine("sms", "asr_ptt=0", null);
		// 设置采样频率
		recognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		recognizerDialog.show();
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// 保存多次语音结果
		for (RecognizerResult recognizerResult : results) {
			// The isLast flag is not checked here, so every batch is appended and onEnd alone
			// marks the end of a session.
			buffer.append(recognizerResult.text);
		}
	}

	// 语音识别完成
	@Override
	public void onEnd(SpeechError speecherror) {
		if (null == speecherror) {
			Log.d(TAG, "识别结果为 ："+buffer.toString());
		} else {
			String desc = speecherror.getErrorDesc();
			int errorCode = speecherror.getErrorCode();
			Log.d(TAG, "识别结果出错 ："+desc+"错误代码为 ："+errorCode);
		}
		// 每次完成识别后需要让保存的信息清零
		buffer.setLength(0);
	}
}
