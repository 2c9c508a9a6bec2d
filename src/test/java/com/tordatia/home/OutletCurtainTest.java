/*
 * The tests open the outlet and curtain screens, click the buttons in each row, and check the
 * frame the gateway gets, the image the row then shows and the state the gateway stored for that
 * device id. They reuse LightsTest's row and image helpers. The ids arrays are in row order. One
 * test logs in without TestHost.connected() and shows that taps on both screens send nothing.
 */
package com.tordatia.home;

import static com.tordatia.home.LightsTest.image;
import static com.tordatia.home.LightsTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tordatia.home.ui.SmartCurtain;
import com.tordatia.home.ui.SmartHomeAppliances;
import com.tordatia.home.ui.SmartOutlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SmartOutlet turns each outlet on and off; SmartCurtain opens, closes and pauses each curtain. */
@RunWith(RobolectricTestRunner.class)
public class OutletCurtainTest {

	@Test
	public void eachOutletTurnsOnAndOff() {
		TestHost.connected();
		SmartOutlet outlets = Robolectric.buildActivity(SmartOutlet.class).setup().get();
		ListView list = outlets.findViewById(R.id.lv_device_outlet_list);
		// The loop touches rows 0 to 2, so it waits until the adapter is set and the third row is
		// laid out.
		TestHost.waitFor("outlets", () -> list.getAdapter() != null && row(list, 2) != null);
		// The ids are in list order: row i sends ids[i] after type 21.
		String[] ids = {"613", "614", "640"};
		for (int i = 0; i < ids.length; i++) {
			View row = row(list, i);
			row.findViewById(R.id.btn_outlet_off).performClick();
			TestHost.sent("*JOYRILL*COMMAND*21*" + ids[i] + "*0*CRC#");
			// The image is checked right after the frame, with no wait for a state frame from the
			// gateway.
			assertEquals(R.drawable.power_off55, image(row, R.id.iv_smartdevice_outlet));
			row.findViewById(R.id.btn_outlet_on).performClick();
			TestHost.sent("*JOYRILL*COMMAND*21*" + ids[i] + "*255*CRC#");
			assertEquals(R.drawable.power_on55, image(row, R.id.iv_smartdevice_outlet));
			assertEquals("255", TestHost.gateway().state(ids[i]));
		}
	}

	@Test
	public void tapsBeforeTheServiceBindsSendNothing() {
		// This test uses loggedIn instead of connected. The lists still load, but the assertion
		// below shows their taps reach the gateway with no frame.
		TestHost.loggedIn();
		SmartOutlet outlets = Robolectric.buildActivity(SmartOutlet.class).setup().get();
		ListView outletList = outlets.findViewById(R.id.lv_device_outlet_list);
		TestHost.waitFor("outlets", () -> outletList.getAdapter() != null && row(outletList, 0) != null);
		SmartCurtain curtains = Robolectric.buildActivity(SmartCurtain.class).setup().get();
		ListView curtainList = curtains.findViewById(R.id.lv_curtain);
		TestHost.waitFor("curtains", () -> curtainList.getAdapter() != null && row(curtainList, 0) != null);
		// Taken after both lists have loaded, so only the two taps can add frames.
		int before = TestHost.gateway().received().size();
		row(outletList, 0).findViewById(R.id.btn_outlet_on).performClick();
		row(curtainList, 0).findViewById(R.id.btn_curtain_on).performClick();
		// Runs the main looper's posted work, so any send the taps queued would be counted before
		// the comparison.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, TestHost.gateway().received().size());
	}

	@Test
	public void eachCurtainOpensPausesAndCloses() {
		TestHost.connected();
		SmartHomeAppliances appliances = Robolectric.buildActivity(SmartHomeAppliances.class).setup().get();
		((GridView) appliances.findViewById(R.id.appliance_grid)).performItemClick(null, 7, 0);
		SmartCurtain curtains = TestHost.next(appliances, SmartCurtain.class);
		ListView list = curtains.findViewById(R.id.lv_curtain);
		TestHost.waitFor("curtains", () -> list.getAdapter() != null && row(list, 1) != null);
		String[] ids = {"611", "612"};
		for (int i = 0; i < ids.length; i++) {
			View row = row(list, i);
			row.findViewById(R.id.btn_curtain_on).performClick();
			TestHost.sent("*JOYRILL*COMMAND*32*" + ids[i] + "*255*CRC#");
			assertEquals(R.drawable.curtain_on, image(row, R.id.iv_curtain));
			row.findViewById(R.id.btn_curtain_pause).performClick();
			// Pause sends 240, which lies between the close value 0 and the open value 255, and
			// the gateway stores it as that curtain's state.
			TestHost.sent("*JOYRILL*COMMAND*32*" + ids[i] + "*240*CRC#");
			assertEquals("240", TestHost.gateway().state(ids[i]));
			row.findViewById(R.id.btn_curtain_off).performClick();
			TestHost.sent("*JOYRILL*COMMAND*32*" + ids[i] + "*0*CRC#");
			assertEquals(R.drawable.curtain_off, image(row, R.id.iv_curtain));
			assertEquals("0", TestHost.gateway().state(ids[i]));
		}
	}
}
