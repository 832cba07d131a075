/*
 * Opens the log editor for the viewed geocache. It reuses the offline draft stored in the default
 * database, or, when there is none, builds a new draft from the cache's code, name, type,
 * ownership and the current time.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.LogDraftEditor;
import com.pridetix.geocaching.model.PendingLog;

import java.util.Date;

/**
 * Log for cache button listener.
 */
final class CreateLogClickListener implements View.OnClickListener {
  final GeocacheViewActivity activity;

  CreateLogClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    GeocacheDatabase db = new GeocacheDatabase();
    PendingLog draft = db.getOfflineLog(activity.cache.getCacheCode());

    // This is a reference comparison with the PendingLog.EMPTY instance, so only that exact object
    // counts as having no draft.
    if (draft == PendingLog.EMPTY) {
      LogDraftEditor editor = new LogDraftEditor();
      editor.setGeocacheCode(activity.cache.getCacheCode());
      editor.setGeocacheName(activity.cache.getName());
      editor.setCacheTypeId(activity.cache.getCacheType().getId());
      // The owner flag is true only when the cache owner's public GUID equals the current user's
      // GUID.
      editor.setOwner(activity.cache.getOwner().getPublicGuid().equals(CurrentUser.getUserGuid()));
      editor.setDateLogged(new Date());
      draft = editor.getDraft();
    }

    CreatePendingLog.start(activity, draft);
  }
}
