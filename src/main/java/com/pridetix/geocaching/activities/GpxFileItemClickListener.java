/*
 * Starts importing a GPX file from the file list. The tapped row's adapter item is taken as a
 * File, and an AddToListDialog is shown. Its GpxFileNameListener carries that file, and this
 * listener, on to the parsing step once a group is chosen.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.pridetix.geocaching.dialog.AddToListDialog;

import java.io.File;

final class GpxFileItemClickListener implements AdapterView.OnItemClickListener
{
     final SelectGPXFileActivity activity;

     GpxFileItemClickListener(SelectGPXFileActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
     {
          Adapter adapter = adapterView.getAdapter();
          // The adapter must hold File objects; any other item type fails this cast with a
          // ClassCastException.
          File file = (File) adapter.getItem(position);
          GpxFileNameListener listener = new GpxFileNameListener(this, file);
          AddToListDialog dialog = new AddToListDialog(this.activity);
          dialog.setListener(listener);
          dialog.show();
     }
}
