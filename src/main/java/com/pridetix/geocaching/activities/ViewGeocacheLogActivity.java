package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.GeocacheLog;

import java.text.SimpleDateFormat;

/**
 * Displays an existing log.
 */
public class ViewGeocacheLogActivity extends Activity {
  GeocacheLog log;
  private String geocacheCode;
  final View.OnClickListener photoClickListener = new ViewGeocacheLogPhotosClickListener(this);

  /**
   * Start this activity with the given context.
   *
   * @param context A context.
   * @param log Set this to the log to display.
   * @param geocacheCode A geocache code.
   */
  public static void start(Activity context, GeocacheLog log, String geocacheCode) {
    Intent intent = new Intent(context, ViewGeocacheLogActivity.class);
    // The log is written to a Bundle under "SentLog". restoreState reads that key back into a new
    // GeocacheLog, so both sides must use the same key.
    intent.putExtra("SentLog", log.writeToBundle());
    intent.putExtra("GeocacheCode", geocacheCode);
    context.startActivity(intent);
  }

  @Override
  public final int getMenuResource() {
    return R.menu.geocache_view_activity;
  }

  @Override
  public final void restoreState(final Bundle state) {
    Bundle sentData = state.getBundle("SentLog");
    log = new GeocacheLog();
    log.readFromBundle(sentData);

    geocacheCode = state.getString("GeocacheCode");
  }

  @Override
  public final void saveState(final Bundle outState) {
    outState.putBundle("SentLog", log.writeToBundle());
    outState.putString("GeocacheCode", geocacheCode);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setLayoutWithTitlebar(R.layout.view_geocache_log);

    // log must already be set by restoreState here, or these calls fail.
    findImageView(R.id.imageLogType).setImageResource(GeocacheLog.getIconResource(log.getLogType().getId()));
    findTextView(R.id.logTypeText).setText(log.getLogType().getName());
    findTextView(R.id.geocacheName).setText(geocacheCode);
    findTextView(R.id.logEntryLogText).setText(log.getLogText());
    // Uses the default locale's date format.
    findTextView(R.id.date).setText(SimpleDateFormat.getDateInstance().format(log.getVisitDate()));

    // The photo button is hidden when the log has no images. A view that is GONE receives no
    // clicks, so the listener only fires when photos exist.
    boolean hasImages = log.getImages().size() > 0;
    findViewById(R.id.logPhoto).setVisibility(hasImages ? View.VISIBLE : View.GONE);
    findViewById(R.id.logPhoto).setOnClickListener(photoClickListener);
  }
}
