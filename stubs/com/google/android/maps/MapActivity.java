// Stand-in for com.google.android.maps.MapActivity from Google's old Maps add-on library, which no
// registry here serves. Written from the app's callers only.
package com.google.android.maps;

import android.app.Activity;

/**
 * An activity that shows a MapView.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
