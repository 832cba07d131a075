/*
 * Reads one log-type JSON object into a LogType through a LogTypeBuilder, taking the actionable
 * flags, image name and URL, and the waypoint log type id and name. Any non-object value is
 * consumed and null is returned, and unknown names are skipped, so the reader ends just past the
 * value.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.LogType;
import com.pridetix.geocaching.model.LogTypeBuilder;

import java.io.IOException;

public class LogTypeParser {

    public static LogType readLogType(JsonStreamReader jsr) throws IOException {
        LogType result = null;
        if (jsr.peek() != JsonToken.BEGIN_OBJECT) {
            jsr.skipValue();
        } else {
            LogTypeBuilder builder = new LogTypeBuilder();
            jsr.beginObject();
            while (jsr.hasNext()) {
                final String name = jsr.nextName();
                if (name.equals("AdminActionable")) {
                    builder.setAdminActionable(jsr.nextBoolean());

                } else if (name.equals("ImageName")) {
                    builder.setImageName(jsr.nextString());

                } else if (name.equals("ImageURL")) {
                    builder.setImageUrl(jsr.nextString());

                } else if (name.equals("OwnerActionable")) {
                    builder.setOwnerActionable(jsr.nextBoolean());

                } else if (name.equals("WptLogTypeId")) {
                    // The id is read as a long, so ids beyond the int range stay intact.
                    long id = jsr.nextLong();
                    builder.setWptLogTypeId(id);

                } else if (name.equals("WptLogTypeName")) {
                    builder.setWptLogTypeName(jsr.nextString());

                } else {
                    jsr.skipValue(); // skip unknown fields
                }
            }
            jsr.endObject();
            // build runs only after endObject, which leaves the reader on whatever follows the log
            // type in the enclosing log object.
            result= builder.build();

        }
        return result;
    }
}
