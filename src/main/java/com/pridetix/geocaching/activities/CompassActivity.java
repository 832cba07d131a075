/*
 * Shows a compass screen that points from the current GPS position toward a geocache or one of its
 * waypoints, with distance, accuracy and both sets of coordinates. The static start methods put
 * the cache and a target id into the Intent, and restoreState reads them back. onCreate then
 * builds the waypoint list and picks the target. onResume registers the GPS and sensor listeners
 * and onPause removes them. The heading comes from the accelerometer and magnetometer in Magnetic
 * mode, or from the bearing between consecutive GPS fixes in Motion mode; the two modes share
 * compassMode, bearing, lastLocation and the distanceResults buffer.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.dialog.WaypointListDialog;
import com.pridetix.geocaching.geometry.AngleAverager;
import com.pridetix.geocaching.callbacks.CoordinateSource;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.Waypoint;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.CompassSource;
import com.pridetix.geocaching.location.Bearings;
import com.pridetix.geocaching.location.Distances;
import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.views.CompassView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so that sensor events and GPS fixes arrive at this instance;
 * it is registered in onResume and unregistered in onPause.
 */
public class CompassActivity extends Activity implements SensorEventListener, LocationListener {
  /**
   * Keys used both for the launch Intent extras (start) and for the state Bundle
   * (saveState/restoreState), so the two stay readable by each other.
   */
  private static final String OUT_GEOCACHE = "Geocache";
  private static final String OUT_TARGET_ID = "TargetId";
  /**
   * Dialog id for the compass-source chooser; the other dialog in onCreateDialog uses a string
   * resource id as its dialog id.
   */
  private static final int DIALOG_SELECT_SOURCE = 1;

  /** Format for degree */
  private final static DecimalFormat degreeFormat = new DecimalFormat("000"); //$NON-NLS-1$
  /** Format for minutes and seconds */
  private final static DecimalFormat minuteFormat = new DecimalFormat("00.000"); //$NON-NLS-1$

  /**
   * Must be non-null before onCreate runs, because onCreate reads its waypoints and coordinate
   * without a null check.
   */
  Geocache geocache;
  private CompassView compassView;
  /**
   * Magnetic derives the heading from the sensors in onSensorChanged; Motion uses the GPS bearing
   * in onLocationChanged.
   */
  private CompassSource compassMode;
  /**
   * Bearing in degrees from the previous fix to the latest one; it stays 0 until a second fix
   * arrives.
   */
  private float bearing;

  /**
   * Result buffer for Location.distanceBetween (distance in meters, bearings).
   */
  private float[] distanceResults;

  /**
   * List of all waypoints for the cache
   */
  List<Waypoint> waypoints;

  /**
   * Waypoint, which should be navigate to.
   */
  private CoordinateSource target;

  /** ID of the waypoint, to which one navigated to. */
  private String targetId;

  /**
   * Fix time in milliseconds; it starts at 0, so the first sensor event in Motion mode sees a huge
   * gap and marks GPS as stale.
   */
  private long lastFixTime;
  private float lastAccuracy = Float.MAX_VALUE;
  private Location lastLocation;

  /**
   * Records which satellite icon is showing, so the background is only changed when the stale
   * state flips.
   */
  private boolean gpsStale = false;

  private final View.OnClickListener infoClickListener = new CompassGpsDialogListener(this);
  private final View.OnClickListener gpsClickListener = new LocationSettingsClickListener(this);

  /**
   * Sensors and buffers are created once in the constructor and reused for every event to avoid
   * allocation per reading.
   */
  private final Sensor accelerometer;
  private final Sensor magnetometer;
  private final float[] accelValues;
  private final float[] magneticValues;
  private final float[] orientation;
  private final float[] rotationMatrix;
  private final AngleAverager headingFilter;


  public CompassActivity() {
    // The sensor service is fetched through the application instance so the lookup can run in the
    // constructor.
    SensorManager sm = (SensorManager) GEOApplication.getInstance().getSystemService(SENSOR_SERVICE);
    accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    magnetometer = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    accelValues = new float[3];
    magneticValues = new float[3];
    orientation = new float[3];
    rotationMatrix = new float[9];
    // Location.distanceBetween fills index 0 with the distance in metres, index 1 with the initial
    // bearing and index 2 with the final bearing, so three slots are needed.
    distanceResults = new float[3];
    headingFilter = new AngleAverager();
  }

