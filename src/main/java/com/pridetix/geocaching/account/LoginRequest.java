/*
 * Sends a login call whose JSON body is a LoginRequestBody and reads the reply. Call buildUrl to
 * post the body as application/json through executeWithFields, then read getAccount. While the
 * reply is parsed, the access token is handed to CurrentUser rather than kept here. Reply fields
 * other than Account and the token go to the parent's parseField.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.UserParser;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;

import java.io.IOException;

public final class LoginRequest extends JsonStatusRequest {
	/**
	 * Stays null until a reply containing an Account field has been parsed.
	 */
	private Member				account;
	private LoginRequestBody	request;

	public LoginRequest(LoginRequestBody root) {
		if (root == null) throw new NullPointerException("json is null");
		request = root;
	}

	@Override
	protected final boolean parseField(String name, JsonStreamReader reader) throws IOException {
		boolean found = true;
		if (name.equals("Account")) {
			account = UserParser.parseUser(reader);
		} else if (name.equals("PridetixAccessToken")) {
			CurrentUser.setOAuthToken(reader.nextString());
		} else {
			found = super.parseField(name, reader);
		}
		return found;
	}

	@Override
	public final String getResource() {
		return "Login";
	}

	@Override
	public final String getBaseUrl() {
		return "https://api.geoservice.example/AccountV3/AccountServicePublic.svc";
	}

	public final boolean buildUrl() throws IOException {
		return executeWithFields(request.toString(), "application/json");
	}

	public final Member getAccount() {
		return account;
	}
}
