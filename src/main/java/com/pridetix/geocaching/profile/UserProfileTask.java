/*
 * Fetches the signed-in user's profile on a background thread and copies its owner details into
 * CurrentUser. fetchProfile needs a non-empty OAuth token; with one, it requests the profile
 * through CacheApiRequest, updates CurrentUser, reloads trackables, downloads the avatar if none
 * is stored yet, and fetches souvenirs. It returns 2 when there is no token, 0 when the request's
 * status code is 0, and -1 otherwise. getResult holds the profile only after a successful fetch.
 */
package com.pridetix.geocaching.profile;

import android.util.Log;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.CacheApiRequest;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.model.Profile;
import com.pridetix.geocaching.task.FileDownloadTask;
import com.pridetix.geocaching.task.HandlerTask;
import com.pridetix.geocaching.task.LoadTrackablesTask;
import com.pridetix.geocaching.task.SouvenirTask;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

public class UserProfileTask extends HandlerTask {

    /**
     * Set to the souvenir count only when fetchSouvenirs returns 0; otherwise it stays 0.
     */
    private int pendingCount;

    private Profile result;

    public UserProfileTask() {
        pendingCount = 0;
        // The message id HandlerTask reports when the task finishes.
        setWhat(R.id.user_profile_task_complete);
    }

    private Integer fetchProfile() {
        int result;
        String oauthToken;
        Integer returnValue;

        // Stays -1 both for a status code other than 0 and for an IOException.
        result = -1;

        oauthToken = CurrentUser.getOAuthToken();
        if (!HtmlUtils.isNotEmpty(oauthToken)) {
            // No request is made without a token; 2 tells the caller that sign-in is needed.
            returnValue = 2;
        } else {

            CacheApiRequest request = new CacheApiRequest(oauthToken);
            try {
                if (!request.buildUrl()) {
                    Log.e(getClass().getName(), "Failed with status code: " + request.getStatusCode());
                } else {
                    // this.result is the Profile field; the local int result holds the return
                    // code.
                    this.result = request.getProfile();
                    Member owner = this.result.getOwner();
                    CurrentUser.setFindCount(owner.getFindCount());
                    CurrentUser.setUserGuid(owner.getPublicGuid());
                    CurrentUser.setUserId(owner.getMemberId());
                    CurrentUser.setMemberTypeId(owner.getMemberTypeId());
                    CurrentUser.setUsername(owner.getUserName());

                    LoadTrackablesTask.loadTrackables(true, true);

                    String newAvatar = owner.getAvatarUrl();
                    // The avatar is saved only while none is stored yet, so a later change to the
                    // account's avatar URL is not picked up here.
                    if (CurrentUser.getAvatarUrl().equals("") && HtmlUtils.isNotEmpty(newAvatar)) {
                        CurrentUser.setAvatarUrl(newAvatar);

                        // load the avatar image now so it is available
                        // Saved in the files photo dir under the URL-encoded avatar URL, which
                        // is where Photo.loadPhoto looks first.
                        File file = new File(Photo.getFilesPhotoDir(), URLEncoder.encode(newAvatar));
                        FileDownloadTask.downloadFile(owner.getAvatarUrl(), file);
                    }

                    // Also run the souvenir fetch
                    SouvenirTask souvenirTask = new SouvenirTask();
                    if (souvenirTask.fetchSouvenirs() == 0) {
                        pendingCount = souvenirTask.getSouvenirCount();
                    }
                }
                // This check also runs when buildUrl was false, so the return code depends
                // only on the status code.
                if (request.getStatusCode() == 0) {
                    result = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            returnValue = result;
        }
        return returnValue;
    }

    public final Profile getResult() {
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchProfile();
    }
}