  /**
   * Requires target to be set, which selectTarget does in onCreate. The distance in metres is
   * divided by 1000, e.g. 1530 m becomes 1.53, before it goes into Distance.
   */
  private void updateCoordinates(final double latitude, final double longitude) {
    compassView.setCurrentLocation(latitude, longitude);

    Location.distanceBetween(latitude, longitude, target.getLatitude(), target.getLongitude(),
      distanceResults);
    com.pridetix.geocaching.model.Distance distance = new com.pridetix.geocaching.model.Distance(
      distanceResults[0] / 1000);
    findTextView(R.id.distanceText).setText(distance.toString());

    final GeoCoordinate currentCoordinate = new GeoCoordinate(latitude, longitude);

    findTextView(R.id.currentLatitudeOrientation).setText(
      currentCoordinate.getLatitudeHemisphere(this));
    findTextView(R.id.currentLatitudeDegree).setText(
      getString(R.string.GeocacheViewActivity_degree_format,
        degreeFormat.format(currentCoordinate.getLatitudeDegrees())));
    findTextView(R.id.currentLatitudeMinSec).setText(
      getString(R.string.GeocacheViewActivity_minute_format,
        minuteFormat.format(currentCoordinate.getLatitudeMinutes())));
    findTextView(R.id.currentLogitudeOrientation).setText(
      currentCoordinate.getLongitudeHemisphere(this));
    findTextView(R.id.currentLogitudeDegree).setText(
      getString(R.string.GeocacheViewActivity_degree_format,
        degreeFormat.format(currentCoordinate.getLongitudeDegrees())));
    findTextView(R.id.currentLogitudeMinSec).setText(
      getString(R.string.GeocacheViewActivity_minute_format,
        minuteFormat.format(currentCoordinate.getLongitudeMinutes())));

    // In Motion mode the stored GPS bearing is shown again with each coordinate update, so the
    // heading stays current after updateFromLastLocation.
    if (compassMode == CompassSource.Motion) {
      updateHeading(bearing);
    }
  }

  /**
   * Takes degrees; Bearings converts them to a compass-point label, which is shown upper-cased.
   */
  private void updateHeading(float heading) {
    compassView.setBearing(heading);
    final String op = Bearings.bearingToCompass(heading);
    findTextView(R.id.headingText).setText(op.toUpperCase());
  }

  /**
   * Navigates to the cache itself, so the cache code becomes the target id.
   */
  public static void start(android.app.Activity parent, Geocache cache) {
    start(parent, cache, cache);
  }

  /**
   * A Geocache target stores its cache code and a Waypoint target its guid. Any other
   * CoordinateSource stores no id, which makes selectTarget fall back to the cache.
   */
  public static void start(android.app.Activity parent, Geocache cache, CoordinateSource navigationTarget) {
    final Intent intent = new Intent(parent, CompassActivity.class);
    intent.putExtra(OUT_GEOCACHE, cache.writeToBundle());
    if (navigationTarget instanceof Geocache) {
      intent.putExtra(OUT_TARGET_ID, cache.getCacheCode());
    }
    if (navigationTarget instanceof Waypoint) {
      intent.putExtra(OUT_TARGET_ID, ((Waypoint) navigationTarget).getGuid());
    }

    parent.startActivity(intent);
  }

  /**
   * The title stays empty for targets that are neither Geocache nor Waypoint.
   */
  void setTarget(CoordinateSource target) {
    this.target = target;
    compassView.setTarget(target.getLatitude(), target.getLongitude());
    String name = ""; //$NON-NLS-1$
    if (this.target instanceof Geocache) {
      name = ((Geocache) this.target).getName();
    }
    else if (this.target instanceof Waypoint) {
      name = ((Waypoint) this.target).getDisplayName();
    }
    findTextView(R.id.titlebarTxt).setText(name);
  }

  /**
   * Persists the choice through AppSettings before applying it. The motion warning icon uses
   * INVISIBLE rather than GONE, so the layout keeps its space.
   */
  void setCompassMode(CompassSource mode) {
    AppSettings.setCompassSource(this, mode);
    compassMode = mode;

    final TextView comboxText = findTextView(R.id.compassModeText);
    int visibility;
    if (compassMode == CompassSource.Motion) {
      comboxText.setText(R.string.CompassActivity_movement_based);
      visibility = View.VISIBLE;
    }
    else {
      comboxText.setText(R.string.CompassActivity_magnetic);
      visibility = View.INVISIBLE;
    }
    findViewById(R.id.motionBasedWarning).setVisibility(visibility);
  }

  /**
   * Linear search on guid; a null targetId or a cache code matches no waypoint, so the cache
   * becomes the target.
   */
  private void selectTarget() {
    for (Waypoint curWaypoint : waypoints) {
      if (curWaypoint.getGuid().equals(targetId)) {
        setTarget(curWaypoint);
        return;
      }
    }

    // if we have reached this point then the target is the cache
    setTarget(geocache);
  }

