/*
 * Static helpers for networking: rewriting URLs to a test server, URL-encoding, creating an HTTP
 * client and checking connectivity. The override comes from the geocaching.server system property
 * when the class loads, and setServerOverride can replace it at any time. It is volatile, so a
 * change made on one thread is seen by rewriteUrl on another.
 */
package com.pridetix.geocaching.util;

import android.net.ConnectivityManager;

import com.pridetix.geocaching.boot.GEOApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class NetUtils {

    /** Base URL that replaces the API and download hosts, e.g. "http://127.0.0.1:8080"; null keeps them. */
    private static volatile String serverOverride = System.getProperty("geocaching.server");

    public static void setServerOverride(String base) {
        serverOverride = base;
    }

    /**
     * Replaces scheme://host[:port] of url with the override, keeping path and query. Without an
     * override the url is returned as it is.
     */
    public static String rewriteUrl(String url) {
        String o = serverOverride;
        if (o == null || o.isEmpty() || url == null)
            return url;
        // A url without "://" has no host to replace and is returned as it is.
        int s = url.indexOf("://");
        if (s < 0)
            return url;
        int p = url.indexOf('/', s + 3);
        return o + (p < 0 ? "" : url.substring(p));
    }

    public static String urlEncode(String value) {
        String returnValue = null;
        try {
            returnValue = URLEncoder.encode(value, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // null only if UTF-8 were unsupported; the Java platform requires UTF-8, so an encoded
        // string comes back.
        return returnValue;
    }

    public static DefaultHttpClient newHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        // Sets only an 8 KiB socket buffer; every other client setting is the library default.
        HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);

        DefaultHttpClient client = new DefaultHttpClient(params);
        return client;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivitymanager = (ConnectivityManager) GEOApplication.getInstance().
                getSystemService("connectivity");

        boolean returnValue = false;

        // false when there is no active network or it is not yet connected.
        if (connectivitymanager.getActiveNetworkInfo() != null &&
                connectivitymanager.getActiveNetworkInfo().isConnected()) {
            returnValue = true;
        }
        return returnValue;
    }
}
