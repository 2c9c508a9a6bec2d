/*
 * Relays callbacks from the camera SDK to whichever screen has registered for them. Screens
 * register through the static setters, and the static callback methods pass each event to the
 * current listener or drop it when none is set. Because each slot is a single static field, only
 * one listener of each kind is active at a time, and setting a new one replaces the old. A screen
 * clears its slot by passing null, as PlayActivity does in onDestroy.
 */
package com.tordatia.home.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 摄像头SDK的回调服务：NativeCaller 的回调经这里交给登记的界面
 */
public class BridgeService extends Service {

	private static final String TAG = "BridgeService";
	/**
	 * volatile makes a listener set on the UI thread visible to whatever thread invokes the static
	 * callbacks.
	 */
	private static volatile IpcamClientInterface ipcamClientInterface;
	private static volatile CallBackMessageInterface callBackMessageInterface;
	private static volatile PlayInterface playInterface;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound; the static methods are used without any
		// instance.
		return null;
	}

	public static void setIpcamClientInterface(IpcamClientInterface ipcInterface) {
		ipcamClientInterface = ipcInterface;
	}

	public static void setCallBackMessage(CallBackMessageInterface messageInterface) {
		callBackMessageInterface = messageInterface;
	}

	public static void setPlayInterface(PlayInterface play) {
		playInterface = play;
	}

	// ---------------- SDK 的回调 ----------------

	/** P2P 状态消息 */
	public static void PPPPMsgNotify(String did, int type, int param) {
		Log.d(TAG, "PPPPMsgNotify did:" + did + " type:" + type + " param:" + param);
		// The field is read once into a local, so a concurrent set to null between the check and
		// the call cannot cause a NullPointerException.
		IpcamClientInterface client = ipcamClientInterface;
		if (client != null) {
			client.BSMsgNotifyData(did, type, param);
		}
	}

	/** 摄像头对命令的回复 */
	public static void CallBack_GetStatus(String did, String result, int cmd) {
		CallBackMessageInterface message = callBackMessageInterface;
		if (message != null) {
			message.CallBackGetStatus(did, result, cmd);
		}
	}

	public static void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2,
			String user3, String pwd3) {
		IpcamClientInterface client = ipcamClientInterface;
		if (client != null) {
			client.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
		}
	}

	/** 一帧视频数据 */
	public static void CallBack_VideoData(String did, byte[] videobuf, int len) {
		PlayInterface play = playInterface;
		if (play != null) {
			play.callBackVideoData(videobuf, len);
		}
	}

	public interface AddCameraInterface {
		void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID,
				String strIpAddr, int port);
	}

	public interface IpcamClientInterface {
		void BSMsgNotifyData(String did, int type, int param);

		void BSSnapshotNotify(String did, byte[] bImage, int len);

		void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3,
				String pwd3);

		void CameraStatus(String did, int status);
	}

	public interface CallBackMessageInterface {
		void CallBackGetStatus(String did, String result, int cmd);
	}

	public interface PlayInterface {
		void callBackVideoData(byte[] videobuf, int len);
	}
}
