/*
 * Keeps the gallery's image counter in step with the selection. Each selection rewrites the
 * imagesCount view with the activity's getPositionText. Losing the selection leaves the last text
 * in place.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridetix.geocaching.R;

final class PhotoGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener
{
     final PhotoGalleryActivity activity;

     PhotoGalleryItemSelectedListener(PhotoGalleryActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onItemSelected(AdapterView<?> adapterView, View v, int i, long id)
     {
          TextView tv = this.activity.findTextView(R.id.imagesCount);
          // The selected index i is not used here; the text comes entirely from the activity's own
          // state.
          tv.setText(this.activity.getPositionText());
     }

     @Override
     public final void onNothingSelected(AdapterView<?> adapterView)
     {
     }
}
