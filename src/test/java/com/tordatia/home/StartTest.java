package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.tordatia.home.ui.LoginActivity;
import com.tordatia.home.ui.SmartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts at LoginActivity, logs in to the gateway stand-in and shows its weather. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void logsInAndShowsTheWeather() {
		TestHost.gateway();
		TestHost.services();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.ed_user_loginlayout)).setText("admin");
		((EditText) login.findViewById(R.id.ed_pwd_loginlayout)).setText("123456");
		((EditText) login.findViewById(R.id.ed_device_login)).setText("2588759");
		login.findViewById(R.id.btn_loginlayout).performClick();
		// Login works off the main thread, so waitFor idles the main looper and polls every 50 ms
		// until an activity start is queued, failing after 200 tries.
		TestHost.waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		// Only the user and password typed above appear in the frame; the device field does not.
		assertTrue(TestHost.gateway().received().contains("*JOYRILL*ACCESS*admin*123456**CHECK*CRC#"));

		// next() asserts that the queued intent names SmartHome and builds the activity from that
		// intent.
		SmartHome home = TestHost.next(login, SmartHome.class);
		TextView location = home.findViewById(R.id.location);
		// The weather lookup answers after setup, so the label is polled for the city before its
		// full text is compared.
		TestHost.waitFor("weather", () -> location.getText().toString().contains("广州"));
		assertEquals("地理位置 : 广东 - 广州", location.getText().toString());
		TextView weather = home.findViewById(R.id.tv_weather);
		TestHost.waitFor("weather", () -> weather.getText().length() > 0);
		assertEquals("多云", weather.getText().toString());
	}
}
