package com.pridetix.geocaching.api;

import android.util.Log;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.json.ApiStatus;
import com.pridetix.geocaching.geometry.EntityStreamer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * extension of ApiCall that parses status and error info out of the json
 * response
 */
public abstract class JsonStatusRequest extends ApiCall {

  /**
   * Every request built on this class asks for JSON. Because it is added in the constructor,
   * "format" comes first in the query string.
   */
  public JsonStatusRequest() {
    super();
    addParam("format", "json");
  }

  /**
   * Override this method to gain access to the fields in the Json output. the
   * "Status" is already parsed out by this class.
   * 
   * @param name name of the field
   * @param reader reader positioned at the field's value
   * @return true if this value was used, false if not applicable
   */
  protected boolean parseField(String name, JsonStreamReader reader) throws IOException {
    // The default uses nothing. Returning false makes handleResponse skip the value, so the reader
    // stays on the next name.
    return false;
  }

  /**
   * Status is written only for a non-zero code. On success the stored code keeps its earlier
   * value, which starts at 0.
   */
  protected boolean checkStatus(int statusCode, String statusMessage) {
    boolean ok = statusCode == 0;
    if (!ok)
      applyStatus(statusCode);
    return ok;
  }

  /**
   * parses "StatusCode", "StatusMessage", "ExceptionDetails" and "Warnings"
   * and checks the resulting status code
   */
  private boolean parseStatus(JsonStreamReader reader) throws IOException {
    // assume Status is false until we successfully parse the StatusCode
    // field
    int statusCode = -1;
    String statusMessage = "";
    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
      reader.beginObject();
      while (reader.hasNext()) {
        String name = reader.nextName();
        if (name.equals("StatusCode"))
          statusCode = reader.nextInt();
        else if (name.equals("StatusMessage")) {
          statusMessage = reader.nextString();
          // If StatusMessage comes before StatusCode, the code here is still -1, so the message is
          // logged.
          if (statusCode != 0)
            Log.e(getClass().getName(), "Status not OK: " + statusMessage
                + ", status code: " + statusCode);
        } else if (name.equals("ExceptionDetails")) {
          String details = reader.nextString();
          if (statusCode != 0)
            Log.e(getClass().getName(), "Exception Details: " + details);
        } else if (name.equals("Warnings")) {
          if (!reader.peek().name().equalsIgnoreCase(getClass().getName())) {
            List<ApiStatus> warnings = ApiStatus.parseStatuses(reader);
            if (warnings != null) {
              for (ApiStatus warning : warnings) {
                Log.w(getClass().getName(), "API Warning: " + warning.getStatusMessage());
              }
            }
          } else
            reader.skipValue();
        } else {
          Log.e(getClass().getName(), "Unexpected Status member: " + name);
          reader.skipValue();
        }
      }
      reader.endObject();
    }
    // A missing or non-object Status reaches here with -1, which applyStatus maps to the generic
    // connection error.
    return checkStatus(statusCode, statusMessage);
  }

  @Override
  @SneakyThrows
  protected final void handleResponse(HttpResponse response) {
    int statusCode = response.getStatusLine().getStatusCode();

    // Non-200 responses skip JSON parsing. The base class consumes the body and the status becomes
    // -11 with the connection error message.
    if (statusCode == HttpStatus.SC_OK) {
      final HttpEntity entity = response.getEntity();
      EntityStreamer copier = new EntityStreamer(entity);
      copier.start();
      InputStream reader = copier.getInputStream();
      try {
        String name;
        JsonStreamReader json = new JsonStreamReader(new BufferedReader(
            new InputStreamReader(reader, "UTF-8")));
        json.beginObject();
        while (json.hasNext()) {
          name = json.nextName();
          // Status may appear anywhere among the top-level fields. Every other field goes to
          // parseField first.
          if (name.equals("Status"))
            parseStatus(json);
          else if (!parseField(name, json)) {
            String message = "Ignoring json value: " + name;
            json.skipValue();
          }
        }
        json.endObject();
        json.reader.close();
      } finally {
        // This runs even when parsing throws, so the input stream is closed on every path.
        reader.close();
      }
    } else {
      super.handleResponse(response);
      setStatus(-11, R.string.Global_error_connecting_to_geocaching_dot_com);
    }
  }
}
