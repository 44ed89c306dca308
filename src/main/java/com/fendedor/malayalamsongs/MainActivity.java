/*
 * Shows the names of R.array.stations as a list and, on each click, puts a new instance of the
 * matching STATIONS class into R.id.container. The clicked position indexes STATIONS directly,
 * with no bounds check, so a list with more names than the array's eleven classes would throw
 * ArrayIndexOutOfBoundsException on a click past the end.
 */
package com.fendedor.malayalamsongs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendedor.fragment.MyRadioStation;
import com.fendedor.fragment.RadioEightFragment;
import com.fendedor.fragment.RadioFiveFragment;
import com.fendedor.fragment.RadioFourFragment;
import com.fendedor.fragment.RadioNineFragment;
import com.fendedor.fragment.RadioOneFragment;
import com.fendedor.fragment.RadioSevenFragment;
import com.fendedor.fragment.RadioSixFragment;
import com.fendedor.fragment.RadioTenFragment;
import com.fendedor.fragment.RadioThreeFragment;
import com.fendedor.fragment.RadioTwoFragment;

/** The station list; the chosen station's screen replaces the one shown before. */
public class MainActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	/* In the order of R.array.stations */
	private static final Class<?>[] STATIONS = { RadioOneFragment.class,
			RadioTwoFragment.class, RadioThreeFragment.class,
			RadioFourFragment.class, RadioFiveFragment.class,
			RadioSixFragment.class, RadioSevenFragment.class,
			RadioEightFragment.class, RadioNineFragment.class,
			RadioTenFragment.class, MyRadioStation.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ListView stations = (ListView) findViewById(R.id.stations);
		// simple_list_item_1 shows each string as one text row, so row i is the i-th name of the
		// array and maps to STATIONS[i].
		stations.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.stations)));
		stations.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// replace removes whatever fragment the container holds before adding the new one, so only
		// the chosen station stays. Fragment.instantiate builds the fragment by class name with
		// its no-argument constructor, and each click makes a fresh one, even for the station
		// already shown. commit applies the change later on the main thread, not at once.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container,
						Fragment.instantiate(this, STATIONS[position].getName()))
				.commit();
	}
}
