/*
 * A started, unbound service that plays songList through one MediaPlayer. onStartCommand builds
 * the player and plays index 0, onPrepared starts each song when its asynchronous preparation
 * ends, and onCompletion plays the next index. The static fields are shared with other classes,
 * which fill songList and read title and isServiceAlive.
 */
package com.fendedor.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.fendedor.javafiles.RadioSongs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the songs of songList one after another, from the first again after the last, and
 * publishes the title of the song now playing.
 */
public class MyRadioStationPlayer extends Service implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	public static List<RadioSongs> songList = new ArrayList<RadioSongs>();
	public static boolean isServiceAlive;
	public static String title;
	private MediaPlayer player;
	private int current;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isServiceAlive = true;
		// A second start while a player exists, or a start with an empty list, changes nothing.
		// The empty check also keeps the modulo in play from dividing by zero.
		if (player == null && !songList.isEmpty()) {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			play(0);
		}
		return START_NOT_STICKY;
	}

	private void play(int index) {
		// The modulo wraps past the end: with three songs, index 3 from the last song's completion
		// becomes 0.
		current = index % songList.size();
		RadioSongs song = songList.get(current);
		title = song.getTitle();
		// reset returns the player to its idle state, so setDataSource can be called again after a
		// song has finished.
		player.reset();
		try {
			player.setDataSource(song.getUrl());
			player.prepareAsync();
		} catch (IOException e) {
			Log.e("MyRadioStationPlayer", "Cannot play " + song.getUrl(), e);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		play(current + 1);
	}

	@Override
	public void onDestroy() {
		isServiceAlive = false;
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
