/*
 * Lists pocket queries and downloads one on request. onCreate binds an adapter over the queries
 * list, sets the item click listener and starts a PocketQueryListLoadTask. downloadPocketQuery
 * either starts a PocketQueryLoadTask or shows a dialog. Dialogs are identified by resource ids,
 * mostly string ids whose text is the dialog message. onPrepareDialog fills in the communication
 * error message each time that dialog is shown.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.PocketQueryListAdapter;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.PocketQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows a user to list and download pocket queries.
 */
public class ViewPocketQueriesActivity extends Activity {
  /**
   * Holds the latest download task, and each download replaces it.
   */
  PocketQueryLoadTask queryTask;
  PocketQueryListAdapter adapter;
  ListView listView;
  final List<PocketQuery> queries = new ArrayList<PocketQuery>();

  private DialogInterface.OnClickListener positiveListener = new ViewPocketQueriesFinishListener(this);
  private android.widget.AdapterView.OnItemClickListener itemClickListener =
      new ViewPocketQueriesItemClickListener(this);

  /**
   * Downloads the given pocket query, or tells the user that it hasn't been generated recently.
   */
  void downloadPocketQuery(PocketQuery query) {
    if (query.isDownloadAvailable()) {
      queryTask = new PocketQueryLoadTask(this, query);
      queryTask.execute();
    } else {
      // The dialog id is a string resource, and onCreateDialog uses it as the message.
      showDialog(R.string.pocket_query_not_generated_recently);
    }
  }

  static Intent createIntent() {
    return new Intent(GEOApplication.getInstance(), ViewPocketQueriesActivity.class);
  }

  @Override
  public final int getMenuResource() {
    return R.menu.settings_and_help;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setLayoutWithTitlebar(R.layout.pocket_query_download_activity);
    listView = (ListView) findViewById(R.id.list);

    adapter = new PocketQueryListAdapter(ViewPocketQueriesActivity.this, queries);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(itemClickListener);

    new PocketQueryListLoadTask(this).execute();
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    switch (id) {
      case R.id.no_pocket_queries_available_dialog:
        return new AlertDialog.Builder(this).setMessage(R.string.no_pocket_queries)
            .setPositiveButton(R.string.ok, new ViewPocketQueriesNoQueriesDialogListener(this))
            .create();
      // Back cancels this spinner but touching outside does not, and cancelling calls the cancel
      // listener.
      case R.string.loading_elipsis:
        ProgressDialog dlg = new ProgressDialog(ViewPocketQueriesActivity.this);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlg.setMessage(getString(R.string.loading_elipsis));
        dlg.setOnCancelListener(new ViewPocketQueriesCancelListener(this));

        return dlg;
      case R.string.Global_error_communicating_with_geocaching_dot_com:
        // Built with a blank message so the message view exists, and onPrepareDialog then sets the
        // real text.
        return new AlertDialog.Builder(this).setMessage("").setPositiveButton(R.string.ok, null)
            .create();
      case R.string.Global_error_connecting_to_geocaching_dot_com:
      case R.string.Global_error_no_network:
      case R.string.Global_error_network_timeout:
      case R.string.pocket_query_not_generated_recently:
        // These ids double as message strings, so setMessage(id) shows the matching text.
        return new AlertDialog.Builder(this).setPositiveButton(R.string.ok, null).setMessage(id)
            .create();
    }

    // Unknown ids yield no dialog.
    return null;
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    switch (id) {
      case R.string.Global_error_communicating_with_geocaching_dot_com:
        // The message is stored under a key that is the text of a string resource, so the caller
        // must use that same text as the key. args must be non-null for this id.
        String message = args.getString(getString(R.string.error_communicating_message));
        ((AlertDialog) dialog).setMessage(message);
        break;
    }
  }
}
