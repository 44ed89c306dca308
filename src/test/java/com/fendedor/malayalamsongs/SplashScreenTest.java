/*
 * Checks that SplashScreen sets FLAG_FULLSCREEN, waits at least four seconds of real time before
 * starting MainActivity, and then finishes itself.
 */
package com.fendedor.malayalamsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.fendedor.fragment.Stations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void showsFullScreenThenOpensTheStationList() throws Exception {
		long created = System.currentTimeMillis();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		assertTrue((splash.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		Stations.waitFor(() -> shadow.peekNextStartedActivity() != null);
		// waitFor polls every 50 ms and fails after 15 seconds. So any start of MainActivity less
		// than 4000 ms after creation fails here.
		assertTrue(System.currentTimeMillis() - created >= 4000);
		Intent next = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Stations.waitFor(splash::isFinishing);
	}
}
