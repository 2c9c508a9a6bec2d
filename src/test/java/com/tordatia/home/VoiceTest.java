package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.iflytek.ui.RecognizerDialog;
import com.tordatia.home.service.VoiceService;
import com.tordatia.home.ui.SmartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;

/**
 * Voice control: turned on in SmartHome's settings popup, a shake starts the recognizer and the
 * command for the words goes to the gateway through VoiceService.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	/**
	 * The test later asserts this frame went out exactly once, though the light is asked for twice
	 * in all.
	 */
	private static final String OFFICE_ON = "*JOYRILL*COMMAND*11*625*255*CRC#";

	/**
	 * Sends one reading to every registered listener, with x as given and y and z fixed, then
	 * idles the main looper so that work posted there, such as the recognizer stub's results, runs
	 * before returning.
	 */
	private static void shake(SensorManager sm, Sensor sensor, float x) {
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, 3f, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shakeSendsTheSpokenCommand() {
		Gateway gateway = TestHost.loggedIn();
		TestHost.services();
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		// VoiceService drops a command until its socket is open
		TestHost.waitFor("connections", () -> gateway.connections() == 2);
		// Every later show() of the recognizer stub hands back these words until setWords is
		// called again.
		RecognizerDialog.setWords("打开办公室灯");

		shake(sm, accelerometer, 25f); // voice control is off
		home.findViewById(R.id.smarthome_setting).performClick();
		// The settings button opens a popup window; its content view is taken from the latest
		// popup Robolectric recorded.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.voice_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("手机摇一摇使用语音控制！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, popup.findViewById(R.id.voice_open).getVisibility());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.voice_close).getVisibility());
		shake(sm, accelerometer, 15f); // not hard enough
		// The same strength with a negative sign counts; only after this reading is the office
		// frame expected.
		shake(sm, accelerometer, -25f);
		TestHost.sent(OFFICE_ON);
		TestHost.waitFor("office light", () -> "255".equals(gateway.state("625")));

		// With voice control closed, the shake below carries the closing words; the end of the
		// test checks that they sent nothing.
		popup.findViewById(R.id.voice_close).performClick();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.voice_open).getVisibility());
		RecognizerDialog.setWords("关闭办公室灯");
		shake(sm, accelerometer, 25f); // off again
		popup.findViewById(R.id.voice_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecognizerDialog.setWords("打开灯带");
		shake(sm, accelerometer, 25f);
		// Waiting for this later frame gives an ordering point for the checks that follow.
		TestHost.sent("*JOYRILL*COMMAND*11*609*255*CRC#");
		// frames arrive in order: the ones before are all in
		assertEquals(1, gateway.received().stream().filter(OFFICE_ON::equals).count());
		// The shake made while voice control was off sent no frame for the closing words, and the
		// light keeps its state.
		assertFalse(gateway.received().contains("*JOYRILL*COMMAND*11*625*0*CRC#"));
		assertEquals("255", gateway.state("625"));
	}

	@Test
	public void destroyClosesTheConnection() {
		Gateway gateway = TestHost.loggedIn();
		// Counts are compared with the value taken here, so any connection already open does not
		// affect the test.
		int before = gateway.connections();
		ServiceController<VoiceService> voice = Robolectric.buildService(VoiceService.class).create();
		// onBind is called directly, with no bindService involved; the wait below expects exactly
		// one more connection.
		voice.get().onBind(null);
		TestHost.waitFor("voice connection", () -> gateway.connections() == before + 1);
		voice.destroy();
		TestHost.waitFor("connection closed", () -> gateway.connections() == before);
	}
}
