/*
 * Asks the server whether a username is valid and available, on a background thread. The
 * constructor wraps the name in a request body and sets the Message what code. HandlerTask then
 * delivers the returned status to an attached Handler: the request's own status code, -6 for a
 * non-JSON reply, -7 for IOException, or -3 without a network.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.UsernameRequestBody;
import com.pridetix.geocaching.account.UsernameValidityRequest;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;

import org.json.JSONException;

public final class UsernameCheckTask extends HandlerTask {
    private UsernameRequestBody request;
    private boolean available;
    private boolean valid;

    public UsernameCheckTask(String username) {
        try {
            request = new UsernameRequestBody(username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setWhat(R.id.is_username_valid_available_task);
    }

    private Integer checkAvailability() {
        int statusCode;
        if (NetUtils.isNetworkAvailable()) {
            try {
                UsernameValidityRequest r = new UsernameValidityRequest(
                        request);
                if (r.buildUrl()) {
                    // Both flags stay false unless buildUrl succeeds.
                    available = r.getUsernameAvailable();
                    valid = r.getUsernameValid();
                } else {
                    Log.e(getClass().getName(), "Failed with error code: " + r.getStatusCode());
                }
                // The status is returned even after a failed buildUrl, so callers see the server's
                // code.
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

    public final boolean isAvailable() {
        return available;
    }

    @Override
    protected final Object doInBackground(Object args[]) {
        return checkAvailability();
    }
}
