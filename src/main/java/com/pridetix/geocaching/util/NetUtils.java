package com.pridetix.geocaching.util;

import android.net.ConnectivityManager;

import com.pridetix.geocaching.boot.GEOApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class NetUtils {

    /**
     * Returns null only when the platform lacks UTF-8, after printing the stack trace.
     */
    public static String urlEncode(String value) {
        String returnValue = null;
        try {
            returnValue = URLEncoder.encode(value, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static DefaultHttpClient newHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        // Sets an 8 KiB socket buffer; every other parameter keeps its default.
        HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);

        DefaultHttpClient client = new DefaultHttpClient(params);
        return client;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivitymanager = (ConnectivityManager) GEOApplication.getInstance().
                getSystemService("connectivity");

        boolean returnValue = false;

        // True only when an active network exists and reports itself connected. A network that is
        // still connecting counts as unavailable.
        if (connectivitymanager.getActiveNetworkInfo() != null &&
                connectivitymanager.getActiveNetworkInfo().isConnected()) {
            returnValue = true;
        }
        return returnValue;
    }
}
