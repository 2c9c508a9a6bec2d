package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordatia.home.camera.PlayActivity;
import com.tordatia.home.ui.SmartCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The camera screen lists the gateway's cameras; a tap connects through the SDK and shows the stream. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	private static String area(ListView list, int position) {
		// A row is built with no recycled view just to read its area label.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.camera_area)).getText().toString();
	}

	@Test
	public void listsConnectsAndShowsTheStream() {
		TestHost.loggedIn();
		SmartCamera camera = Robolectric.buildActivity(SmartCamera.class).setup().get();
		ListView list = camera.findViewById(R.id.lv_cameras);
		TestHost.waitFor("camera list", () -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("展厅", area(list, 0));
		assertEquals("工作室", area(list, 2));

		// The third camera has no UID: the SDK reports an invalid id and nothing opens.
		list.performItemClick(null, 2, 2);
		TestHost.waitFor("invalid id", () -> "无效的摄像头ID".equals(ShadowToast.getTextOfLatestToast()));
		// peek leaves the queue as it is, so a later start is still seen.
		assertNull(shadowOf(camera).peekNextStartedActivity());

		// The second camera is switched off: the SDK reports it not online and nothing opens.
		System.setProperty("nativecaller.offline", "VSTC654321FGHIJ");
		list.performItemClick(null, 1, 1);
		TestHost.waitFor("offline", () -> "监控不在线！请检查监控设备".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(camera).peekNextStartedActivity());

		list.performItemClick(null, 0, 0);
		TestHost.waitFor("play screen", () -> shadowOf(camera).peekNextStartedActivity() != null);
		PlayActivity play = TestHost.next(camera, PlayActivity.class);
		ImageView video = play.findViewById(R.id.iv_video);
		// Frames arrive asynchronously. The first decoded frame is 320 pixels wide.
		TestHost.waitFor("a frame", () -> video.getDrawable() != null);
		assertEquals(320, ((BitmapDrawable) video.getDrawable()).getBitmap().getWidth());
	}
}
