/*
 * Turns one cache-type JSON object into a CacheType by streaming its fields into a
 * CacheTypeBuilder and building it once the object closes. Any value other than an object is
 * consumed and yields null, so the caller's reader always ends up past the value. Recognised names
 * fill the builder, while IsContainer, TrackingCode and unknown names are skipped so the stream
 * stays aligned.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.model.CacheTypeBuilder;

import java.io.IOException;

public class CacheTypeParser {
    public static CacheType readCacheType(JsonStreamReader jsr) throws IOException {
        CacheType result = null;
        // Skipping rather than returning at once keeps the reader positioned after the value; for
        // example, a JSON null for CacheType is read away and null is returned.
        if (jsr.peek() != JsonToken.BEGIN_OBJECT) {
            jsr.skipValue();
        } else {
            CacheTypeBuilder builder = new CacheTypeBuilder();
            jsr.beginObject();
            while (jsr.hasNext()) {
                final String name = jsr.nextName();
                if (name.equals("Description")) {
                    builder.setDescription(jsr.nextString());

                } else if (name.equals("GeocacheTypeId")) {
                    builder.setGeocacheTypeId( jsr.nextLong());

                } else if (name.equals("GeocacheTypeName")) {
                    builder.setGeocacheTypeName(jsr.nextString());

                } else if (name.equals("ImageURL")) {
                    builder.setImageUrl( jsr.nextString());

                } else if (name.equals("IsContainer")) {
                    jsr.skipValue();

                } else if (name.equals("UserCount")) {
                    builder.setUserCount(jsr.nextLong());

                } else if (name.equals("TrackingCode")) {
                    jsr.skipValue();

                } else {
                    jsr.skipValue(); // skip unknown fields
                }
            }
            jsr.endObject();
            result = builder.build();

        }
        return result;
    }
}
