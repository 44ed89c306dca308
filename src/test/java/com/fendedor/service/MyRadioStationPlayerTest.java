/*
 * Drives MyRadioStationPlayer directly with a songList filled by hand and Robolectric's shadow
 * media player. Stations.reset makes the shadow treat every source as 60 seconds long and ready at
 * once.
 */
package com.fendedor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendedor.fragment.Stations;
import com.fendedor.javafiles.RadioSongs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyRadioStationPlayerTest {

	@Before
	public void setUp() {
		Stations.reset();
	}

	@Test
	public void playsTheSongsOneAfterAnotherAndStartsOver() {
		MyRadioStationPlayer.songList.add(new RadioSongs("First", "http://localhost/first.mp3"));
		MyRadioStationPlayer.songList.add(new RadioSongs("Second", "http://localhost/second.mp3"));
		Robolectric.buildService(MyRadioStationPlayer.class).create().startCommand(0, 1);
		// Idling the main looper runs the prepared callback, so the first song reaches STARTED.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First", MyRadioStationPlayer.title);
		assertEquals(ShadowMediaPlayer.State.STARTED, Stations.player.getState());

		// 61 seconds of looper time passes the 60-second length, so onCompletion plays index 1.
		// The next 61 seconds ask for index 2, which wraps as 2 % 2 = 0 to First again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("Second", MyRadioStationPlayer.title);
		assertEquals(DataSource.toDataSource("http://localhost/second.mp3"),
				Stations.player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, Stations.player.getState());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("First", MyRadioStationPlayer.title);
	}

	@Test
	public void anEmptyListStartsNothing() {
		Robolectric.buildService(MyRadioStationPlayer.class).create().startCommand(0, 1).destroy();
		// With songList empty, onStartCommand builds no MediaPlayer, so the create listener never
		// sets Stations.player, and title keeps the null that reset gave it.
		assertNull(Stations.player);
		assertNull(MyRadioStationPlayer.title);
	}
}
