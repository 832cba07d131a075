/*
 * Runs a seven-step tutorial. onCreate fills an array of Holder objects, each pairing a drawable
 * id in count, button text in value and body text in label. It then shows the step at page and
 * hands the activity and the array to TutorialNextClickListener. The view fields and page are
 * package-visible, so other classes in this package that hold this activity can reach them.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Holder;

/**
 * Tutorial for first time users.
 */
public class TutorialActivity extends Activity {
  TextView textView;
  Button nextButton;
  ImageView graphic;
  /**
   * Index of the shown step in the steps array built by onCreate.
   */
  int page = 0;

  public static void start(Activity caller) {
    Intent intent = new Intent(caller, TutorialActivity.class);
    caller.startActivity(intent);
  }

  @Override
  public final int getMenuResource() {
    return R.menu.geocache_help_activity;
  }

  @Override
  public final void restoreState(final Bundle state) {
    // Nothing to do.
  }

  @Override
  public final void saveState(final Bundle outState) {
    // Nothing to do.
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setLayoutWithTitlebar(R.layout.tutorial);

    // Reset on every create, and saveState stores nothing, so a recreated tutorial starts again at
    // the first step.
    page = 0;

    textView = (TextView) findViewById(R.id.tutorialText);
    nextButton = (Button) findViewById(R.id.tutorialButton);
    graphic = (ImageView) findViewById(R.id.tutorialGraphic);

    // The size must equal the number of steps filled below, because an unfilled slot would be
    // null.
    Holder[] steps = new Holder[7];

    Holder step1 = new Holder();
    step1.count = R.drawable.intro_graphics_01;
    step1.value = getString(R.string.TutorialActivity_next);
    step1.label = getString(R.string.tutorial1);
    steps[0] = step1;

    Holder step2 = new Holder();
    step2.count = R.drawable.intro_graphics_02;
    step2.value = getString(R.string.TutorialActivity_next);
    step2.label = getString(R.string.tutorial2);
    steps[1] = step2;

    Holder step3 = new Holder();
    step3.count = R.drawable.intro_graphics_03;
    step3.value = getString(R.string.TutorialActivity_next);
    step3.label = getString(R.string.tutorial3);
    steps[2] = step3;

    Holder step4 = new Holder();
    step4.count = R.drawable.intro_graphics_04;
    step4.value = getString(R.string.TutorialActivity_next);
    step4.label = getString(R.string.tutorial4);
    steps[3] = step4;

    Holder step5 = new Holder();
    step5.count = R.drawable.intro_graphics_05;
    step5.value = getString(R.string.TutorialActivity_next);
    step5.label = getString(R.string.tutorial5);
    steps[4] = step5;

    Holder step6 = new Holder();
    step6.count = R.drawable.intro_graphics_06;
    step6.value = getString(R.string.TutorialActivity_next);
    step6.label = getString(R.string.tutorial6);
    steps[5] = step6;

    Holder step7 = new Holder();
    step7.count = R.drawable.intro_graphics_07;
    // Only the last step labels the button with the close text instead of next.
    step7.value = getString(R.string.TutorialActivity_close);
    step7.label = getString(R.string.tutorial7);
    steps[6] = step7;

    // Shows step page, which is 0 here, so the first screen is step1.
    graphic.setImageResource(steps[page].count);
    nextButton.setText(steps[page].value);
    textView.setText(steps[page].label);

    nextButton.setOnClickListener(new TutorialNextClickListener(this, steps));
  }
}
