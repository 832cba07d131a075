package com.pridetix.geocaching.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start under Robolectric, its host here: starts the replacement API server (in
 * AppTestCase), then GEOApplication and the launcher activity boot/Bootstrap, follows each activity
 * that a screen starts and prints each screen it reaches. Run with: mvn -q test -Dtest=Start
 */
public class Start extends AppTestCase {

  @Test
  public void start() throws Exception {
    Activity activity = Robolectric.buildActivity(Bootstrap.class).setup().get();
    for (int screen = 0; screen < 10; screen++) {
      settle();
      print(activity);
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next == null || next.getComponent() == null) {
        break;
      }
      Class<? extends Activity> type =
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      activity = start(type, next);
    }
  }

  private static void print(Activity activity) {
    System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
    printTexts(activity.getWindow().getDecorView());
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("   " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
