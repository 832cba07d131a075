/*
 * Creates a standard account on a background thread. The constructor builds the JSON payload and
 * sets the handler id, and doInBackground returns the status from sendCreateStandardAccount. When
 * the request succeeds, that method copies the new member's details into CurrentUser and fetches
 * the avatar. The status is -3 without a network, -6 when com.google.a.a.e is caught, -7 on an
 * IOException, and otherwise the request's status code.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.CreateStandardAccountRequest;
import com.pridetix.geocaching.account.StandardAccountJson;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * <p>
 * Asynchronous task for creating a standard account
 * </p>
 */
public final class CreateStandardAccountTask extends HandlerTask {

    /**
     * Request to create a standard account.
     */
    private StandardAccountJson request;

    /**
     * Constructor
     * 
     * @param optin .
     * @param username .
     * @param email .
     * @param acceptNewsletter .
     */
    public CreateStandardAccountTask(String optin, String username, String email, boolean acceptNewsletter) {
        try {
            this.request = new StandardAccountJson(optin, username, email, acceptNewsletter);
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
        setWhat(R.id.create_standard_account_task);
    }

    /**
     * <p>
     * Creates a standard account.
     * </p>
     * 
     * @return error code ( 0 = no error, < 0 is error )
     */
    private Integer sendCreateStandardAccount() {

        int status;
        // With no network detected, no request is built and -3 is returned.
        if (!NetUtils.isNetworkAvailable()) {
            status = -3;
        }
        else {
            try {
                CreateStandardAccountRequest request = new CreateStandardAccountRequest(this.request);

                // User fields are copied only when buildUrl() returns true; a failed creation leaves
                // CurrentUser untouched.
                if (request.buildUrl()) {
                    // Only the fields set below are copied from the member, starting with the find
                    // count.
                    Member member = request.getMember();
                    CurrentUser.setFindCount(member.getFindCount());

                    CurrentUser.setUserGuid(member.getPublicGuid());
                    CurrentUser.setUserId(member.getMemberId());
                    CurrentUser.setMemberTypeId(member.getMemberTypeId());
                    CurrentUser.setUsername(member.getUserName());
                    String avatar = member.getAvatarUrl();
                    // The avatar URL is stored only if CurrentUser holds an empty avatar URL and
                    // the member's URL passes isNotEmpty. An avatar already set is kept.
                    if (CurrentUser.getAvatarUrl().equals("") && HtmlUtils.isNotEmpty(avatar)) {
                        CurrentUser.setAvatarUrl(avatar);
                        // The file name is the URL-encoded avatar URL, so repeated downloads of
                        // the same URL write the same file.
                        File file = new File(Photo.getFilesPhotoDir(), URLEncoder.encode(avatar));
                        // A download error is logged but does not change the status returned for
                        // the account creation.
                        int errorCode = FileDownloadTask.downloadFile(member.getAvatarUrl(), file);
                        if (errorCode != 0) {
                            Log.e(this.getClass().getName(), "Download failed with this error: " + errorCode);
                        }
                    }
                }
                else {
                    Log.e(this.getClass().getName(), "Failed with error code: " + request.getStatusCode());
                }
                // The status code is taken from the request in both branches, so callers see the
                // server's code on failure too.
                status = request.getStatusCode();
            }
            catch (com.google.a.a.e gje) {
                Log.e(this.getClass().getName(), "Request came back as non-json!");
                // A non-JSON response gives -6, and no user fields are changed.
                status = -6;
            }
            catch (IOException e) {
                Log.e(this.getClass().getName(), String.valueOf(e.getMessage()));
                // An IOException gives -7, and String.valueOf logs "null" for a missing message.
                status = -7;
            }
        }
        return status;
    }

    @Override
    protected final Integer doInBackground(Object... params) {
        return sendCreateStandardAccount();
    }

}
