package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import org.junit.Test;

public class GeocacheViewTest extends AppTestCase {

  static GeocacheViewActivity openCache(String code) {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    ((Spinner) dashboard.findViewById(R.id.searchType)).setSelection(1);
    settle();
    ((EditText) dashboard.findViewById(R.id.location_text)).setText(code);
    dashboard.findViewById(R.id.searchButton).performClick();
    return next(dashboard, GeocacheViewActivity.class);
  }

  @Test
  public void showsTheCache() {
    GeocacheViewActivity view = openCache("GC1A001");
    settle();
    assertEquals("Pike Place Pennies", ((TextView) view.findViewById(R.id.cacheTitle)).getText().toString());
  }
}
