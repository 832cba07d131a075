/*
 * Builds a Member from a user JSON object by walking its members once and passing the wanted ones
 * to a MemberBuilder, skipping everything else so the reader ends just past the object. Nested
 * objects are handled in place: HomeCoordinate through CoordinateParser, MembershipInfo and its
 * MembershipTypeInformation by inner loops, and Avatar by parseAvatar, each leaving the reader
 * after its closing brace. A value that isn't an object gives null.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.MemberBuilder;

import java.io.IOException;

public final class UserParser {
  public static Member parseUser(JsonStreamReader reader) throws IOException {
    Member result;
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      reader.skipValue();
      result = null;
    } else {
      // Fields absent from the JSON are never set on the builder, so the Member gets whatever the
      // builder holds for them.
      MemberBuilder toBe = new MemberBuilder();
      reader.beginObject();
      while (reader.hasNext()) {
        String name = reader.nextName();
        // Each branch must consume exactly one value, either by reading it or by skipping it; a
        // branch that left the value unread would make the next nextName call fail.
        if (name.equals("ID"))
          toBe.setMemberId(reader.nextLong());
        else if (name.equals("UserName"))
          toBe.setUserName(reader.nextString());
        else if (name.equals("Email"))
          toBe.setEmail(reader.nextString());
        else if (name.equals("Guid"))
          reader.skipValue();
        else if (name.equals("PublicGuid"))
          toBe.setPublicGuid(reader.nextString());
        else if (name.equals("ChallengesCompletedCount"))
          reader.skipValue();
        else if (name.equals("GeocacheHideCount"))
          toBe.setHideCount(reader.nextInt());
        else if (name.equals("GeocacheFindCount"))
          toBe.setFindCount(reader.nextInt());
        else if (name.equals("HomeCoordinate")) {
          GeoCoordinate coord = CoordinateParser.parseCoordinate(reader);
          // A HomeCoordinate that isn't an object gives null and leaves the home position unset;
          // an object with missing fields sets 0.0 for them.
          if (coord != null) {
            toBe.setHomeLatitude(coord.getLatitude());
            toBe.setHomeLongitude(coord.getLongitude());
          }
        } else if (name.equals("Security"))
          reader.skipValue();
        else if (name.equals("Demographics"))
          reader.skipValue();
        else if (name.equals("Settings"))
          reader.skipValue();
        else if (name.equals("MembershipInfo")) {
          // The only membership data kept is the member type, nested two levels down; the other
          // ids and dates are skipped.
          if (reader.peek() != JsonToken.BEGIN_OBJECT)
            reader.skipValue();
          else {
            reader.beginObject();
            while (reader.hasNext()) {
              // name is reused for the nested keys; the outer loop reads a new name before it next
              // uses it.
              name = reader.nextName();
              if (name.equals("UserID"))
                reader.skipValue();
              else if (name.equals("DateCreate"))
                reader.skipValue();
              else if (name.equals("DateLastUpdate"))
                reader.skipValue();
              else if (name.equals("MembershipExpirationDate"))
                reader.skipValue();
              else if (name.equals("DateLastEdit"))
                reader.skipValue();
              else if (name.equals("MembershipTypeInformation"))
                if (reader.peek() != JsonToken.BEGIN_OBJECT)
                  reader.skipValue();
                else {
                  reader.beginObject();
                  while (reader.hasNext()) {
                    name = reader.nextName();
                    if (name.equals("MemberTypeId"))
                      toBe.setMemberTypeId(reader.nextLong());
                    else if (name.equals("MemberTypeName"))
                      toBe.setMemberTypeName(reader.nextString());
                    else {
                      String message = "Unexpected name during parsing: " + name;
                      reader.skipValue();
                    }
                  }
                  // Closes MembershipTypeInformation; the else below belongs to the
                  // MembershipTypeInformation check, so any other membership key is skipped.
                  reader.endObject();
                }
              else {
                String message = "Unexpected name during parsing: " + name;
                reader.skipValue();
              }
            }
            reader.endObject();
          }
        } else if (name.equals("WebOnlyInfo"))
          reader.skipValue();
        else if (name.equals("SocialMediaInfo"))
          reader.skipValue();
        else if (name.equals("GamingAccountID"))
          reader.skipValue();
        else if (name.equals("Avatar"))
          parseAvatar(reader, toBe);
        else if (name.equals("Locale"))
          reader.skipValue();
        else {
          String message = "Unexpected name during parsing: " + name;
          reader.skipValue();
        }
      }
      reader.endObject();
      result = toBe.getMember();
    }
    return result;
  }

  /**
   * Reads the Avatar object into the given builder, keeping only AvatarUrl; a non-object value is
   * skipped and leaves the avatar unset.
   */
  private static void parseAvatar(JsonStreamReader reader, MemberBuilder toBe) throws IOException {
    if (reader.peek() != JsonToken.BEGIN_OBJECT)
      reader.skipValue();
    else {
      reader.beginObject();
      String name;
      while (reader.hasNext()) {
        name = reader.nextName();
        if (name.equals("Caption"))
          reader.skipValue();
        else if (name.equals("DateUploaded"))
          reader.skipValue();
        else if (name.equals("Description"))
          reader.skipValue();
        else if (name.equals("DisplayUrl"))
          reader.skipValue();
        else if (name.equals("FileName"))
          reader.skipValue();
        else if (name.equals("Id"))
          reader.skipValue();
        else if (name.equals("OriginalUrl"))
          reader.skipValue();
        else if (name.equals("ThumbUrl"))
          reader.skipValue();
        else if (name.equals("AvatarUrl")) {
          // strip out gcstage
          String url = reader.nextString().replace("/gcstage", "");
          // Every /gcstage segment is removed first, so a value /gcstage/a/b.png is stored as
          // /a/b.png.
          toBe.setAvatarUrl(url);
        } else {
          String message = "Unexpected name during parsing: " + name;
          reader.skipValue();
        }
      }
      reader.endObject();
    }
  }
}
