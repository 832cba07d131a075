/*
 * Binds the download queue activity to the fetch service. On connect it unwraps the service from
 * the ServiceBinder and registers the activity as its listener. On disconnect it clears the
 * reference, so code such as the cancel listener sees null and does nothing.
 */
package com.pridetix.geocaching.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pridetix.geocaching.services.ServiceBinder;

final class DownloadServiceConnection implements ServiceConnection {

    final DownloadGeocacheQueueActivity activity;

    DownloadServiceConnection(final DownloadGeocacheQueueActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        String s = "onServiceConnected: " + className;
        activity.fetchService = ((ServiceBinder)service).getService();
        activity.fetchService.setListener(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        String s = "onServiceDisconnected: " + className;
        activity.fetchService = null;
    }
}
