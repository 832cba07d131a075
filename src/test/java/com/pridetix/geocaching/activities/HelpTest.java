/*
 * Signs in, opens Help from the dashboard menu, then opens About and the tutorial from the Help
 * screen and checks their text. The tutorial loop pairs each step's string with its graphic by
 * index and presses the button once per step.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ImageView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import org.junit.Test;

/** Help, opened from the dashboard's menu, and its About and tutorial screens. */
public class HelpTest extends AppTestCase {

  @Test
  public void showsAboutAndStepsThroughTheTutorial() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    shadowOf(dashboard).clickMenuItem(R.id.menuitemHelp);
    HelpActivity help = next(dashboard, HelpActivity.class);

    help.findViewById(R.id.geocache_help_activity_about).performClick();
    AboutActivity about = next(help, AboutActivity.class);
    assertEquals("Geocaching for Android Version 1.0\nPridetix Inc.",
        about.findTextView(R.id.textAbout2).getText().toString());

    help.findViewById(R.id.geocache_help_activity_tutorial).performClick();
    TutorialActivity tutorial = next(help, TutorialActivity.class);
    Button nextButton = (Button) tutorial.findViewById(R.id.tutorialButton);
    ImageView graphic = (ImageView) tutorial.findViewById(R.id.tutorialGraphic);
    // The two arrays run in parallel: the index step picks the expected text and drawable for that
    // page.
    int[] texts = {R.string.tutorial1, R.string.tutorial2, R.string.tutorial3, R.string.tutorial4,
        R.string.tutorial5, R.string.tutorial6, R.string.tutorial7};
    int[] graphics = {R.drawable.intro_graphics_01, R.drawable.intro_graphics_02, R.drawable.intro_graphics_03,
        R.drawable.intro_graphics_04, R.drawable.intro_graphics_05, R.drawable.intro_graphics_06,
        R.drawable.intro_graphics_07};
    for (int step = 0; step < 7; step++) {
      assertEquals(tutorial.getString(texts[step]), tutorial.findTextView(R.id.tutorialText).getText().toString());
      // The drawable is matched by the resource id it was loaded from, not by its pixels.
      assertEquals(graphics[step], shadowOf(graphic.getDrawable()).getCreatedFromResId());
      // Steps 0 to 5 read Next, and only step 6, the seventh, reads Close.
      assertEquals(step < 6 ? "Next" : "Close", nextButton.getText().toString());
      // The screen stays open through every page until the final click.
      assertFalse(tutorial.isFinishing());
      nextButton.performClick();
    }
    // A click on the last step's "Close" ends the tutorial instead of paging past it.
    assertTrue(tutorial.isFinishing());
  }
}
