/*
 * Geocache search for the dashboard that searches near a typed address or, when no address is
 * given, runs a nearby search that requires authentication. In the background it sets fixed
 * filters. When an address is present, it geocodes it with the platform Geocoder and then hands
 * off to the inherited search. The result code is posted to the attached Handler. Call setAddress
 * before execute and attachHandler before completion, or the address or the result is missed.
 */
package com.pridetix.geocaching.activities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.callbacks.HandlerConsumer;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.SearchType;
import com.pridetix.geocaching.task.GeocacheSearchTask;

import java.io.IOException;
import java.util.List;

public class SearchByLocationTask extends GeocacheSearchTask implements HandlerConsumer {

    /**
     * A null or empty value selects the nearby search; setAddress returns this, so calls can be
     * chained before execute.
     */
    private String address = null;
    private Handler handler = null;

    public final SearchByLocationTask setAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    protected final Integer run(Void... params) {
        Context context = GEOApplication.getInstance();
        setArchived(Boolean.valueOf(false));
        clearPremiumFilter();
        setAvailable(Boolean.valueOf(true));

        // When finds are hidden, caches found or hidden by the current username are excluded.
        if (!AppSettings.getShowFinds()) {
            String username = CurrentUser.getUsername();
            addNotFoundByUser(username);
            addNotHiddenByUser(username);
        }
        if (SearchType.Basic.equals(AppSettings.getSearchType()))
            addCacheTypeId(2L);

        enableDetails();

        if (HtmlUtils.isNotEmpty(address)) {
            Geocoder geocoder = new Geocoder(context);

            List<Address> addresses;
            try {
                // Only the first match is requested. An IOException from the geocoder returns -2
                // and no match returns -9; in both cases the inherited search does not run.
                addresses = geocoder.getFromLocationName(address, 1);
            } catch (IOException e) {
                return -2;
            }
            if (addresses.isEmpty())
                return -9;

            Address firstAddress = addresses.get(0);
            double latitude = firstAddress.getLatitude();
            double longitude = firstAddress.getLongitude();

            setQuery(context.getString(R.string.GeocacheSearchByAddressActivity_geocaches_near_address, address));
            setLocation(new GeoCoordinate(latitude, longitude));
        } else {
            // This branch sets no location and only requires authentication before the inherited
            // search runs.
            requireAuth();
            setQuery(context.getString(R.string.nearby_geocaches));
        }
        return super.run(params);
    }

    @Override
    public final void attachHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Called with no arguments, so run receives an empty params array.
        return run();
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer resultCode = (Integer)result;

        if (this.handler != null) {
            Message.obtain(handler, R.id.search_by_location_task, resultCode, 0, this).sendToTarget();
            // Clearing the handler ensures the result message is sent at most once.
            this.handler = null;
        }
    }
}
