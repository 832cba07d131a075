package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.openCache;
import static com.pridetix.geocaching.activities.GeocacheViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Photo;

import java.io.File;

import org.junit.Test;

/** A cache's photos: the gallery downloads and shows them, with its counter and "download all". */
public class PhotoGalleryTest extends AppTestCase {

  @Test
  public void downloadsAndShowsThePhotos() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.PhotosRow).performClick();
    PhotoGalleryActivity gallery = next(view, PhotoGalleryActivity.class);
    assertEquals("1 of 1", text(gallery, R.id.imagesCount));
    File photo = new File(Photo.getCachePhotoDir(gallery),
        java.net.URLEncoder.encode(server.getBaseUrl() + "/files/photo-market.png"));
    waitFor("the shown photo", () -> photo.length() > 0
        && gallery.findViewById(R.id.image).getVisibility() == View.VISIBLE);
    assertNotNull(((ImageView) gallery.findViewById(R.id.image)).getDrawable());
    assertEquals("Market view", text(gallery, R.id.comment));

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
    settle();
    assertEquals(gallery.getString(R.string.error_cannot_fetch_photo_network_unavailable),
        text(gallery, R.id.alertMessage));
    assertEquals(View.VISIBLE, gallery.findViewById(R.id.alertMessage).getVisibility());
  }
}
