/*
 * Runnable that notifies the user list adapter of changed data, so its rows redraw when run.
 */
package com.pridetix.geocaching.activities;

final class UserListNotifier implements Runnable {

    final UserListActivity activity;

    UserListNotifier(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
