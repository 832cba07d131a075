/*
 * Reads a JSON array into a list of strings, returning null when the value is not an array at all.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StringListParser {

    public static List<String> readStrings(JsonStreamReader jsr) throws IOException {
        List<String> rv = null;
        if (jsr.peek() != JsonToken.BEGIN_ARRAY) {
            jsr.skipValue();
        } else {
            rv = new ArrayList<String>();
            jsr.beginArray();
            while (jsr.hasNext()) {
                String value;
                // Numbers are not converted: ["a", 5] gives the two-entry list ["a", null].
                if (jsr.peek() != JsonToken.STRING) {
                    // non-string entries are skipped and stored as null
                    jsr.skipValue();
                    value = null;
                } else {
                    value = jsr.nextString();
                }
                rv.add(value);
            }
            jsr.endArray();
        }
        return rv;
    }
}
