/*
 * Exercises AreaRoom under Robolectric against the test gateway. Device rows send command frames
 * and reflect reported states, the sliding menu switches the shown area, and the choice survives
 * recreation. A late area list after leaving does no harm, an unknown device kind still gets a
 * row, jump rows start their screens, and the lamp strip opens RGBLight, whose colour picker sends
 * colour values. The static helpers find the fragment page in android.R.id.content, locate a
 * device's position in its adapter and build that row through getView, so clicks reach the
 * adapter's own listeners.
 */
package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordatia.home.dao.domain.Area;
import com.tordatia.home.dao.domain.Device;
import com.tordatia.home.ui.AreaRoom;
import com.tordatia.home.ui.RGBLight;
import com.tordatia.home.ui.SmartAirConditionShowroom;
import com.tordatia.home.ui.SmartBox;
import com.tordatia.home.ui.SmartProjector;
import com.tordatia.home.ui.SmartTV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gateway.Gateway;

/** The area screen: the area menu, each area's devices, their switches and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class AreaTest {

	/** The shown area's page (MyFragment's view), once its devices are listed. */
	private static View page(AreaRoom room) {
		// The fragment's view and its list adapter appear asynchronously; both are awaited before
		// the page is fetched again outside the lambda.
		TestHost.waitFor("area devices", () -> {
			View page = room.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
			return page != null && list(page).getAdapter() != null;
		});
		return room.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
	}

	private static ListView list(View page) {
		return page.findViewById(R.id.listview_livingroom);
	}

	/**
	 * Linear search by device id over the adapter's items; a missing id fails with an
	 * AssertionError naming it.
	 */
	private static int at(View page, String deviceId) {
		for (int i = 0; i < list(page).getAdapter().getCount(); i++) {
			if (((Device) list(page).getAdapter().getItem(i)).getDevice_id().equals(deviceId)) {
				return i;
			}
		}
		throw new AssertionError("no row for " + deviceId);
	}

	/** The row the page's adapter draws for a device. */
	private static View row(View page, String deviceId) {
		// A null convertView makes the adapter build a fresh row on each call, so each row
		// reflects the item's current state.
		return list(page).getAdapter().getView(at(page, deviceId), null, list(page));
	}

	private static String state(View page, String deviceId) {
		return ((Device) list(page).getAdapter().getItem(at(page, deviceId))).getDevice_state();
	}

	private static void click(View row, int id, String frame) {
		row.findViewById(id).performClick();
		// Each click is checked against the exact frame the gateway receives.
		TestHost.sent(frame);
	}

	@Test
	public void choosesAnAreaSwitchesItsDevicesAndOpensTheBox() {
		Gateway gateway = TestHost.connected();
		AreaRoom room = Robolectric.buildActivity(AreaRoom.class).setup().get();
		View page = page(room);
		assertEquals("展示区域", ((TextView) page.findViewById(R.id.smarthome_title)).getText().toString());

		// The light's switch follows its state as the gateway reports it back.
		click(row(page, "607"), R.id.btn_light_switch, "*JOYRILL*COMMAND*11*607*255*CRC#");
		// Waits on the adapter's Device state, so it passes only once the gateway's report reaches
		// the list; the off case below checks the gateway's own state instead.
		TestHost.waitFor("light on", () -> "255".equals(state(page, "607")));
		click(row(page, "607"), R.id.btn_light_switch, "*JOYRILL*COMMAND*11*607*0*CRC#");
		TestHost.waitFor("light off", () -> "0".equals(gateway.state("607")));
		click(row(page, "611"), R.id.btn_curtain_on, "*JOYRILL*COMMAND*32*611*255*CRC#");
		// The curtain's on, pause and off buttons send 255, 240 and 0.
		click(row(page, "611"), R.id.btn_curtain_pause, "*JOYRILL*COMMAND*32*611*240*CRC#");
		click(row(page, "611"), R.id.btn_curtain_off, "*JOYRILL*COMMAND*32*611*0*CRC#");
		click(row(page, "613"), R.id.btn_outlet_on, "*JOYRILL*COMMAND*21*613*255*CRC#");
		TestHost.waitFor("outlet on", () -> "255".equals(gateway.state("613")));
		click(row(page, "613"), R.id.btn_outlet_off, "*JOYRILL*COMMAND*21*613*0*CRC#");

		// The menu lists the gateway's areas; choosing one shows its devices and closes the menu.
		page.findViewById(R.id.smarthome_setting).performClick();
		View menu = room.getSlidingMenu();
		assertEquals(View.VISIBLE, menu.getVisibility());
		ListView areas = menu.findViewById(R.id.meun_list);
		TestHost.waitFor("area menu", () -> areas.getAdapter() != null);
		assertEquals(4, areas.getAdapter().getCount());
		assertEquals("工作室", ((Area) areas.getAdapter().getItem(1)).getAreaName());
		// Clicked with a null view at position 1, the 工作室 entry.
		areas.performItemClick(null, 1, 1);
		assertEquals(View.GONE, menu.getVisibility());
		// Fetched again rather than reusing page, since the chosen area's page is looked up anew
		// in android.R.id.content.
		View workshop = page(room);
		assertEquals("工作室", ((TextView) workshop.findViewById(R.id.smarthome_title)).getText().toString());
		assertEquals(2, list(workshop).getAdapter().getCount());
		click(row(workshop, "609"), R.id.btn_light_switch, "*JOYRILL*COMMAND*11*609*255*CRC#");
		row(workshop, "617").findViewById(R.id.btn_jump).performClick();
		TestHost.waitFor("SmartBox", () -> shadowOf(room).peekNextStartedActivity() != null);
		assertEquals(SmartBox.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
	}

	@After
	public void usualGateway() {
		// Runs after every test; aDeviceOfAnUnknownKindGetsARow changes the gateway's device list
		// through TestHost.gateway.
		TestHost.usual();
	}

	@Test
	public void theChosenAreaAndTheMenuOutliveRecreation() {
		TestHost.connected();
		ActivityController<AreaRoom> controller = Robolectric.buildActivity(AreaRoom.class).setup();
		page(controller.get());
		ListView areas = controller.get().getSlidingMenu().findViewById(R.id.meun_list);
		TestHost.waitFor("area menu", () -> areas.getAdapter() != null);
		areas.performItemClick(null, 1, 1);
		TestHost.waitFor("workshop", () -> list(page(controller.get())).getAdapter().getCount() == 2);

		// recreate destroys and rebuilds the activity with its saved state, so the new instance
		// must restore both the chosen area and the menu.
		controller.recreate();
		AreaRoom room = controller.get();
		View workshop = page(room);
		assertEquals("工作室", ((TextView) workshop.findViewById(R.id.smarthome_title)).getText().toString());
		assertEquals(2, list(workshop).getAdapter().getCount());
		ListView menu = room.getSlidingMenu().findViewById(R.id.meun_list);
		TestHost.waitFor("area menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() == 4);
		// Position 2 of the restored menu still switches the page, to 办公室.
		menu.performItemClick(null, 2, 2);
		assertEquals("办公室", ((TextView) page(room).findViewById(R.id.smarthome_title)).getText().toString());
	}

	@Test
	public void theAreaListArrivingAfterTheScreenIsLeftIsHarmless() throws Exception {
		// Both screens are left before the main looper runs again, so before the area list is handed over.
		TestHost.connected();
		// The first instance is fully destroyed; the second stops after saving state, leaving both
		// with area lists still in flight.
		Robolectric.buildActivity(AreaRoom.class).create().start().resume().pause().stop().destroy();
		ActivityController<AreaRoom> left = Robolectric.buildActivity(AreaRoom.class).create().start().resume().pause().stop()
				.saveInstanceState(new Bundle());
		TestHost.waitFor("area menu", () -> left.get().getSupportFragmentManager().findFragmentById(R.id.menu_frame) != null);
		// Gives background work time to finish and post; idling the main looper then delivers it,
		// and the test passes if nothing throws.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDeviceOfAnUnknownKindGetsARow() throws Exception {
		// The gateway's list becomes this single device with type 61 and category 7.
		TestHost.gateway(data -> data.put("devices", new JSONArray().put(new JSONObject().put("ID", "660")
				.put("DeviceName", "新风").put("DeviceTypeID", "61").put("AreaID", "1").put("Category", "7").put("State", "0"))));
		TestHost.connected();
		View page = page(Robolectric.buildActivity(AreaRoom.class).setup().get());
		// A child count of 1 shows the ListView laid out and drew the row without failing.
		TestHost.waitFor("row drawn", () -> list(page).getChildCount() == 1);
		assertNotNull(row(page, "660"));
	}

	@Test
	public void theColourPickerLetsGoOfEveryBindingItMakes() {
		ActivityController<RGBLight> rgb = Robolectric.buildActivity(RGBLight.class).setup();
		// Several pause and resume cycles before destroy; any bind not matched by an unbind would
		// remain in the bound connections.
		rgb.pause().resume().pause().resume().pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}

	@Test
	public void showroomRowsOpenTheirScreens() {
		TestHost.connected();
		String[][] jumps = { { "620", SmartTV.class.getName() }, { "618", SmartProjector.class.getName() },
				{ "615", SmartAirConditionShowroom.class.getName() } };
		for (String[] jump : jumps) {
			// A fresh AreaRoom per jump, since each jump finishes the room it started from.
			AreaRoom room = Robolectric.buildActivity(AreaRoom.class).setup().get();
			row(page(room), jump[0]).findViewById(R.id.btn_jump).performClick();
			TestHost.waitFor(jump[1], () -> shadowOf(room).peekNextStartedActivity() != null);
			assertEquals(jump[1], shadowOf(room).getNextStartedActivity().getComponent().getClassName());
			assertTrue(room.isFinishing());
		}
	}

	@Test
	public void theLampStripRowOpensTheColourPicker() {
		Gateway gateway = TestHost.connected();
		AreaRoom room = Robolectric.buildActivity(AreaRoom.class).setup().get();
		View strip = row(page(room), "666");
		assertEquals("RGB彩色灯带", ((TextView) strip.findViewById(R.id.light_text)).getText().toString());
		// The shadow records which resource id the drawable was created from.
		assertEquals(R.drawable.rgb_light,
				shadowOf(((ImageView) strip.findViewById(R.id.iv_shelight)).getDrawable()).getCreatedFromResId());
		strip.findViewById(R.id.btn_light_switch).performClick();
		TestHost.waitFor("RGBLight", () -> shadowOf(room).peekNextStartedActivity() != null);
		RGBLight rgb = TestHost.next(room, RGBLight.class);
		View picker = rgb.findViewById(R.id.cpv);
		// The touch points are derived from the picker's size, so it must be laid out first.
		TestHost.waitFor("picker laid out", () -> picker.getWidth() > 0);

		// The value is blue * 65536 + red * 256 + green, from the colour at the touched point:
		// pure red right of the centre, then, dragged, pure blue at 240 degrees.
		float cx = picker.getWidth() / 2f, cy = picker.getHeight() / 2f;
		// Radius just inside the wheel: for a 400 by 400 picker, (200 - 4) * 0.999 = 195.804.
		float r = (Math.min(picker.getWidth(), picker.getHeight()) / 2f - 4) * 0.999f;
		touch(picker, MotionEvent.ACTION_DOWN, cx + r, cy);
		// Pure red gives 0 * 65536 + 255 * 256 + 0 = 65280.
		TestHost.sent("*JOYRILL*COMMAND*15*666*65280*CRC#");
		double a = Math.toRadians(240);
		// At 240 degrees cos is -0.5 and sin about -0.866, and with y growing downward the point
		// lies up and to the left of the centre.
		touch(picker, MotionEvent.ACTION_MOVE, cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a));
		// Pure blue gives 255 * 65536 = 16711680.
		TestHost.sent("*JOYRILL*COMMAND*15*666*16711680*CRC#");
		TestHost.waitFor("strip blue", () -> "16711680".equals(gateway.state("666")));
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now, as for a fresh gesture; the event is recycled
		// after dispatch since obtain takes it from a pool.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
