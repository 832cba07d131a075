/*
 * Turns a JSON Images array into a list of Photo objects. readImages checks the next token and
 * consumes anything that is not an array; otherwise it reads each element through readImage.
 * readImage fills a DownloadRequestBuilder from the image object's Description, Name, ImageGuid
 * and Url, and returns the builder's request as the Photo.
 */
package com.pridetix.geocaching.json;

import com.google.gson.stream.JsonToken;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.model.DownloadRequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageListParser {
    // returns null when the value is json null or not an array
    public static List<Photo> readImages(JsonStreamReader jsr) throws IOException {
        List<Photo> rv = null;
        // A JSON null token is matched here by its enum name, compared ignoring case, and
        // consumed.
        if (jsr.peek().name().equalsIgnoreCase("null")) {
            jsr.skipValue();
        }
        else if (jsr.peek() != JsonToken.BEGIN_ARRAY) {
            jsr.skipValue();
        } else {
            rv = new ArrayList<Photo>();
            jsr.beginArray();
            while (jsr.hasNext()) {
                // An element that is not an object is added as null, so the list length always
                // equals the array length.
                rv.add(readImage(jsr));
            }
            jsr.endArray();
        }
        return rv;
    }

    private static Photo readImage(JsonStreamReader jsr) throws IOException {
        Photo result=null;
        if (jsr.peek() != JsonToken.BEGIN_OBJECT) {
            jsr.skipValue();
        } else {
            DownloadRequestBuilder builder = new DownloadRequestBuilder();
            jsr.beginObject();
            while (jsr.hasNext()) {
                final String name = jsr.nextName();
                // ImageGuid becomes the photo's guid.
                if (name.equals("Description")) {
                    builder.setDescription(jsr.nextString());

                } else if (name.equals("Name")) {
                    builder.setName(jsr.nextString());

                } else if (name.equals("ImageGuid")) {
                    builder.setGuid( jsr.nextString());

                } else if (name.equals("MobileUrl")) {
                    // MobileUrl and ThumbUrl are consumed but not kept; only Url reaches the
                    // builder.
                    jsr.skipValue();

                } else if (name.equals("ThumbUrl")) {
                    jsr.skipValue();

                } else if (name.equals("Url")) {
                    builder .setUrl(jsr.nextString());

                } else {
                    jsr.skipValue(); // skip unknown fields
                }
            }
            jsr.endObject();
            result = builder.getRequest();
        }
        return result;
    }

}
