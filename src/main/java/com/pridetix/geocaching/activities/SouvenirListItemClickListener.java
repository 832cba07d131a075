/*
 * Opens the details of the tapped souvenir after marking it viewed.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.model.Souvenir;

final class SouvenirListItemClickListener implements AdapterView.OnItemClickListener {

	final SouvenirListActivity activity;

	SouvenirListItemClickListener(SouvenirListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		// position indexes activity.souvenirs directly, so that list must stay in the adapter's
		// order.
		Souvenir geocache = activity.souvenirs.get(position);
		// The souvenir is marked as viewed before the details screen starts.
		geocache.markViewed(activity);
		SouvenirDetailsActivity.start(activity, geocache);
	}
}
