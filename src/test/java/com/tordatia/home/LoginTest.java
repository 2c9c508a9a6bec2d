/*
 * Each test builds LoginActivity through Robolectric, types or restores the user, password and
 * device id, and presses login or lets auto login run. It then checks what the gateway that
 * TestHost.gateway() returns received, which activity was started next, and any toast or dialog.
 * Every test calls TestHost.gateway() before it builds an activity. The Wi-Fi test also sets up
 * the shadow ConnectivityManager first. The remember-password test builds three activities in a
 * row, and the later ones read what the earlier ones stored. The last test calls
 * Constants.readFromInputStream on a stream directly, with no activity.
 */
package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tordatia.home.constants.Constants;
import com.tordatia.home.ui.LoginActivity;
import com.tordatia.home.ui.SmartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * LoginActivity's paths: Wi-Fi, remember password and auto login, the device id check and the
 * user list. The plain mobile login is StartTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * setup() drives the activity through create, start and resume before the fields are filled.
	 * Nothing is clicked here, so each caller chooses when the login button is pressed.
	 */
	private static LoginActivity fill(String user, String pwd, String device) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.ed_user_loginlayout)).setText(user);
		((EditText) login.findViewById(R.id.ed_pwd_loginlayout)).setText(pwd);
		((EditText) login.findViewById(R.id.ed_device_login)).setText(device);
		return login;
	}

	/**
	 * Reads an EditText's current text as a String, so a freshly built activity's restored fields
	 * can be compared with plain strings.
	 */
	private static String text(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	@Test
	public void logsInOnTheLanOverWifi() {
		TestHost.gateway();
		// The shadow connectivity service reports a connected Wi-Fi network both by type and as
		// the active network, so the activity's network check sees Wi-Fi rather than mobile data.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		LoginActivity login = fill("user", "654321", "2588759");
		login.findViewById(R.id.btn_loginlayout).performClick();
		// Polls until a start is queued; peek leaves it in place so getNextStartedActivity below
		// still returns it.
		TestHost.waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		// The access frame puts the user and the password between ACCESS and CHECK, with an empty
		// field between the password and CHECK.
		assertTrue(TestHost.gateway().received().contains("*JOYRILL*ACCESS*user*654321**CHECK*CRC#"));
		assertEquals(SmartHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// the LAN login: neither the mobile data warning nor the public login's progress dialog
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusesADeviceIdOfTheWrongLength() {
		TestHost.gateway();
		// "258875" has six digits, one fewer than the "2588759" the other tests log in with.
		LoginActivity login = fill("admin", "123456", "258875");
		// Counted after the activity is built, so only frames caused by the click can change the
		// count.
		int frames = TestHost.gateway().received().size();
		login.findViewById(R.id.btn_loginlayout).performClick();
		TestHost.waitFor("toast", () -> "请输入设备ID或者检查设备ID是否正确".equals(ShadowToast.getTextOfLatestToast()));
		// An unchanged count means the refused id produced no frame at all.
		assertEquals(frames, TestHost.gateway().received().size());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void remembersThePasswordAndLogsInByItself() {
		TestHost.gateway();
		LoginActivity first = fill("guest", "888888", "2588759");
		// Each click toggles its box; the next activity shows both checked, so one click each
		// turns them on.
		first.findViewById(R.id.cb_savepwd_login).performClick();
		first.findViewById(R.id.cb_autologin_loginlayout).performClick();

		// No login button is pressed on this second activity, so the access frame and the
		// SmartHome start checked below come from auto login alone.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("guest", text(next, R.id.ed_user_loginlayout));
		assertEquals("888888", text(next, R.id.ed_pwd_loginlayout));
		assertEquals("2588759", text(next, R.id.ed_device_login));
		assertTrue(((CheckBox) next.findViewById(R.id.cb_savepwd_login)).isChecked());
		assertTrue(((CheckBox) next.findViewById(R.id.cb_autologin_loginlayout)).isChecked());
		TestHost.waitFor("auto login", () -> shadowOf(next).peekNextStartedActivity() != null);
		assertTrue(TestHost.gateway().received().contains("*JOYRILL*ACCESS*guest*888888**CHECK*CRC#"));
		assertEquals(SmartHome.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());

		// unchecked, the next start leaves the fields empty and waits for the button
		next.findViewById(R.id.cb_savepwd_login).performClick();
		next.findViewById(R.id.cb_autologin_loginlayout).performClick();
		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty user field shows the saved user was dropped once save-password was turned off.
		assertEquals("", text(third, R.id.ed_user_loginlayout));
		assertFalse(((CheckBox) third.findViewById(R.id.cb_autologin_loginlayout)).isChecked());
	}

	@Test
	public void userListRejectsAnUnknownUserAndAWrongPasswordThenLetsTheCorrectedLoginIn() {
		TestHost.gateway();
		LoginActivity login = fill("nobody", "123456", "2588759");
		login.findViewById(R.id.btn_loginlayout).performClick();
		TestHost.waitFor("toast", () -> "用户名错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) login.findViewById(R.id.ed_user_loginlayout)).setText("user");
		login.findViewById(R.id.btn_loginlayout).performClick();
		TestHost.waitFor("toast", () -> "用密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Both refused attempts happen before any access frame for either name, so the gateway
		// holds none yet.
		assertFalse(TestHost.gateway().received().stream().anyMatch(f -> f.contains("ACCESS*nobody") || f.contains("ACCESS*user")));
		assertNull(shadowOf(login).getNextStartedActivity());

		((EditText) login.findViewById(R.id.ed_pwd_loginlayout)).setText("654321");
		// With the password the Wi-Fi test logs in with, the same user now passes and the access
		// frame goes out.
		login.findViewById(R.id.btn_loginlayout).performClick();
		TestHost.waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertTrue(TestHost.gateway().received().contains("*JOYRILL*ACCESS*user*654321**CHECK*CRC#"));
		assertEquals(SmartHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void readsTheGatewaysReplyWholeAndEndsWhenTheGatewayCloses() throws Exception {
		// the reply arrives in two pieces, then the gateway closes the connection
		InputStream in = new SequenceInputStream(new ByteArrayInputStream("*JOYRILL*AD".getBytes()),
				new ByteArrayInputStream("MIN#".getBytes()));
		// SequenceInputStream gives the first array, then the second, then end of stream, like a
		// reply split over two reads before a close; the reader joins the pieces into one frame.
		assertEquals("*JOYRILL*ADMIN#", Constants.readFromInputStream(in));
		// The second read runs on another thread with a ten-second limit, so a read that blocks
		// fails the test with a TimeoutException instead of hanging it; null shows that end of
		// stream gives null.
		assertNull(Executors.newSingleThreadExecutor().submit(() -> Constants.readFromInputStream(in))
				.get(10, TimeUnit.SECONDS));
	}
}
