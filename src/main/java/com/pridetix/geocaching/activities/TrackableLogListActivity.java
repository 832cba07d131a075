/*
 * Shows the logs of one trackable, whose code arrives as an intent extra and is kept across
 * recreation through saveState and restoreState. onCreate builds a list with a footer button,
 * binds an adapter over the logs list, and starts the first TrackableLogListLoadTask with this
 * activity and 0.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.TrackableLogListAdapter;
import com.pridetix.geocaching.model.TrackableLog;

import java.util.ArrayList;

/**
 * Displays a list of logs for a given trackable.
 */
public class TrackableLogListActivity extends Activity {
  static final String TAG = TrackableLogListActivity.class.getName();

  String trackableCode;
  TrackableLogListAdapter adapter;
  TextView moreButton;
  private View.OnClickListener moreClickListener = new TrackableLogListMoreClickListener(this);
  /**
   * Kept final so the adapter built over it always sees the same list object.
   */
  final ArrayList<TrackableLog> logs = new ArrayList<TrackableLog>();

  /**
   * Start this activity with the given context.
   * 
   * @param context A context.
   * @param trackableCode A trackable code. Logs for this trackable code will be displayed.
   */
  public static void start(Activity context, String trackableCode) {
    Intent intent = new Intent(context, TrackableLogListActivity.class);
    // The key must match the one restoreState and saveState use.
    intent.putExtra("TrackableCode", trackableCode);
    context.startActivity(intent);
  }

  @Override
  public final void restoreState(final Bundle state) {
    trackableCode = state.getString("TrackableCode");
  }

  @Override
  public final void saveState(final Bundle outState) {
    outState.putString("TrackableCode", trackableCode);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setLayoutWithTitlebar(R.layout.trackable_log_list_activity);

    ListView listView = (ListView) findViewById(R.id.list);
    View footer = getLayoutInflater().inflate(R.layout.geocache_search_list_footer, null);

    moreButton = (TextView) footer.findViewById(R.id.more_footer);
    // The footer's text view serves as the button that asks for more logs.
    moreButton.setOnClickListener(moreClickListener);

    // The footer is added before setAdapter, which older Android releases require for footer
    // views.
    listView.addFooterView(footer);
    adapter = new TrackableLogListAdapter(this, logs);
    listView.setAdapter(adapter);

    new TrackableLogListLoadTask(this, 0).execute();
  }
}