  /**
   * Shows the tracker's last known fix at once, so the screen is filled before the first GPS
   * callback of this activity.
   */
  final void updateFromLastLocation() {
    if (LocationTracker.hasRealLocation()) {
      Location loc = LocationTracker.getCurrentLocation();
      updateCoordinates(loc.getLatitude(), loc.getLongitude());
    }
  }

  @Override
  public final int getMenuResource() {
    return R.menu.compass_activity;
  }

  @Override
  public final void restoreState(Bundle state) {
    // Mirror of saveState and start, using the same keys.
    geocache = Geocache.createFromBundle(state.getBundle(OUT_GEOCACHE));
    targetId = state.getString(OUT_TARGET_ID);
  }

  @Override
  public final void saveState(Bundle outState) {
    outState.putBundle(OUT_GEOCACHE, geocache.writeToBundle());
    outState.putString(OUT_TARGET_ID, targetId);
  }

  /* (non-Javadoc)
   * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * Order matters: the layout must be set before any view lookup, and waypoints and compassView
   * must exist before selectTarget, because setTarget uses compassView.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setLayoutWithTitlebar(R.layout.compass_activity);

    compassView = new CompassView(this);
    compassView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    setCompassMode(AppSettings.getCompassSource(this));

    waypoints = new ArrayList<>();
    // Waypoints carried in the cache come first, then the ones stored in the database for the same
    // cache code.
    waypoints.addAll(geocache.getAdditionalWaypoints());
    waypoints.addAll(new GeocacheDatabase().getWaypoints(geocache.getCacheCode()));

    selectTarget();

    LinearLayout compassLayout = (LinearLayout) findViewById(R.id.compassFaceLayout);
    compassLayout.setPadding(0, 0, 0, 0);
    compassLayout.addView(compassView);

    // The cache's own coordinates are shown even when the target is a waypoint.
    final GeoCoordinate cacheCoordinate = geocache.getCoordinate();

    findTextView(R.id.cacheLatitudeOrientation).setText(
      cacheCoordinate.getLatitudeHemisphere(this));
    findTextView(R.id.cacheLatitudeDegree).setText(
      getString(R.string.GeocacheViewActivity_degree_format,
        degreeFormat.format(cacheCoordinate.getLatitudeDegrees())));
    findTextView(R.id.cacheLatitudeMinSec).setText(
      getString(R.string.GeocacheViewActivity_minute_format,
        minuteFormat.format(cacheCoordinate.getLatitudeMinutes())));

    findTextView(R.id.cacheLogitudeOrientation).setText(
      cacheCoordinate.getLongitudeHemisphere(this));
    findTextView(R.id.cacheLogitudeDegree).setText(
      getString(R.string.GeocacheViewActivity_degree_format,
        degreeFormat.format(cacheCoordinate.getLongitudeDegrees())));
    findTextView(R.id.cacheLogitudeMinSec).setText(
      getString(R.string.GeocacheViewActivity_minute_format,
        minuteFormat.format(cacheCoordinate.getLongitudeMinutes())));

    // Show an initial heading of 0
    updateHeading(0);

    findViewById(R.id.compassInfoButton).setOnClickListener(infoClickListener);
    findViewById(R.id.enable_gps).setOnClickListener(gpsClickListener);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog result = null;
    switch (id) {
      case DIALOG_SELECT_SOURCE:
        // The item order (magnetic first, movement-based second) fixes which index the listener
        // receives for each mode.
        result = new AlertDialog.Builder(this).setTitle(R.string.CompassActivity_compass_mode).setItems(
          new String[] {
              getString(R.string.CompassActivity_use_magnetic),
              getString(R.string.CompassActivity_use_movement_based)
          }, new CompassModeDialogListener(this)).create();
        break;

      // The string resource id serves both as the dialog id and as its message.
      case R.string.CompassActivity_gps_dialog:
        result = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.ok, null).create();
        break;
    }

    return result;
  }

  /* (non-Javadoc)
   * @see android.location.LocationListener#onLocationChanged(android.location.Location)
   */
  @Override
  public void onLocationChanged(Location location) {
    String message = "Location changed: " + location.getLatitude() + "," + location.getLongitude();
    LocationTracker.updateLocation(location);
    updateCoordinates(location.getLatitude(), location.getLongitude());

    float acc = location.getAccuracy();
    findTextView(R.id.accuracyText).setText(Distances.formatDistance(acc));

    // With only one fix there is nothing to compare against, so the bearing is left unchanged.
    if (lastLocation != null) {
      // Update the bearing
      Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(),
        location.getLatitude(), location.getLongitude(), distanceResults);
      bearing = distanceResults[1];

      if (compassMode == CompassSource.Motion) {
        updateHeading(bearing);
      }
    }

