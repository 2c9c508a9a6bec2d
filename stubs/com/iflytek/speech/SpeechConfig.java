// Stands in for the iFlytek speech SDK's com.iflytek.speech.SpeechConfig (the recording sample rates).
package com.iflytek.speech;

public class SpeechConfig {

	public enum RATE {
		rate16k
	}
}
