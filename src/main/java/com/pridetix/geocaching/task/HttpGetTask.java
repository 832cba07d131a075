/*
 * Performs HTTP GETs in two ways. As a DialogTask it downloads the stored URL into bytes and flags
 * failure. fetchResponse instead hands the raw HttpResponse to callers that read it themselves.
 * fetchBytes and work match the byte download in HttpBytesTask, except that only protocol and I/O
 * errors are caught.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.util.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpGetTask extends DialogTask {
    private BasicCredentialsProvider credentials;
    private String url;
    private byte[] data;

    /**
     * Only ClientProtocolException and IOException are caught and logged, and other exceptions
     * pass out to work. A missing response or entity also gives null.
     */
    private static byte[] fetchBytes(String url, BasicCredentialsProvider credentials) {
        byte data[] = null;
        HttpGet get = new HttpGet(url);
        DefaultHttpClient httpclient = NetUtils.newHttpClient();
        if (credentials != null) {
            httpclient.setCredentialsProvider(credentials);
        }
        try {
            HttpResponse resp = httpclient.execute(get);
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
        } catch (ClientProtocolException e) {
            // Logs under HttpBytesTask's class name.
            Log.e(HttpBytesTask.class.getName(), (new StringBuilder("ClientProtocolException: "))
                    .append(e.getMessage()).toString());
        } catch (IOException e) {
            Log.e(HttpBytesTask.class.getName(), (new StringBuilder("IOException: "))
                    .append(e.getMessage()).toString());
        }
        return data;
    }

    public static HttpResponse fetchResponse(String url) throws IOException {
        // The URL goes through NetUtils.rewriteUrl first, which fetchBytes does not do.
        HttpGet get = new HttpGet(NetUtils.rewriteUrl(url));
        DefaultHttpClient httpclient = NetUtils.newHttpClient();
        // Replaces the client's parameters with a new set holding a 30000 ms (30 s) socket read
        // timeout.
        HttpParams params = (new BasicHttpParams());
        params.setParameter("http.socket.timeout", Integer.valueOf(30000));
        httpclient.setParams(params);
        HttpResponse response = null;
        try {
            // A ClientProtocolException leaves response null; an IOException is thrown to the
            // caller.
            response = httpclient.execute(get);
        } catch (ClientProtocolException e) {
            Log.e(com.pridetix.geocaching.task.HttpGetTask.class.getName(),
                    "ClientProtocolException in fetchWithGet");
        }
        return response;
    }

    @Override
    public final void work() {
        // Only exception-handling beyond what fetchBytes provides:
        this.data = fetchBytes(url, credentials);
        // Gives the listener error code 1 with an empty message.
        if (data == null) {
            setErrorMessage("");
        }
    }

    protected HttpGetTask() {
        super(null);
    }
}
