// Stands in for the camera P2P SDK's vstc2.nativecaller.NativeCaller (the native library that reaches the IP
// cameras). A plain stand-in camera: each camera id it is given is online, but for those a run lists as switched off
// in the system property nativecaller.offline (comma separated); it reports the P2P status, the answers
// to commands and the live video (generated JPEG frames) back through BridgeService's callbacks, as the native
// library does.
package vstc2.nativecaller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.tordatia.home.camera.BridgeService;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NativeCaller {

	private static final String TAG = "NativeCaller";
	private static final int MSG_TYPE_PPPP_STATUS = 0;
	private static final int PPPP_STATUS_CONNECTING = 0;
	private static final int PPPP_STATUS_ON_LINE = 2;
	private static final int PPPP_STATUS_CONNECT_FAILED = 3;
	private static final int PPPP_STATUS_DISCONNECT = 4;
	private static final int PPPP_STATUS_INVALID_ID = 5;
	private static final int PPPP_STATUS_DEVICE_NOT_ON_LINE = 6;
	private static final int PARAMS_USER = 4;
	private static final int CGI_GET_STATUS = 24577;

	private static String initString;
	/** 已连接的摄像头：UID -> {用户名, 密码} */
	private static Map<String, String[]> sessions = new HashMap<String, String[]>();
	private static Map<String, Thread> streams = new HashMap<String, Thread>();

	public static void Init() {
		Log.d(TAG, "P2P 库已加载");
	}

	public static synchronized void PPPPInitial(String svr) {
		initString = svr;
	}

	public static synchronized int StartPPPP(String did, String user, String pwd, int p2pType, String server) {
		if (did == null || did.length() == 0) {
			BridgeService.PPPPMsgNotify(did, MSG_TYPE_PPPP_STATUS, PPPP_STATUS_INVALID_ID);
			return 0;
		}
		BridgeService.PPPPMsgNotify(did, MSG_TYPE_PPPP_STATUS, PPPP_STATUS_CONNECTING);
		if (initString == null) {
			BridgeService.PPPPMsgNotify(did, MSG_TYPE_PPPP_STATUS, PPPP_STATUS_CONNECT_FAILED);
			return 0;
		}
		if (Arrays.asList(System.getProperty("nativecaller.offline", "").split(",")).contains(did)) {
			BridgeService.PPPPMsgNotify(did, MSG_TYPE_PPPP_STATUS, PPPP_STATUS_DEVICE_NOT_ON_LINE);
			return 0;
		}
		sessions.put(did, new String[] { user, pwd });
		BridgeService.PPPPMsgNotify(did, MSG_TYPE_PPPP_STATUS, PPPP_STATUS_ON_LINE);
		return 1;
	}

	public static synchronized void TransferMessage(String did, String cgi, int type) {
		if (!sessions.containsKey(did)) {
			return;
		}
		if (cgi.startsWith("get_status.cgi")) {
			BridgeService.CallBack_GetStatus(did, "var deviceid=\"" + did + "\";\r\nvar upnp_status=0;\r\n",
					CGI_GET_STATUS);
		} else {
			Log.w(TAG, "摄像头不支持的命令 : " + cgi);
		}
	}

	public static synchronized void PPPPGetSystemParams(String did, int type) {
		String[] user = sessions.get(did);
		if (user != null && type == PARAMS_USER) {
			BridgeService.CallBack_UserParams(did, user[0], user[1], "", "", "", "");
		}
	}

	public static synchronized void StopPPPP(String did) {
		StopPPPPLivestream(did);
		if (sessions.remove(did) != null) {
			BridgeService.PPPPMsgNotify(did, MSG_TYPE_PPPP_STATUS, PPPP_STATUS_DISCONNECT);
		}
	}

	/** 开始视频流：每 200ms 交给 BridgeService 一帧 JPEG；摄像头未连接时返回 0 */
	public static synchronized int StartPPPPLivestream(final String did) {
		if (!sessions.containsKey(did)) {
			return 0;
		}
		StopPPPPLivestream(did);
		Thread stream = new Thread("livestream-" + did) {
			@Override
			public void run() {
				sendFrames(did);
			}
		};
		streams.put(did, stream);
		stream.start();
		return 1;
	}

	public static synchronized void StopPPPPLivestream(String did) {
		Thread stream = streams.remove(did);
		if (stream != null) {
			stream.interrupt();
		}
	}

	private static void sendFrames(String did) {
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n = 0; !Thread.currentThread().isInterrupted(); n++) {
			canvas.drawColor(Color.rgb(20, 60 + n % 60, 90));
			canvas.drawText(did, 16, 40, paint);
			canvas.drawText(format.format(new Date()), 16, 70, paint);
			out.reset();
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
			BridgeService.CallBack_VideoData(did, out.toByteArray(), out.size());
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
