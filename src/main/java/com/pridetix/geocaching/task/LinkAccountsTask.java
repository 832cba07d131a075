package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.SocialMediaLinkAccountsRequest;
import com.pridetix.geocaching.account.SocialMediaLinkPayload;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p>
 * Asynchronous task for linking accounts with social media credentials
 * </p>
 */
public final class LinkAccountsTask extends HandlerTask {

    /**
     * Request to link accounts.
     */
    private SocialMediaLinkPayload request;

    /**
     * Constructor
     * 
     * @param jsonString .
     */
    public LinkAccountsTask(String jsonString) {
        // If the JSON cannot be parsed, the error is only printed and request stays null.
        try {
            this.request = new SocialMediaLinkPayload(jsonString);
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
        setWhat(R.id.link_accounts_task);
    }

    /**
     * <p>
     * Sends the request to link accounts.
     * </p>
     * 
     * @return error code ( 0 = no error, < 0 is error )
     */
    private Integer sendRequest() {

        // Returns -3 without network, -6 when com.google.a.a.e is caught, -7 on an IOException,
        // and otherwise the request's own status code, whether buildUrl() succeeded or not.
        int status;
        if (!NetUtils.isNetworkAvailable()) {
            status = -3;
        }
        else {
            try {
                SocialMediaLinkAccountsRequest request = new SocialMediaLinkAccountsRequest(this.request);

                // The result of buildUrl() only decides whether a failure is logged.
                if (request.buildUrl()) {
                }
                else {
                    Log.e(this.getClass().getName(), "Failed with error code: " + request.getStatusCode());
                }
                status = request.getStatusCode();
            }
            catch (com.google.a.a.e gje) {
                Log.e(this.getClass().getName(), "Request came back as non-json!");
                status = -6;
            }
            catch (IOException e) {
                Log.e(this.getClass().getName(), String.valueOf(e.getMessage()));
                status = -7;
            }
        }
        return status;
    }

    @Override
    protected final Integer doInBackground(Object... params) {
        return sendRequest();
    }

}
