package com.pridetix.geocaching.activities;

final class BackgroundTaskRunner implements Runnable {

    final DashboardActivity activity;
    public SearchByLocationTask task;

    private BackgroundTaskRunner(DashboardActivity activity) {
        this.activity = activity;
    }

    // The byte argument is not used.
    BackgroundTaskRunner(DashboardActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void run() {
        // The new task is kept in the public field so a thread woken by the notify below can read
        // it.
        task = activity.newActionInstance();
        task.execute();
        // Wake up a thread waiting for the task to be started.
        synchronized (BackgroundTaskRunner.this) {
            BackgroundTaskRunner.this.notify();
        }
    }
}
