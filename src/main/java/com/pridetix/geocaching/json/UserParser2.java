/*
 * Turns one JSON user object into a Member through a MemberBuilder. It reads the nested MemberType
 * object in place and hands HomeCoordinates to CoordinateParser.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.MemberBuilder;

import java.io.IOException;

/** Parses a user object as contained in trackables, trackable logs, profiles, etc. */
public class UserParser2 {

  public static Member parseUser(JsonStreamReader jsonStreamReader) throws IOException {
    Member user = null;
    // The JsonToken for a JSON null has the name NULL, so this catches a JSON null. It is consumed
    // and null is returned, the same result the next branch gives for any other non-object.
    if (jsonStreamReader.peek().name().equalsIgnoreCase("null")) {
      jsonStreamReader.skipValue();
    } else if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
      jsonStreamReader.skipValue();
    } else {
      MemberBuilder builder = new MemberBuilder();
      jsonStreamReader.beginObject();
      // GalleryImageCount is read past without being stored.
      while (jsonStreamReader.hasNext()) {
        String name = jsonStreamReader.nextName();
        if (name.equals("AvatarUrl"))
          builder.setAvatarUrl(jsonStreamReader.nextString());
        else if (name.equals("FindCount"))
          builder.setFindCount(jsonStreamReader.nextInt());
        else if (name.equals("GalleryImageCount"))
          jsonStreamReader.skipValue();
        else if (name.equals("HideCount"))
          builder.setHideCount(jsonStreamReader.nextInt());
        else if (name.equals("HomeCoordinates")) {
          // Home latitude and longitude are set only when a coordinate comes back, so a null
          // result leaves both unset on the builder.
          GeoCoordinate coordinate = CoordinateParser.parseCoordinate(jsonStreamReader);
          if (coordinate != null) {
            builder.setHomeLatitude(coordinate.getLatitude());
            builder.setHomeLongitude(coordinate.getLongitude());
          }
        } else if (name.equals("Id"))
          builder.setMemberId(jsonStreamReader.nextLong());
        else if (name.equals("IsAdmin"))
          builder.setAdmin(jsonStreamReader.nextBoolean());
        else if (name.equals("MemberType")) {
          // MemberType holds an id and a name. A non-object value there is skipped and neither
          // field is set.
          if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
            jsonStreamReader.skipValue();
          } else {
            jsonStreamReader.beginObject();
            while (jsonStreamReader.hasNext()) {
              String name2 = jsonStreamReader.nextName();
              if (name2.equals("MemberTypeId"))
                builder.setMemberTypeId(jsonStreamReader.nextLong());
              else if (name2.equals("MemberTypeName"))
                builder.setMemberTypeName(jsonStreamReader.nextString());
              else {
                String message = "Unexpected name during parsing: " + name2;
                jsonStreamReader.skipValue();
              }
            }
            // Closing the nested object returns the reader to the outer user members.
            jsonStreamReader.endObject();
          }
        } else if (name.equals("PublicGuid"))
          builder.setPublicGuid(jsonStreamReader.nextString());
        else if (name.equals("UserName"))
          builder.setUserName(jsonStreamReader.nextString());
        else {
          String message = "Unexpected name during parsing: " + name;
          // An unknown name has its value skipped, so the reader stays on member boundaries.
          jsonStreamReader.skipValue();
        }
      }
      jsonStreamReader.endObject();
      // The member is built only once the whole object has been read.
      user = builder.getMember();
    }
    return user;
  }

}
