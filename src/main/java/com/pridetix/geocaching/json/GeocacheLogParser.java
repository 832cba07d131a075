/*
 * Reads geocache logs from a streamed JSON reader, either as one object or as an array of them.
 * readGeocacheLogList walks the array and calls readGeocacheLog for each element, keeping only
 * non-null results, so elements that are not objects or have an empty code drop out of the list.
 * readGeocacheLog copies known fields into a GeocacheLogBuilder. It hands the nested finder,
 * images and log type to UserParser, ImageListParser and LogTypeParser, and parses both date
 * strings through ApiUtil.parseDate.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.GeocacheLogBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads geocache logs from json
 */
public class GeocacheLogParser {
    /**
     * reads list of geocache logs
     * @param jsr jsonreader
     * @return geocache logs
     * @throws java.io.IOException
     */
    public static List<GeocacheLog> readGeocacheLogList(JsonStreamReader jsr) throws IOException {
        List<GeocacheLog> rv = null;
        // A non-array value, including JSON null, is consumed and null is returned instead of an
        // empty list, so callers must tell "no list" apart from "no logs".
        if (jsr.peek() != JsonToken.BEGIN_ARRAY) {
            jsr.skipValue();
        } else {
            rv = new ArrayList<GeocacheLog>();
            jsr.beginArray();
            while (jsr.hasNext()) {
                GeocacheLog geocacheLog = readGeocacheLog(jsr);
                // Because of this filter, an array of three logs where one has Code "" yields a
                // list of two.
                if (geocacheLog != null) {
                    rv.add(geocacheLog);
                }
            }
            jsr.endArray();
        }
        return rv;
    }

    /**
     * reads single geocache log
     * @param jsr jsonreader
     * @return geocache log
     * @throws java.io.IOException
     */
    public static GeocacheLog readGeocacheLog(JsonStreamReader jsr) throws IOException {
        GeocacheLog result = null;
        if (jsr.peek() != JsonToken.BEGIN_OBJECT) {
            jsr.skipValue();
        } else {
            GeocacheLogBuilder builder = new GeocacheLogBuilder();
            jsr.beginObject();
            while (jsr.hasNext()) {
                final String name = jsr.nextName();
                if (name.equals("CannotDelete")) {
                    builder.setCannotDelete(jsr.nextBoolean());
                } else if (name.equals("Code")) {
                    builder.setCode(jsr.nextString());
                } else if (name.equals("Filtered")) {
                    builder.setFiltered(jsr.nextBoolean());
                } else if (name.equals("Finder")) {
                    // The nested reader call consumes the whole Finder value itself, so no skip is
                    // needed after it.
                    builder.setFinder(UserParser.parseUser(jsr));
                } else if (name.equals("ID")) {
                    builder.setId(jsr.nextLong());
                } else if (name.equals("Images")) {
                    builder.setImages(ImageListParser.readImages(jsr));
                } else if (name.equals("IsApproved")) {
                    builder.setApproved(jsr.nextBoolean());
                } else if (name.equals("IsArchived")) {
                    builder.setArchived(jsr.nextBoolean());
                } else if (name.equals("LogText")) {
                    builder.setLogText(jsr.nextString());
                } else if (name.equals("LogType")) {
                    builder.setLogType(LogTypeParser.readLogType(jsr));
                } else if (name.equals("LogIsEncoded")) {
                    builder.setLogIsEncoded(jsr.nextBoolean());
                } else if (name.equals("UTCCreateDate")) {
                    builder.setUtcCreateDate(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("Url")) {
                    builder.setUrl(jsr.nextString());
                } else if (name.equals("VisitDate")) {
                    builder.setVisitDate(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("Guid")) {
                    builder.setGuid(jsr.nextString());
                } else if (name.equals("UpdatedLatitude")) {
                    // The updated coordinates are read away but not stored; each branch must
                    // consume exactly one value or the next nextName call would be out of step.
                    jsr.skipValue();
                } else if (name.equals("UpdatedLongitude")) {
                    jsr.skipValue();
                } else {
                    jsr.skipValue(); // skip unknown fields
                }
            }
            jsr.endObject();
            // a log without a code is treated as empty
            result = builder.getLog();
            // Only an exactly empty code discards the log, and the object has already been
            // consumed by endObject, so dropping it still leaves the reader on the next value.
            if (result.getCode().equals("")) {
                result = null;
            }
        }
        return result;
    }
}