    // Kept for the next bearing calculation and for the staleness check in onSensorChanged.
    lastLocation = location;
    lastFixTime = location.getTime();
    lastAccuracy = location.getAccuracy();
  }

  /* (non-Javadoc)
   * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case R.id.menuitemViewOnMap:
        // The map screen replaces this one, because finish closes the compass.
        GeocacheNavigateMapActivity.startNavigation(this, geocache, target);
        finish();
        break;

      case R.id.menuitemDestination:
        // Identity comparison finds the current target in the list; it stays -1 when the target is
        // the cache itself.
        int selIndex = -1;
        for (int index = 0; index < waypoints.size(); index++) {
          if (target == waypoints.get(index)) {
            selIndex = index;
            break;
          }
        }

        WaypointListDialog wlistDialog = new WaypointListDialog(this, geocache.getCacheCode(),
            waypoints, selIndex);
        wlistDialog.setSelectionListener(new WaypointSelectListener(this));
        wlistDialog.show();
        break;

      case R.id.menuitemCompassSource:
        showDialog(DIALOG_SELECT_SOURCE);
        break;

      default:
        result = super.onOptionsItemSelected(item);
        break;
    }

    return result;
  }

  /* (non-Javadoc)
   * @see android.app.Activity#onPause()
   */
  @Override
  public void onPause() {
    super.onPause();
    ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);

    SensorManager sensorManager;
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensorManager.unregisterListener(this);
  }

  /* (non-Javadoc)
   * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
   */
  @Override
  public void onProviderDisabled(String provider) {
    String message = "Provider disabled: " + provider; //$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
   */
  @Override
  public void onProviderEnabled(String provider) {
    String message = "Provider enabled: " + provider; //$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see android.app.Activity#onResume()
   */
  @Override
  public void onResume() {
    super.onResume();

    // Reread because the setting is persisted and may have changed while paused.
    compassMode = AppSettings.getCompassSource(this);

    ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(
      LocationManager.GPS_PROVIDER, 1000, 1, this);
    final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    updateFromLastLocation();

    // The enable-GPS button is shown only while GPS is disabled.
    int visibility = Distances.isGpsEnabled() ? View.GONE : View.VISIBLE;
    findViewById(R.id.enable_gps).setVisibility(visibility);
  }

  /* (non-Javadoc)
   * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
   */
  @Override
  @SuppressWarnings("synthetic-access")
  public void onSensorChanged(SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        accelValues[0] = event.values[0];
        accelValues[1] = event.values[1];
        accelValues[2] = event.values[2];
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        magneticValues[0] = event.values[0];
        magneticValues[1] = event.values[1];
        magneticValues[2] = event.values[2];
        break;
    }

    if (compassMode == CompassSource.Magnetic) {
      // getRotationMatrix returns false when the readings give no usable matrix; orientation then
      // keeps its previous values.
      final boolean success = SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues);
      if (success) {
        SensorManager.getOrientation(rotationMatrix, orientation);
      }
      // orientation[0] is the azimuth in radians; after smoothing it is converted to degrees, e.g.
      // π/2 gives 90.
      headingFilter.addAngle(orientation[0]);
      float newHeading = (float) (180.0 * headingFilter.average() / Math.PI);
      updateHeading(newHeading);
    }
    else {
      ImageView warningMsg = (ImageView) findViewById(R.id.motionBasedWarning);
      // The warning switches only on transitions across 10000 ms; a gap of exactly 10000 changes
      // nothing.
      long timeSinceFix = System.currentTimeMillis() - lastFixTime;
      if (timeSinceFix > 10000 && !gpsStale) {
        gpsStale = true;
        warningMsg.setBackgroundResource(R.drawable.icon_sat_off);
      }
      else if (timeSinceFix < 10000 && gpsStale) {
        warningMsg.setBackgroundResource(R.drawable.icon_sat_on);
        gpsStale = false;
      }
    }
  }

  /* (non-Javadoc)
   * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
   */
  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    // Unknown status codes leave the label empty.
    String statusString = ""; //$NON-NLS-1$
    switch (status) {
      case LocationProvider.OUT_OF_SERVICE:
        statusString = "Out of service"; //$NON-NLS-1$
        break;

      case LocationProvider.TEMPORARILY_UNAVAILABLE:
        statusString = "Temporarily unavailable"; //$NON-NLS-1$
        break;

      case LocationProvider.AVAILABLE:
        statusString = "Available"; //$NON-NLS-1$
        break;
    }
    String message = "Status changed: (" + provider + ") " //$NON-NLS-1$ //$NON-NLS-2$
        + statusString;
  }

}
