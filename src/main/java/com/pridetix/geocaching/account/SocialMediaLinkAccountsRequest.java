package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.UserParser;

import java.io.IOException;

/**
 * Links a social-media account to the current account through AccountServicePublic.svc and posts
 * the SocialMediaLinkPayload as JSON. parseField consumes the linking-specific response fields and
 * passes every other field to the superclass.
 */
public final class SocialMediaLinkAccountsRequest extends JsonStatusRequest {
    private SocialMediaLinkPayload body;

    public SocialMediaLinkAccountsRequest(SocialMediaLinkPayload payload) {
        if (payload == null)
            throw new NullPointerException("json is null");
        this.body = payload;
    }

    @Override
    protected final boolean parseField(String name, JsonStreamReader reader) throws IOException {
        boolean handled = true;
        // Account is parsed but its result is discarded, and the three linking fields are skipped,
        // so this class keeps none of these values.
        if (name.equals("Account"))
            UserParser.parseUser(reader);
        else if (name.equals("SocialMediaEmailMatchesExistingEmailForLinkingAccount"))
            reader.skipValue();
        else if (name.equals("LinkedAccountId"))
            reader.skipValue();
        else if (name.equals("LinkedAccountUserName"))
            reader.skipValue();
        else
            handled = super.parseField(name, reader);
        return handled;
    }

    @Override
    public final String getResource() {
        return "SocialMediaLinkAccounts";
    }

    @Override
    public final String getBaseUrl() {
        return "https://api.service.example/AccountV3/AccountServicePublic.svc";
    }

    public final boolean buildUrl() throws IOException {
        // Sends the payload's JSON text as the body; the payload object is kept, so later changes
        // to it are sent too.
        return executeWithFields(this.body.toString(), "application/json");
    }
}
