/*
 * Reads a JSON array of attribute objects into a list, building each one through a
 * PreferencesHolder that collects the type id and on flag before producing the Attribute.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Attribute;
import com.pridetix.geocaching.model.PreferencesHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AttributeParser {
  public static List<Attribute> parseAttributes(JsonStreamReader reader) throws IOException {
    List<Attribute> result;
    // Anything other than an array is consumed and yields null, while [] yields an empty list.
    if (reader.peek() != JsonToken.BEGIN_ARRAY) {
      reader.skipValue();
      result = null;
    } else {
      result = new ArrayList<Attribute>();
      reader.beginArray();
      // An element that isn't an object is still added, as a null entry, so the list keeps one
      // slot per array element.
      while (reader.hasNext())
        result.add(parseAttribute(reader));
      reader.endArray();
    }
    return result;
  }

  private static Attribute parseAttribute(JsonStreamReader reader) throws IOException {
    Attribute result;
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      reader.skipValue();
      result = null;
    } else {
      PreferencesHolder toBe = new PreferencesHolder();
      reader.beginObject();
      while (reader.hasNext()) {
        String name = reader.nextName();
        if (name.equals("AttributeTypeID"))
          toBe.setMode(reader.nextInt());
        else if (name.equals("IsOn"))
          toBe.setEnabled(reader.nextBoolean());
        else {
          reader.skipValue();
        }
      }
      reader.endObject();
      result = toBe.getPreferences();
    }
    return result;
  }
}
