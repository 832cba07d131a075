/*
 * Downloads souvenirs for the caches saved on the device and stores them in both the system and
 * geocache databases. The constructor builds the request payload from GeocacheDatabase's saved
 * ids, and doInBackground then runs fetchSouvenirs. When a Handler is attached, HandlerTask
 * delivers the returned status as arg1 of a Message whose what is get_users_souvenirs_task.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.SearchForSouvenirsByPublicGuidRequest;
import com.pridetix.geocaching.account.SouvenirSearchPayload;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.database.SystemDatabase;
import com.pridetix.geocaching.model.Souvenir;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public final class SouvenirTask extends HandlerTask {
    private int souvenirCount;
    private SouvenirSearchPayload request;

    public SouvenirTask() {
        souvenirCount = 0;
        GeocacheDatabase db = new GeocacheDatabase();
        // The saved ids are read on the thread that constructs the task, not in the background.
        Set<Integer> cacheIds = db.getSavedIds();

        try {
            request = new SouvenirSearchPayload(cacheIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setWhat(R.id.get_users_souvenirs_task);
    }

    public final int getSouvenirCount() {
        return souvenirCount;
    }

    public final int fetchSouvenirs() {
        int statusCode;
        if (NetUtils.isNetworkAvailable()) {
            try {
                SearchForSouvenirsByPublicGuidRequest r = new SearchForSouvenirsByPublicGuidRequest(
                        request);
                if (r.buildUrl()) {
                    List<Souvenir> geocaches = r.getSouvenirs();
                    // Stays 0 unless buildUrl succeeds; for example, 5 souvenirs returned gives 5.
                    souvenirCount = geocaches.size();
                    SystemDatabase db = new SystemDatabase();
                    db.saveSouvenirs(geocaches);
                    GeocacheDatabase db2 = new GeocacheDatabase();
                    db2.saveSouvenirs(geocaches);
                }
                // The request's own status is returned whether buildUrl succeeded or not.
                statusCode = r.getStatusCode();
            } catch (com.google.a.a.e e) {
                Log.e(getClass().getName(), "Request came back as non-json!");
                statusCode = -6;
            } catch (IOException e) {
                Log.e(getClass().getName(), String.valueOf(e.getMessage()));
                statusCode = -7;
            }
        } else {
            statusCode = -3;
        }
        return statusCode;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return fetchSouvenirs();
    }
}
