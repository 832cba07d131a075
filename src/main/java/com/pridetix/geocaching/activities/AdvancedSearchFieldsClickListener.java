/*
 * Button handler that starts an advanced search. It copies the text of the location and cache-name
 * boxes into the activity's location and cacheName fields, then calls
 * AdvancedSearchActivity.startSearch with that activity.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.EditText;

import com.pridetix.geocaching.R;

final class AdvancedSearchFieldsClickListener implements View.OnClickListener
{
     final AdvancedSearchActivity activity;

     AdvancedSearchFieldsClickListener(AdvancedSearchActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(View v)
     {
          // Both values are stored untrimmed before startSearch runs, so the search sees the current
          // text.
          this.activity.location = ((EditText) this.activity.findViewById(R.id.location_text)).getText()
                    .toString();
          this.activity.cacheName = ((EditText) this.activity.findViewById(R.id.cacheName_text)).getText()
                    .toString();
          // Runs only after both fields are set. An empty box is stored as an empty string, not
          // null.
          AdvancedSearchActivity.startSearch(this.activity);
     }
}
