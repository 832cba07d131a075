/*
 * Reads API status entries from a JSON stream: parseStatuses walks an array and hands each element
 * to parseStatus, which fills one entry and recurses back into parseStatuses for its nested
 * Warnings. A value of the wrong shape is consumed and gives null, which keeps the reader aligned
 * for the next token.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiStatus {
  private int statusCode;
  private String statusMessage;
  private String exceptionDetails;
  private List<ApiStatus> warnings;

  public static List<ApiStatus> parseStatuses(JsonStreamReader jsonStreamReader) throws IOException {
    List<ApiStatus> list = null;
    // A non-array value is consumed and null is returned, while an empty array gives an empty
    // list.
    if (jsonStreamReader.peek() != JsonToken.BEGIN_ARRAY) {
      jsonStreamReader.skipValue();
    } else {
      list = new ArrayList<ApiStatus>();
      jsonStreamReader.beginArray();
      // Each element that is not an object still adds an entry, so [1, {...}] yields [null,
      // status].
      while (jsonStreamReader.hasNext())
        list.add(parseStatus(jsonStreamReader));
      jsonStreamReader.endArray();
    }
    return list;
  }

  @SuppressWarnings("hiding")
  private static ApiStatus parseStatus(JsonStreamReader jsonStreamReader) throws IOException {
    ApiStatus status = null;
    if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
      jsonStreamReader.skipValue();
    } else {
      status = new ApiStatus();
      jsonStreamReader.beginObject();
      while (jsonStreamReader.hasNext()) {
        String name = jsonStreamReader.nextName();
        if (name.equals("StatusCode"))
          status.statusCode = jsonStreamReader.nextInt();
        else if (name.equals("StatusMessage"))
          status.statusMessage = jsonStreamReader.nextString();
        else if (name.equals("ExceptionDetails"))
          status.exceptionDetails = jsonStreamReader.nextString();
        else if (name.equals("Warnings")) {
          // peek() gives a JsonToken, and the name of the token for a JSON null is NULL, so a null
          // Warnings value is consumed and warnings stays null.
          if (jsonStreamReader.peek().name().equalsIgnoreCase("null")) {
            jsonStreamReader.skipValue();
          } else {
            status.warnings = parseStatuses(jsonStreamReader);
          }
        } else {
          jsonStreamReader.skipValue();
        }
      }
      jsonStreamReader.endObject();
    }

    return status;
  }

  public final String getStatusMessage() {
    return statusMessage;
  }
}
