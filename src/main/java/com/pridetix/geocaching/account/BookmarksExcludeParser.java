/*
 * Reads no value from the JSON: the key alone registers an empty bookmarks-exclude criterion on
 * the request.
 */
package com.pridetix.geocaching.account;

import org.json.JSONObject;

final class BookmarksExcludeParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request) {
        request.setBookmarksExclude();
    }
}
