/*
 * Reads a JSON array of pocket query descriptions into PocketQuery objects. readPocketQueries
 * opens the array and calls readPocketQuery for each element. Each object's GUID, name,
 * last-generated date, download flag, file size, search type and count go into a
 * PocketQueryBuilder, and the builder's result is built after the object closes. The date string
 * is converted by ApiUtil.parseDate.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.PocketQuery;
import com.pridetix.geocaching.model.PocketQueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads pocket queries from json
 */
public class PocketQueryListParser {

    public static List<PocketQuery> readPocketQueries(JsonStreamReader jsr) throws IOException {
        List<PocketQuery> rv = null;
        // A non-array value, JSON null included, is consumed and null is returned, not an empty
        // list.
        if (jsr.peek() != JsonToken.BEGIN_ARRAY) {
            jsr.skipValue();
        } else {
            rv = new ArrayList<PocketQuery>();
            jsr.beginArray();
            while (jsr.hasNext()) {
                // Non-object elements are added as null entries, so [obj, null] yields a
                // two-element list whose second entry is null.
                rv.add(readPocketQuery(jsr));
            }
            jsr.endArray();
        }
        return rv;
    }

    private static PocketQuery readPocketQuery(JsonStreamReader jsr) throws IOException {
        PocketQuery rv = null;
        if (jsr.peek() != JsonToken.BEGIN_OBJECT) {
            jsr.skipValue();
        } else {
            PocketQueryBuilder builder = new PocketQueryBuilder();
            jsr.beginObject();
            while (jsr.hasNext()) {
                final String name = jsr.nextName();
                if (name.equals("GUID")) {
                    builder.setGuid(jsr.nextString());
                } else if (name.equals("Name")) {
                    builder.setName(jsr.nextString());
                } else if (name.equals("DateLastGenerated")) {
                    builder.setLastGenerated(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("IsDownloadAvailable")) {
                    builder.setDownloadAvailable(jsr.nextBoolean());
                } else if (name.equals("FileSizeInBytes")) {
                    // The file size is read as a long, so sizes above the int limit, such as
                    // 3000000000 bytes, still fit.
                    builder.setFileSize(jsr.nextLong());
                } else if (name.equals("PQSearchType")) {
                    builder.setSearchType(jsr.nextInt());
                } else if (name.equals("PQCount")) {
                    builder.setCount(jsr.nextInt());
                } else {
                    jsr.skipValue(); // skip unknown fields
                }
            }
            jsr.endObject();
            rv = builder.build();
        }
        return rv;
    }
}
