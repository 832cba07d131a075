/*
 * Builds Geocache objects from an array in the geocache service's JSON, reading it token by token.
 * readGeocaches simply forwards to readGeocacheList, which opens the array and hands each element
 * to readGeocache. readGeocache feeds each recognised field into a GeocacheBuilder. Nested values
 * go to the other parsers in this package (waypoints, attributes, cache type, container type,
 * logs, images, owner, trackables), and date strings go to ApiUtil.parseDate. The builder's
 * geocache is taken only after the object's closing brace is consumed.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates geocaches from geocache service json
 */
public class GeocacheParser {
    /**
     * Reads an array of geocaches
     * @param jsr jsonstreamreader
     * @return geocache objects
     * @throws java.io.IOException
     */
    public static List<Geocache> readGeocaches(JsonStreamReader jsr) throws IOException {
        // Both public names give identical results, so any change in behaviour belongs in
        // readGeocacheList.
        return readGeocacheList(jsr);
    }

    /**
     * Reads an array of geocaches
     * @param jsr jsonstreamreader
     * @return geocache objects
     * @throws java.io.IOException
     */
    public static List<Geocache> readGeocacheList(JsonStreamReader jsr) throws IOException {
        List<Geocache> rv = null;
        // A value that is not an array, including JSON null, is consumed and null is returned
        // rather than an empty list.
        if (jsr.peek() != JsonToken.BEGIN_ARRAY) {
            jsr.skipValue();
        } else {
            rv = new ArrayList<Geocache>();
            jsr.beginArray();
            while (jsr.hasNext()) {
                // Unlike the log list, null entries are kept here: an array like [obj, null, obj]
                // gives three elements with the middle one null, because readGeocache returns null
                // for a non-object.
                rv.add(readGeocache(jsr));
            }
            jsr.endArray();
        }
        return rv;
    }

