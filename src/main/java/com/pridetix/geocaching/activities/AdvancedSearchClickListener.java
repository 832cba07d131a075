/*
 * Button handler that clears the advanced search form by passing its activity to
 * AdvancedSearchActivity.resetSearchFields on every click, whichever view was clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class AdvancedSearchClickListener implements View.OnClickListener
{
     final AdvancedSearchActivity activity;

     AdvancedSearchClickListener(AdvancedSearchActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(View v)
     {
          AdvancedSearchActivity.resetSearchFields(this.activity);
     }
}
