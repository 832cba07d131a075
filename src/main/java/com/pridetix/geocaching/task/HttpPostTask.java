/*
 * Performs HTTP POSTs with an optional UTF-8 string body. As a DialogTask it posts the stored body
 * to the stored URL and keeps the reply bytes. postForResponse returns the raw HttpResponse and
 * can add a Content-Type header. work marks the task failed with error code 1 whenever
 * postForBytes yields null.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.util.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPostTask extends DialogTask {
    private String url;
    private String body;
    private byte[] data;

    private static byte[] postForBytes(String url, String body) {
        byte data[] = null;
        HttpPost post = new HttpPost(url);
        DefaultHttpClient httpclient = NetUtils.newHttpClient();
        // A null body sends a POST with no entity.
        if (body != null) {
            StringEntity bodyEntity = null;
            try {
                bodyEntity = new StringEntity(body, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                Log.w("HttpPostTask", String.format("Error encoding post data with exception:",
                        new Object[]{e.getMessage()}));
            }
            post.setEntity(bodyEntity);
        }
        try {
            HttpResponse resp = httpclient.execute(post);
            if (resp != null) {
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    entity.writeTo(out);
                    out.flush();
                    data = out.toByteArray();
                    out.close();
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            Log.e("HttpPostTask", String.valueOf(e.getMessage()));
        }
        return data;
    }

    public static HttpResponse postForResponse(String url, String body, String contentType)
            throws IOException {
        HttpPost post = new HttpPost(url);
        DefaultHttpClient httpclient = NetUtils.newHttpClient();
        if (body != null) {
            StringEntity bodyEntity = null;

            try {
                bodyEntity = new StringEntity(body, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                Log.w("GSHttpPostTask", String.format("Error encoding post data with exception:",
                        new Object[]{e.getMessage()}));
            }
            post.setEntity(bodyEntity);
        }
        if (contentType != null) {
            // The header is set only when a content type is given; otherwise this method sets none
            // explicitly.
            post.setHeader("Content-Type", contentType);
        }
        HttpResponse response = null;
        try {
            // A ClientProtocolException gives null, and other IOExceptions reach the caller.
            response = httpclient.execute(post);
        } catch (ClientProtocolException e) {
            Log.e(com.pridetix.geocaching.task.HttpPostTask.class.getName(),
                    "ClientProtocolException in fetchWithPost");
        }
        return response;
    }

    @Override
    public final void work() {
        data = postForBytes(url, body);
        // An empty reply is a zero-length array, not null, and counts as success.
        if (data == null) {
            setErrorMessage("");
        }
    }

    protected HttpPostTask() {
        // The context is null, so showProgress needs its own Context.
        super(null);
    }
}
