// Stands in for the iFlytek speech SDK's com.iflytek.speech.SpeechError (why a recognition ended without text).
package com.iflytek.speech;

public class SpeechError {

	private int errorCode;
	private String errorDesc;

	public SpeechError(int errorCode, String errorDesc) {
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}
}
