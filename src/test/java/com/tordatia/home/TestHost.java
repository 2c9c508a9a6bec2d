package com.tordatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tordatia.home.constants.Constants;
import com.tordatia.home.service.VoiceService;
import com.tordatia.home.service.nettyService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import gateway.Gateway;

/**
 * What the device does for the app under Robolectric: the gateway stand-in, the app's services
 * handed to bindService, and waiting on the app's threads. Each test class runs in its own JVM.
 */
public class TestHost {

	private static Gateway gateway;

	public static Gateway gateway() {
		if (gateway == null) {
			gateway = Gateway.start();
		}
		return gateway;
	}

	/** A change to the stand-in's data, for a gateway unlike the usual one. */
	public interface Edit {
		void apply(JSONObject data) throws Exception;
	}

	/** Starts the gateway stand-in afresh on gateway.json's data as edit changes it; usual() ends it. */
	public static Gateway gateway(Edit edit) throws Exception {
		// The path is relative, so tests must run from the project root.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(Gateway.DATA_FILE)), StandardCharsets.UTF_8));
		edit.apply(data);
		Path file = Files.createTempFile("gateway", ".json");
		file.toFile().deleteOnExit();
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		usual();
		gateway = Gateway.start(file.toString());
		return gateway;
	}

	/** Stops the running stand-in, so that the next test starts the usual one. */
	public static void usual() {
		if (gateway != null) {
			gateway.stop();
			gateway = null;
		}
	}

	/** The gateway as a login leaves it: the stand-in running and Constants.systemIP set. */
	public static Gateway loggedIn() {
		Constants.systemIP = Constants.ADDRESS;
		return gateway();
	}

	/** The app's services, with nettyService's connection to the gateway open. */
	public static Gateway connected() {
		Gateway gateway = loggedIn();
		// The connection opens on the service's own thread, so the test counts first and waits for
		// the number to rise.
		int before = gateway.connections();
		services();
		waitFor("netty connection", () -> gateway.connections() > before);
		return gateway;
	}

	/** Creates the app's services and hands their binders to bindService, as the system would. */
	public static void services() {
		Application app = RuntimeEnvironment.getApplication();
		nettyService netty = Robolectric.buildService(nettyService.class).create().get();
		VoiceService voice = Robolectric.buildService(VoiceService.class).create().get();
		// Binders come from calling onBind directly. The shadow then returns them to bindService,
		// since Robolectric binds nothing by itself.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, nettyService.class),
				new ComponentName(app, nettyService.class), netty.onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VoiceService.class),
				new ComponentName(app, VoiceService.class), voice.onBind(null));
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		// At most 200 tries with 50 ms sleeps, about 10 s plus main-looper work, before the test
		// fails.
		for (int i = 0; i < 200; i++) {
			// Runs work posted to the main thread, such as handler callbacks, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the gateway has received the frame. */
	public static void sent(String frame) {
		// This only checks that the frame is in received(). A frame received earlier in the run
		// makes it return at once.
		waitFor(frame, () -> gateway().received().contains(frame));
	}

	/** The activity that {@code from} started, checked and brought up. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// This takes the started intent off the queue. It throws a NullPointerException if nothing
		// was started, and it fails on a different class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
