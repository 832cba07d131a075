/*
 * Logs in with a social media payload and, on success, sets up the local session. It copies the
 * member fields into CurrentUser, moves the anonymous database to the user's GUID, preloads
 * trackables and downloads the avatar if none is stored. The member from the request is kept in
 * account for getAccount whether or not the login succeeded. The status is -3 without a network,
 * -6 when com.google.a.a.e is caught, -7 on an IOException, and otherwise the request's status
 * code.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.SocialMediaLoginPayload;
import com.pridetix.geocaching.account.SocialMediaLoginRequest;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * <p>
 * Asynchronous task for logging in with social media credentials
 * </p>
 */
public final class SocialMediaLoginTask extends HandlerTask {

    /**
     * Reciept after optionally creating account from social media credentials.
     */
    private Member account;

    /**
     * Request to create or login
     */
    private SocialMediaLoginPayload request;

    /**
     * Constructor
     * 
     * @param jsonString .
     */
    public SocialMediaLoginTask(String jsonString) {
        try {
            this.request = new SocialMediaLoginPayload(jsonString);
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
        setWhat(R.id.social_media_login_task);
    }

    /**
     * <p>
     * Logs in to the service using the given credentials.
     * </p>
     * 
     * @return error code ( 0 = no error, < 0 is error )
     */
    private Integer sendLogin() {

        int status;
        // Without a network nothing is sent, account stays unset, and -3 is returned.
        if (!NetUtils.isNetworkAvailable()) {
            status = -3;
        }
        else {
            try {
                SocialMediaLoginRequest request = new SocialMediaLoginRequest(this.request);

                // The outcome is saved before the account is read, so the account can be kept in
                // both cases.
                boolean success = request.buildUrl();

                // The account is stored even after a failed login, so getAccount returns whatever
                // the request holds then.
                this.account = request.getAccount();

                if (success) {
                    CurrentUser.setFindCount(this.account.getFindCount());

                    // The GUID is copied into CurrentUser and then used as the migration target,
                    // so the two always match.
                    CurrentUser.setUserGuid(this.account.getPublicGuid());
                    CurrentUser.setUserId(this.account.getMemberId());
                    CurrentUser.setMemberTypeId(this.account.getMemberTypeId());
                    CurrentUser.setUsername(this.account.getUserName());
                    // Migrate data, before the preload creates the user's database
                    AnonymousDatabaseMigrator.migrateAnonymousDatabase(this.account.getPublicGuid());
                    LoadTrackablesTask.loadTrackables(true, true);

                    String avatarUrl = this.account.getAvatarUrl();
                    // The avatar is set only when CurrentUser has an empty avatar URL and the
                    // account's URL passes isNotEmpty, so an existing avatar stays.
                    if (CurrentUser.getAvatarUrl().equals("") && HtmlUtils.isNotEmpty(avatarUrl)) {
                        CurrentUser.setAvatarUrl(avatarUrl);
                        // The local file name is the URL encoded by NetUtils.urlEncode, under the
                        // photo directory.
                        File file = new File(Photo.getFilesPhotoDir(), NetUtils.urlEncode(avatarUrl));
                        // A download error is only logged, and the login still reports the
                        // request's status.
                        int errorCode = FileDownloadTask.downloadFile(this.account.getAvatarUrl(), file);
                        if (errorCode != 0) {
                            Log.e(this.getClass().getName(), "Download failed with this error: " + errorCode);
                        }
                    }
                }
                else {
                    Log.e(this.getClass().getName(), "Failed with error code: " + request.getStatusCode());
                }
                // The request's status code is returned for both the success and the failure
                // branch.
                status = request.getStatusCode();
            }
            catch (com.google.a.a.e gje) {
                Log.e(this.getClass().getName(), "Request came back as non-json!");
                // A non-JSON response gives -6, and account keeps any value it already had.
                status = -6;
            }
            catch (IOException e) {
                Log.e(this.getClass().getName(), String.valueOf(e.getMessage()));
                // An IOException gives -7, and its message is logged through String.valueOf, so a
                // null message prints as "null".
                status = -7;
            }
        }
        return status;
    }

    /**
     * <p>
     * Returns the account returned by the login request.
     * </p>
     * 
     * @return User object
     */
    public final Member getAccount() {
        return this.account;
    }

    @Override
    protected final Integer doInBackground(Object... params) {
        return sendLogin();
    }

}
