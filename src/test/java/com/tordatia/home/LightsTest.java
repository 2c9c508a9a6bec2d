package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordatia.home.constants.Constants;
import com.tordatia.home.ui.SmartLightCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

import gateway.Gateway;

/** SmartLightCtrl lists the gateway's lights, switches them and follows their state. */
@RunWith(RobolectricTestRunner.class)
public class LightsTest {

	private ListView list;

	/** Row i of a list once it is laid out, null before. */
	static View row(AbsListView list, int i) {
		// Rows exist only after a layout pass queued on the paused main looper. Idling it first
		// lets getChildAt find them instead of returning null.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i);
	}

	/** The drawable resource an image view of the row shows. */
	static int image(View row, int id) {
		// Compares resource ids, not drawables, because the shadow records which resource each
		// drawable was created from.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The light screen with its list loaded. */
	private ActivityController<SmartLightCtrl> open() {
		TestHost.connected();
		ActivityController<SmartLightCtrl> controller = Robolectric.buildActivity(SmartLightCtrl.class).setup();
		list = controller.get().findViewById(R.id.smarthome_lightctrl_list);
		// Row 3 is the last row these tests touch. The list loads asynchronously, so the test
		// waits for it.
		TestHost.waitFor("lights", () -> list.getAdapter() != null && row(list, 3) != null);
		return controller;
	}

	private void waitForSwitch(int i, int drawable) {
		TestHost.waitFor("switch image", () -> image(row(list, i), R.id.btn_light_switch) == drawable);
	}

	@Test
	public void rowAndSwitchTurnALightOnAndOff() {
		open();
		assertEquals("面包灯中", ((TextView) row(list, 0).findViewById(R.id.light_text)).getText().toString());

		// The row click and the switch button are separate paths. Both must send the same COMMAND
		// frame for the light.
		list.performItemClick(row(list, 0), 0, 0);
		TestHost.sent("*JOYRILL*COMMAND*11*607*255*CRC#");
		// The gateway's state is checked right after the frame, before the switch image has
		// changed.
		assertEquals("255", TestHost.gateway().state("607"));
		// the gateway's *STATE* frame turns the row's switch on; a second click then turns it off
		waitForSwitch(0, R.drawable.light_switch_on_n_1);
		list.performItemClick(row(list, 0), 0, 0);
		TestHost.sent("*JOYRILL*COMMAND*11*607*0*CRC#");
		waitForSwitch(0, R.drawable.light_switch_off_n_1);

		row(list, 2).findViewById(R.id.btn_light_switch).performClick();
		TestHost.sent("*JOYRILL*COMMAND*11*609*255*CRC#");
		waitForSwitch(2, R.drawable.light_switch_on_n_1);
		row(list, 2).findViewById(R.id.btn_light_switch).performClick();
		TestHost.sent("*JOYRILL*COMMAND*11*609*0*CRC#");
		assertEquals("0", TestHost.gateway().state("609"));
		waitForSwitch(2, R.drawable.light_switch_off_n_1);
	}

	@Test
	public void refreshWithTheGatewayUnreachableKeepsTheList() {
		ActivityController<SmartLightCtrl> controller = open();
		// the refresh task runs on the test's thread, so what it throws fails the test
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Set after open(), so the list first loads from the gateway. Nothing answers at this
		// address, so the refresh fails while the rows stay.
		Constants.systemIP = "127.0.0.2";
		controller.get().findViewById(R.id.smarthome_setting).performClick();
		assertEquals("面包灯中", ((TextView) row(list, 0).findViewById(R.id.light_text)).getText().toString());
	}

	@Test
	public void refreshReadsTheStatesTheScreenMissed() throws Exception {
		ActivityController<SmartLightCtrl> controller = open();
		// another phone turns a light on while this screen is paused and hears no frames
		controller.pause();
		try (Socket other = new Socket("127.0.0.1", Gateway.TCP_PORT)) {
			other.getOutputStream().write("*JOYRILL*COMMAND*11*625*255*CRC#".getBytes(StandardCharsets.UTF_8));
			TestHost.waitFor("the other phone", () -> "255".equals(TestHost.gateway().state("625")));
		}
		// While paused, the screen missed the change, so row 3 still shows off until a refresh.
		assertEquals(R.drawable.light_switch_off_n_1, image(row(list, 3), R.id.btn_light_switch));

		controller.get().findViewById(R.id.smarthome_setting).performClick();
		// The refresh asks for state. Row 3 turns on from the reply, while row 0, still off at the
		// gateway, stays off.
		TestHost.sent("*JOYRILL*STATE*3*2*CRC#");
		waitForSwitch(3, R.drawable.light_switch_on_n_1);
		assertEquals(R.drawable.light_switch_off_n_1, image(row(list, 0), R.id.btn_light_switch));
	}
}
