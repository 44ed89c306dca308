/*
 * Checks MainActivity's list and its swapping of fragments: eleven names with My Radio Station
 * last, and one fragment at a time in R.id.container.
 */
package com.fendedor.malayalamsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.fendedor.fragment.MyRadioStation;
import com.fendedor.fragment.RadioTwoFragment;
import com.fendedor.fragment.Stations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Stations.reset();
	}

	@Test
	public void listsElevenStationsAndShowsTheChosenOneAlone() {
		// open(1) chooses the second row, which must show RadioTwoFragment, the second entry of
		// STATIONS.
		ActivityController<MainActivity> controller = Stations.open(1);
		MainActivity main = controller.get();
		ListView stations = (ListView) main.findViewById(R.id.stations);
		assertEquals(11, stations.getAdapter().getCount());
		assertEquals("My Radio Station", stations.getAdapter().getItem(10));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container)
				instanceof RadioTwoFragment);

		Stations.choose(main, 10);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container)
				instanceof MyRadioStation);
		// A single child means that replace removed the earlier station's view instead of stacking
		// the new one on it.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.container)).getChildCount());
		controller.pause().stop().destroy();
	}
}
