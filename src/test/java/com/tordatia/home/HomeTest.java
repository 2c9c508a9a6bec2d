/*
 * Checks SmartHome under Robolectric with a logged-in gateway and bound services, rebuilt before
 * each test. The eight tiles start their screens, and the settings popup toggles auto login, shows
 * the shop toast, opens AboutUs and the timer list, and runs a data sync whose confirm dialog
 * stores the gateway's lights and outlets, dropping stale rows and keeping devices without a
 * state. Back first closes an open popup, then asks before exiting. The helpers open the popup,
 * click dialog buttons with the looper idled, run a sync to its end, and render stored lights and
 * outlets as id-and-name strings.
 */
package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordatia.home.bean.Timerbean;
import com.tordatia.home.dao.daoimpl.LightDAOImpl;
import com.tordatia.home.dao.daoimpl.OutletDAOImpl;
import com.tordatia.home.dao.domain.Light;
import com.tordatia.home.dao.domain.Outlet;
import com.tordatia.home.ui.AboutUs;
import com.tordatia.home.ui.AreaRoom;
import com.tordatia.home.ui.SmartCamera;
import com.tordatia.home.ui.SmartHome;
import com.tordatia.home.ui.SmartHomeAppliances;
import com.tordatia.home.ui.SmartLightCtrl;
import com.tordatia.home.ui.SmartModelControl;
import com.tordatia.home.ui.SmartMusicPlus;
import com.tordatia.home.ui.SmartOutlet;
import com.tordatia.home.ui.SmartSecurity;
import com.tordatia.home.ui.SmartTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** SmartHome: the grid, the settings popup (auto login, timers, about, shop, data sync) and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Set up afresh by start before every test.
	 */
	private SmartHome home;

	@Before
	public void start() {
		TestHost.loggedIn();
		TestHost.services();
		home = Robolectric.buildActivity(SmartHome.class).setup().get();
	}

	private View popup() {
		home.findViewById(R.id.smarthome_setting).performClick();
		// The popup is read back from the application shadow as the latest one shown.
		PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(win.isShowing());
		return win.getContentView();
	}

	@Test
	public void tilesOpenTheirScreens() {
		GridView grid = home.findViewById(R.id.ctrl_grid);
		String[] names = { "智慧灯光", "智慧电器", "智慧插座", "家居音乐", "场景控制", "智能安防", "远程监控", "区域分类" };
		Class<?>[] screens = { SmartLightCtrl.class, SmartHomeAppliances.class, SmartOutlet.class, SmartMusicPlus.class,
				SmartModelControl.class, SmartSecurity.class, SmartCamera.class, AreaRoom.class };
		assertEquals(8, grid.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], ((TextView) tile.findViewById(R.id.tv_text_ctrl)).getText().toString());
			// getNextStartedActivity consumes each intent, so each tap is checked alone; names[i]
			// is the failure message that names the tile.
			grid.performItemClick(tile, i, i);
			assertEquals(names[i], screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void settingsPopupItems() {
		View popup = popup();
		CheckBox auto = popup.findViewById(R.id.auto_login_check);
		assertFalse(auto.isChecked());
		// Clicking the row, not the box, toggles the check and writes auto to the config
		// preferences.
		popup.findViewById(R.id.auto_login_setting).performClick();
		assertTrue(auto.isChecked());
		assertTrue(home.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("auto", false));
		popup.findViewById(R.id.auto_login_setting).performClick();
		// Default true here, against false above, so each assertion fails if the key is absent.
		assertFalse(home.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("auto", true));

		popup.findViewById(R.id.mobile_shop).performClick();
		assertEquals("正在开发", ShadowToast.getTextOfLatestToast());

		popup.findViewById(R.id.contract_item).performClick();
		AboutUs about = TestHost.next(home, AboutUs.class);
		assertTrue(((TextView) about.findViewById(R.id.about_app_version)).getText().toString().startsWith("版本号"));

		popup.findViewById(R.id.timer_item).performClick();
		SmartTimer timer = TestHost.next(home, SmartTimer.class);
		ListView list = timer.findViewById(R.id.lv_timer);
		// The timer adapter is set after the gateway answers, so it is awaited.
		TestHost.waitFor("timers", () -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Timerbean) list.getAdapter().getItem(i)).getName());
		}
		// Names in the adapter's order, which must match the gateway's three timers.
		assertEquals(List.of("早上开面包灯", "晚上关面包灯", "周末回家场景"), names);
	}

	/** A dialog button's listener runs from the main looper. */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void sync(View popup) {
		popup.findViewById(R.id.code_item).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否更新数据库", shadowOf(ask).getMessage());
		// Confirming starts the sync; its progress dialog is the latest dialog, and its closing
		// marks the end.
		click(ask, DialogInterface.BUTTON_POSITIVE);
		Dialog progress = ShadowDialog.getLatestDialog();
		TestHost.waitFor("sync", () -> !progress.isShowing());
	}

	private static List<String> lights(SmartHome home) {
		List<String> rows = new ArrayList<String>();
		for (Light l : new LightDAOImpl(home).queryAll()) {
			// Rows as id and name in queryAll order, so the comparisons also check order.
			rows.add(l.getDevice_id() + " " + l.getDevice_name());
		}
		return rows;
	}

	private static List<String> outlets(SmartHome home) {
		List<String> rows = new ArrayList<String>();
		for (Outlet o : new OutletDAOImpl(home).queryAll()) {
			rows.add(o.getDevice_id() + " " + o.getDevice_name());
		}
		return rows;
	}

	@Test
	public void dataSyncStoresTheGatewaysLightsAndOutlets() {
		View popup = popup();
		sync(popup);
		List<String> gatewayLights = List.of("607 面包灯中", "608 面包灯左", "609 灯带", "625 办公室灯");
		List<String> gatewayOutlets = List.of("613 展厅插座", "614 展板电源开关", "640 展板插座");
		assertEquals(gatewayLights, lights(home));
		assertEquals(gatewayOutlets, outlets(home));

		// rows the gateway no longer has (left from an earlier list) are gone after the next sync
		Light oldLight = new Light();
		oldLight.setDevice_id("601");
		new LightDAOImpl(home).insert(oldLight);
		Outlet oldOutlet = new Outlet();
		oldOutlet.setDevice_id("602");
		new OutletDAOImpl(home).insert(oldOutlet);
		sync(popup);
		assertEquals(gatewayLights, lights(home));
		assertEquals(gatewayOutlets, outlets(home));
	}

	@Test
	public void dataSyncKeepsDevicesGivenWithoutAState() {
		// The gateway reports these two devices without a state; sync must still store them.
		TestHost.gateway().dropState("607");
		TestHost.gateway().dropState("613");
		sync(popup());
		assertEquals(List.of("607 面包灯中", "608 面包灯左", "609 灯带", "625 办公室灯"), lights(home));
		assertEquals(List.of("613 展厅插座", "614 展板电源开关", "640 展板插座"), outlets(home));
		// The first outlet, 613, is stored with state 0 when none is given.
		assertEquals("0", new OutletDAOImpl(home).queryAll().get(0).getDevice_state());
	}

	@Test
	public void backAsksBeforeExiting() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		popup();
		// The first back only dismisses the open popup and shows no dialog.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出", shadowOf(exit).getMessage());
		// Negative keeps the activity; a further back shows the dialog again and positive finishes
		// it.
		click(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}
}
