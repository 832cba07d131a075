package com.pridetix.geocaching.boot;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Host part: Robolectric refuses the GpsStatus listener on API 31+ whatever the app's target,
 * where Android accepts it for this app's low targetSdkVersion. This shadow accepts it as the
 * device does; everything else is Robolectric's location manager.
 */
@Implements(LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {

  @Implementation
  protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
    return true;
  }

  @Implementation
  protected void removeGpsStatusListener(GpsStatus.Listener listener) {}
}
