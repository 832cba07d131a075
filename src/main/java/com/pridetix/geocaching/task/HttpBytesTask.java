/*
 * Downloads a URL into a byte array as a DialogTask and marks the task failed when nothing comes
 * back. work() calls fetchBytes with the stored URL and credentials, and a null result sets error
 * code 1 for the listener.
 */
package com.pridetix.geocaching.task;

import com.pridetix.geocaching.util.NetUtils;

import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads the bytes at a URL, optionally with credentials.
 */
public class HttpBytesTask extends DialogTask {
    private BasicCredentialsProvider credentials;
    private String url;
    private byte[] data;

    /**
     * Any exception is logged, and null comes back.
     */
    private static byte[] fetchBytes(String url, BasicCredentialsProvider credentials) {
        byte data[] = null;
        HttpGet get = new HttpGet(url);
        // A new client is made on each call; credentials are attached only when given.
        DefaultHttpClient httpclient = NetUtils.newHttpClient();
        if (credentials != null) {
            httpclient.setCredentialsProvider(credentials);
        }
        try {
            HttpResponse resp = httpclient.execute(get);
            if (resp != null) {
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    // The whole body is buffered in memory, so a large download costs that much
                    // heap.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    entity.writeTo(out);
                    out.flush();
                    data = out.toByteArray();
                    out.close();
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            Log.w("HttpBytesTask", "Download failed", e);
        }
        return data;
    }

    @Override
    public final void work() {
        data = fetchBytes(url, credentials);
        // An empty body gives a zero-length array, not null, and counts as success. Only an
        // exception or a missing response or entity reaches this branch.
        if (data == null) {
            setErrorMessage("");
        }
    }

    protected HttpBytesTask() {
        // The inherited context is null, so the progress dialog relies on the Context passed to
        // showProgress.
        super(null);
    }
}
