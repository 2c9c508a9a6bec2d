/*
 * Checks the appliance grid under Robolectric: each tile's label and the screen its tap starts,
 * plus the lock tile's password dialogs that gate SmartLock. The lock tests set a password, refuse
 * empty or wrong ones, change it from SmartLock's settings popup, check that the value stored in
 * the config preferences holds no plain digits, and check that a lock tap sends no frame before
 * the service is bound. openLockTile taps tile 4 and waits for a new dialog, which every lock test
 * then reads back from ShadowDialog.
 */
package com.tordatia.home;

import static com.tordatia.home.LightsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordatia.home.ui.SmartAirConditionShowroom;
import com.tordatia.home.ui.SmartAmplifier;
import com.tordatia.home.ui.SmartBox;
import com.tordatia.home.ui.SmartCurtain;
import com.tordatia.home.ui.SmartDVD;
import com.tordatia.home.ui.SmartHomeAppliances;
import com.tordatia.home.ui.SmartLock;
import com.tordatia.home.ui.SmartProjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The appliance grid opens its screens; the lock tile asks for a password before SmartLock. */
@RunWith(RobolectricTestRunner.class)
public class AppliancesTest {

	@Test
	public void tilesOpenTheirScreens() {
		SmartHomeAppliances appliances = Robolectric.buildActivity(SmartHomeAppliances.class).setup().get();
		GridView grid = appliances.findViewById(R.id.appliance_grid);
		// Indexed with names; the null at index 4 is the lock tile, whose tap opens a dialog
		// instead of starting an activity.
		Class<?>[] screens = {SmartBox.class, SmartBox.class, SmartDVD.class, SmartAirConditionShowroom.class,
				null, SmartAmplifier.class, SmartProjector.class, SmartCurtain.class};
		String[] names = {"电视机", "机顶盒", "DVD", "展厅空调", "门锁", "展厅功放", "投影仪", "窗帘"};
		assertEquals(8, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			assertEquals(names[i], ((TextView) row(grid, i).findViewById(R.id.tv_text_ctrl)).getText().toString());
			grid.performItemClick(row(grid, i), i, 0);
			// getNextStartedActivity consumes the intent, so each tap is checked against its own
			// start only.
			Intent started = shadowOf(appliances).getNextStartedActivity();
			if (screens[i] == null) {
				assertNull(started);
			} else {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			}
		}
	}

	@Test
	public void lockPasswordGuardsTheLocks() {
		// A connected gateway is needed because opening a lock sends a frame.
		TestHost.connected();
		SmartHomeAppliances appliances = openLockTile();
		// first use: an empty password is refused, then one is set
		Dialog set = ShadowDialog.getLatestDialog();
		set.findViewById(R.id.confirm_1).performClick();
		assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isShowing());
		((EditText) set.findViewById(R.id.passs)).setText("1234");
		set.findViewById(R.id.confirm_1).performClick();
		assertFalse(set.isShowing());

		// With a password now stored, the same tile shows the unlock dialog, whose fields are pas
		// and confirm rather than passs and confirm_1.
		appliances = openLockTile(appliances);
		Dialog unlock = ShadowDialog.getLatestDialog();
		assertTrue(unlock != set && unlock.isShowing());
		((EditText) unlock.findViewById(R.id.pas)).setText("4321");
		unlock.findViewById(R.id.confirm).performClick();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(unlock.isShowing());
		((EditText) unlock.findViewById(R.id.pas)).setText("1234");
		unlock.findViewById(R.id.confirm).performClick();
		SmartLock lock = TestHost.next(appliances, SmartLock.class);

		// the lock list; a tap opens the lock
		ListView list = lock.findViewById(R.id.lv_lock_listview);
		// The lock list fills asynchronously, so both the adapter and a drawn first row are
		// awaited.
		TestHost.waitFor("locks", () -> list.getAdapter() != null && row(list, 0) != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("办公室门锁", ((TextView) row(list, 0).findViewById(R.id.light_text)).getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		// The row tap must send this frame for device 650 with value 255.
		TestHost.sent("*JOYRILL*COMMAND*55*650*255*CRC#");

		// the popup's password setting: an empty one is refused, a new one replaces the old
		lock.findViewById(R.id.smarthome_setting).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.password_setting).performClick();
		// The change dialog is found as the latest dialog once it differs from the unlock one.
		TestHost.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != unlock);
		Dialog change = ShadowDialog.getLatestDialog();
		change.findViewById(R.id.confirm).performClick();
		assertTrue(change.isShowing());
		((EditText) change.findViewById(R.id.pwd)).setText("5678");
		change.findViewById(R.id.confirm).performClick();
		assertFalse(change.isShowing());

		lock.findViewById(R.id.smarthome_back).performClick();
		// Going back starts SmartHomeAppliances again; that new activity's lock tile is then
		// opened.
		appliances = openLockTile(TestHost.next(lock, SmartHomeAppliances.class));
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.pas)).setText("1234");
		again.findViewById(R.id.confirm).performClick();
		// The old password 1234 is refused after the change.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) again.findViewById(R.id.pas)).setText("5678");
		again.findViewById(R.id.confirm).performClick();
		TestHost.next(appliances, SmartLock.class);
	}

	@Test
	public void lockPasswordIsNotStoredInClear() {
		SmartHomeAppliances appliances = openLockTile();
		Dialog set = ShadowDialog.getLatestDialog();
		((EditText) set.findViewById(R.id.passs)).setText("1234");
		set.findViewById(R.id.confirm_1).performClick();
		// The empty default means a missing key also passes; only the plain 1234 inside the stored
		// value fails.
		assertFalse(appliances.getSharedPreferences("config", 0).getString("lockpass", "").contains("1234"));

		// a passcode an older version kept in clear still opens the lock once, and is then kept hashed
		appliances.getSharedPreferences("config", 0).edit().putString("lockpass", "4321").commit();
		openLockTile(appliances);
		Dialog old = ShadowDialog.getLatestDialog();
		((EditText) old.findViewById(R.id.pas)).setText("4321");
		old.findViewById(R.id.confirm).performClick();
		assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
		// After the successful unlock the stored value no longer holds the clear digits.
		assertFalse(appliances.getSharedPreferences("config", 0).getString("lockpass", "").contains("4321"));
	}

	@Test
	public void aLockTapBeforeTheServiceBindsSendsNothing() {
		TestHost.loggedIn();
		SmartLock lock = Robolectric.buildActivity(SmartLock.class).setup().get();
		ListView list = lock.findViewById(R.id.lv_lock_listview);
		TestHost.waitFor("locks", () -> list.getAdapter() != null && row(list, 0) != null);
		// Frames received so far; an unchanged count after the tap shows none was sent.
		int before = TestHost.gateway().received().size();
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(before, TestHost.gateway().received().size());
	}

	private static SmartHomeAppliances openLockTile() {
		return openLockTile(Robolectric.buildActivity(SmartHomeAppliances.class).setup().get());
	}

	/**
	 * Returns the same activity so calls can chain; the dialog seen before the tap is remembered
	 * so the wait ends only when a newer one is latest, even if an earlier step left one showing.
	 */
	private static SmartHomeAppliances openLockTile(SmartHomeAppliances appliances) {
		GridView grid = appliances.findViewById(R.id.appliance_grid);
		Dialog before = ShadowDialog.getLatestDialog();
		grid.performItemClick(row(grid, 4), 4, 0);
		TestHost.waitFor("lock dialog", () -> ShadowDialog.getLatestDialog() != before);
		return appliances;
	}
}
