/*
 * Streams one station. onCreateView stores the URL from R.string.radio8 in the static
 * PlayRadio.radioUrl, then setView stops the playlist player and starts the PlayRadio service.
 * While it plays, a 10-second Timer builds an IcyStreamMeta for the current radioUrl on each tick
 * and runs MetadataTask2. That task reads the stream title in the background and shows it, or
 * "Playing..", on the main thread. The play button toggles PlayRadio by its static isServiceAlive
 * flag, and radioUrl must be set before setView because the service start and every poll read it.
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

public class RadioEightFragment extends Fragment
{
	AnimationDrawable mFrameAnimation;
	private ImageButton btnPlay;
	private Timer timer;
	/**
	 * Written on the Timer thread in startThread and read by the MetadataTask2 created right after
	 * it.
	 */
	IcyStreamMeta streamMeta;
	MetadataTask2 metadataTask2;
	private TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.radio_one, container, false);
		// Another station screen created later overwrites this shared field, and the polls then
		// read that value.
		PlayRadio.radioUrl = getActivity().getBaseContext().getString(
				R.string.radio8);
		setView(view);
		return view;
	}

	private ImageView mImageView;

	private void setView(View view)
	{
		// Stops the playlist player so only the PlayRadio stream plays from this screen.
		if (MyRadioStationPlayer.isServiceAlive)
		{
			getActivity().stopService(new Intent(getActivity(),
					MyRadioStationPlayer.class));
		}

		title = (TextView) view.findViewById(R.id.textTitle);
		mImageView = (ImageView) view.findViewById(R.id.img_logo);
		mImageView.setBackgroundResource(R.anim.simple_animation);
		mFrameAnimation = (AnimationDrawable) mImageView.getBackground();
		btnPlay = (ImageButton) view.findViewById(R.id.btnPlay);
		// With no network it shows a toast only and the timer stays null. If the station is not
		// playing, it starts it. If it is already playing, possibly another station, it stops and
		// starts the service so playback begins again after radioUrl was reassigned above.
		if (!InternetConnection.checkNetworkConnection(getActivity()))
		{
			Toast.makeText(getActivity().getBaseContext(),
					"Check internet connetion!", Toast.LENGTH_SHORT).show();

		} else if (!PlayRadio.isServiceAlive)
		{
			btnPlay.setImageResource(R.drawable.btn_pause);
			getActivity().startService(
					new Intent(getActivity(), PlayRadio.class));
			mImageView.post(new Runnable()
			{
				@Override
				public void run()
				{
					mFrameAnimation.start();
				}
			});
			startThread();
		} else
		{
			btnPlay.setImageResource(R.drawable.btn_pause);
			getActivity().stopService(
					new Intent(getActivity(), PlayRadio.class));
			getActivity().startService(
					new Intent(getActivity(), PlayRadio.class));
			mImageView.post(new Runnable()
			{
				@Override
				public void run()
				{
					mFrameAnimation.start();
				}
			});
			startThread();
		}

		btnPlay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (PlayRadio.isServiceAlive)
				{
					getActivity().stopService(new Intent(getActivity(),
							PlayRadio.class));
					btnPlay.setImageResource(R.drawable.btn_play);
					mImageView.post(new Runnable()
					{
						@Override
						public void run()
						{
							mFrameAnimation.stop();
						}
					});
					// timer is null when setView skipped startThread for lack of network.
					if (timer != null)
					{
						timer.cancel();
					}
					title.setText("");
				} else
				{
					if (!InternetConnection
							.checkNetworkConnection(getActivity()))
					{
						Toast.makeText(getActivity().getBaseContext(),
								"Check internet connetion!",
								Toast.LENGTH_SHORT).show();
					} else
					{
						btnPlay.setImageResource(R.drawable.btn_pause);
						// There is no stop before start here, unlike setView's running case,
						// because this branch runs only while the service is not alive.
						getActivity().startService(
								new Intent(getActivity(), PlayRadio.class));

						mImageView.post(new Runnable()
						{
							@Override
							public void run()
							{
								mFrameAnimation.start();
							}
						});

						startThread();
					}
				}

			}
		});

	}

	@Override
	public void onPause()
	{
		Log.i("onPause", "called");
		// Polling stops when hidden; onResume starts it again while the station plays.
		if (timer != null)
		{
			timer.cancel();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Restarts only when polling ran before and the station still plays; a screen opened
		// without network stays idle.
		if (timer != null && PlayRadio.isServiceAlive)
		{
			startThread();
		}
	}

	@Override
	public void onDestroy()
	{
		Log.i("onDestroy", "called");
		super.onDestroy();
	}

	public void startThread()
	{
		if (timer != null)
		{
			timer.cancel();
		}
		timer = new Timer();
		// The first tick runs at once, then one every 10000 ms.
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					// A new reader is built per tick from the current radioUrl, so a station
					// switched by another screen shows on the next tick.
					streamMeta = new IcyStreamMeta();
					streamMeta.setStreamUrl(new URL(PlayRadio.radioUrl));
					// streamMeta must be assigned before this constructor runs, because the task's
					// field initializer copies it.
					new MetadataTask2().execute();
				} catch (Exception e)
				{
					// Catches a malformed radioUrl among other errors. The tick is skipped and,
					// because nothing escapes run, the Timer keeps scheduling later ticks.
					e.printStackTrace();
				}
			}
		}, 0, 10000);
	}

	/**
	 * Runs two steps off the main thread, refreshMeta then getStreamTitle, each logging and
	 * swallowing its own IOException, and displays the result in onPostExecute.
	 */
	public class MetadataTask2 extends AsyncTask<URL, Void, IcyStreamMeta>
	{
		// The tick's own IcyStreamMeta; the next tick replaces the fragment's field.
		IcyStreamMeta streamMeta = RadioEightFragment.this.streamMeta;

		@Override
		protected IcyStreamMeta doInBackground(URL... urls)
		{
			// Attempt to grab MetaData
			try
			{
				streamMeta.refreshMeta();
				Log.e("Retrieving MetaData", "Refreshed Metadata");
			} catch (IOException e1)
			{
				Log.e(MetadataTask2.class.toString(), e1.getMessage());

			}

			// Attempt to grab Title, Song, and Artist
			try
			{
				// If getStreamTitle throws, title_artist stays null and onPostExecute shows
				// "Playing..".
				title_artist = streamMeta.getStreamTitle();
				Log.e("Retrieved title_artist", title_artist);
				if (title_artist.length() > 0)
				{
				}

			} catch (IOException e1)
			{
				Log.e(MetadataTask2.class.toString(), e1.getMessage());
			}
			return streamMeta;
		}

		/**
		 * Runs on the main thread: a null or empty title shows "Playing..", and any other string
		 * is shown as read.
		 */
		@Override
		protected void onPostExecute(IcyStreamMeta streamMeta)
		{
			/*
			 * Display any valid Metadata on the screen
			 */

			if (title_artist == null || title_artist.isEmpty())
			{
				title.setText("Playing..");
				return;
			}
			title.setText(title_artist);
		}

		/**
		 * Set on the background thread and read in onPostExecute; AsyncTask runs doInBackground to
		 * completion before onPostExecute.
		 */
		String title_artist;
	}
}
