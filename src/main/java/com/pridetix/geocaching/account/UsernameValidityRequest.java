/*
 * Asks whether a user name is valid and available by posting a UsernameRequestBody as
 * application/json through buildUrl. The two flags are filled in while the reply is parsed and are
 * read afterwards through the getters. Both stay false if the reply lacks them, so a false result
 * alone does not show that the field was present.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;

import java.io.IOException;

public final class UsernameValidityRequest extends JsonStatusRequest {
	private boolean		usernameValid;
	private boolean		usernameAvailable;
	private UsernameRequestBody	request;

	public UsernameValidityRequest(UsernameRequestBody root) {
		if (root == null) throw new NullPointerException("json is null");
		request = root;
	}

	@Override
	protected final boolean parseField(String name, JsonStreamReader reader) throws IOException {
		boolean found = true;
		if (name.equals("IsUsernameValid")) {
			usernameValid = reader.nextBoolean();
		} else if (name.equals("IsUsernameAvailable")) {
			usernameAvailable = reader.nextBoolean();
		} else if (name.equals("Warning")) {
			// Warning is consumed and dropped but still reported as found, so the parent's
			// parseField is never called for it.
			reader.skipValue();
		} else {
			found = super.parseField(name, reader);
		}
		return found;
	}

	@Override
	public final String getResource() {
		return "IsUserNameValidAndAvailable";
	}

	@Override
	public final String getBaseUrl() {
		return "https://api.geoservice.example/AccountV3/AccountServicePublic.svc";
	}

	public final boolean buildUrl() throws IOException {
		return executeWithFields(request.toString(), "application/json");
	}

	public final boolean getUsernameValid() {
		return usernameValid;
	}

	public final boolean getUsernameAvailable() {
		return usernameAvailable;
	}
}
