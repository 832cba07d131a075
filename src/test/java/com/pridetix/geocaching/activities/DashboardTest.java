/*
 * Checks the dashboard for a signed-in member and for a guest: the header texts, the avatar, which
 * buttons are shown, and that Go Premium fires a VIEW intent for the upgrade page. After the
 * upgrade page, the activity is paused and resumed to trigger a profile reload. The test then
 * waits for the premium spinner to go away before checking the refreshed counts.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.Instrumentation;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.CurrentUser;

import org.junit.Test;

/** Job 1: the dashboard's header, what a guest sees, and Go Premium. */
public class DashboardTest extends AppTestCase {

  /**
   * Reads a TextView's text as a plain string; it throws ClassCastException if the id names a view
   * of another type.
   */
  private static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheMemberAndTheServersCountAndGoPremiumOpensTheUpgradePage() {
    DashboardActivity d = signIn("alice", "alice-pass-1");
    assertEquals("alice", text(d, R.id.logged_in_as));
    assertEquals("58 caches found", text(d, R.id.found_geocache_count)); // 57 earlier + GC1A002
    assertEquals("Basic Member", text(d, R.id.member_type));
    assertTrue(((ImageView) d.findViewById(R.id.user_avatar)).getDrawable() instanceof BitmapDrawable);
    assertEquals(View.VISIBLE, d.findViewById(R.id.trackable_inventory).getVisibility());

    d.findViewById(R.id.go_premium).performClick();
    // getNextStartedActivity returns the intent the click started, without launching it.
    Intent upgrade = shadowOf(d).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
    assertEquals("https://www.mapgame.example/mobilesignin/default.aspx", upgrade.getDataString());

    // Back from the upgrade page: the profile is reloaded, with the server's worldwide count.
    new Instrumentation().callActivityOnPause(d);
    new Instrumentation().callActivityOnResume(d);
    // The spinner turning GONE marks the reload as finished; checking earlier would read the old
    // header.
    waitFor("the profile reload",
        () -> d.findViewById(R.id.premium_spinner).getVisibility() == View.GONE);
    assertEquals("11 active geocaches worldwide", text(d, R.id.active_geocaches_count));
    assertEquals("Basic Member", text(d, R.id.member_type));
    // The server still has alice as a basic member, so Go Premium stays visible after the reload.
    assertFalse(CurrentUser.isPaidMember());
    assertEquals(View.VISIBLE, d.findViewById(R.id.go_premium).getVisibility());
  }

  @Test
  public void aGuestSeesNoMemberOnlyButtons() {
    startApp(); // a guest: Bootstrap sets up the databases and offers the sign-in screen
    // With no member signed in, the header name is blank and the member-only rows are hidden.
    DashboardActivity d = start(DashboardActivity.class, DashboardActivity.createIntent(false));
    assertEquals("", text(d, R.id.logged_in_as));
    assertEquals(View.GONE, d.findViewById(R.id.trackable_inventory).getVisibility());
    assertEquals(View.GONE, d.findViewById(R.id.view_pending_logs).getVisibility());
    assertEquals(View.GONE, d.findViewById(R.id.souvenirs).getVisibility());
    assertEquals(View.VISIBLE, d.findViewById(R.id.find_nearby_geocaches).getVisibility());
    // Only a non-null count is required, since a guest's count is not pinned to a server value
    // here.
    assertNotNull(text(d, R.id.active_geocaches_count));
  }
}
