/*
 * Shows an HTML document read from a raw resource in a WebView, under a custom title bar.
 * createIntent stores the title string id and the raw resource id as the "title" and "body"
 * extras. RoboGuice injects these into titleResId and bodyResId, and onCreate uses them to load
 * the page and set the title.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class TermsAndPrivacyActivity extends RoboActivity {
    /**
     * Create an intent that will start displaying the provided content
     * 
     * @param titleResId string resource with the title
     * @param resourceId raw resource with the content
     * @return intent that will start this activity
     */
    public static Intent createIntent(int titleResId, int resourceId) {
        Intent intent = new Intent(GEOApplication.getInstance(), TermsAndPrivacyActivity.class);
        intent.putExtra("title", titleResId);
        intent.putExtra("body", resourceId);
        return intent;
    }

    /**
     * Copies the stream one byte at a time into memory. On an IOException it prints the trace and
     * returns what was read so far, possibly an empty string. The bytes are decoded with the
     * platform default charset.
     */
    private String readRawResource(int resourceId) {
        InputStream inputStream = getResources().openRawResource(resourceId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (int i = inputStream.read(); i != -1; i = inputStream.read())
                baos.write(i);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toString();
    }

    @InjectView(R.id.webviewContent)
    WebView             contentView;

    private TextView    titleBarText;

    @InjectExtra("title")
    int                 titleResId;

    @InjectExtra("body")
    int                 bodyResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // custom title bar
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // The custom title feature is requested before the content view is set, and the title
        // layout is set right after.
        super.setContentView(R.layout.terms_and_privacy);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);

        // contentView is injected from the layout set above, so this call must follow
        // setContentView.
        contentView.loadDataWithBaseURL(null, readRawResource(bodyResId), "text/html", "utf-8", null);

        setTitle(titleResId);
        titleBarText = (TextView) findViewById(R.id.titlebarTxt);
        // Copies the title set from titleResId into the custom title bar's text view.
        titleBarText.setText(this.getTitle());
    }
}
