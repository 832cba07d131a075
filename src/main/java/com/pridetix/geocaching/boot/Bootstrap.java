package com.pridetix.geocaching.boot;

import android.app.Activity;
import android.os.Bundle;

import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

/**
 * First activity at startup. It runs the cleanup task and then moves on to either the
 * sign in screen or the dashboard.
 */
public class Bootstrap extends Activity {
	
	private TaskListener completionListener = new BootstrapCompletionListener(this);

    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        DialogTask task = new CacheCleanupTask(this);
        // Attach the listener before execute, since it is what leaves this screen once cleanup
        // ends.
        task.setListener(completionListener);
        task.execute();
    }
}
