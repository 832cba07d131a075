/*
 * Reads waypoints from a JSON stream: parseWaypoints walks an array and calls parseWaypoint for
 * each element. parseWaypoint maps each known member onto a WaypointBuilder and returns the built
 * Waypoint. Coordinates are read as doubles, the entered date goes through ApiUtil.parseDate, and
 * WptTypeID is read as an int.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Waypoint;
import com.pridetix.geocaching.model.WaypointBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WaypointParser {
  public static List<Waypoint> parseWaypoints(JsonStreamReader jsonStreamReader) throws IOException {
    List<Waypoint> list = null;
    // A non-array value is consumed and null is returned; an empty array gives an empty list.
    if (jsonStreamReader.peek() != JsonToken.BEGIN_ARRAY) {
      jsonStreamReader.skipValue();
    } else {
      list = new ArrayList<Waypoint>();
      // Each element adds one entry, which is null where the element is not an object.
      jsonStreamReader.beginArray();
      while (jsonStreamReader.hasNext())
        list.add(parseWaypoint(jsonStreamReader));
      jsonStreamReader.endArray();
    }
    return list;
  }

  private static Waypoint parseWaypoint(JsonStreamReader jsonStreamReader) throws IOException {
    Waypoint waypoint = null;
    // A non-object element is skipped whole and gives null, so the array loop continues at the
    // next element.
    if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
      jsonStreamReader.skipValue();
    } else {
      // A new builder for each element keeps fields from one waypoint out of the next.
      WaypointBuilder waypointBuilder = new WaypointBuilder();
      jsonStreamReader.beginObject();
      while (jsonStreamReader.hasNext()) {
        String name = jsonStreamReader.nextName();
        if (name.equals("Code"))
          waypointBuilder.setCode(jsonStreamReader.nextString());
        else if (name.equals("Comment"))
          waypointBuilder.setComment(jsonStreamReader.nextString());
        else if (name.equals("Description"))
          waypointBuilder.setDescription(jsonStreamReader.nextString());
        else if (name.equals("GeocacheCode"))
          waypointBuilder.setGeocacheCode(jsonStreamReader.nextString());
        else if (name.equals("GUID"))
          waypointBuilder.setGuid(jsonStreamReader.nextString());
        else if (name.equals("Latitude"))
          waypointBuilder.setLatitude(jsonStreamReader.nextDouble());
        else if (name.equals("Longitude"))
          waypointBuilder.setLongitude(jsonStreamReader.nextDouble());
        else if (name.equals("Name"))
          waypointBuilder.setName(jsonStreamReader.nextString());
        else if (name.equals("Type"))
          waypointBuilder.setType(jsonStreamReader.nextString());
        else if (name.equals("UTCEnteredDate"))
          waypointBuilder.setUtcEnteredDate(ApiUtil.parseDate(jsonStreamReader.nextString()));
        else if (name.equals("Url"))
          waypointBuilder.setUrl(jsonStreamReader.nextString());
        else if (name.equals("UrlName"))
          waypointBuilder.setUrlName(jsonStreamReader.nextString());
        else if (name.equals("WptTypeID"))
          waypointBuilder.setWptTypeId(jsonStreamReader.nextInt());
        else {
          // Unlisted members are skipped, so the next nextName call reads a name rather than a
          // value.
          jsonStreamReader.skipValue();
        }
      }
      jsonStreamReader.endObject();
      // The waypoint is built only after endObject, once every member has been applied.
      waypoint = waypointBuilder.getWaypoint();
    }
    return waypoint;
  }
}
