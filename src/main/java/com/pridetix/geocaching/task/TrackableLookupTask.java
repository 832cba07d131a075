/*
 * Looks up one trackable by code on a background thread and keeps the first match. Without a token
 * it stops with 2; otherwise the code picks the request type. Each failure publishes a localized
 * message through publishProgress and returns -1 (not found or request failed) or -7
 * (IOException), while success returns 0.
 */
package com.pridetix.geocaching.task;

import android.content.Context;
import android.os.AsyncTask;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.GetTrackablesByTBCodeRequest;
import com.pridetix.geocaching.account.GetTrackablesByTrackingNumberRequest;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.IOException;
import java.util.List;

public class TrackableLookupTask extends AsyncTask {
    private String code;
    private Trackable trackable;

    public TrackableLookupTask(String code) {
        this.code = code;
    }


    private Integer lookupTrackable() {
        // The application context supplies the strings, so no Activity is needed.
        Context context = GEOApplication.getInstance();

        String accessToken = CurrentUser.getOAuthToken();
        if (!HtmlUtils.isNotEmpty(accessToken)) {
            publishProgress(new String[]{context.getString(R.string.Global_error_connecting_to_geocaching_dot_com)});
            return 2;
        }

        // Codes starting with "tb" are trackable codes, anything else is a tracking number
        if (code.toLowerCase().startsWith("tb")) {
            GetTrackablesByTBCodeRequest req = new GetTrackablesByTBCodeRequest(accessToken, code);
            try {
                if (req.buildUrl()) {
                    List<Trackable> trackables = req.getTrackables();
                    // An empty list counts as not found, and the code is inserted into the
                    // message.
                    if (trackables.isEmpty()) {
                        publishProgress(new String[]{context.getString(R.string.trackable_with_code_S_was_not_found,
                                code)});
                        return -1;
                    }
                    // Only the first match is kept, even when several come back.
                    trackable = trackables.get(0);
                } else {
                    // When buildUrl fails, the request supplies the message resource id to show.
                    publishProgress(new String[]{context.getString(req.getMessageResId())});
                    return -1;
                }
            } catch (IOException e) {
                publishProgress(new String[]{context.getString(R.string.Global_error_io)});
                return -7;
            }
            return 0;
        }
        // Same flow as above, with a request keyed by tracking number.
        GetTrackablesByTrackingNumberRequest req = new GetTrackablesByTrackingNumberRequest(accessToken,
                code);
        try {
            if (req.buildUrl()) {
                List<Trackable> trackables = req.getTrackables();
                if (trackables.isEmpty()) {
                    publishProgress(new String[]{context.getString(R.string.trackable_with_tracking_number_S_was_not_found,
                            code)});
                    return -1;
                }
                trackable = trackables.get(0);
            } else {
                publishProgress(new String[]{context.getString(req.getMessageResId())});
                return -1;
            }
        } catch (IOException e) {
            publishProgress(new String[]{context.getString(R.string.Global_error_io)});
            return -7;
        }
        return 0;
    }


    public final Trackable getTrackable() {
        return trackable;
    }

    public final String getCode() {
        return code;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return lookupTrackable();
    }
}
