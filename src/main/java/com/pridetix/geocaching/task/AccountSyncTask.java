/*
 * Signs in in the background with the username and password given to the constructor. When the
 * login request succeeds, it copies the returned account into CurrentUser, moves the guest
 * database to the new account, preloads the user's trackables and downloads the avatar. The result
 * is -3 without a network, otherwise the login request's status code whether or not it succeeded,
 * -6 when com.google.a.a.e is caught and -7 on an IOException. A failed avatar download is only
 * logged.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.account.LoginRequest;
import com.pridetix.geocaching.account.LoginRequestBody;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.util.NetUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public final class AccountSyncTask extends HandlerTask {
	
	private LoginRequestBody request;

	/**
	 * A JSONException while building the body is only printed, leaving request null; the given id
	 * is then passed to setWhat.
	 */
	public AccountSyncTask(String username, String password, int login_task) {
		try {
			request = new LoginRequestBody(username, password);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setWhat(login_task);
	}

	@Override
	protected final Integer doInBackground(final Object... params) {
		return syncAccount();
	}

	private Integer syncAccount() {
		if (!NetUtils.isNetworkAvailable()) {
			return -3;
		}

		int result = -1;

		try {
			final LoginRequest loginRequest = new LoginRequest(request);

			if (loginRequest.buildUrl()) {
				final Member account = loginRequest.getAccount();

				CurrentUser.setFindCount(account.getFindCount());
				// Setting the GUID also switches the preferences file AppSettings uses, since
				// AppSettings names that file after the current user GUID.
				CurrentUser.setUserGuid(account.getPublicGuid());
				CurrentUser.setUserId(account.getMemberId());
				CurrentUser.setMemberTypeId(account.getMemberTypeId());
				CurrentUser.setAvatarUrl(account.getAvatarUrl());
				CurrentUser.setUsername(account.getUserName());

				// Runs after the GUID is set, using the new account's GUID, and before the preload
				// below creates the user's database (which would make the migration discard the
				// guest's).
				AnonymousDatabaseMigrator.migrateAnonymousDatabase(account.getPublicGuid());

				// pre-load user trackables
				LoadTrackablesTask.loadTrackables(true, true);

				final String avatarUrl = account.getAvatarUrl();
				CurrentUser.setAvatarUrl(avatarUrl);
				if (!"".equals(avatarUrl)) {
					// The avatar file is named after the URL-encoded URL inside the photo
					// directory, so each distinct avatar URL gets its own file.
					final File f = new File(Photo.getFilesPhotoDir(), NetUtils.urlEncode(avatarUrl));
					int downloadResult = FileDownloadTask.downloadFile(account.getAvatarUrl(), f);
					if (downloadResult != 0) {
						Log.e(getClass().getName(), "Download failed with this error: " + downloadResult);
					}
				}

			} else {
				Log.e(getClass().getName(), "Failed with error code: " + loginRequest.getStatusCode());
			}

			// Reached on both branches, so a failed login still returns its status code rather
			// than -1.
			result = loginRequest.getStatusCode();
		} catch (com.google.a.a.e e) {
			Log.e(getClass().getName(), "Request came back as non-json!");
			result = -6;
		} catch (IOException e1) {
			Log.e(getClass().getName(), String.valueOf(e1.getMessage()));
			result = -7;
		}

		return result;
	}
}
