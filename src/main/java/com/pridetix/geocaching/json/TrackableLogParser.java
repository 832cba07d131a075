/*
 * Reads trackable logs from a JSON stream: parseTrackableLogs walks an array and calls
 * parseTrackableLog for each element. parseTrackableLog maps each known member onto a
 * TrackableLogBuilder and returns the built log. Images, the log type and the logging user are
 * handed to other parsers that share the same reader, and date strings go through
 * ApiUtil.parseDate.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.TrackableLog;
import com.pridetix.geocaching.model.TrackableLogBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrackableLogParser {
  public static List<TrackableLog> parseTrackableLogs(JsonStreamReader jsonStreamReader) throws IOException {
    List<TrackableLog> list = null;
    // A non-array value is consumed and null is returned; an empty array gives an empty list.
    if (jsonStreamReader.peek() != JsonToken.BEGIN_ARRAY) {
      jsonStreamReader.skipValue();
    } else {
      list = new ArrayList<TrackableLog>();
      jsonStreamReader.beginArray();
      // Elements that are not objects add null entries rather than being dropped, so the list size
      // equals the array length.
      while (jsonStreamReader.hasNext())
        list.add(parseTrackableLog(jsonStreamReader));
      jsonStreamReader.endArray();
    }
    return list;
  }

  @SuppressWarnings("hiding")
  private static TrackableLog parseTrackableLog(JsonStreamReader jsonStreamReader) throws IOException {
    TrackableLog log = null;
    // A non-object value is skipped and null is returned, so the enclosing array loop stays
    // aligned.
    if (jsonStreamReader.peek() != JsonToken.BEGIN_OBJECT) {
      jsonStreamReader.skipValue();
    } else {
      TrackableLogBuilder logBuilder = new TrackableLogBuilder();
      jsonStreamReader.beginObject();
      while (jsonStreamReader.hasNext()) {
        // Names are matched case-sensitively, so a member whose name differs only in case falls
        // through to the skip branch.
        String name = jsonStreamReader.nextName();
        if (name.equals("CacheID"))
          logBuilder.setCacheId(jsonStreamReader.nextInt());
        else if (name.equals("Code"))
          logBuilder.setCode(jsonStreamReader.nextString());
        else if (name.equals("ID"))
          logBuilder.setId(jsonStreamReader.nextInt());
        else if (name.equals("Images"))
          logBuilder.setImages(ImageListParser.readImages(jsonStreamReader));
        else if (name.equals("IsArchived"))
          logBuilder.setArchived(jsonStreamReader.nextBoolean());
        else if (name.equals("LogGuid"))
          logBuilder.setLogGuid(jsonStreamReader.nextString());
        else if (name.equals("LogIsEncoded"))
          logBuilder.setLogIsEncoded(jsonStreamReader.nextBoolean());
        else if (name.equals("LogText"))
          logBuilder.setLogText(jsonStreamReader.nextString());
        else if (name.equals("LogType"))
          logBuilder.setLogType(LogTypeParser.readLogType(jsonStreamReader));
        else if (name.equals("LoggedBy"))
          logBuilder.setLoggedBy(UserParser2.parseUser(jsonStreamReader));
        else if (name.equals("UTCCreateDate"))
          logBuilder.setUtcCreateDate(ApiUtil.parseDate(jsonStreamReader.nextString()));
        else if (name.equals("UpdateLatitude"))
          logBuilder.setUpdatedLatitude(jsonStreamReader.nextDouble());
        else if (name.equals("UpdateLongitude"))
          logBuilder.setUpdatedLongitude(jsonStreamReader.nextDouble());
        else if (name.equals("Url"))
          logBuilder.setUrl(jsonStreamReader.nextString());
        else if (name.equals("VisitDate"))
          logBuilder.setVisitDate(ApiUtil.parseDate(jsonStreamReader.nextString()));
        else {
          // Unlisted members are skipped, so the next nextName call lands on a name and not on a
          // value.
          jsonStreamReader.skipValue();
        }
      }
      jsonStreamReader.endObject();
      // The log is taken from the builder only after the object is closed, so every member read
      // above is applied.
      log = logBuilder.getLog();
    }
    return log;
  }
}
