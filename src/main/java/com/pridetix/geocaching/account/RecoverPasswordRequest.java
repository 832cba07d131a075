/*
 * Sends a password recovery call whose body is a RecoverPasswordRequestBody. buildUrl posts that
 * body's JSON text as application/json through executeWithFields and returns its result. The class
 * overrides no field parsing, so the parent's parsing handles the whole reply.
 */
package com.pridetix.geocaching.account;

import java.io.IOException;

import com.pridetix.geocaching.api.JsonStatusRequest;

public final class RecoverPasswordRequest extends JsonStatusRequest {
	private RecoverPasswordRequestBody	request;

	public RecoverPasswordRequest(RecoverPasswordRequestBody root) {
		if (root == null) throw new NullPointerException("json is null");
		request = root;
	}

	@Override
	public final String getResource() {
		return "RecoverPassword";
	}

	@Override
	public final String getBaseUrl() {
		return "https://api.geoservice.example/AccountV3/AccountServicePublic.svc";
	}

	public final boolean buildUrl() throws IOException {
		return executeWithFields(request.toString(), "application/json");
	}
}
