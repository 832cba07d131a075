/*
 * When the user picks a group name, it collects the cache code of every geocache in GeocacheStore,
 * in iteration order. It then starts FetchGeocachesService with the current OAuth token, the group
 * name and those codes.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.dialog.GroupChoiceListener;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.services.FetchGeocachesService;

import java.util.ArrayList;
import java.util.Iterator;

final class GeocacheListFetchListener implements GroupChoiceListener {

    final GeocacheListActivity activity;

    GeocacheListFetchListener(GeocacheListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupChosen(String groupName) {
        // An empty store still starts the service, with an empty code list.
        ArrayList<String> codes = new ArrayList<String>();
        Iterator<Geocache> geocaches = GeocacheStore.getAll().iterator();
        while (geocaches.hasNext()) {
            Geocache geocache = geocaches.next();
            codes.add(geocache.getCacheCode());
        }
        String oauthToken = CurrentUser.getOAuthToken();
        FetchGeocachesService.start(activity, oauthToken, groupName, codes);
    }
}
