/*
 * Callback for DialogTask completion; error_code is 0, or 1 after setErrorMessage.
 */
package com.pridetix.geocaching.task;

public interface TaskListener {
    void onTaskComplete(DialogTask dialogTask, int error_code);
}
