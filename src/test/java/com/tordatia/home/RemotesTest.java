/*
 * Each test opens a remote, either through its tile on the appliance grid or directly. It waits
 * until the remote's private command list, read by reflection, reaches the expected size, then
 * clicks buttons one at a time and compares each frame the gateway receives. frame counts the
 * received frames before an action and returns the first one added after it. sends pairs buttons
 * with values by index. The first test presses a button on every remote twice: once with no
 * binder, and once with a binder but command-list addresses pointed elsewhere. No frame may result
 * either time.
 */
package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordatia.home.constants.Constants;
import com.tordatia.home.ui.SmartAirConditionShowroom;
import com.tordatia.home.ui.SmartAmplifier;
import com.tordatia.home.ui.SmartBox;
import com.tordatia.home.ui.SmartDVD;
import com.tordatia.home.ui.SmartHomeAppliances;
import com.tordatia.home.ui.SmartProjector;
import com.tordatia.home.ui.SmartTV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Each IR remote sends, per button, the command at that button's position in its device's list. */
@RunWith(RobolectricTestRunner.class)
public class RemotesTest {

	/** The remote behind an appliance tile, once it holds its device's command list (a private field). */
	private static <T extends Activity> T fromTile(int tile, Class<T> remote, String list, int size) {
		// tile is the position in the appliance grid; the caller also names the remote's list
		// field and the entry count that marks it as fully loaded.
		TestHost.connected();
		SmartHomeAppliances appliances = Robolectric.buildActivity(SmartHomeAppliances.class).setup().get();
		((GridView) appliances.findViewById(R.id.appliance_grid)).performItemClick(null, tile, 0);
		return loaded(TestHost.next(appliances, remote), list, size);
	}

	private static <T extends Activity> T loaded(T remote, String list, int size) {
		TestHost.waitFor(list, () -> {
			// The field is read by name on each poll. It stays null until the list arrives, and
			// the size check waits until every entry is in.
			List<?> commands = ReflectionHelpers.getField(remote, list);
			return commands != null && commands.size() == size;
		});
		return remote;
	}

	/** The frame the gateway gets next, after run. */
	private static String frame(Runnable run) {
		// Taken before run, so the frame at index before is the first one that run caused, even if
		// more arrive later.
		int before = TestHost.gateway().received().size();
		run.run();
		TestHost.waitFor("a frame", () -> TestHost.gateway().received().size() > before);
		return TestHost.gateway().received().get(before);
	}

	/** Clicks each button; each must send its command value to the device. */
	private static void sends(Activity remote, String type, String device, int[] buttons, int[] values) {
		// values[i] belongs to buttons[i]; a values array shorter than buttons throws, and extra
		// values are ignored.
		for (int i = 0; i < buttons.length; i++) {
			int button = buttons[i];
			assertEquals("*JOYRILL*COMMAND*" + type + "*" + device + "*" + values[i] + "*CRC#",
					frame(() -> remote.findViewById(button).performClick()));
		}
	}

	/** Opens the remote and presses one of its buttons. */
	private static <T extends Activity> T press(Class<T> remote, int button) {
		// press does not wait for any command list; idling the looper lets the screen's posted
		// start-up work run before the click.
		T activity = Robolectric.buildActivity(remote).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(button).performClick();
		return activity;
	}

