/*
 * Opens list position 10 (MyRadioStation) and checks its feed loading, play button, title polling
 * and screen rotation against the feed that StationServer serves, whose three items are /song/1 to
 * /song/3. The @Before step waits until the fragment asks to start MyRadioStationPlayer, then runs
 * it through Stations.startNext, so each test begins with the first song playing.
 */
package com.fendedor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fendedor.malayalamsongs.MainActivity;
import com.fendedor.malayalamsongs.R;
import com.fendedor.service.MyRadioStationPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** My Radio Station, with its feed from the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MyRadioStationTest {

	private ActivityController<MainActivity> controller;
	private ServiceController<MyRadioStationPlayer> player;
	private TextView title;
	private ImageButton button;

	@Before
	public void openMyRadioStation() throws Exception {
		Stations.reset();
		controller = Stations.open(10);
		// The feed loads off the main thread, so the start request appears only later. Polling for
		// it keeps startNext from finding no intent.
		Stations.waitFor(() -> Stations.app().peekNextStartedService() != null);
		player = Stations.startNext(MyRadioStationPlayer.class);
		title = (TextView) controller.get().findViewById(R.id.textTitle);
		button = (ImageButton) controller.get().findViewById(R.id.btnPlay);
	}

	@Test
	public void loadsTheFeedAndShowsTheSongPlaying() throws Exception {
		// There are three items, as StationServer's SONGS makes, and the second one's enclosure
		// address ends in /song/2.
		assertEquals(3, MyRadioStationPlayer.songList.size());
		assertEquals("Song 2", MyRadioStationPlayer.songList.get(1).getTitle());
		assertTrue(MyRadioStationPlayer.songList.get(1).getUrl().endsWith("/song/2"));
		assertEquals(R.drawable.btn_pause, Stations.image(button));
		Stations.waitFor(() -> title.getText().toString().equals("Song 1"));
		controller.pause().stop().destroy();
	}

	@Test
	public void playButtonStopsAndStartsThePlayer() throws Exception {
		Stations.waitFor(() -> title.getText().toString().equals("Song 1"));
		button.performClick();
		// Stations.stop asserts that the click asked to stop MyRadioStationPlayer, then destroys
		// it, which clears isServiceAlive.
		Stations.stop(player);
		assertFalse(MyRadioStationPlayer.isServiceAlive);
		assertEquals(R.drawable.btn_play, Stations.image(button));
		assertEquals("", title.getText().toString());

		button.performClick();
		Stations.startNext(MyRadioStationPlayer.class);
		assertTrue(MyRadioStationPlayer.isServiceAlive);
		assertEquals(R.drawable.btn_pause, Stations.image(button));
		Stations.waitFor(() -> title.getText().toString().equals("Song 1"));
		controller.pause().stop().destroy();
	}

	@Test
	public void titleIsPolledAgainWhenTheAppComesBack() throws Exception {
		Stations.waitFor(() -> title.getText().toString().equals("Song 1"));
		controller.pause();
		// Clearing the text first makes the wait below pass only if the title is shown again after
		// resume.
		title.setText("");
		controller.resume();
		Stations.waitFor(() -> title.getText().toString().equals("Song 1"));
		controller.pause().stop().destroy();
	}

	@Test
	public void stopWorksAfterTheScreenTurnsWithoutNetwork() {
		Stations.noNetwork();
		// The activity is rebuilt with no network. The click on the new button must still ask to
		// stop the service started in setup, or Stations.stop fails.
		controller.recreate();
		button = (ImageButton) controller.get().findViewById(R.id.btnPlay);
		button.performClick();
		Stations.stop(player);
		assertEquals(R.drawable.btn_play, Stations.image(button));
		controller.pause().stop().destroy();
	}

	@Test
	public void theScreenTurnsWhileTheFeedLoads() {
		button.performClick();
		Stations.stop(player);
		// The paused executor holds the feed loads that the two recreations start until runAll, so
		// they finish after the screens that began them are gone.
		PausedExecutorService loading = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loading);
		controller.recreate();
		controller.recreate();
		loading.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		Stations.startNext(MyRadioStationPlayer.class);
		// startNext has just consumed one start request, and none may be left. So the loads from
		// the discarded screens together ask for the player exactly once.
		assertNull(Stations.app().getNextStartedService());
		controller.pause().stop().destroy();
	}
}
