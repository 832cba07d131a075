/*
 * Tests the compass screen with fake sensors and location fixes. device registers an accelerometer
 * and a magnetometer before each test, sense feeds readings to whatever listeners the screen
 * registered, and NavigateMapTest's fix moves the device. needle reads the needle's angle by
 * recording the bitmap matrices the face view draws. The tests cover magnetic heading and needle
 * angle, the movement-based source, choosing a waypoint as the target and passing it to the map,
 * and help when GPS is off with no fix. The location is forgotten before and after each test, so
 * no fix carries over between them.
 */
package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.NavigateMapTest.HERE_LAT;
import static com.pridetix.geocaching.activities.NavigateMapTest.HERE_LON;
import static com.pridetix.geocaching.activities.NavigateMapTest.fix;
import static com.pridetix.geocaching.activities.NavigateMapTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.CompassSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The compass to a cache or one of its waypoints. */
public class CompassTest extends AppTestCase {

  private SensorManager sensors;
  private Sensor accelerometer;
  private Sensor magnetometer;

  /** A device with an accelerometer and a magnetometer, and no fix yet. */
  @Before
  public void device() {
    NavigateMapTest.forgetLocation();
    sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    shadowOf(sensors).addSensor(accelerometer);
    shadowOf(sensors).addSensor(magnetometer);
  }

  @After
  public void forgetFix() {
    NavigateMapTest.forgetLocation();
  }

