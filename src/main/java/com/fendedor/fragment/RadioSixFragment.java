package com.fendedor.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendedor.javafiles.IcyStreamMeta;
import com.fendedor.javafiles.InternetConnection;
import com.fendedor.malayalamsongs.R;
import com.fendedor.service.MyRadioStationPlayer;
import com.fendedor.service.PlayRadio;

import java.io.IOException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for one radio station; it starts the shared PlayRadio service and shows the stream
 * title, refreshed every 10 seconds while playing.
 */
public class RadioSixFragment extends Fragment {

	private ImageButton btnPlay;
	IcyStreamMeta streamMeta;
	MetadataTask2 metadataTask2;
	private TextView title;
	private ImageView mImageView;
	AnimationDrawable mFrameAnimation;
	private Timer timer;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.radio_one, container, false);
		// PlayRadio reads this static URL when it starts, so it must be set before setView starts
		// the service; the last fragment to create its view decides the station.
		PlayRadio.radioUrl = getActivity().getBaseContext()
				.getString(R.string.radio6);
		setView(V);
		return V;
	}

	private void setView(View V) {

		/*
		 * Stop MyRadioStationPlayer service if it is running
		 */
		if (MyRadioStationPlayer.isServiceAlive) {
			// Only one player service is kept: the other station player is stopped before this one
			// can start.
			Intent i = new Intent(getActivity(), MyRadioStationPlayer.class);
			getActivity().stopService(i);
		}

		/* Initiate View for setting Now Play Radio station Metadata received */
		title = (TextView) V.findViewById(R.id.textTitle);
		mImageView = (ImageView) V.findViewById(R.id.img_logo);
		mImageView.setBackgroundResource(R.anim.simple_animation);

		// The cast holds only while simple_animation is an animation-list drawable; any other
		// background type throws ClassCastException here.
		mFrameAnimation = (AnimationDrawable) mImageView.getBackground();

		/*
		 * Btn play for Playing the Radio Station, OnClickListener is set below
		 * to stop and start Service
		 */
		btnPlay = (ImageButton) V.findViewById(R.id.btnPlay);

		/* Check if Your Device is connected with Internet or not */
		if (!InternetConnection.checkNetworkConnection(getActivity())) {
			Toast.makeText(getActivity().getBaseContext(),
					"Check internet connetion!", Toast.LENGTH_SHORT).show();
		} else {
			// isServiceAlive is a static flag that PlayRadio sets from its start to its destroy, so
			// the button state follows the running service.
			if (!PlayRadio.isServiceAlive) {
				/*
				 * Changing the play image to pause, and starting the PlayRadio
				 * service
				 */
				btnPlay.setImageResource(R.drawable.btn_pause);
				getActivity().startService(
						new Intent(getActivity(), PlayRadio.class));
				// Starting the frame animation is posted so it runs once the view is attached;
				// started earlier, it may not run.
				mImageView.post(new Runnable() {

					@Override
					public void run() {
						mFrameAnimation.start();
					}
				});

				/*
				 * Creating Timer object called TimmerTask to run a thread which
				 * gets metadaata of the Radio station
				 */
				startThread();

			} else {
				/*
				 * changing play to pause image when radio fragment is again
				 * selecked and songis already playing
				 */
				btnPlay.setImageResource(R.drawable.btn_pause);

				/*
				 * Stopping the Service and again starting the playradio service
				 */
				getActivity().stopService(
						new Intent(getActivity(), PlayRadio.class));
				// Stop then start makes the running service pick up the radioUrl just set for this
				// station instead of going on with the previous one.
				getActivity().startService(
						new Intent(getActivity(), PlayRadio.class));
				mImageView.post(new Runnable() {

					@Override
					public void run() {
						mFrameAnimation.start();
					}
				});

				/*
				 * Creating Timer object called TimmerTask to run a thread which
				 * gets metadaata of the Radio station
				 */
				startThread();

			}
		}

		/* Onclick event of the Btn for PLay and Pause */
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The click toggles on the service flag, not on the button image, so both stay in
				// step only while the flag is right.
				if (PlayRadio.isServiceAlive) {
					// PlayRadio service running then stops it and changing
					getActivity().stopService(
							new Intent(getActivity(), PlayRadio.class));
					btnPlay.setImageResource(R.drawable.btn_play);

					mImageView.post(new Runnable() {

						@Override
						public void run() {
							mFrameAnimation.stop();
						}
					});

					// Stopping timer thread
					if (timer != null) {
						// A cancelled Timer cannot be rescheduled, so startThread always builds a
						// new one; the stale reference is only cancelled again later, which does
						// nothing.
						timer.cancel();
					}
					// clearing the Tittle as Radio station is stoped
					title.setText("");
				} else {

					// Playradio service not running then start it and
					// changeing- play image to pause image

					if (!InternetConnection
							.checkNetworkConnection(getActivity())) {
						Toast.makeText(getActivity().getBaseContext(),
								"Check internet connetion!", Toast.LENGTH_SHORT)
								.show();
					} else {
						btnPlay.setImageResource(R.drawable.btn_pause);
						getActivity().startService(
								new Intent(getActivity(), PlayRadio.class));
						mImageView.post(new Runnable() {

							@Override
							public void run() {
								mFrameAnimation.start();
							}
						});

						/* Calling TimerTask again to continue getting Meatdata */
						startThread();
					}

				}

			}
		});
	}

	@Override
	public void onPause() {
		Log.i("onPause", "called");
		if (timer != null) {
			timer.cancel();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Polling that onPause cancelled starts again while the station plays.
		if (timer != null && PlayRadio.isServiceAlive) {
			startThread();
		}
	}

	@Override
	public void onDestroy() {
		Log.i("onDestroy", "called");
		super.onDestroy();
	}

	/**
	 * TimerTask thread started to get Metadata every 10 seconds of the Raio
	 * station
	 */
	public void startThread() {
		// An old Timer still running is cancelled before the field takes the new one.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					streamMeta = new IcyStreamMeta();
					// A malformed or empty radioUrl throws MalformedURLException, which the catch
					// below logs; that tick then skips its task.
					streamMeta.setStreamUrl(new URL(PlayRadio.radioUrl));
					// The task is built on the Timer thread; onPostExecute touches the TextView,
					// so this relies on AsyncTask delivering results on the main thread.
					new MetadataTask2().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0, 10 * 1000);
	}

	/**
	 * Reads the IcyStreamMeta of the tick that built it; the next tick replaces the fragment's
	 * field, not this one.
	 */
	public class MetadataTask2 extends AsyncTask<URL, Void, IcyStreamMeta> {
		String title_artist;
		IcyStreamMeta streamMeta = RadioSixFragment.this.streamMeta;

		protected IcyStreamMeta doInBackground(URL... arg0) {

			try {
				streamMeta.refreshMeta();
				Log.e("Retrieving MetaData", "Refreshed Metadata");
			} catch (IOException ioe) {
				Log.e(MetadataTask2.class.toString(), ioe.getMessage());
			}

			try {
				title_artist = streamMeta.getStreamTitle();
				Log.e("Retrieved title_artist", title_artist);
				// A null title makes Log.e or length() throw NullPointerException, which the
				// IOException catch does not take, so the task fails and no title is shown.
				title_artist.length();
			} catch (IOException ioe) {
				Log.e(MetadataTask2.class.toString(), ioe.getMessage());
			}
			return streamMeta;
		}

		protected void onPostExecute(IcyStreamMeta result) {

			// A null or empty title shows "Playing.." so the label never goes blank while the
			// stream plays.
			if ((title_artist == null || title_artist.isEmpty()))
				title.setText("Playing..");
			else
				title.setText(title_artist);
		}
	}
}
