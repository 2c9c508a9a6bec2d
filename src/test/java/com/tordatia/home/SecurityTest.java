package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.tordatia.home.dao.DetectorDao;
import com.tordatia.home.service.nettyService;
import com.tordatia.home.ui.SmartSecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import gateway.Gateway;

/** The security screen: the CHECK reply sets the buttons, each side arms and disarms apart, alarms are kept. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	/**
	 * The CHECK frame each new security screen sends. open() counts these to see that the new
	 * screen has asked.
	 */
	private static final String CHECK = "*JOYRILL*SECURITY*CHECK*CRC#";

	private static int checks(Gateway gateway) {
		return (int) gateway.received().stream().filter(CHECK::equals).count();
	}

	/** Opens the screen as SmartHome's grid does; it asks for the arming state. */
	private static ActivityController<SmartSecurity> open(Gateway gateway) {
		// Counted first because an earlier screen in the same run has already sent CHECK. Waiting
		// on contains() alone would pass at once for the second screen.
		int before = checks(gateway);
		ActivityController<SmartSecurity> screen = Robolectric.buildActivity(SmartSecurity.class).setup();
		TestHost.waitFor("CHECK", () -> checks(gateway) > before);
		return screen;
	}

	private static boolean shown(SmartSecurity s, int id) {
		return s.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * sent() waits until the gateway has the frame. A frame it already received earlier passes at
	 * once, so each click here must send a frame not seen before.
	 */
	private static void click(SmartSecurity s, int id, String frame) {
		s.findViewById(id).performClick();
		TestHost.sent(frame);
	}

	@Test
	public void aTapBeforeTheServiceConnectsSendsNothing() {
		Gateway gateway = TestHost.loggedIn();
		Application app = RuntimeEnvironment.getApplication();
		// With nettyService unbindable, the screen never gets its service, so the tap must be
		// dropped.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, nettyService.class));
		SmartSecurity s = Robolectric.buildActivity(SmartSecurity.class).setup().get();
		int before = gateway.received().size();
		s.findViewById(R.id.btn_security_inside).performClick();
		assertEquals(before, gateway.received().size());
	}

	@Test
	public void storesAlarmsArmsEachSideApartAndShowsTheCheckReply() {
		Gateway gateway = TestHost.connected();
		ActivityController<SmartSecurity> first = open(gateway);
		SmartSecurity s = first.get();

		// An alarm while the screen is open is stored and notified; other frames (the CHECK reply,
		// an unknown detector's frame) are not. One test, as each set of services holds its own
		// gateway connection, which would hand the alarm on once more.
		NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
		DetectorDao dao = new DetectorDao(s);
		// An alarm from an unknown detector goes first, so the single stored row below shows it
		// was not kept.
		gateway.alarm("未知");
		// A count above zero means at least one open connection, the app's, got the frame.
		assertTrue(gateway.alarm("窗外红外") > 0);
		// The alarm is stored on the app's own thread, so the test waits for the row.
		TestHost.waitFor("alarm stored", () -> !dao.query().isEmpty());
		List<String> stored = dao.query();
		assertEquals(1, stored.size());
		// The stored row is the detector name, then 报警, then a yyyy-MM-dd HH:mm:ss time, e.g.
		// 窗外红外报警2024-01-31 08:05:09.
		assertTrue(stored.get(0), stored.get(0).matches("窗外红外报警\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Exactly one notification: the CHECK reply and the unknown detector's frame raise none.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("家安安防报警", shadowOf(nm).getNotification(0).tickerText);

		// Each side arms and disarms apart; the OK reply swaps that side's pair.
		click(s, R.id.btn_security_outside, "*JOYRILL*SECURITY*OUTDOOR*1*0**CRC#");
		TestHost.waitFor("outdoor armed", () -> shown(s, R.id.btn_no_security_outside));
		assertTrue(gateway.outdoorArmed());
		assertFalse(gateway.indoorArmed());
		assertFalse(shown(s, R.id.btn_security_outside));
		assertTrue(shown(s, R.id.btn_security_inside));

		// The indoor frame below expects the fields that follow this selection. Outdoor frames
		// carry 0 and an empty field there.
		s.findViewById(R.id.rb_security_yc).performClick();
		click(s, R.id.btn_security_inside, "*JOYRILL*SECURITY*INDOOR*1*1*1*CRC#");
		TestHost.waitFor("indoor armed", () -> shown(s, R.id.btn_no_security_inside));
		assertTrue(gateway.indoorArmed());
		click(s, R.id.btn_no_security_inside, "*JOYRILL*SECURITY*INDOOR*2*1*1*CRC#");
		TestHost.waitFor("indoor disarmed", () -> shown(s, R.id.btn_security_inside));
		assertFalse(gateway.indoorArmed());
		assertTrue(gateway.outdoorArmed());
		// Destroyed so the next open() builds a fresh screen that learns the state only from the
		// CHECK reply.
		first.pause().stop().destroy();

		// A fresh screen shows what the gateway reports: outdoor armed, indoor not.
		SmartSecurity again = open(gateway).get();
		// The buttons are set when the CHECK reply arrives, which can be after open() returns.
		TestHost.waitFor("outdoor shown armed", () -> shown(again, R.id.btn_no_security_outside));
		assertFalse(shown(again, R.id.btn_security_outside));
		assertTrue(shown(again, R.id.btn_security_inside));
		assertFalse(shown(again, R.id.btn_no_security_inside));

		click(again, R.id.btn_no_security_outside, "*JOYRILL*SECURITY*OUTDOOR*2*0**CRC#");
		TestHost.waitFor("outdoor disarmed", () -> shown(again, R.id.btn_security_outside));
		assertFalse(gateway.outdoorArmed());
	}
}
