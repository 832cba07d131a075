/*
 * Lists the additional waypoints of the geocache held as selected in GeocacheStore, with a click
 * listener on each row.
 */
package com.pridetix.geocaching.activities;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.WaypointListAdapter;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.model.Waypoint;

import java.util.List;

/**
 * Lists the currently selected geocache's waypoints.
 */
public class WaypointListActivity extends Activity {
  /**
   * Row taps go to this listener, which is built with this activity.
   */
  private final AdapterView.OnItemClickListener itemClickListener = new WaypointItemClickListener(this);

  @Override
  public final int getMenuResource() {
    return R.menu.settings_and_help;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Read once at creation, and a geocache must already be selected.
    List<Waypoint> waypoints = GeocacheStore.getSelected().getAdditionalWaypoints();

    setTitle(getString(R.string.waypoint_list_screen_title));
    setLayoutWithTitlebar(R.layout.waypoint_list_activity);

    ListView list = (ListView) findViewById(R.id.list);

    // The adapter gets the waypoint list directly from the selected geocache.
    WaypointListAdapter adapter = new WaypointListAdapter(this, waypoints);
    list.setAdapter(adapter);
    list.setOnItemClickListener(itemClickListener);
  }
}
