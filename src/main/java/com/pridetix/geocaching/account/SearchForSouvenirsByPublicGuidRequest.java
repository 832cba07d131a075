/*
 * Asks the Geocaching.svc service for the current user's souvenirs and sends a prebuilt
 * SouvenirSearchPayload as the JSON body. The response passes through parseField, which keeps the
 * Souvenirs list and hands every other field to the superclass.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.SouvenirListParser;
import com.pridetix.geocaching.model.Souvenir;

import java.io.IOException;
import java.util.List;

public final class SearchForSouvenirsByPublicGuidRequest extends JsonStatusRequest {
    private SouvenirSearchPayload body;
    /**
     * Starts as Souvenir.EMPTY_LIST, so getSouvenirs never returns null, even when the response
     * has no Souvenirs field.
     */
    private List<Souvenir> souvenirs = Souvenir.EMPTY_LIST;

    public SearchForSouvenirsByPublicGuidRequest(SouvenirSearchPayload payload) {
        if (payload == null)
            throw new NullPointerException("json is null");
        // The payload object itself is kept, so changes made to it before buildUrl are sent.
        this.body = payload;
    }

    @Override
    protected final boolean parseField(String name, JsonStreamReader reader) throws IOException {
        boolean handled;
        if (name.equals("Souvenirs")) {
            this.souvenirs = SouvenirListParser.readSouvenirs(reader);
            handled = true;
        } else {
            handled = super.parseField(name, reader);
        }
        return handled;
    }

    @Override
    public final String getResource() {
        return "SearchForSouvenirsByPublicGuid";
    }

    @Override
    public final String getBaseUrl() {
        return "https://api.service.example/LiveV6/Geocaching.svc";
    }

    public final boolean buildUrl() throws IOException {
        // Sends the payload's JSON text as the body; the result list is filled only while the
        // response is parsed.
        return executeWithFields(this.body.toString(), "application/json");
    }

    public final List<Souvenir> getSouvenirs() {
        return this.souvenirs;
    }
}
