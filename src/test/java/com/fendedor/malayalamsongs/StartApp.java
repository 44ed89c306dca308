package com.fendedor.malayalamsongs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fendedor.fragment.Stations;
import com.fendedor.service.MyRadioStationPlayer;
import com.fendedor.service.PlayRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as its launcher does, from SplashScreen to the station list, then
 * opens the station named by -Dstation (1 to 11, 1 by default) and prints what each screen shows.
 * Not part of the test run: README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Stations.reset();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		// Assumes the first child of the content view is a TextView.
		System.out.println("SplashScreen shows: " + ((TextView) content.getChildAt(0)).getText());
		Stations.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Built from the intent the splash sent, just as the launch would go.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView stations = (ListView) main.findViewById(R.id.stations);
		System.out.println("MainActivity lists:");
		for (int i = 0; i < stations.getAdapter().getCount(); i++) {
			System.out.println("  " + (i + 1) + ". " + stations.getAdapter().getItem(i));
		}
		// -Dstation counts from 1, while list positions count from 0.
		int station = Integer.getInteger("station", 1);
		Stations.choose(main, station - 1);
		Stations.waitFor(() -> Stations.app().peekNextStartedService() != null);
		// Station 11 is My Radio Station, played by MyRadioStationPlayer; the others use
		// PlayRadio.
		if (station == 11) {
			Stations.startNext(MyRadioStationPlayer.class);
		} else {
			Stations.startNext(PlayRadio.class);
		}
		TextView title = (TextView) main.findViewById(R.id.textTitle);
		// Without a reachable server, no title comes and this fails after 15 s.
		Stations.waitFor(() -> title.length() > 0);
		System.out.println(stations.getAdapter().getItem(station - 1) + " shows: " + title.getText());
	}
}
