package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.openCache;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cache's web page, and its external map links copied to the clipboard. */
public class GeocacheViewShareTest extends AppTestCase {

  @Test
  public void opensTheWebPageThroughAChooser() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.ViewOnGeoCachingDotComRow).performClick();
    Intent chooser = shadowOf(view).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    assertEquals("http://www.geocaching.com/seek/cache_details.aspx?wp=GC1A001", page.getDataString());
  }

  @Test
  public void copiesTheChosenMapLink() {
    GeocacheViewActivity view = openCache("GC1A001");
    ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
    view.findViewById(R.id.ViewOnExternalMapRow).performClick();
    AlertDialog maps = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(view.getString(R.string.google_maps), shadowOf(maps).getItems()[0].toString());
    shadowOf(maps).clickOnItem(0);
    assertEquals("http://maps.google.com/?q=Pike+Place+Pennies@47.609700,-122.342200",
        clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertFalse(maps.isShowing());

    view.findViewById(R.id.ViewOnExternalMapRow).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("http://maps.yahoo.com/map?mag=5&q1=47.609700%2B-122.342200&ard=1#mvt=m&lat=47.609700"
        + "&lon=-122.342200&zoom=14&q1=47.609700%20-122.342200", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }
}
