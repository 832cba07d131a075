/*
 * Reads a Latitude/Longitude JSON object into a GeoCoordinate, returning null after skipping any
 * value that isn't an object.
 */
package com.pridetix.geocaching.json;

import android.util.Log;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.GeoCoordinate;

import java.io.IOException;

/**
 * parser for json objects describing coordinates
 */
public final class CoordinateParser {
  public static GeoCoordinate parseCoordinate(JsonStreamReader reader) throws IOException {
    GeoCoordinate result;
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      reader.skipValue();
      result = null;
    } else {
      reader.beginObject();
      // Missing or non-numeric fields stay at 0.0, so an empty object {} becomes the coordinate
      // (0, 0) rather than null.
      double latitude = 0.0d;
      double longitude = 0.0d;
      while (reader.hasNext()) {
        String name = reader.nextName();
        if (name.equals("Latitude"))
          latitude = reader.nextDouble();
        else if (name.equals("Longitude"))
          longitude = reader.nextDouble();
        else {
          // Unknown members are logged under the GeoCoordinate class name and skipped, so parsing
          // continues.
          Log.e(GeoCoordinate.class.getName(), "Unexpected name during json parsing: " + name);
          reader.skipValue();
        }
      }
      reader.endObject();
      result = new GeoCoordinate(latitude, longitude);
    }
    return result;
  }
}
