package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.CurrentUser;

import java.util.List;

/**
 * Activity utility methods.
 */
public final class ActivityUtils {
  /** Creates a new, uncancelable progress dialog with the given context and message. */
  public static ProgressDialog createProgressDialog(final Context context, final int message) {
    ProgressDialog progress = new ProgressDialog(context);
    // Back cannot dismiss it, so the caller must dismiss it.
    progress.setCancelable(false);
    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progress.setMessage(context.getString(message));

    return progress;
  }

  /**
   * Hides the progress spinner once every caller that showed it has hidden it.
   * 
   * @param activity Activity that contains action bar and spinner.
   */
  public static void hideProgress(final android.app.Activity activity) {

    // A child activity has no title bar of its own, so the spinner is looked up in the parent's
    // layout.
    final android.app.Activity parentActivity =
        (activity.getParent() != null) ? activity.getParent() : activity;

    final View progress = parentActivity.findViewById(R.id.titleProgress);

    if (progress == null) {
      Log.w(GEOApplication.getLogTag(),
          "Attempted to disable progress spinner from Activity that doesn't contain action bar.");
    } else {
      // Locked on the view so that concurrent show and hide calls do not lose updates to the count
      // kept in the tag.
      synchronized (progress) {
        Integer inProgress = (Integer) progress.getTag();

        if (inProgress == null) {
          Log.w(GEOApplication.getLogTag(), "Tried to disable progress spinner when it already is.");
        } else {
          // Example: two shows make the tag 2. The first hide leaves 1 and the spinner stays
          // visible. The second reaches 0, hides it and clears the tag, so the next show starts
          // again at 1.
          inProgress--;
          // If inProgress is zero or less, something got messed up somewhere.
          if (inProgress == 0) {
            progress.setVisibility(View.GONE);
            progress.setTag(null);
          } else {
            progress.setTag(inProgress);
          }
        }
      }
    }
  }

  public static boolean isMainThread() {
    // True only on the thread of the application's main looper.
    Thread current = Thread.currentThread();
    boolean isMainThread =
        current == GEOApplication.getInstance().getMainLooper().getThread();

    return isMainThread;
  }

  public static boolean redirectToSignIn(android.app.Activity self, int errorCode) {
    // For error code 2 the session is cleared, sign-in is opened and the caller finishes. The true
    // result tells the caller to stop its own handling.
    if (errorCode == 2) {
      Intent intent = new Intent(self, SignInActivity.class);
      CurrentUser.clearSession();
      self.startActivity(intent);
      self.finish();
      return true;
    }
    return false;
  }

  public static boolean isIntentResolvable(Intent intent) {
    PackageManager pm = GEOApplication.getInstance().getPackageManager();
    List<ResolveInfo> activities =
        pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return activities.size() > 0;
  }

  /**
   * Shows the progress spinner of the action bar and counts how many callers have shown it.
   * 
   * @param activity An activity that contains action bar and spinner.
   */
  public static void showProgress(final android.app.Activity activity) {

    final android.app.Activity parentActivity =
        (activity.getParent() != null) ? activity.getParent() : activity;

    final View progress = parentActivity.findViewById(R.id.titleProgress);

    if (progress == null) {
      Log.w(GEOApplication.getLogTag(),
          "Attempted to enable progress spinner from Activity that doesn't contain action bar.");
    } else {
      synchronized (progress) {
        Integer inProgress = (Integer) progress.getTag();

        // The first caller makes the spinner visible. Later callers only raise the count.
        if (inProgress == null) {
          inProgress = Integer.valueOf(1);
          progress.setTag(inProgress);
          progress.setVisibility(View.VISIBLE);
        } else {
          inProgress = Integer.valueOf(inProgress + 1);
          progress.setTag(inProgress);
        }
      }
    }
  }
}
