package com.tordatia.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.tordatia.home.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The user list's wrong-password check. A rejected login leaves LoginActivity's task waiting on
 * the socket for good (AsyncTask runs serially), so it has a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest {

	@Test
	public void userListRejectsAWrongPassword() {
		TestHost.gateway();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.ed_user_loginlayout)).setText("user");
		((EditText) login.findViewById(R.id.ed_pwd_loginlayout)).setText("123456");
		((EditText) login.findViewById(R.id.ed_device_login)).setText("2588759");
		login.findViewById(R.id.btn_loginlayout).performClick();
		TestHost.waitFor("toast", () -> "用密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(TestHost.gateway().received().stream().anyMatch(f -> f.contains("ACCESS*user")));
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
