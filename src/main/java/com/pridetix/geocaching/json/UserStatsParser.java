/*
 * Copies four counters from one usage-statistics JSON object into static setters on UsageStats,
 * then calls UsageStats.saveStats once the object has been consumed. Nothing is returned, and a
 * value that is not an object is consumed without setting or saving anything.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.model.UsageStats;

import java.io.IOException;

public class UserStatsParser {
    // parse one user stat
    public static void readUserStats(JsonStreamReader jsr) throws IOException {
        if (jsr.peek() != JsonToken.BEGIN_OBJECT) {
            jsr.skipValue();
        } else {
            jsr.beginObject();
                while (jsr.hasNext()) {
                final String name = jsr.nextName();
                if (name.equals("AccountsLogged")) {
                    UsageStats.setAccountsLogged( jsr.nextLong());

                } else if (name.equals("ActiveCaches")) {
                    UsageStats.setActiveCaches( jsr.nextLong());

                } else if (name.equals("ActiveCountries")) {
                    UsageStats.setActiveCountries( jsr.nextLong());

                } else if (name.equals("NewLogs")) {
                    UsageStats.setNewLogs( jsr.nextLong());

                } else {
                    jsr.skipValue(); // skip unknown fields
                }
            }
            jsr.endObject();
            // Saving runs only after endObject, so an IOException while reading the fields stops
            // before saveStats is reached.
            UsageStats.saveStats();
        }
    }
}