	private static void pressEachRemote() {
		press(SmartBox.class, R.id.tv_button_mute);
		press(SmartAmplifier.class, R.id.tv_dvd_mute);
		press(SmartProjector.class, R.id.tv_project_ok);
		press(SmartDVD.class, R.id.tv_button_mute);
		// The air conditioner also gets its seek bar moved to 20 and a stop-tracking call, so the
		// temperature path is covered as well as a button.
		SeekBar bar = press(SmartAirConditionShowroom.class, R.id.air_condition_open).findViewById(R.id.air_condition_ctr_bar);
		bar.setProgress(20);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buttonsSendNothingBeforeTheServiceBindsOrWithoutTheCommandList() {
		TestHost.loggedIn();
		int before = TestHost.gateway().received().size();
		// no binder handed to bindService: the remotes never connect
		pressEachRemote();
		// the binder, but no command list: the lists' addresses can't be reached
		TestHost.services();
		// The three detail URLs are static fields, so they are saved here and restored in finally,
		// keeping later tests in the same JVM on the usual addresses.
		String box = Constants.TV_BOX_DEATIL_URL, amplifier = Constants.AMPLIFIER_DEATIL_URL,
				projector = Constants.PROJECTOR_DEATIL_URL;
		Constants.TV_BOX_DEATIL_URL = Constants.AMPLIFIER_DEATIL_URL = Constants.PROJECTOR_DEATIL_URL =
				"http://127.0.0.2:8088/cgi-bin/getDevCommands.cgi?deviceid=617";
		Constants.systemIP = "127.0.0.2";
		try {
			pressEachRemote();
		} finally {
			Constants.TV_BOX_DEATIL_URL = box;
			Constants.AMPLIFIER_DEATIL_URL = amplifier;
			Constants.PROJECTOR_DEATIL_URL = projector;
		}
		assertEquals(before, TestHost.gateway().received().size());
	}

	@Test
	public void tvBox() {
		// Tile 1 opens the TV box, whose boxDetail list must hold 10 entries; each button sends
		// the value of its entry in device 617's list.
		SmartBox box = fromTile(1, SmartBox.class, "boxDetail", 10);
		// 617's list: 0 vol+, 1 vol-, 2 ch+, 3 ch-, 4 ok, 5 menu, 6 mute, 7 back, 8 power, 9 VGA
		sends(box, "41", "617",
				new int[] {R.id.tv_button_back, R.id.tv_button_mute, R.id.tv_button_up, R.id.tv_button_down,
						R.id.tv_button_next, R.id.tv_button_pre, R.id.tv_button_ok, R.id.tv_button_menu,
						R.id.tv_button_power_off, R.id.tv_source_vga},
				new int[] {158, 157, 151, 152, 153, 154, 155, 156, 159, 160});
	}

	@Test
	public void dvd() {
		// dvdPlay must hold 13 entries, but only six buttons are checked, sending 133 to 138 in
		// order.
		SmartDVD dvd = fromTile(2, SmartDVD.class, "dvdPlay", 13);
		sends(dvd, "43", "616",
				new int[] {R.id.tv_button_mute, R.id.tv_button_power_off, R.id.tv_button_pre, R.id.tv_button_next,
						R.id.tv_button_up, R.id.tv_button_down},
				new int[] {133, 134, 135, 136, 137, 138});
	}

	@Test
	public void amplifierUsesItsOwnList() {
		// Same type 43 as the DVD, but device 619 and values 181 to 193, so the amplifier reads
		// amplifierList and not the DVD's list.
		SmartAmplifier amplifier = fromTile(5, SmartAmplifier.class, "amplifierList", 13);
		sends(amplifier, "43", "619",
				new int[] {R.id.tv_menu, R.id.tv_dvd_ok, R.id.tv_dvd_mute, R.id.tv_dvd_power_off, R.id.tv_dvd_pre,
						R.id.tv_dvd_next, R.id.tv_dvd_up, R.id.tv_dvd_down, R.id.tv_model, R.id.tv_play, R.id.tv_pause,
						R.id.tv_seek_award, R.id.tv_seek_back},
				new int[] {181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191, 192, 193});
	}

	@Test
	public void projector() {
		SmartProjector projector = fromTile(6, SmartProjector.class, "proList", 11);
		sends(projector, "41", "618",
				new int[] {R.id.tv_project_up, R.id.tv_project_down, R.id.tv_project_next, R.id.tv_project_pre,
						R.id.tv_project_ok, R.id.tv_project_power_off, R.id.tv_freeze, R.id.tv_menu, R.id.tv_auto,
						R.id.tv_blank, R.id.tv_source},
				new int[] {161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171});
	}

	@Test
	public void tv() {
		TestHost.connected();
		// The TV is built directly after connected, not from a tile, and waits for its tvDetail
		// list of 10.
		SmartTV tv = loaded(Robolectric.buildActivity(SmartTV.class).setup().get(), "tvDetail", 10);
		sends(tv, "41", "620",
				new int[] {R.id.smarttv_volume_up, R.id.smarttv_volume_down, R.id.smarttv_channel_up,
						R.id.smarttv_channel_down, R.id.smarttv_ok, R.id.smarttv_menu, R.id.smarttv_mute,
						R.id.smarttv_back, R.id.smarttv_power, R.id.smarttv_source},
				new int[] {201, 202, 203, 204, 205, 206, 207, 208, 209, 210});
	}

	@Test
	public void airConditionerTemperaturesAndModes() {
		// Tile 3 opens the air conditioner, whose air_con list holds 26 entries.
		SmartAirConditionShowroom air = fromTile(3, SmartAirConditionShowroom.class, "air_con", 26);
		SeekBar bar = air.findViewById(R.id.air_condition_ctr_bar);
		TextView label = air.findViewById(R.id.air_temp);
		shadowOf(Looper.getMainLooper()).idle();
		// The bar starts at 16 and the label matches it.
		assertEquals(16, bar.getProgress());
		assertEquals("16 °C ", label.getText().toString());

		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		for (int t = 16; t <= 32; t++) {
			bar.setProgress(t);
			// The label follows the progress, so the test waits for it before asking for the
			// frame. For example, t = 20 sends 102 + 20 - 16 = 106.
			TestHost.waitFor("label", () -> label.getText().toString().equals(bar.getProgress() + " °C "));
			// entries 1..17 are 16..32 °C
			assertEquals("*JOYRILL*COMMAND*42*615*" + (102 + t - 16) + "*CRC#", frame(() -> listener.onStopTrackingTouch(bar)));
		}
		// under 16 the bar warns and sends nothing
		int before = TestHost.gateway().received().size();
		bar.setProgress(10);
		// Progress 10 is below 16, so stop-tracking shows the warning toast, and the label keeps
		// the 32 left by the loop.
		listener.onStopTrackingTouch(bar);
		assertEquals("为了您的身体健康，请不要把空调开得过低", ShadowToast.getTextOfLatestToast());
		assertEquals("32 °C ", label.getText().toString());

		sends(air, "42", "615",
				new int[] {R.id.air_condition_open, R.id.air_condition_close, R.id.air_wind_lr, R.id.air_wind_ab,
						R.id.air_dehumidify_model, R.id.air_sleep_model, R.id.air_cold_modle, R.id.air_normal_modle,
						R.id.air_button_ok},
				new int[] {101, 119, 120, 121, 122, 123, 124, 125, 126});
		// Nine buttons add nine frames and the low setting adds none, so the count grows by
		// exactly nine from before.
		assertEquals(before + 9, TestHost.gateway().received().size());
	}
}
