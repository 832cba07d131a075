/*
 * Reads a JSON array of souvenirs into Souvenir objects. readSouvenirs opens the array and passes
 * each element to readSouvenir. readSouvenir copies artist, creator, location, date-range, image
 * and status fields into a SouvenirBuilder and returns the builder's getCache result once the
 * object is closed. The three date fields pass through ApiUtil.parseDate; every other field is a
 * plain string, int or boolean read.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Souvenir;
import com.pridetix.geocaching.model.SouvenirBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads geocaches souvenirs from json
 */
public class SouvenirListParser {
    /**
     * reads a list of souvenirs
     * @param jsr jsonreader
     * @return souvenirs
     * @throws java.io.IOException
     */
    public static List<Souvenir> readSouvenirs(JsonStreamReader jsr) throws IOException {
        List<Souvenir> rv = null;
        // Non-array input, such as JSON null, is consumed and null is returned, so the caller's
        // reader still moves past the value.
        if (jsr.peek() != JsonToken.BEGIN_ARRAY) {
            jsr.skipValue();
        } else {
            rv = new ArrayList<Souvenir>();
            jsr.beginArray();
            while (jsr.hasNext()) {
                // readSouvenir returns null for a non-object element, and that null is kept in the
                // list, so list positions match array positions.
                rv.add(readSouvenir(jsr));
            }
            jsr.endArray();
        }
        return rv;
    }
    
    
    private static Souvenir readSouvenir(JsonStreamReader jsr) throws IOException {
        Souvenir rv = null;
        if (jsr.peek() != JsonToken.BEGIN_OBJECT) {
            jsr.skipValue();
        } else {
            SouvenirBuilder builder = new SouvenirBuilder();
            jsr.beginObject();
            while (jsr.hasNext()) {
                final String name = jsr.nextName();
                if (name.equals("AboutTheArtist")) {
                    builder.setAboutTheArtist(jsr.nextString());
                } else if (name.equals("ArtistName")) {
                    builder.setArtistName(jsr.nextString());
                } else if (name.equals("ArtistURL")) {
                    builder.setArtistUrl(jsr.nextString());
                } else if (name.equals("CacheID")) {
                    // The ID fields here are read with nextInt, so CacheID, CountryID, CreatorID,
                    // SouvenirID and StateID all reach the builder as ints.
                    builder.setCacheId(jsr.nextInt());
                } else if (name.equals("Coordinates")) {
                    // Coordinates are kept as the raw string from the JSON; no latitude or
                    // longitude is parsed out of it here.
                    builder.setCoordinates(jsr.nextString());
                } else if (name.equals("CountryID")) {
                    builder.setCountryId(jsr.nextInt());
                } else if (name.equals("CreatorGUID")) {
                    builder.setCreatorGuid(jsr.nextString());
                } else if (name.equals("CreatorID")) {
                    builder.setCreatorId(jsr.nextInt());
                } else if (name.equals("CreatorName")) {
                    builder.setCreatorName(jsr.nextString());
                } else if (name.equals("CreatorURL")) {
                    builder.setCreatorUrl(jsr.nextString());
                } else if (name.equals("DateDiscovered")) {
                    // DateDiscovered and the two range bounds arrive as strings, and each is
                    // converted by ApiUtil.parseDate before reaching the builder.
                    builder.setDateDiscovered(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("DateRangeEnd")) {
                    builder.setDateRangeEnd(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("DateRangeStart")) {
                    builder.setDateRangeStart(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("Feedback")) {
                    builder.setFeedback(jsr.nextString());
                } else if (name.equals("HowFound")) {
                    // HowFound and IgnoreLocation are read as numbers, not booleans, so the
                    // builder receives the int value as sent.
                    builder.setHowFound(jsr.nextInt());
                } else if (name.equals("IgnoreLocation")) {
                    builder.setIgnoreLocation(jsr.nextInt());
                } else if (name.equals("ImagePath")) {
                    builder.setImagePath(jsr.nextString());
                } else if (name.equals("Information")) {
                    builder.setInformation(jsr.nextString());
                } else if (name.equals("IsActive")) {
                    // IsActive is read as a boolean while IsApproved below is read as an int.
                    builder.setActive(jsr.nextBoolean());
                } else if (name.equals("IsApproved")) {
                    builder.setApproved(jsr.nextInt());
                } else if (name.equals("LuaPath")) {
                    builder.setLuaPath(jsr.nextString());
                } else if (name.equals("SouvenirGuid")) {
                    builder.setSouvenirGuid(jsr.nextString());
                } else if (name.equals("SouvenirID")) {
                    builder.setSouvenirId(jsr.nextInt());
                } else if (name.equals("StateID")) {
                    builder.setStateId(jsr.nextInt());
                } else if (name.equals("ThumbPath")) {
                    builder.setThumbPath(jsr.nextString());
                } else if (name.equals("Title")) {
                    builder.setTitle(jsr.nextString());
                } else {
                    jsr.skipValue(); // skip unknown fields
                }
            }
            jsr.endObject();
            // getCache is called only after endObject, so the reader already stands on the next
            // array element or on the array's end.
            rv = builder.getCache();

        }
        return rv;
    }
}
