/*
 * A started service that plays the single stream at radioUrl. It prepares the stream
 * asynchronously and starts it in onPrepared, and isServiceAlive tells other classes whether it is
 * running.
 */
package com.fendedor.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the stream at radioUrl, which the station fragments set before they start this service.
 */
public class PlayRadio extends Service implements MediaPlayer.OnPreparedListener {

	public static String radioUrl;
	public static boolean isServiceAlive;
	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isServiceAlive = true;
		// Only the first start builds the player, so radioUrl is read at that moment. A later
		// change needs the service destroyed and started again.
		if (player == null) {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			try {
				player.setDataSource(radioUrl);
				player.prepareAsync();
			} catch (IOException e) {
				Log.e("PlayRadio", "Cannot play " + radioUrl, e);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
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
