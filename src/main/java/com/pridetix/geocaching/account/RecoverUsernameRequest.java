/*
 * Sends a user name recovery call built from a RecoverUsernameRequestBody and picks the UserName
 * field out of the reply. buildUrl posts the body as application/json via executeWithFields.
 * getUsername returns null until a reply with UserName has been parsed. Other reply fields go to
 * the parent's parseField, whose result decides whether the field counts as handled.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;

import java.io.IOException;

public final class RecoverUsernameRequest extends JsonStatusRequest {
	private String						username;
	private RecoverUsernameRequestBody	request;

	public RecoverUsernameRequest(RecoverUsernameRequestBody root) {
		if (root == null) throw new NullPointerException("json is null");
		request = root;
	}

	@Override
	protected final boolean parseField(String name, JsonStreamReader reader) throws IOException {
		boolean found = true;
		if (name.equals("UserName")) {
			username = reader.nextString();
		} else {
			found = super.parseField(name, reader);
		}
		return found;
	}

	@Override
	public final String getResource() {
		return "RecoverUsername";
	}

	@Override
	public final String getBaseUrl() {
		return "https://api.geoservice.example/AccountV3/AccountServicePublic.svc";
	}

	public final boolean buildUrl() throws IOException {
		return executeWithFields(request.toString(), "application/json");
	}

	public final String getUsername() {
		return username;
	}
}
