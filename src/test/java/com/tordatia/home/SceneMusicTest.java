/*
 * The scene tests load the gateway's scenes into SmartModelControl's grid, compare the names
 * shown, then tap cells and check the SCENE frame and the toast. One test swaps in a gateway whose
 * scene JSON is changed by a callback; @After puts the usual gateway back. The music tests open
 * SmartMusicPlus, choose songs through the more button, and follow play, pause, stop, next,
 * previous, loop and volume. They check the frames sent, the views shown, and the gateway's
 * music(), song() and volume() values. One test counts Volley threads to show that a second
 * screen's list adds none.
 */
package com.tordatia.home;

import static com.tordatia.home.LightsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordatia.home.service.nettyService;
import com.tordatia.home.ui.SmartModelControl;
import com.tordatia.home.ui.SmartMusicPlus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;

/** SmartModelControl starts the gateway's scenes; SmartMusicPlus drives its music player. */
@RunWith(RobolectricTestRunner.class)
public class SceneMusicTest {

	@Test
	public void aSceneTapStartsThatScene() {
		TestHost.connected();
		SmartModelControl scenes = Robolectric.buildActivity(SmartModelControl.class).setup().get();
		GridView grid = scenes.findViewById(R.id.smart_mode_grid_view);
		// Waits until the fourth cell is laid out, since the loop reads cells 0 to 3.
		TestHost.waitFor("scenes", () -> grid.getAdapter() != null && row(grid, 3) != null);
		assertEquals(4, grid.getAdapter().getCount());
		String[] names = {"回家", "离家", "会客", "观影"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) row(grid, i).findViewById(R.id.tv_model_name)).getText().toString());
			grid.performItemClick(row(grid, i), i, 0);
			// Scene numbers start at 1: position i sends i + 1, so the first cell sends SCENE*1.
			TestHost.sent("*JOYRILL*SCENE*" + (i + 1) + "**CRC#");
			assertEquals(names[i] + "场景生效", ShadowToast.getTextOfLatestToast());
		}
	}

	@After
	public void usualGateway() {
		// Runs after every test, so a test that replaced the gateway leaves the next test the
		// usual one.
		TestHost.usual();
	}

	@Test
	public void everySceneOfALongListShowsAndStartsAndATapBeforeTheServiceIsHarmless() throws Exception {
		// The callback adds scenes 5 to 30 to the gateway's scene JSON. That is 26 more, and with
		// the usual four the grid shows 30.
		Gateway gateway = TestHost.gateway(data -> {
			JSONArray scenes = data.getJSONArray("scenes");
			for (int i = 5; i <= 30; i++) {
				scenes.put(new JSONObject().put("SceneID", "" + i).put("SceneName", "s" + i).put("SceneDisplayName", "场景" + i)
						.put("SceneDelay", "0").put("Index", "" + i).put("IsSecvice", "0"));
			}
		});
		TestHost.connected();
		// The test's own message names two gateway connections, netty and voice; it waits for
		// both.
		TestHost.waitFor("netty and voice connections", () -> gateway.connections() == 2);
		SmartModelControl scenes = Robolectric.buildActivity(SmartModelControl.class).setup().get();
		GridView grid = scenes.findViewById(R.id.smart_mode_grid_view);
		TestHost.waitFor("scenes", () -> grid.getAdapter() != null && row(grid, 0) != null);
		assertEquals(30, grid.getAdapter().getCount());
		// getView builds position 29's cell directly, because the grid lays out only the cells it
		// shows and row(grid, 29) could be null.
		View last = grid.getAdapter().getView(29, null, grid);
		assertEquals("场景30", ((TextView) last.findViewById(R.id.tv_model_name)).getText().toString());
		grid.performItemClick(last, 29, 0);
		// The frame carries SceneID 30 from the added JSON, and the toast uses its display name.
		TestHost.sent("*JOYRILL*SCENE*30**CRC#");
		assertEquals("场景30场景生效", ShadowToast.getTextOfLatestToast());

		// A screen whose service has not connected sends nothing.
		Application app = RuntimeEnvironment.getApplication();
		// Activities built after this cannot bind nettyService, so the third screen loads scenes
		// but has no service to send through.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, nettyService.class));
		GridView unbound = Robolectric.buildActivity(SmartModelControl.class).setup().get().findViewById(R.id.smart_mode_grid_view);
		TestHost.waitFor("scenes", () -> unbound.getAdapter() != null && row(unbound, 0) != null);
		int before = gateway.received().size();
		unbound.performItemClick(row(unbound, 0), 0, 0);
		assertEquals(before, gateway.received().size());
	}

	@Test
	public void loopModeGoesWithPlayAndAResumeKeepsThePauseButton() {
		TestHost.connected();
		ActivityController<SmartMusicPlus> controller = Robolectric.buildActivity(SmartMusicPlus.class).setup();
		SmartMusicPlus music = controller.get();
		ListView list = music.findViewById(R.id.music_list);
		// Replay is picked before the song, and the PLAY frame below ends in 4; after loop and
		// stop it ends in 3, and the plain case in the last test ends in 1.
		music.findViewById(R.id.iv_replay_on).performClick();
		music.findViewById(R.id.musicplsy_more).performClick();
		TestHost.waitFor("song rows", () -> list.getAdapter() != null && row(list, 1) != null);
		list.performItemClick(row(list, 1), 1, 0);
		TestHost.sent("*JOYRILL*MP3*PLAY*茉莉花*4*CRC#");

		// back on the screen while the song plays, the pause button still shows
		ListAdapter before = list.getAdapter();
		controller.pause().resume();
		TestHost.waitFor("the list again", () -> list.getAdapter() != before);
		assertEquals(View.VISIBLE, music.findViewById(R.id.iv_stop).getVisibility());

		music.findViewById(R.id.iv_loop_on).performClick();
		music.findViewById(R.id.img_stop).performClick();
		music.findViewById(R.id.iv_play).performClick();
		TestHost.sent("*JOYRILL*MP3*PLAY*茉莉花*3*CRC#");
	}

	/**
	 * Counts live threads whose class lies in the Volley package.
	 */
	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
	}

	@Test
	public void theSecondScreensListStartsNoMoreRequestThreads() {
		TestHost.connected();
		GridView grid = Robolectric.buildActivity(SmartModelControl.class).setup().get().findViewById(R.id.smart_mode_grid_view);
		TestHost.waitFor("scenes", () -> grid.getAdapter() != null);
		// Counted once the first screen's list has loaded, so any thread the music screen adds
		// would show as a difference.
		long threads = volleyThreads();
		ListView list = Robolectric.buildActivity(SmartMusicPlus.class).setup().get().findViewById(R.id.music_list);
		TestHost.waitFor("songs", () -> list.getAdapter() != null);
		assertEquals(threads, volleyThreads());
	}

	@Test
	public void musicPlaysPausesStopsSkipsAndSetsTheVolume() {
		TestHost.connected();
		Gateway gateway = TestHost.gateway();
		SmartMusicPlus music = Robolectric.buildActivity(SmartMusicPlus.class).setup().get();
		ListView list = music.findViewById(R.id.music_list);
		TextView playing = music.findViewById(R.id.tv_music_name);
		View play = music.findViewById(R.id.iv_play);
		View pause = music.findViewById(R.id.iv_stop);
		TestHost.waitFor("songs", () -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());

		// nothing is sent before a song is chosen
		play.performClick();
		assertEquals("请点击更多选择您喜爱的歌曲", ShadowToast.getTextOfLatestToast());
		music.findViewById(R.id.iv_next).performClick();
		assertEquals("请点击更多内容，选择歌曲", ShadowToast.getTextOfLatestToast());

		music.findViewById(R.id.musicplsy_more).performClick();
		TestHost.waitFor("song rows", () -> row(list, 3) != null);
		assertEquals("茉莉花", ((TextView) row(list, 1).findViewById(R.id.tv_music_name)).getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		TestHost.sent("*JOYRILL*MP3*PLAY*月亮代表我的心*1*CRC#");
		assertEquals("月亮代表我的心", playing.getText().toString());
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertEquals("PLAY", gateway.music());

		music.findViewById(R.id.iv_prouise).performClick();
		// Previous on the first song only shows a toast.
		assertEquals("这是第一首歌曲", ShadowToast.getTextOfLatestToast());
		music.findViewById(R.id.iv_next).performClick();
		// Next, pause, stop and previous frames hold just the action, with no song, mode or CRC
		// field, unlike PLAY.
		TestHost.sent("*JOYRILL*MP3*NEXT*#");
		assertEquals("茉莉花", playing.getText().toString());
		assertEquals("茉莉花", gateway.song());

		// pause, then play goes on with the same song
		pause.performClick();
		TestHost.sent("*JOYRILL*MP3*PAUSE*#");
		TestHost.waitFor("paused", () -> "PAUSE".equals(gateway.music()));
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		TestHost.waitFor("playing", () -> "PLAY".equals(gateway.music()));
		assertEquals(View.VISIBLE, pause.getVisibility());

		// stop, then play starts the shown song again
		music.findViewById(R.id.img_stop).performClick();
		TestHost.sent("*JOYRILL*MP3*STOP*#");
		TestHost.waitFor("stopped", () -> "STOP".equals(gateway.music()));
		// After stop, play sends a full PLAY frame for the song still shown, with mode 1.
		play.performClick();
		TestHost.sent("*JOYRILL*MP3*PLAY*茉莉花*1*CRC#");

		music.findViewById(R.id.iv_next).performClick();
		// Two more taps move from the second song through the third to the fourth and last.
		music.findViewById(R.id.iv_next).performClick();
		TestHost.waitFor("last song", () -> "高山流水".equals(gateway.song()));
		assertEquals("高山流水", playing.getText().toString());
		// Counted at the last song: next there only shows a toast, so the one extra frame below is
		// the PREV frame.
		int before = gateway.received().size();
		music.findViewById(R.id.iv_next).performClick();
		assertEquals("已经是最后一首了", ShadowToast.getTextOfLatestToast());
		music.findViewById(R.id.iv_prouise).performClick();
		TestHost.sent("*JOYRILL*MP3*PREV*#");
		assertEquals("梁祝", playing.getText().toString());
		TestHost.waitFor("previous song", () -> "梁祝".equals(gateway.song()));
		assertEquals(before + 1, gateway.received().size());

		SeekBar volume = music.findViewById(R.id.iv_progressbar);
		volume.setProgress(37);
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		// Volume 37 goes out as "37 0", and the gateway then reports 37.
		TestHost.sent("*JOYRILL*MP3*VOLUME*37 0*#");
		TestHost.waitFor("volume", () -> gateway.volume() == 37);
		// By the end, the song list that the more button opened is no longer shown.
		assertFalse(list.isShown());
	}
}
