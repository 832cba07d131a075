/*
 * Tests the detail pages of the seeded cache GC1A001: description and hint shown in
 * HtmlViewActivity, the attribute list with titles and icons, and the photo gallery online and
 * offline. html opens a row's page and returns its title bar text joined with the HTML last loaded
 * into the WebView, so one string check covers both. The photo test finds the downloaded file by
 * its URL-encoded address in the photo directory, deletes it, and checks that the batch menu item
 * downloads it again.
 */
package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Photo;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;

/** A cache's description and hint (HtmlViewActivity), attributes and photos. */
public class GeocacheViewDetailsTest extends AppTestCase {

  private static String html(GeocacheViewActivity view, int row) {
    view.findViewById(row).performClick();
    HtmlViewActivity page = next(view, HtmlViewActivity.class);
    // The shadow's last loadDataWithBaseURL call holds the HTML exactly as it was passed to the
    // WebView.
    return text(page, R.id.titlebarTxt) + ": " + shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
  }

  @Test
  public void showsDescriptionHintAndAttributes() {
    GeocacheViewActivity view = openCache("GC1A001");
    String description = html(view, R.id.CacheDescriptionRow);
    assertTrue(description.startsWith("Description: "));
    assertTrue(description.contains("A quick grab near the market."));
    assertTrue(description.contains("Look for a small magnetic container near the brass pig."));
    String hint = html(view, R.id.HintRow);
    assertTrue(hint.startsWith("Hint: ") && hint.contains("Zntargvp, jnvfg uvtu"));

    view.findViewById(R.id.AttributesRow).performClick();
    ListView list = (ListView) next(view, AttributeListActivity.class).findViewById(R.id.list);
    String[] titles = {"Dogs", "Recommended for kids", "Wheelchair accessible"};
    // The adapter must hold exactly these three attributes, in this order.
    assertEquals(titles.length, list.getAdapter().getCount());
    for (int i = 0; i < titles.length; i++) {
      // With a null convertView, getView builds a fresh row for each position.
      View row = list.getAdapter().getView(i, null, list);
      assertEquals(titles[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
      assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
    }
  }

  @Test
  public void downloadsAndShowsThePhotos() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.PhotosRow).performClick();
    PhotoGalleryActivity gallery = next(view, PhotoGalleryActivity.class);
    assertEquals("1 of 1", text(gallery, R.id.imagesCount));
    assertEquals(gallery.getString(R.string.PhotoCalleryActivity_title), text(gallery, R.id.titlebarTxt));
    // The file name is the URL-encoded photo URL, which includes the server's base URL.
    File photo = new File(Photo.getCachePhotoDir(gallery),
        URLEncoder.encode(server.getBaseUrl() + "/files/photo-market.png"));
    // Both the file and the visible image are awaited, since the download and the display finish
    // separately.
    waitFor("the shown photo", () -> photo.length() > 0
        && gallery.findViewById(R.id.image).getVisibility() == View.VISIBLE);
    assertNotNull(((ImageView) gallery.findViewById(R.id.image)).getDrawable());
    assertEquals("Market view", text(gallery, R.id.comment));

    // Deleting the file first shows that the batch download writes it again rather than finding it
    // already there.
    assertTrue(photo.delete());
    shadowOf(gallery).clickMenuItem(R.id.menuItemBatchAll);
    waitFor("the photo downloaded again", () -> photo.length() > 0);
  }

  @Test
  public void withoutNetworkThePhotoShowsAnAlert() {
    GeocacheViewActivity view = openCache("GC1A001");
    GeocacheViewTest.goOffline();
    view.findViewById(R.id.PhotosRow).performClick();
    PhotoGalleryActivity gallery = next(view, PhotoGalleryActivity.class);
    // Settling lets the gallery's failed fetch set up the alert before it is read.
    settle();
    assertEquals(gallery.getString(R.string.error_cannot_fetch_photo_network_unavailable),
        text(gallery, R.id.alertMessage));
    assertEquals(View.VISIBLE, gallery.findViewById(R.id.alertMessage).getVisibility());
  }
}
