package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.openCache;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import org.junit.Test;

/** The description and the hint of a cache, shown in HtmlViewActivity. */
public class HtmlViewTest extends AppTestCase {

  private static String shownHtml(HtmlViewActivity html) {
    return shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
  }

  @Test
  public void showsDescriptionAndHint() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.CacheDescriptionRow).performClick();
    HtmlViewActivity description = next(view, HtmlViewActivity.class);
    assertEquals("Description", description.getTitle().toString());
    assertTrue(shownHtml(description).contains("A quick grab near the market."));
    assertTrue(shownHtml(description).contains("Look for a small magnetic container near the brass pig."));

    view.findViewById(R.id.HintRow).performClick();
    HtmlViewActivity hint = next(view, HtmlViewActivity.class);
    assertEquals("Hint", hint.getTitle().toString());
    assertTrue(shownHtml(hint).contains("Zntargvp, jnvfg uvtu"));
  }

  @Test
  public void cacheWithoutHintHasNoHintRow() {
    GeocacheViewActivity view = openCache("GC1A004");
    assertFalse(view.findViewById(R.id.HintRow).isEnabled());
    assertTrue(view.findViewById(R.id.CacheDescriptionRow).isEnabled());
  }
}
