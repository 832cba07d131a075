package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.UserParser;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;

import java.io.IOException;

/**
 * Logs in with a social-media token through AccountServicePublic.svc and posts the
 * SocialMediaLoginPayload as JSON. parseField keeps the returned Account as a Member and passes
 * every other field to the superclass.
 */
public final class SocialMediaLoginRequest extends JsonStatusRequest {
    private Member account;
    private SocialMediaLoginPayload body;

    public SocialMediaLoginRequest(SocialMediaLoginPayload payload) {
        if (payload == null)
            throw new NullPointerException("json is null");
        this.body = payload;
    }

    @Override
    protected final boolean parseField(String name, JsonStreamReader reader) throws IOException {
        boolean handled = true;
        if (name.equals("Account")) {
            this.account = UserParser.parseUser(reader);
        } else if (name.equals("PridetixAccessToken")) {
            // The token is written into CurrentUser as soon as it is read, so requests built
            // afterwards from CurrentUser.getOAuthToken(), such as parse or the link and souvenir
            // payloads, use the new login.
            CurrentUser.setOAuthToken(reader.nextString());
        } else {
            handled = super.parseField(name, reader);
        }
        return handled;
    }

    @Override
    public final String getResource() {
        return "SocialMediaLogin";
    }

    @Override
    public final String getBaseUrl() {
        return "https://api.service.example/AccountV3/AccountServicePublic.svc";
    }

    public final boolean buildUrl() throws IOException {
        return executeWithFields(this.body.toString(), "application/json");
    }

    public final Member getAccount() {
        // Null until a response containing Account has been parsed.
        return this.account;
    }
}
