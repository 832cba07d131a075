/*
 * Reacts to each finished photo download for the gallery. A failed photo is swapped in the
 * activity's photos list for a rebuilt Photo with the same description, guid and name but an empty
 * URL. In every case the activity's updateRunnable is posted to its handler so the gallery can
 * redraw.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.DownloadRequestBuilder;
import com.pridetix.geocaching.model.Photo;

final class PhotoGalleryChangeListener implements DownloadListener
{
     final PhotoGalleryActivity activity;

     PhotoGalleryChangeListener(PhotoGalleryActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onDownloadComplete(Photo photo, boolean successful)
     {
          if (!successful)
          {
               // indexOf relies on Photo equality. If the photo is no longer in the list (index
               // -1), nothing is replaced, but the update is still posted.
               int index = this.activity.photos.indexOf(photo);
               if (index >= 0)
               {
                    // replace the failed photo with a copy that has an empty url
                    Photo tempPhoto = new DownloadRequestBuilder().setDescription(photo.getDescription())
                              .setGuid(photo.getGuid())
                              .setName(photo.getName())
                              .setUrl("")
                              .getRequest();

                    // Replacing at the same index keeps the list size and order, so gallery
                    // positions do not shift.
                    this.activity.photos.set(index, tempPhoto);
               }
          }

          // The post is made while holding the handler's monitor, so it is serialized with any
          // other code that synchronizes on the same handler.
          synchronized (this.activity.handler)
          {
               this.activity.handler.post(this.activity.updateRunnable);
          }
     }
}
