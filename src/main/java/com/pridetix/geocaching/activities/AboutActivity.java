/*
 * Shows the about screen: onCreate puts the about layout under the shared custom title bar and
 * fills one text view, while the menu comes from its own resource. It keeps no state, so both
 * state hooks are final and empty.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pridetix.geocaching.R;

public class AboutActivity extends Activity {
    /**
     * Starts this screen from the given activity with an intent that carries no extras.
     */
    public static void start(final Activity current) {
        current.startActivity(new Intent(current, AboutActivity.class));
    }

    @Override
    public final int getMenuResource() {
        return R.menu.geocache_help_activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithTitlebar(R.layout.about_activity);

        // Shows the about_7 text and the version separated by a space, then the pridetix_inc
        // string on its own line.
        final String aboutText = new StringBuilder()
                .append(getString(R.string.about_7)).append(" ")
                .append(getString(R.string.version)).append("\n")
                .append(getString(R.string.pridetix_inc)).toString();
        ((TextView) findViewById(R.id.textAbout2)).setText(aboutText);
    }

    @Override
    public final void restoreState(final Bundle savedInstanceState) {
    }

    @Override
    public final void saveState(final Bundle outState) {
    }

}