  private void sense(Sensor sensor, float x, float y, float z) {
    // Sends one event carrying the three axis values to the listeners the shadow sensor manager
    // holds for that sensor.
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, y, z}).build());
  }

  /** The needle's angle on screen, in degrees clockwise from the top. */
  static float needle(CompassActivity compass) {
    // The face view is the layout's first child.
    View face = ((android.view.ViewGroup) compass.findViewById(R.id.compassFaceLayout)).getChildAt(0);
    List<Matrix> drawn = new ArrayList<>();
    // The 10 by 10 bitmap only gives the canvas a target; drawBitmap is overridden to record each
    // matrix instead of drawing anything.
    face.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        // A copy is kept, because the view may reuse and change the same matrix object after the
        // call.
        drawn.add(new Matrix(matrix));
      }
    });
    float[] m = new float[9];
    // The second bitmap drawn with a matrix is taken as the needle, so the face must draw at least
    // two.
    drawn.get(1).getValues(m);
    // For a rotation by θ with any uniform scale s, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so
    // atan2 gives θ; screen y points down, so a positive angle is clockwise. For example, θ = 31°
    // gives about 0.857s and 0.515s.
    return (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
  }

  static CompassActivity openCompass() {
    return NavigateMapTest.navigate("GC1A001", R.id.compass, CompassActivity.class);
  }

  @Test
  public void pointsToTheCacheWithTheMagneticHeadingAsIMove() {
    fix(HERE_LAT, HERE_LON, 0);
    CompassActivity compass = openCompass();
    assertEquals("Pike Place Pennies", text(compass, R.id.titlebarTxt));
    // With the default magnetic source, the movement warning is hidden.
    assertEquals("Magnetic", text(compass, R.id.compassModeText));
    assertEquals(View.INVISIBLE, compass.findViewById(R.id.motionBasedWarning).getVisibility());
    assertEquals("853 m", text(compass, R.id.distanceText));
    assertEquals("N 047° 36.372'", text(compass, R.id.currentLatitudeOrientation) + " "
        + text(compass, R.id.currentLatitudeDegree) + " " + text(compass, R.id.currentLatitudeMinSec));
    // The heading reads N before any sensor reading has arrived.
    assertEquals("N", text(compass, R.id.headingText));

    // Lying flat with magnetic north to the device's right: its top points west. The heading is
    // the mean of the last eight readings.
    sense(accelerometer, 0, 0, 9.81f);
    // Gravity along +z means the device lies face up. Eight equal magnetometer readings fill the
    // averaging window, so the mean equals this one reading.
    for (int i = 0; i < 8; i++) {
      sense(magnetometer, 20, 0, -40);
    }
    assertEquals("W", text(compass, R.id.headingText));

    fix(47.6080, -122.3380, 0);
    assertEquals("368 m", text(compass, R.id.distanceText));
    // 47.6080° has 0.6080 × 60 = 36.480 minutes.
    assertEquals("36.480'", text(compass, R.id.currentLatitudeMinSec));
    // Facing west, the needle turns from the cache's bearing (301°) to straight ahead once the
    // cache lies due west of me.
    assertEquals(31, needle(compass), 0.5);
    // Facing west (270°), the cache's bearing of 301° puts the needle at 301 − 270 = 31°. After
    // this move the bearing is 270°, so the needle reads 0, within half a degree either time.
    fix(47.6097, -122.3300, 0);
    assertEquals(0, needle(compass), 0.5);
  }

  @Test
  public void movementSourceIsKeptAndHeadsAlongMyTravel() {
    CompassActivity compass = openCompass();
    shadowOf(compass).clickMenuItem(R.id.menuitemCompassSource);
    // Item 1 in the source dialog is the motion-based source, and the choice is saved to the
    // settings.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals(CompassSource.Motion, AppSettings.getCompassSource(compass));
    assertEquals("Movement based", text(compass, R.id.compassModeText));
    assertEquals(View.VISIBLE, compass.findViewById(R.id.motionBasedWarning).getVisibility());

    fix(HERE_LAT, HERE_LON, 0);
    // Moving 0.001° east in longitude at the same latitude makes the travel due east, hence the
    // heading E.
    fix(HERE_LAT, HERE_LON + 0.001, 0);
    assertEquals("E", text(compass, R.id.headingText));
    // The sensors no longer turn the compass.
    sense(accelerometer, 0, 0, 9.81f);
    sense(magnetometer, 20, 0, -40);
    assertEquals("E", text(compass, R.id.headingText));
  }

  @Test
  public void chosenWaypointIsTheTargetAlsoOnTheMap() {
    fix(HERE_LAT, HERE_LON, 0);
    CompassActivity compass = openCompass();
    fix(47.6080, -122.3380, 0); // the compass's own fix: the distance follows it at once
    shadowOf(compass).clickMenuItem(R.id.menuitemDestination);
    Dialog destinations = ShadowDialog.getLatestDialog();
    ListView list = destinations.findViewById(R.id.list);
    // Position 1 in the destination list is the waypoint shown as Parking; choosing it closes the
    // dialog.
    list.performItemClick(null, 1, 0);
    assertTrue(!destinations.isShowing());
    assertEquals("Parking", text(compass, R.id.titlebarTxt));
    // The distance runs from the compass's latest fix to the waypoint, not to the cache.
    assertEquals("207 m", text(compass, R.id.distanceText));

    shadowOf(compass).clickMenuItem(R.id.menuitemViewOnMap);
    GeocacheNavigateMapActivity map = next(compass, GeocacheNavigateMapActivity.class);
    // Opening the map finishes the compass, and the map takes over the chosen waypoint as its
    // target.
    assertTrue(compass.isFinishing());
    assertEquals("Parking", text(map, R.id.textCacheName));
  }

  @Test
  public void withGpsOffAndNoFixItOffersHelpAndTheLocationSettings() {
    // GPS is disabled and no fix is given; a settings app is registered for the location settings
    // intent, so starting that intent resolves.
    shadowOf(NavigateMapTest.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    ResolveInfo settingsApp = new ResolveInfo();
    settingsApp.activityInfo = new ActivityInfo();
    settingsApp.activityInfo.packageName = "com.android.settings";
    settingsApp.activityInfo.name = "LocationSettings";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(settings, settingsApp);

    CompassActivity compass = openCompass();
    // Without a fix, the distance and position fields stay empty.
    assertEquals("", text(compass, R.id.distanceText));
    assertEquals("", text(compass, R.id.currentLatitudeDegree));
    assertEquals(View.VISIBLE, compass.findViewById(R.id.enable_gps).getVisibility());

    compass.findViewById(R.id.compassInfoButton).performClick();
    // The info button shows the GPS help message.
    assertEquals(compass.getString(R.string.CompassActivity_gps_dialog),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    compass.findViewById(R.id.enable_gps).performClick();
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
        shadowOf(compass).getNextStartedActivity().getAction());
  }
}
