package com.pridetix.geocaching.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;

/**
 * Subclass this instead of Android's Activity in order to support:
 * <ol>
 * <li>The shared options menu (search, settings, help)
 * <li>The custom title bar
 * </ol>
 */
public abstract class Activity extends android.app.Activity {
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Zero means no menu: nothing is inflated, and returning false keeps the options menu from
        // showing.
        int menuId = getMenuResource();
        if (menuId != 0) {
            getMenuInflater().inflate(menuId, menu);
        }
        // show the menu only when there is one
        return menuId != 0;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        	case R.id.menuitemSearch:{
    			startActivity(DashboardActivity.createIntent(false));
    			result = true;
    			break;
    		}
    		case R.id.menuitemSettings: {
    			startActivity(SettingsActivity.createIntent());
    			result = true;
    			break;
    		}
    		case R.id.menuitemHelp: {
    			startActivity(HelpActivity.createIntent());
    			result = true;
    			break;
    		}
            default: {
            	// delegate to super class implementation to handle other item selections.
            	result = super.onOptionsItemSelected(item);
            	break;
            }   
        }
        return result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch has no saved state, so the launch intent's extras serve as the state
        // instead. Subclasses then read start arguments and saved values the same way.
        // restoreState is skipped when neither exists.
        Bundle state = savedInstanceState;
        if (savedInstanceState == null) {
            state = getIntent().getExtras();
        }
        if (state != null) {
            restoreState(state);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass state goes into the same bundle, after the framework's own view state.
        saveState(outState);
    }

    public void setLayoutWithTitlebar(final int layoutId) {
        // Android accepts a window feature request only before content is set, so this must stay
        // ahead of setContentView. The custom title layout can only be installed after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.setContentView(layoutId);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
        // Uses the current activity title, so call setTitle before this method.
        findTextView(R.id.titlebarTxt).setText(this.getTitle());
    }

    /**
     * Return 0 if there is no menu for this activity.
     * @return menu resource id.
     */
    public int getMenuResource() {
        return 0;
    }

    /**
     * Leave implementation empty if there is no state to save.
     * @param outState {@link Bundle} to add state to.
     */
    public void saveState(final Bundle outState) {
    }

    /**
     * Leave implementation empty if there is no state to restore.
     * @param savedInstanceState {@link Bundle} containing state to restore.
     */
    public void restoreState(final Bundle savedInstanceState) {
    }

    /**
     * Returns null when the id is absent, and throws ClassCastException when the view is of
     * another type.
     */
    public final TextView findTextView(final int viewId) {
        return (TextView) findViewById(viewId);
    }

    public final ImageView findImageView(final int viewId) {
        return (ImageView) findViewById(viewId);
    }
}
