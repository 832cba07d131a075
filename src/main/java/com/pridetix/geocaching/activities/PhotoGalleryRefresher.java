/*
 * Runnable that tells the gallery activity's adapter its data changed, so the bound views are
 * rebuilt from that data when it runs.
 */
package com.pridetix.geocaching.activities;

final class PhotoGalleryRefresher implements Runnable
{
     final PhotoGalleryActivity activity;

     PhotoGalleryRefresher(PhotoGalleryActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void run()
     {
          this.activity.adapter.notifyDataSetChanged();
     }
}
