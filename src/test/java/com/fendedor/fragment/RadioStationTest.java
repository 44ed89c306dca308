/*
 * Checks the ten stream stations, list positions 0 to 9, against StationServer's /radio1 to
 * /radio10. Each fragment sets PlayRadio.radioUrl to its address string and asks to start
 * PlayRadio, and its title shows the ICY StreamTitle text. Stations runs the requested services
 * and checks stop requests, and the media player is Robolectric's shadow, ready at once.
 */
package com.fendedor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;
import android.widget.TextView;

import com.fendedor.malayalamsongs.MainActivity;
import com.fendedor.malayalamsongs.R;
import com.fendedor.service.PlayRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The ten stream stations, against the stand-in station server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class RadioStationTest {

	/**
	 * Index i holds station i + 1's address, the value PlayRadio.radioUrl must equal.
	 */
	private static final int[] ADDRESSES = { R.string.radio1, R.string.radio2, R.string.radio3,
			R.string.radio4, R.string.radio5, R.string.radio6, R.string.radio7, R.string.radio8,
			R.string.radio9, R.string.radio10 };
	@Before
	public void setUp() {
		Stations.reset();
	}

	@Test
	public void eachStationPlaysItsStreamAndShowsItsTitle() throws Exception {
		ActivityController<MainActivity> controller = Stations.open(0);
		MainActivity main = controller.get();
		// Station 1 is already chosen by open(0); each later one is chosen by list position
		// station - 1.
		for (int station = 1; station <= 10; station++) {
			if (station > 1) {
				Stations.choose(main, station - 1);
			}
			String address = main.getString(ADDRESSES[station - 1]);
			assertEquals(address, PlayRadio.radioUrl);
			ServiceController<PlayRadio> service = Stations.startNext(PlayRadio.class);
			// The shadow player must have been given the same address and have reached STARTED,
			// which shows that onPrepared ran.
			assertEquals(DataSource.toDataSource(address), Stations.player.getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, Stations.player.getState());

			TextView title = (TextView) main.findViewById(R.id.textTitle);
			String shown = "Station " + station + " - Song ";
			// StationServer counts songs from its own start, one a minute, so only the prefix is
			// fixed; for station 3 the wait accepts "Station 3 - Song 1", "Station 3 - Song 7" and
			// so on.
			Stations.waitFor(() -> title.getText().toString().startsWith(shown));
			service.destroy();
			// Destroying the service releases its player, which the shadow reports as END.
			assertEquals(ShadowMediaPlayer.State.END, Stations.player.getState());
		}
		controller.pause().stop().destroy();
	}

	@Test
	public void playButtonStopsAndStartsTheStation() throws Exception {
		ActivityController<MainActivity> controller = Stations.open(0);
		MainActivity main = controller.get();
		ServiceController<PlayRadio> service = Stations.startNext(PlayRadio.class);
		ImageButton button = (ImageButton) main.findViewById(R.id.btnPlay);
		TextView title = (TextView) main.findViewById(R.id.textTitle);
		assertEquals(R.drawable.btn_pause, Stations.image(button));
		Stations.waitFor(() -> title.length() > 0);

		button.performClick();
		Stations.stop(service);
		assertFalse(PlayRadio.isServiceAlive);
		assertEquals(R.drawable.btn_play, Stations.image(button));
		// Stopping the service must also clear the shown title.
		assertEquals("", title.getText().toString());

		button.performClick();
		Stations.startNext(PlayRadio.class);
		assertTrue(PlayRadio.isServiceAlive);
		assertEquals(R.drawable.btn_pause, Stations.image(button));
		Stations.waitFor(() -> title.getText().toString().startsWith("Station 1 - Song "));
		controller.pause().stop().destroy();
	}

	@Test
	public void titleIsPolledAgainWhenTheAppComesBack() throws Exception {
		ActivityController<MainActivity> controller = Stations.open(0);
		MainActivity main = controller.get();
		for (int station = 1; station <= 10; station++) {
			if (station > 1) {
				Stations.choose(main, station - 1);
			}
			ServiceController<PlayRadio> service = Stations.startNext(PlayRadio.class);
			TextView title = (TextView) main.findViewById(R.id.textTitle);
			Stations.waitFor(() -> title.length() > 0);
			// Pausing, clearing and resuming for every station checks that the title is polled
			// again on each station, not only on the first.
			controller.pause();
			title.setText("");
			controller.resume();
			Stations.waitFor(() -> title.length() > 0);
			service.destroy();
		}
		controller.pause().stop().destroy();
	}

	@Test
	public void withoutNetworkNothingStarts() {
		Stations.noNetwork();
		ActivityController<MainActivity> controller = Stations.open(0);
		// With no active network, opening station 1 shows exactly this toast and requests no
		// service; the click after it requests none either.
		assertEquals("Check internet connetion!", ShadowToast.getTextOfLatestToast());
		assertNull(Stations.app().getNextStartedService());

		((ImageButton) controller.get().findViewById(R.id.btnPlay)).performClick();
		assertNull(Stations.app().getNextStartedService());
		controller.pause().stop().destroy();
	}

	@Test
	public void stopWorksOnAStationOpenedWithoutNetwork() {
		Stations.noNetwork();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		MainActivity main = controller.get();
		for (int position = 0; position < 10; position++) {
			Stations.choose(main, position);
			// the stream still plays from before the network went
			ServiceController<PlayRadio> playing = Robolectric.buildService(PlayRadio.class)
					.create().startCommand(0, 1);
			ImageButton button = (ImageButton) main.findViewById(R.id.btnPlay);
			button.performClick();
			Stations.stop(playing);
			assertEquals(R.drawable.btn_play, Stations.image(button));
		}
		controller.pause().stop().destroy();
	}
}
