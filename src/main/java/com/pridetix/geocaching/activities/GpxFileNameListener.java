/*
 * Receives the group picked in the AddToListDialog and starts a GpxParseTask that puts the stored
 * file into that group. It reaches the activity through the parent click listener.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.dialog.GroupChoiceListener;
import com.pridetix.geocaching.task.GpxParseTask;

import java.io.File;

final class GpxFileNameListener implements GroupChoiceListener
{
     final GpxFileItemClickListener parent;
     final File file;

     GpxFileNameListener(GpxFileItemClickListener parent, File file)
     {
          this.parent = parent;
          this.file = file;
     }

     @Override
     public final void onGroupChosen(String groupName)
     {
          GpxParseTask task = new GpxParseTask(this.parent.activity, this.file, groupName);
          // The result listener is attached before execute, so the parse outcome is delivered to
          // GpxSaveResultListener.
          task.setListener(new GpxSaveResultListener(this));
          task.execute();
     }
}
