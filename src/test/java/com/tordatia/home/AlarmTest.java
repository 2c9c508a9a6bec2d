/*
 * Follows one alarm from the test gateway through the app under Robolectric. The services are
 * bound by hand, SmartHome is set up and the service's two start commands are replayed. Once both
 * connections exist, the alarm must raise one notification, store one message, show on the badge
 * after a resume, and appear in the message list until it is cleared. The second test checks what
 * DetectorDao.query returns for a detector row followed by a message row.
 */
package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.tordatia.home.bean.Detector;
import com.tordatia.home.dao.DetectorDao;
import com.tordatia.home.service.VoiceService;
import com.tordatia.home.service.nettyService;
import com.tordatia.home.ui.SmartHome;
import com.tordatia.home.ui.SmartSecurityMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import gateway.Gateway;

/** An alarm frame from the gateway: the notification, the stored message, the badge and the message list. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * Kept as a controller so the test can deliver onStartCommand itself.
	 */
	private ServiceController<nettyService> netty;

	/** As TestHost.services(), keeping nettyService to hand it the app's startService calls. */
	private void services() {
		Application app = RuntimeEnvironment.getApplication();
		netty = Robolectric.buildService(nettyService.class).create();
		VoiceService voice = Robolectric.buildService(VoiceService.class).create().get();
		// Robolectric does not start bound services, so each binder from onBind is registered to
		// be handed back when the app binds that intent.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, nettyService.class),
				new ComponentName(app, nettyService.class), netty.get().onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VoiceService.class),
				new ComponentName(app, VoiceService.class), voice.onBind(null));
	}

	@Test
	public void alarmIsNotifiedStoredOnceAndListed() {
		Gateway gateway = TestHost.loggedIn();
		services();
		ActivityController<SmartHome> controller = Robolectric.buildActivity(SmartHome.class).setup();
		SmartHome home = controller.get();
		// SmartHome starts nettyService in onCreate and again in onResume: Robolectric only records
		// startService, the system calls onStartCommand each time
		netty.startCommand(0, 1).startCommand(0, 2);
		// nettyService connects in an AsyncTask, and AsyncTasks run one after another
		AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		// This empty task queues behind the service's connect task, so reaching FINISHED means the
		// connect has run.
		TestHost.waitFor("connects", () -> after.getStatus() == AsyncTask.Status.FINISHED);
		// the app's two connections: nettyService's and VoiceService's
		TestHost.waitFor("connections", () -> gateway.connections() == 2);
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		DetectorDao dao = new DetectorDao(home);

		gateway.alarm("门磁");
		TestHost.waitFor("notification", () -> shadowOf(nm).size() == 1);
		assertEquals("世保安防报警", shadowOf(nm).getNotification(0).tickerText);
		TestHost.waitFor("message", () -> dao.query().size() > 0);
		// Waiting for at least one row and then asserting exactly one catches the alarm being
		// stored twice.
		assertEquals(1, dao.query().size());
		assertTrue(dao.query().get(0).startsWith("门磁报警"));

		// the badge counts the stored messages on resume
		LinearLayout ll = home.findViewById(R.id.ll_message);
		// The badge is the last child of ll_message.
		BadgeView badge = (BadgeView) ll.getChildAt(ll.getChildCount() - 1);
		assertEquals(View.GONE, badge.getVisibility());
		controller.pause().resume();
		// Idling the main looper after the resume runs any work it posted before the badge is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		ll.performClick();
		SmartSecurityMessageActivity messages = TestHost.next(home, SmartSecurityMessageActivity.class);
		ListView list = messages.findViewById(R.id.lv_security_message);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row's name text is the stored message string itself.
		assertEquals(dao.query().get(0), ((TextView) row.findViewById(R.id.tv_message_name)).getText().toString());
		messages.findViewById(R.id.btn_clear_message).performClick();
		// Clearing empties both the shown adapter and the stored table.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, dao.query().size());
	}

	@Test
	public void storesADetectorAndAnAlarmAfterIt() {
		DetectorDao dao = new DetectorDao(RuntimeEnvironment.getApplication());
		Detector detector = new Detector();
		detector.setName("门磁");
		// The detector is inserted before the message, so its row comes first in the query.
		dao.insert(detector);
		dao.insertMessage("门磁报警");
		// the detector's row has no message
		assertEquals(Arrays.asList(null, "门磁报警"), dao.query());
	}
}
