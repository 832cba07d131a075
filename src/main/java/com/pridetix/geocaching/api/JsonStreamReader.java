/*
 * Wraps a Gson JsonReader so that parsers can read typed values without checking token types
 * first. The next* value readers peek at the token and, when it isn't the expected kind, skip the
 * whole value and return a default instead of throwing. The object and array calls, names, peek
 * and skipValue pass straight through, so callers must still balance their begin and end calls.
 */
package com.pridetix.geocaching.api;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * function-call passthrough for JsonReader. just cleans up the JsonReader
 * interface for our use cases
 * 
 */
public final class JsonStreamReader {
  /**
   * Package-visible so JsonStatusRequest can close the underlying stream once it has read a
   * response.
   */
  JsonReader reader;

  public JsonStreamReader(Reader stream) {
    reader = new JsonReader(stream);
  }

  public final void beginArray() throws IOException {
    reader.beginArray();
  }

  public final void beginObject() throws IOException {
    reader.beginObject();
  }

  public final void endArray() throws IOException {
    reader.endArray();
  }

  public final void endObject() throws IOException {
    reader.endObject();
  }

  public final boolean hasNext() throws IOException {
    return reader.hasNext();
  }

  @Override
  public final boolean equals(Object obj) {
    // Compares obj with the wrapped JsonReader, not with this wrapper.
    return reader.equals(obj);
  }

  public final boolean nextBoolean() throws IOException {
    boolean result = false;
    // A JSON null, string or nested value is skipped and false comes back, so a missing flag reads
    // as false.
    JsonToken type = reader.peek();
    if (type == JsonToken.BOOLEAN)
      result = reader.nextBoolean();
    else
      reader.skipValue();
    return result;
  }

  public final double nextDouble() throws IOException {
    double value = 0.0d;
    JsonToken type = reader.peek();
    if (type == JsonToken.NUMBER)
      value = reader.nextDouble();
    else
      reader.skipValue();
    return value;
  }

  public final int nextInt() throws IOException {
    int value = 0;
    JsonToken type = reader.peek();
    if (type == JsonToken.NUMBER)
      value = reader.nextInt();
    else
      reader.skipValue();
    return value;
  }

  public final long nextLong() throws IOException {
    long value = 0;
    JsonToken type = reader.peek();
    if (type == JsonToken.NUMBER)
      value = reader.nextLong();
    else
      reader.skipValue();
    return value;
  }

  public final String nextName() throws IOException {
    return reader.nextName();
  }

  public final String nextString() throws IOException {
    String result = null;
    // Only a STRING token is read; null, numbers and objects come back as null, so callers must
    // check the result before using it.
    JsonToken type = reader.peek();
    if (type == JsonToken.STRING)
      result = reader.nextString();
    else
      reader.skipValue();
    return result;
  }

  public final JsonToken peek() throws IOException {
    return reader.peek();
  }

  @Override
  public final String toString() {
    return reader.toString();
  }

  public final void skipValue() throws IOException {
    reader.skipValue();
  }

}
