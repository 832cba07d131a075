/*
 * Turns one container type JSON object into a ContainerType by feeding its id into a
 * ContainerTypeHolder; any other value is skipped and gives null.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.ContainerType;
import com.pridetix.geocaching.model.ContainerTypeHolder;

import java.io.IOException;

/**
 * parser for json objects describing Container types
 */
public class ContainerTypeParser {
  public static ContainerType parseContainerType(JsonStreamReader reader) throws IOException {
    ContainerType result;
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      reader.skipValue();
      result = null;
    } else {
      ContainerTypeHolder toBe = new ContainerTypeHolder();
      reader.beginObject();
      while (reader.hasNext()) {
        String name = reader.nextName();
        // Only the id reaches the holder, and a non-numeric id is read as 0 by nextLong. Name and
        // order are still consumed so the reader stays in position.
        if (name.equals("ContainerTypeId"))
          toBe.setTypeId(reader.nextLong());
        else if (name.equals("ContainerTypeName"))
          reader.nextString(); // name is read but not used
        else if (name.equals("Order"))
          reader.nextInt(); // order is read but not used
        else {
          reader.skipValue();
        }
      }
      reader.endObject();
      result = toBe.getContainerType();
    }
    return result;
  }
}
