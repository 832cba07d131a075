/*
 * Builds the options menus of the dashboard and the help screen into Robolectric menus and checks
 * their items. It then clicks each help-menu item and reads which screen that click starts.
 * started takes the next started intent off the shadow, so each click must be checked before the
 * next one.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The options menu that the screens built on activities.Activity share: search, settings, help. */
public class MenuTest extends AppTestCase {

  private static Menu optionsMenu(android.app.Activity activity) {
    Menu menu = new RoboMenu(activity);
    // onCreateOptionsMenu must return true for the menu to be shown.
    assertTrue(activity.onCreateOptionsMenu(menu));
    return menu;
  }

  private static String started(android.app.Activity from) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    // Returns null when no screen was started, otherwise the class name of the started component.
    return intent == null ? null : intent.getComponent().getClassName();
  }

  @Test
  public void leadsToSearchSettingsAndHelp() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    Menu dashboardMenu = optionsMenu(dashboard);
    assertNotNull(dashboardMenu.findItem(R.id.menuitemSettings));
    assertNotNull(dashboardMenu.findItem(R.id.menuitemHelp));
    // Clicking Help moves on to the help screen, whose menu holds all three shared items.
    shadowOf(dashboard).clickMenuItem(R.id.menuitemHelp);
    HelpActivity help = next(dashboard, HelpActivity.class);

    Menu menu = optionsMenu(help);
    assertNotNull(menu.findItem(R.id.menuitemSearch));
    assertNotNull(menu.findItem(R.id.menuitemSettings));
    assertNotNull(menu.findItem(R.id.menuitemHelp));

    // clickMenuItem returns true when the screen handled the item.
    assertTrue(shadowOf(help).clickMenuItem(R.id.menuitemSearch));
    // Search leads back to the dashboard.
    assertEquals(DashboardActivity.class.getName(), started(help));
    assertTrue(shadowOf(help).clickMenuItem(R.id.menuitemSettings));
    assertEquals(SettingsActivity.class.getName(), started(help));
    assertTrue(shadowOf(help).clickMenuItem(R.id.menuitemHelp));
    assertEquals(HelpActivity.class.getName(), started(help));
  }
}
