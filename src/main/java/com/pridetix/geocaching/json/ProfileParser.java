/*
 * Builds a Profile from one JSON object by walking its members and feeding values into a
 * ProfileBuilder. Souvenirs, trackables and the owning user are handed to other parsers that read
 * from the same reader. The nested FavoritePoints and Trackables objects are opened and closed in
 * place, so every branch must consume exactly one value to keep the reader on the next name.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.Profile;
import com.pridetix.geocaching.model.ProfileBuilder;

import java.io.IOException;

/** Parses a user profile from a given stream reader. */
public class ProfileParser {

  /**
   * Returns null when the current value is not an object. That value is consumed first, so a
   * caller iterating a parent object can go on to its next member.
   */
  public static Profile parseProfile(JsonStreamReader jsonStreamReader) throws IOException {
    Profile profile = null;
    if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
      jsonStreamReader.skipValue();
    } else {
      ProfileBuilder builder = new ProfileBuilder();
      jsonStreamReader.beginObject();
      // Geocaches and PublicProfile values are skipped whole rather than stored.
      while (jsonStreamReader.hasNext()) {
        String name = jsonStreamReader.nextName();
        // FavoritePoints is a nested object whose fields map onto builder setters: PointsAvailable
        // becomes the favorite point count and TotalPoints the total.
        if (name.equals("FavoritePoints")) {
          if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
            jsonStreamReader.skipValue();
          } else {
            jsonStreamReader.beginObject();
            while (jsonStreamReader.hasNext()) {
              String name2 = jsonStreamReader.nextName();
              if (name2.equals("AccountID"))
                builder.setAccountId(jsonStreamReader.nextInt());
              else if (name2.equals("PercentCompleteTowardsNextPoint"))
                builder.setPercentTowardsNextPoint(jsonStreamReader.nextInt());
              else if (name2.equals("PointsAvailable"))
                builder.setFavoritePoints(jsonStreamReader.nextInt());
              else if (name2.equals("TotalPoints"))
                builder.setTotalFavoritePoints(jsonStreamReader.nextInt());
              else if (name2.equals("TotalUntilNextPoint"))
                builder.setPointsUntilNextPoint(jsonStreamReader.nextInt());
              else {
                String message = "Unexpected name during parsing: " + name2;
                jsonStreamReader.skipValue();
              }
            }
            // Closing the nested object here returns the reader to the outer member list before
            // the next nextName call.
            jsonStreamReader.endObject();
          }
        } else if (name.equals("Geocaches"))
          jsonStreamReader.skipValue();
        else if (name.equals("PublicProfile"))
          jsonStreamReader.skipValue();
        else if (name.equals("Souvenirs"))
          builder.setBadges(SouvenirListParser.readSouvenirs(jsonStreamReader));
        else if (name.equals("Stats"))
          UserStatsParser.readUserStats(jsonStreamReader);
        else if (name.equals("Trackables"))
          parseTrackableStats(jsonStreamReader, builder);
        else if (name.equals("User"))
          builder.setOwner(UserParser2.parseUser(jsonStreamReader));
        else {
          String message = "Unexpected name during parsing: " + name;
          // An unrecognised name has its value skipped, so extra fields do not stop the parse.
          jsonStreamReader.skipValue();
        }
      }
      jsonStreamReader.endObject();
      // The builder is read only after endObject, once every member has been applied.
      profile = builder.getProfile();
    }
    return profile;
  }

  /**
   * Reads the Trackables object into the builder. The find and owned counts go to
   * setTrackableCount and setHiddenCount, and the two type lists, parsed by TrackableParser, go to
   * setFoundGeocaches and setHiddenGeocaches. A non-object value is skipped and the builder is
   * left unchanged.
   */
  private static void parseTrackableStats(JsonStreamReader jsonStreamReader, ProfileBuilder builder) throws IOException {
    if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
      jsonStreamReader.skipValue();
    } else {
      jsonStreamReader.beginObject();
      while (jsonStreamReader.hasNext()) {
        String name = jsonStreamReader.nextName();
        if (name.equals("TrackableFindCount"))
          builder.setTrackableCount(jsonStreamReader.nextInt());
        else if (name.equals("TrackableFindTypes"))
          builder.setFoundGeocaches(TrackableParser.parseTrackables(jsonStreamReader));
        else if (name.equals("TrackableOwnedCount"))
          builder.setHiddenCount(jsonStreamReader.nextInt());
        else if (name.equals("TrackableOwnedTypes"))
          builder.setHiddenGeocaches(TrackableParser.parseTrackables(jsonStreamReader));
        else {
          String message = "Unexpected name during parsing: " + name;
          jsonStreamReader.skipValue();
        }
      }
      jsonStreamReader.endObject();
    }
  }

}
