/*
 * Plays the station given by the radio2 string and keeps a label filled with the stream's current
 * title. onCreateView puts that address into the static PlayRadio.radioUrl and hands the view to
 * setView, which on a working network starts PlayRadio, the logo's frame animation and the
 * metadata timer. Every 10 seconds startThread's task makes a new IcyStreamMeta for the address
 * and launches a MetadataTask2, whose onPostExecute writes the title. The play button and the
 * pause and resume callbacks start or cancel polling through the one timer field.
 */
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

public class RadioTwoFragment extends Fragment {

	private ImageView mImageView;
	AnimationDrawable mFrameAnimation;

	private ImageButton btnPlay;
	/**
	 * Stays null if no network was found and nothing started; after cancel it is still set, which
	 * onResume checks.
	 */
	private Timer timer;
	IcyStreamMeta streamMeta;
	MetadataTask2 metadataTask2;
	private TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.radio_one, container, false);

		// Set before setView so that the service and every metadata poll use this station's
		// address.
		PlayRadio.radioUrl = getActivity().getBaseContext().getString(
				R.string.radio2);

		setView(view);
		return view;
	}

	private void setView(View view) {

		// Any running MyRadioStationPlayer is stopped before PlayRadio starts below.
		if (MyRadioStationPlayer.isServiceAlive) {

			getActivity().stopService(
					new Intent(getActivity(), MyRadioStationPlayer.class));

		}

		title = (TextView) view.findViewById(R.id.textTitle);

		mImageView = (ImageView) view.findViewById(R.id.img_logo);

		mImageView.setBackgroundResource(R.anim.simple_animation);

		mFrameAnimation = (AnimationDrawable) mImageView.getBackground();

		btnPlay = (ImageButton) view.findViewById(R.id.btnPlay);

		if (InternetConnection.checkNetworkConnection(getActivity())) {
			if (!PlayRadio.isServiceAlive) {
				btnPlay.setImageResource(R.drawable.btn_pause);
				getActivity().startService(
						new Intent(getActivity(), PlayRadio.class));

				// The start is posted because an AnimationDrawable started before its view is
				// attached to a window shows no motion.
				mImageView.post(new Runnable() {
					public void run() {
						mFrameAnimation.start();
					}
				});
				startThread();
			} else {
				btnPlay.setImageResource(R.drawable.btn_pause);
				// PlayRadio is already up, so it is stopped and started again after radioUrl
				// changed in onCreateView.
				getActivity().stopService(
						new Intent(getActivity(), PlayRadio.class));

				getActivity().startService(
						new Intent(getActivity(), PlayRadio.class));

				mImageView.post(new Runnable() {
					public void run() {
						mFrameAnimation.start();
					}
				});
				startThread();
			}
		} else {
			Toast.makeText(getActivity().getBaseContext(),
					"Check internet connetion!", Toast.LENGTH_SHORT).show();
		}

		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The live service flag, not the icon, decides the branch: a tap on a playing
				// station stops it, the next one starts it again.
				if (PlayRadio.isServiceAlive) {
					getActivity().stopService(
							new Intent(getActivity(), PlayRadio.class));
					btnPlay.setImageResource(R.drawable.btn_play);

					mImageView.post(new Runnable() {
						public void run() {
							mFrameAnimation.stop();
						}
					});
					// Stops further metadata polls (the timer is null when no network was found at
					// creation); the label is cleared to match the stopped state.
					if (timer != null) {
						timer.cancel();
					}
					title.setText("");
				} else {
					if (InternetConnection.checkNetworkConnection(getActivity())) {
						btnPlay.setImageResource(R.drawable.btn_pause);
						getActivity().startService(
								new Intent(getActivity(), PlayRadio.class));

						mImageView.post(new Runnable() {
							public void run() {
								mFrameAnimation.start();
							}
						});
						startThread();
					} else {
						Toast.makeText(getActivity().getBaseContext(),
								"Check internet connetion!",
								Toast.LENGTH_SHORT).show();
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

	// Refreshes the stream metadata every 10 seconds
	public void startThread() {

		// A cancelled Timer refuses new tasks, so a fresh one is made each time and the old one
		// stopped, keeping just one poller active.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// With delay 0 and period 10000 ms the first poll runs at once, then one about every 10
		// seconds.
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					streamMeta = new IcyStreamMeta();
					streamMeta.setStreamUrl(new URL(PlayRadio.radioUrl));
					// A new task is made on each tick, as an AsyncTask instance executes only
					// once.
					new MetadataTask2().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0, 10000);

	}

	public class MetadataTask2 extends
			AsyncTask<URL, Void, IcyStreamMeta> {

		String title_artist;
		// The tick's own IcyStreamMeta; the next tick replaces the fragment's field.
		IcyStreamMeta streamMeta = RadioTwoFragment.this.streamMeta;

		@Override
		protected IcyStreamMeta doInBackground(URL... urls) {

			// A failed refresh is only logged; the title read below runs regardless.
			try {
				streamMeta.refreshMeta();
				Log.e("Retrieving MetaData", "Refreshed Metadata");
			} catch (IOException e) {
				Log.e(MetadataTask2.class.toString(), e.getMessage());
			}

			try {
				title_artist = streamMeta.getStreamTitle();

				Log.e("Retrieved title_artist", title_artist);
				title_artist.length();
			} catch (IOException e) {
				Log.e(MetadataTask2.class.toString(), e.getMessage());
			}
			return streamMeta;

		}

		@Override
		protected void onPostExecute(IcyStreamMeta result) {

			// Runs on the UI thread; when the stream gave no title or an empty one, "Playing.." is
			// shown instead.
			if (title_artist != null && !title_artist.isEmpty()) {
				title.setText(title_artist);
			} else {
				title.setText("Playing..");
			}

		}
	}
}
