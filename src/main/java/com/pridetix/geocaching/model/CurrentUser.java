/*
 * Keeps the signed-in user's profile and OAuth token in static fields, mirrored in the
 * "CurrentUser" SharedPreferences file. Each setter updates its field and then commits the
 * preference at once, and loadFromPreferences copies every stored value back into the fields, so
 * it must run before the getters return saved data after a restart. clearSession resets the fields
 * and stored values to defaults; a user whose GUID equals that default counts as a guest. The
 * device id is created lazily and is never reset by clearSession.
 */
package com.pridetix.geocaching.model;

import android.content.SharedPreferences;

import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.util.UUID;

public final class CurrentUser {
	private static String avatarUrl = "";
	private static int findCount = 0;
	private static long memberTypeId = 0L;
	private static long userId = 0;
	/**
	 * The same default GUID is written by clearSession, used as the fallback in
	 * loadFromPreferences and tested by isGuestUser.
	 */
	private static String userGuid = "00000000-0000-0000-0000-000000000000";
	private static String oauthToken = "";
	private static String oauthSecret = "";
	private static String username = "";
	// Specific to this instance of this app running on the device.
	private static String deviceId = null;

	/**
	 * Resets both the preferences and the static fields to the defaults that loadFromPreferences
	 * would also return; DeviceId is not touched.
	 */
	public static void clearSession() {
		final SharedPreferences preferences = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString("AvatarUrl", "");
		editor.putInt("FindCount", 0);
		editor.putLong("Id", 0);
		editor.putString("OAuthToken", "");
		editor.putString("Username", "");
		editor.putString("UserGuid", "00000000-0000-0000-0000-000000000000");
		editor.putLong("MemberTypeId", 0);
		// commit writes synchronously, so the cleared values are stored when this method returns.
		editor.commit();
		oauthToken = "";
		avatarUrl = "";
		userGuid = "00000000-0000-0000-0000-000000000000";
		findCount = 0;
		userId = 0;
		memberTypeId = 0L;
		oauthSecret = "";
		username = "";
	}

	public static void setFindCount(final int findCount) {
		CurrentUser.findCount = findCount;
		final SharedPreferences.Editor editor = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0)
				.edit();
		editor.putInt("FindCount", CurrentUser.findCount);
		editor.commit();
	}

	public static void setUserId(final long userId) {
		CurrentUser.userId = userId;
		final SharedPreferences.Editor editor = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0)
				.edit();
		editor.putLong("Id", CurrentUser.userId);
		editor.commit();
	}

	/**
	 * Rejects null, so getOAuthToken keeps returning a non-null string.
	 */
	public static void setOAuthToken(final String accessToken) {
		if (accessToken == null) {
			throw new NullPointerException("accessToken is null");
		}
		CurrentUser.oauthToken = accessToken;
		final SharedPreferences.Editor editor = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0)
				.edit();
		editor.putString("OAuthToken", accessToken);
		editor.commit();
	}

	/**
	 * Keys missing from the file fall back to the same defaults clearSession writes, so a first
	 * launch reads as a signed-out guest.
	 */
	public static void loadFromPreferences() {
		final SharedPreferences preferences = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0);
		oauthToken = preferences.getString("OAuthToken", "");
		avatarUrl = preferences.getString("AvatarUrl", "");
		userGuid = preferences.getString("UserGuid", "00000000-0000-0000-0000-000000000000");
		findCount = preferences.getInt("FindCount", 0);
		userId = preferences.getLong("Id", 0);
		memberTypeId = preferences.getLong("MemberTypeId", 0L);
		oauthSecret = preferences.getString("OAuthSecret", "");
		username = preferences.getString("Username", "");
	}

	public static void setMemberTypeId(final long memberTypeId) {
		CurrentUser.memberTypeId = memberTypeId;
		final SharedPreferences.Editor editor = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0)
				.edit();
		editor.putLong("MemberTypeId", CurrentUser.memberTypeId);
		editor.commit();
	}

	public static void setUserGuid(final String guid) {
		if (guid == null) {
			throw new NullPointerException("guid is null");
		}
		CurrentUser.userGuid = guid;
		final SharedPreferences.Editor editor = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0)
				.edit();
		editor.putString("UserGuid", guid);
		editor.commit();
	}

	public static String getOAuthToken() {
		return oauthToken;
	}

	public static void setAvatarUrl(final String url) {
		// Any url that HtmlUtils.isNotEmpty rejects is stored as an empty string, so the field
		// never holds null from this path.
		CurrentUser.avatarUrl = !HtmlUtils.isNotEmpty(url) ? "" : url;
		final SharedPreferences.Editor editor = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0)
				.edit();
		editor.putString("AvatarUrl", CurrentUser.avatarUrl);
		editor.commit();
	}

	public static String getUserGuid() {
		return userGuid;
	}

	public static void setUsername(final String userName) {
		CurrentUser.username = userName == null ? "" : userName;
		final SharedPreferences.Editor editor = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0)
				.edit();
		editor.putString("Username", CurrentUser.username);
		editor.commit();
	}

	public static String getAvatarUrl() {
		return avatarUrl;
	}

	public static int getFindCount() {
		return findCount;
	}

	public static long getMemberTypeId() {
		return memberTypeId;
	}

	public static long getUserId() {
		return userId;
	}

	public static String getUsername() {
		return username;
	}

	/**
	 * Writes to a preferences file named after the current user GUID, so the stale flag is per
	 * user, and every guest shares one file.
	 */
	public static void markTrackablesStale() {
		GEOApplication.getInstance()
				.getSharedPreferences(userGuid, 0)
				.edit()
				.putBoolean("TrackableDataIsStale", true)
				.commit();
	}

	public static boolean isGuestUser() {
		return "00000000-0000-0000-0000-000000000000".equals(userGuid);
	}

	/**
	 * Only member type ids 2 and 3 count as paid; the default 0 does not.
	 */
	public static boolean isPaidMember() {
		return memberTypeId == 3L || memberTypeId == 2L;
	}

	/**
	 * Copies the public profile fields into a new Member; the OAuth token and device id are not
	 * included.
	 */
	public static Member toSnapshot() {
		MemberBuilder b = new MemberBuilder();
		b.setAvatarUrl(avatarUrl);
		b.setFindCount(findCount);
		b.setMemberId(userId);
		b.setMemberTypeId(memberTypeId);
		b.setPublicGuid(userGuid);
		b.setUserName(username);
		return b.getMember();
	}

	/**
	 * Resolved in three steps: the cached field, then the stored value, then a new random UUID
	 * that is saved at once, so later calls and later launches return the same id.
	 */
	public static String getDeviceId() {
		if (null == deviceId) {
			final SharedPreferences preferences = GEOApplication.getInstance().getSharedPreferences("CurrentUser", 0);
			deviceId = preferences.getString("DeviceId", null);
			if (null == deviceId) {
				deviceId = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("DeviceId", deviceId);
				editor.commit();
			}
		}
		return deviceId;
	}
}
