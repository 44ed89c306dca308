/*
 * Plays a playlist radio station. On view creation it stops the PlayRadio stream, loads a feed
 * into the static MyRadioStationPlayer.songList, then starts the MyRadioStationPlayer service and
 * the logo animation. A 5-second Timer keeps the service's current title on screen, handing each
 * update to the main thread through a short AsyncTask. State is shared through static fields on
 * MyRadioStationPlayer (isServiceAlive, songList, title). LoadSongsThread starts the service only
 * in onPostExecute, so the list is filled first.
 */
package com.fendedor.fragment;

import android.app.ProgressDialog;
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

import com.fendedor.javafiles.InternetConnection;
import com.fendedor.javafiles.Parser;
import com.fendedor.javafiles.RadioSongs;
import com.fendedor.malayalamsongs.R;
import com.fendedor.service.MyRadioStationPlayer;
import com.fendedor.service.PlayRadio;

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.NodeList;

public class MyRadioStation extends Fragment
{
	AnimationDrawable mFrameAnimation;
	private ImageButton btnPlay;
	/**
	 * Null until startThread first runs. Each startThread replaces it, and onPause and the stop
	 * click cancel it without clearing it, so onResume can tell that polling has run before.
	 */
	private Timer timer;
	private TextView title;
	ImageView mImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.radio_one, container, false);
		setView(view);
		return view;
	}

	private void setView(View view)
	{
		if(PlayRadio.isServiceAlive)
		{
			getActivity().stopService(new Intent(getActivity(),
					PlayRadio.class));
		}
		title = (TextView) view.findViewById(R.id.textTitle);
		mImageView = (ImageView) view.findViewById(R.id.img_logo);
		mImageView.setBackgroundResource(R.anim.simple_animation);
		// The cast holds only while R.anim.simple_animation is an animation-list. Start and stop
		// are posted through mImageView so they run from the view's main-thread queue.
		mFrameAnimation = (AnimationDrawable) mImageView.getBackground();
		btnPlay = (ImageButton) view.findViewById(R.id.btnPlay);
		// With no network it shows a toast only, with no polling. If the player is not running, it
		// loads the feed, which starts playback when done. If the player is already running, as
		// when the screen is shown again, it shows pause and resumes title polling without
		// reloading.
		if (!InternetConnection.checkNetworkConnection(getActivity()))
		{
			Toast.makeText(getActivity().getBaseContext(),
					"Check internet connetion!",
					Toast.LENGTH_SHORT).show();
		} else if (!MyRadioStationPlayer.isServiceAlive)
		{
			new LoadSongsThread().execute(getActivity()
					.getBaseContext()
					.getString(R.string.radio10));
		} else
		{
			btnPlay.setImageResource(R.drawable.btn_pause);
			startThread();
		}
		btnPlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (MyRadioStationPlayer.isServiceAlive)
				{
					getActivity().stopService(new Intent(getActivity(),
							MyRadioStationPlayer.class));
					btnPlay.setImageResource(R.drawable.btn_play);
					mImageView.post(new Runnable()
					{

						@Override
						public void run()
						{
							mFrameAnimation.stop();
						}
					});
					// timer is null when setView found no network while the service was alive.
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
						getActivity().stopService(new Intent(getActivity(),
								MyRadioStationPlayer.class));
						// This branch reuses whatever songList holds from the last LoadSongsThread
						// run; the feed is not fetched again.
						getActivity().startService(
								new Intent(getActivity(),
										MyRadioStationPlayer.class));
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

	public class LoadSongsThread extends
			AsyncTask<String, RadioSongs, Void>
	{
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			dialog.show();
			// Cleared on the main thread before the background fill, so a second load replaces the
			// list instead of appending to it.
			MyRadioStationPlayer.songList.clear();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			Parser parser = new Parser();
			// A null node list leaves songList empty, yet onPostExecute still starts the service.
			NodeList nodelist = parser.getRSSFeedItems(params[0]);
			if (nodelist != null)
			{
				int length = nodelist.getLength();
				for (int i = 0; i < length; i++)
				{
					// Entries keep feed order: a feed of 12 items gives list entries 0 to 11.
					MyRadioStationPlayer.songList.add(parser.getResult(
							nodelist, i));
				}
			} else
			{
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}
			// The screen was recreated (turned) while the feed loaded; the new one loads it again.
			if (getActivity() == null)
			{
				return;
			}
			btnPlay.setImageResource(R.drawable.btn_pause);
			getActivity()
					.startService(
							new Intent(getActivity(),
									MyRadioStationPlayer.class));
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

	/**
	 * Polls every 5000 ms, starting at once; an earlier timer is cancelled first.
	 */
	public void startThread()
	{
		if (timer != null)
		{
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// A fresh task is built each tick, since an AsyncTask instance may be executed
				// only once.
				new SetTitleAsync().execute();
			}
		}, 0, 5000);
	}
	/**
	 * Does no background work; it exists so onPostExecute copies MyRadioStationPlayer.title into
	 * the TextView on the main thread, which the Timer thread may not touch.
	 */
	protected class SetTitleAsync extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			title.setText(MyRadioStationPlayer.title);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onPause()
	{
		Log.i("onPause", "called");
		super.onPause();
		// Polling stops when hidden; onResume starts it again while the player runs.
		if (timer != null)
		{
			timer.cancel();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A screen that never started polling, such as one opened without network, stays idle on
		// resume.
		if (timer != null && MyRadioStationPlayer.isServiceAlive)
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
}