    /**
     * Reads a single geocache object
     * @param jsr jsonstreamreader
     * @return geocache object
     * @throws java.io.IOException
     */
    private static Geocache readGeocache(JsonStreamReader jsr) throws IOException {
        Geocache result = null;
        // Skipping the non-object value keeps the enclosing array loop in step; without it, every
        // pass of that loop would see the same token again.
        if (jsr.peek() != JsonToken.BEGIN_OBJECT) {
            jsr.skipValue();
        } else {
            GeocacheBuilder builder = new GeocacheBuilder();
            jsr.beginObject();
            while (jsr.hasNext()) {
                final String name = jsr.nextName();
                // Names are matched case-sensitively with equals, so they must appear exactly as
                // written here, including the lower-case b in HasbeenFavoritedbyUser and
                // HasbeenFoundbyUser; anything else falls through to the unknown-field skip.
                if (name.equals("AccountID")) {
                    builder.setAccountId(jsr.nextInt());
                } else if (name.equals("AdditionalWaypoints")) {
                    builder.setAdditionalWaypoints(WaypointParser.parseWaypoints(jsr));
                } else if (name.equals("Archived")) {
                    builder.setArchived(jsr.nextBoolean());
                } else if (name.equals("Attributes")) {
                    builder.setAttributes(AttributeParser.parseAttributes(jsr));
                } else if (name.equals("Available")) {
                    builder.setAvailable(jsr.nextBoolean());
                } else if (name.equals("CacheType")) {
                    // CacheTypeParser consumes the whole value whether or not it is an object and
                    // returns null for anything but an object, so a JSON null CacheType reaches
                    // the builder as null.
                    builder.setCacheType(CacheTypeParser.readCacheType(jsr));
                } else if (name.equals("CanCacheBeFavorited")) {
                    builder.setCanBeFavorited(jsr.nextBoolean());
                } else if (name.equals("Code")) {
                    builder.setCacheCode(jsr.nextString());
                } else if (name.equals("ContainerType")) {
                    builder.setContainerType(ContainerTypeParser.parseContainerType(jsr));
                } else if (name.equals("Country")) {
                    builder.setCountryName(jsr.nextString());
                } else if (name.equals("CountryID")) {
                    builder.setCountryId(jsr.nextInt());
                } else if (name.equals("DateCreated")) {
                    // Dates arrive as strings and are converted by ApiUtil.parseDate, as are the
                    // other date fields in this loop.
                    builder.setDateCreated(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("DateLastUpdate")) {
                    builder.setDateLastUpdate(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("DateLastVisited")) {
                    builder.setDateLastVisited(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("Difficulty")) {
                    // Difficulty and Terrain are read as doubles, so fractional values such as 1.5
                    // are kept.
                    builder.setDifficulty(jsr.nextDouble());
                } else if (name.equals("EncodedHints")) {
                    builder.setEncodedHints(jsr.nextString());
                } else if (name.equals("FavoritePoints")) {
                    builder.setFavoritePoints(jsr.nextInt());
                } else if (name.equals("GUID")) {
                    builder.setGuid(jsr.nextString());
                } else if (name.equals("GeocacheLogs")) {
                    // A non-array GeocacheLogs value reaches the builder as null, and any log
                    // whose code is empty has already been dropped from the list.
                    builder.setGeocacheLogs(GeocacheLogParser.readGeocacheLogList(jsr));
                } else if (name.equals("GeocacheNote")) {
                    builder.setGeocacheNote(jsr.nextString());
                } else if (name.equals("HasbeenFavoritedbyUser")) {
                    builder.setFavorite(jsr.nextBoolean());
                } else if (name.equals("HasbeenFoundbyUser")) {
                    builder.setFound(jsr.nextBoolean());
                } else if (name.equals("ID")) {
                    builder.setId(jsr.nextLong());
                } else if (name.equals("Images")) {
                    // ImageListParser returns null for JSON null and for any other non-array
                    // value, so the builder can receive null images.
                    builder.setImages(ImageListParser.readImages(jsr));
                } else if (name.equals("IsLocked")) {
                    builder.setLocked(jsr.nextBoolean());
                } else if (name.equals("IsPremium")) {
                    builder.setPremium(jsr.nextBoolean());
                } else if (name.equals("Latitude")) {
                    builder.setLatitude(jsr.nextDouble());
                } else if (name.equals("LongDescription")) {
                    builder.setLongDescription(jsr.nextString());
                } else if (name.equals("LongDescriptionIsHtml")) {
                    builder.setLongDescriptionIsHtml(jsr.nextBoolean());
                } else if (name.equals("Longitude")) {
                    builder.setLongitude(jsr.nextDouble());
                } else if (name.equals("Name")) {
                    builder.setName(jsr.nextString());
                } else if (name.equals("Owner")) {
                    builder.setOwner(UserParser.parseUser(jsr));
                } else if (name.equals("PlacedBy")) {
                    builder.setPlacedBy(jsr.nextString());
                } else if (name.equals("ShortDescription")) {
                    builder.setShortDescription(jsr.nextString());
                } else if (name.equals("ShortDescriptionIsHtml")) {
                    builder.setShortDescriptionIsHtml(jsr.nextBoolean());
                } else if (name.equals("State")) {
                    builder.setState(jsr.nextString());
                } else if (name.equals("StateID")) {
                    builder.setStateId(jsr.nextInt());
                } else if (name.equals("Terrain")) {
                    builder.setTerrain(jsr.nextDouble());
                } else if (name.equals("TrackableCount")) {
                    builder.setTrackableCount(jsr.nextInt());
                } else if (name.equals("Trackables")) {
                    builder.setTrackables(TrackableParser.parseTrackables(jsr));
                } else if (name.equals("UTCPlaceDate")) {
                    builder.setUtcPlaceDate(ApiUtil.parseDate(jsr.nextString()));
                } else if (name.equals("Url")) {
                    builder.setUrl(jsr.nextString());
                } else if (name.equals("ImageCount")) {
                    // These counters, the user waypoints and the upgrade message are read away
                    // without being stored; each branch must consume exactly one value so the
                    // following nextName stays aligned.
                    jsr.skipValue();
                } else if (name.equals("UserWaypoints")) {
                    jsr.skipValue();
                } else if (name.equals("CurrentDetailsCount")) {
                    jsr.skipValue();
                } else if (name.equals("MaxDetailCount")) {
                    jsr.skipValue();
                } else if (name.equals("UpgradeMessage")) {
                    jsr.skipValue();
                } else {
                    jsr.skipValue(); // skip unknown fields
                }
            }
            jsr.endObject();
            // The geocache is taken only after endObject, so the reader is already past this
            // object when the next array element is read.
            result = builder.getGeocache();
        }
        return result;
    }

}
