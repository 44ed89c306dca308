package com.fendedor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fendedor.malayalamsongs.MainActivity;
import com.fendedor.malayalamsongs.R;
import com.fendedor.service.MyRadioStationPlayer;
import com.fendedor.service.PlayRadio;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app as its user and the system do: chooses stations in MainActivity, and runs the
 * services the app starts. Robolectric records startService and stopService; these create and
 * destroy the service as Android would.
 */
public final class Stations {

	/** The media player that the app created last. */
	public static ShadowMediaPlayer player;

	/**
	 * Clears the services' static state that an earlier test left; on the device stand-in every
	 * stream then plays for a minute, ready as soon as asked.
	 */
	public static void reset() {
		player = null;
		// Keeps the shadow of every new MediaPlayer, so player is always the one made last.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		// Static fields keep their values from one test to the next, so each is reset here.
		PlayRadio.isServiceAlive = false;
		MyRadioStationPlayer.isServiceAlive = false;
		MyRadioStationPlayer.title = null;
		MyRadioStationPlayer.songList.clear();
		// Every source lasts 60000 ms and is prepared after 0 ms, so a song completes after one
		// minute of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	public static ActivityController<MainActivity> open(int position) {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		choose(main.get(), position);
		return main;
	}

	public static void choose(MainActivity main, int position) {
		ListView stations = (ListView) main.findViewById(R.id.stations);
		// The view is null because MainActivity reads only the position; idle then runs the
		// committed fragment transaction.
		stations.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(BooleanSupplier shown) throws InterruptedException {
		// Network replies arrive on other threads, so the main looper is idled every 50 ms, for up
		// to 15 s of real time.
		long end = System.currentTimeMillis() + 15000;
		while (!shown.getAsBoolean()) {
			assertTrue("nothing shown in time", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The service the app asked to start next, created and started as Android would. */
	public static <T extends Service> ServiceController<T> startNext(Class<T> service) {
		// This consumes the request; with none recorded, intent is null and the next line throws.
		Intent intent = app().getNextStartedService();
		assertEquals(service.getName(), intent.getComponent().getClassName());
		ServiceController<T> started = Robolectric.buildService(service, intent).create()
				.startCommand(0, 1);
		// Runs what the start posted to the main looper, such as onPrepared.
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	/** Checks that the app asked to stop the service, and destroys it as Android would. */
	public static void stop(ServiceController<?> running) {
		// Fails unless the app asked to stop this very service class.
		Intent intent = app().getNextStoppedService();
		assertEquals(running.get().getClass().getName(), intent.getComponent().getClassName());
		running.destroy();
	}

	public static void noNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network info makes the app see no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	public static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	public static int image(ImageButton button) {
		// The resource id of the drawable the button shows now.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}
}
