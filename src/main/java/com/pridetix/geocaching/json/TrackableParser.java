/*
 * Reads trackables from a JSON stream into Trackable objects: parseTrackables walks an array and
 * calls parseTrackable for each element. parseTrackable maps each known member onto a
 * TrackableBuilder before building the result. Owners, images and the trackable's own logs are
 * parsed by other parsers on the same reader, so a log list nested inside a trackable is fully
 * consumed before the next member is read.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.TrackableBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrackableParser {

  /** Parses a list of trackable objects from a given stream reader. */
  public static List<Trackable> parseTrackables(JsonStreamReader jsonStreamReader) throws IOException {
    List<Trackable> list = null;
    // A non-array value is consumed and null is returned, while an empty array yields an empty
    // list.
    if (jsonStreamReader.peek() != JsonToken.BEGIN_ARRAY) {
      jsonStreamReader.skipValue();
    } else {
      list = new ArrayList<Trackable>();
      jsonStreamReader.beginArray();
      // A non-object element contributes a null entry, which keeps positions in the list matched
      // to positions in the array.
      while (jsonStreamReader.hasNext())
        list.add(parseTrackable(jsonStreamReader));
      jsonStreamReader.endArray();
    }
    return list;
  }

  /** Parses a single trackable object from a given stream reader. */
  @SuppressWarnings("hiding")
  private static Trackable parseTrackable(JsonStreamReader jsonStreamReader) throws IOException {
    Trackable trackable = null;
    // Anything other than an object, such as a JSON null, is skipped and null is returned.
    if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
      jsonStreamReader.skipValue();
    } else {
      // A fresh builder for each element keeps values from one trackable out of the next.
      TrackableBuilder trackableBuilder = new TrackableBuilder();
      jsonStreamReader.beginObject();
      while (jsonStreamReader.hasNext()) {
        // BugTypeID, Id, UserCount and WptTypeID are read with nextLong and the flags with
        // nextBoolean. The Id member is stored through setGeocacheId.
        String name = jsonStreamReader.nextName();
        if (name.equals("AllowedToBeCollected"))
          trackableBuilder.setAllowedToBeCollected(jsonStreamReader.nextBoolean());
        else if (name.equals("Archived"))
          trackableBuilder.setArchived(jsonStreamReader.nextBoolean());
        else if (name.equals("BugTypeID"))
          trackableBuilder.setBugTypeId(jsonStreamReader.nextLong());
        else if (name.equals("Code"))
          trackableBuilder.setCode(jsonStreamReader.nextString());
        else if (name.equals("CurrentGeocacheCode"))
          trackableBuilder.setCurrentGeocacheCode(jsonStreamReader.nextString());
        else if (name.equals("CurrentGoal"))
          trackableBuilder.setCurrentGoal(jsonStreamReader.nextString());
        else if (name.equals("CurrentOwner"))
          trackableBuilder.setCurrentOwner(UserParser2.parseUser(jsonStreamReader));
        else if (name.equals("DateCreated"))
          trackableBuilder.setDateCreated(ApiUtil.parseDate(jsonStreamReader.nextString()));
        else if (name.equals("Description"))
          trackableBuilder.setDescription(jsonStreamReader.nextString());
        else if (name.equals("IconUrl"))
          trackableBuilder.setIconUrl(jsonStreamReader.nextString());
        else if (name.equals("Id"))
          trackableBuilder.setGeocacheId(jsonStreamReader.nextLong());
        else if (name.equals("Images"))
          trackableBuilder.setImages(ImageListParser.readImages(jsonStreamReader));
        else if (name.equals("InCollection"))
          trackableBuilder.setInCollection(jsonStreamReader.nextBoolean());
        else if (name.equals("Name"))
          trackableBuilder.setName(jsonStreamReader.nextString());
        else if (name.equals("OriginalOwner"))
          trackableBuilder.setOriginalOwner(UserParser2.parseUser(jsonStreamReader));
        else if (name.equals("TBTypeName"))
          trackableBuilder.setTbTypeName(jsonStreamReader.nextString());
        else if (name.equals("TBTypeNameSingular"))
          trackableBuilder.setTbTypeNameSingular(jsonStreamReader.nextString());
        else if (name.equals("TrackableLogs"))
          trackableBuilder.setLogs(TrackableLogParser.parseTrackableLogs(jsonStreamReader));
        else if (name.equals("TrackingCode"))
          trackableBuilder.setTrackingCode(jsonStreamReader.nextString());
        else if (name.equals("Url"))
          trackableBuilder.setUrl(jsonStreamReader.nextString());
        else if (name.equals("UserCount"))
          trackableBuilder.setUserCount(jsonStreamReader.nextLong());
        else if (name.equals("WptTypeID"))
          trackableBuilder.setWptTypeId(jsonStreamReader.nextLong());
        else {
          // Members that are not listed are skipped whole, including nested objects or arrays, so
          // the loop resumes at the next name.
          jsonStreamReader.skipValue();
        }
      }
      jsonStreamReader.endObject();
      // The trackable is built only after endObject, so every member seen in the object has
      // reached the builder.
      trackable = trackableBuilder.getTrackable();
    }
    return trackable;
  }

}
