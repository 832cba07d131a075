/*
 * Tests the pocket-query screen. A basic member gets an upgrade prompt, and a premium member sees
 * the queries and downloads one into the result list. A running download can be cancelled, and a
 * premium member with no queries is told so and the screen closes. Premium status is set on the
 * test server before signing in, and loadedList waits for the background load and then has
 * Robolectric build the rows so getChildAt works.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PocketQueriesTest extends AppTestCase {

  /** A premium member (set on the server) opens the pocket query screen from the dashboard. */
  ViewPocketQueriesActivity openAsPremium(String user, String password) {
    // Premium is set on the server before the sign-in that follows.
    server.setPremium(user, true);
    DashboardActivity dashboard = signIn(user, password);
    dashboard.findViewById(R.id.download_pocket_queries).performClick();
    return next(dashboard, ViewPocketQueriesActivity.class);
  }

  static ListView loadedList(ViewPocketQueriesActivity screen) {
    ListView list = screen.findViewById(R.id.list);
    waitFor("the pocket queries", () -> list.getAdapter().getCount() > 0);
    // A Robolectric ListView has no child views until populated, so getChildAt would return null
    // without this.
    shadowOf(list).populateItems();
    return list;
  }

  @Test
  public void aBasicMemberIsSentToTheUpgradePage() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    dashboard.findViewById(R.id.download_pocket_queries).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Pocket queries require a premium membership.", shadowOf(dialog).getMessage().toString());
    // The neutral button leads to the upgrade page as an ACTION_VIEW intent and closes the dialog.
    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    settle();
    Intent upgrade = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
    assertEquals("https://www.mapgame.example/mobilesignin/default.aspx", upgrade.getDataString());
    assertTrue(!dialog.isShowing());
  }

  @Test
  public void listsThePremiumMembersQueriesAndDownloadsOne() {
    ViewPocketQueriesActivity screen = openAsPremium("alice", "alice-pass-1");
    ListView list = loadedList(screen);
    assertEquals(2, list.getAdapter().getCount());
    TextView name = list.getChildAt(0).findViewById(R.id.pocket_query_name);
    // The row shows the query name followed by a parenthesised suffix.
    assertTrue(name.getText().toString().startsWith("Seattle traditionals ("));

    // Tapping row 0 downloads that query and opens a result list titled with its name.
    list.performItemClick(list.getChildAt(0), 0, 0);
    GeocacheListActivity results = next(screen, GeocacheListActivity.class);
    assertEquals("Seattle traditionals", results.getTitle().toString());
    assertTrue(GeocacheStore.getAll().size() > 0);
    for (Geocache cache : GeocacheStore.getAll()) {
      // Every stored cache matches the query's single cache type.
      assertEquals("Traditional Cache", cache.getCacheType().toString());
    }
    // The result list shows every downloaded cache.
    assertEquals(GeocacheStore.getAll().size(), ((ListView) results.findViewById(R.id.list)).getAdapter().getCount());
  }

  @Test
  public void cancelsAPocketQueryDownload() {
    ViewPocketQueriesActivity screen = openAsPremium("alice", "alice-pass-1");
    ListView list = loadedList(screen);
    // Tapping row 1 starts a download behind a loading dialog.
    list.performItemClick(list.getChildAt(1), 1, 1);
    Dialog loading = ShadowDialog.getLatestDialog();
    assertEquals(screen.getString(R.string.loading_elipsis), shadowOf((AlertDialog) loading).getMessage().toString());
    // Cancelling the dialog stops the download; the toast arrives from background work, so the
    // test waits for it.
    loading.cancel();
    waitFor("the cancel message", () -> ShadowToast.getLatestToast() != null);
    assertEquals("The pocket query download was canceled.", ShadowToast.getTextOfLatestToast());
    settle();
    // A cancelled download opens no result list.
    assertNull(shadowOf(screen).getNextStartedActivity());
  }

  @Test
  public void aPremiumMemberWithoutQueriesIsToldSo() {
    ViewPocketQueriesActivity screen = openAsPremium("carol", "carol-pass-3");
    AlertDialog[] shown = new AlertDialog[1];
    // The no-queries dialog need not be the latest one shown, so each shown AlertDialog that is
    // still showing is checked; the one-slot array lets the lambda hand the match back.
    waitFor("the no-queries dialog", () -> {
      for (Dialog d : ShadowDialog.getShownDialogs()) {
        if (d instanceof AlertDialog && d.isShowing()
            && "You have no pocket queries.".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
          shown[0] = (AlertDialog) d;
        }
      }
      return shown[0] != null;
    });
    AlertDialog dialog = shown[0];
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    // Confirming the no-queries dialog closes the screen.
    assertTrue(screen.isFinishing());
  }
}
