/*
 * Asks the Geocaching.svc service to add a favorite point to one cache. The access token and cache
 * code go in as request parameters. The inherited execute() sends the call, and the response
 * fields pass through parseField. That method keeps the cache's and the user's favorite-point
 * counts and hands every other field name to the superclass.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;

import java.io.IOException;

public final class AddFavoritePointRequest extends JsonStatusRequest {
    /**
     * Stays -1 unless the response carries CacheFavoritePoints, which tells a missing count apart
     * from a real zero.
     */
    private int cacheFavoritePoints = -1;
    private int usersFavoritePoints = -1;

    public AddFavoritePointRequest(String accessToken, String cacheCode) {
        addParam("AccessToken", accessToken);
        addParam("CacheCode", cacheCode);
    }

    @Override
    protected final boolean parseField(String name, JsonStreamReader reader) throws IOException {
        boolean handled = true;
        if (name.equals("CacheFavoritePoints")) {
            this.cacheFavoritePoints = reader.nextInt();
        } else if (name.equals("UsersFavoritePoints")) {
            this.usersFavoritePoints = reader.nextInt();
        } else {
            handled = super.parseField(name, reader);
        }
        return handled;
    }

    @Override
    public final String getResource() {
        return "AddFavoritePointToCache";
    }

    @Override
    public final String getBaseUrl() {
        return "https://api.service.example/LiveV6/Geocaching.svc";
    }

    /**
     * Sends the request through the inherited execute(); the two getters return response values
     * only after this has run.
     */
    public final boolean buildUrl() throws IOException {
        return execute();
    }

    public final int getCacheFavoritePoints() {
        return this.cacheFavoritePoints;
    }

    public final int getUsersFavoritePoints() {
        return this.usersFavoritePoints;
    }
}
