/*
 * Loads the geocaches saved under one group name from GeocacheDatabase on a background thread and
 * holds them for getGroupMembers. The name must be non-null, and doInBackground returns 0 whenever
 * the query completes.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Geocache;

import java.util.List;

public class GroupFetchTask extends AsyncTask {
    private List<Geocache> groupMembers;
    private String groupName;

    public GroupFetchTask(String groupName) {
        super();
        if (groupName == null) {
            throw new RuntimeException("groupName is null");
        } else {
            this.groupName = groupName;
            return;
        }
    }

    public final List<Geocache> getGroupMembers() {
        return groupMembers;
    }

    public final String getGroupName() {
        return groupName;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        GeocacheDatabase db = new GeocacheDatabase();
        // groupMembers stays null until this runs.
        groupMembers = db.getGeocachesByGroup(groupName);
        return 0;
    }
}
