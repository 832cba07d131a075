/*
 * Collects a user waypoint's name and its coordinates as hemisphere, whole degrees and decimal
 * minutes, and turns them into a Waypoint for the WaypointCreateListener set through setListener.
 * WaypointSetCoordClickListener fills the fields from the current location through
 * showCoordinates, and showForUpdate pre-fills them. WaypointAddClickListener calls createWaypoint
 * and then closes the dialog. The window title bar is removed, so titles go into the layout's own
 * title view through the overridden setTitle.
 */
package com.pridetix.geocaching.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.geometry.NumberParser;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.WaypointBuilder;
import android.text.method.DigitsKeyListener;

import java.util.Date;

public final class WaypointCreateDialog extends Dialog {
   private final View.OnClickListener addClickListener = new WaypointAddClickListener(this);
   WaypointCreateListener listener;
   private final View.OnClickListener setCoordClickListener = new WaypointSetCoordClickListener(this);

   public WaypointCreateDialog(Context context) {
      super(context, R.style.dialogTransparentBkg);
      // Feature 1 is FEATURE_NO_TITLE and must be requested before setContentView. setTitle below
      // also needs the content view to be set, since it writes into R.id.title.
      this.requestWindowFeature(1);
      this.setContentView(R.layout.waypoint_create_dialog);
      this.setTitle(R.string.AddWaypointDialog_title);
      this.setCancelable(true);
      this.findViewById(R.id.waypoint_create_dialog_set_coord_button).setOnClickListener(this.setCoordClickListener);
      this.findViewById(R.id.waypoint_create_dialog_add_button).setOnClickListener(this.addClickListener);
      // The minutes fields accept only unsigned decimals; the sign comes from the hemisphere
      // spinners.
      DigitsKeyListener keyListener = DigitsKeyListener.getInstance(false, true);
      this.findTextView(R.id.waypoint_create_dialog_lat_minutes).setKeyListener(keyListener);
      this.findTextView(R.id.waypoint_create_dialog_lon_minutes).setKeyListener(keyListener);
   }

   // 1 for the first hemisphere entry (N/E), -1 otherwise
   private int hemisphereSign(int spinnerId) {
      byte sign;
      if(this.findSpinner(spinnerId).getSelectedItemPosition() == 0) {
         sign = 1;
      } else {
         sign = -1;
      }

      return sign;
   }

   // Builds a user waypoint from the entered degrees and decimal minutes and hands it to the listener
   static void createWaypoint(WaypointCreateDialog dialog) {
      String latDegreesText = dialog.findTextView(R.id.waypoint_create_dialog_lat_degrees).getText().toString();
      String latMinutesText = dialog.findTextView(R.id.waypoint_create_dialog_lat_minutes).getText().toString();
      String lonDegreesText = dialog.findTextView(R.id.waypoint_create_dialog_lon_degrees).getText().toString();
      String lonMinutesText = dialog.findTextView(R.id.waypoint_create_dialog_lon_minutes).getText().toString();
      int latDegrees = NumberParser.parseInt(latDegreesText);
      float latMinutes = NumberParser.parseFloat(latMinutesText);
      int lonDegrees = NumberParser.parseInt(lonDegreesText);
      float lonMinutes = NumberParser.parseFloat(lonMinutesText);
      // Example: 52 degrees and 30.5 minutes give 52 + 30.5/60 = 52.5083. With the second
      // hemisphere entry selected, this becomes -52.5083.
      float latitude = latMinutes / 60.0F + latDegrees;
      float longitude = lonMinutes / 60.0F + lonDegrees;
      latitude = latitude * dialog.hemisphereSign(R.id.waypoint_create_dialog_lat);
      longitude *= dialog.hemisphereSign(R.id.waypoint_create_dialog_lon);
      WaypointBuilder builder = new WaypointBuilder();
      String name = dialog.findTextView(R.id.waypoint_create_dialog_name).getText().toString();
      Date now = new Date();
      // Code USER is what WaypointTable.getUserWaypoints filters on. The guid gets a fresh
      // millisecond suffix, so each call builds a new waypoint, even after showForUpdate.
      builder.setCode("USER");
      builder.setComment(null);
      builder.setDescription(null);
      builder.setGeocacheCode(null);
      builder.setGuid("USER-" + now.getTime());
      builder.setLatitude(latitude);
      builder.setLongitude(longitude);
      builder.setName(name);
      builder.setType(null);
      builder.setUrl(null);
      builder.setUrlName(null);
      builder.setUtcEnteredDate(now);
      builder.setWptTypeId(-1);
      // Without a listener, the waypoint is only logged and then discarded, and
      // WaypointAddClickListener still dismisses the dialog.
      if(dialog.listener != null) {
         dialog.listener.onWaypointCreated(builder.getWaypoint());
      } else {
         Log.e(dialog.getClass().getName(), "Creating waypoint without delegate set!");
      }
   }

   void showCoordinates(GeoCoordinate coordinate) {
      // Degrees are written without a sign because the hemisphere spinner carries it, and
      // createWaypoint multiplies it back in.
      this.findTextView(R.id.waypoint_create_dialog_lat_degrees).setText(String.valueOf(Math.abs(coordinate.getLatitudeDegrees())));
      // Minutes are shown with four decimals, formatted in the default locale.
      this.findTextView(R.id.waypoint_create_dialog_lat_minutes).setText(String.format("%.4f", new Object[]{Double.valueOf(coordinate.getLatitudeMinutes())}));
      this.findTextView(R.id.waypoint_create_dialog_lon_degrees).setText(String.valueOf(Math.abs(coordinate.getLongitudeDegrees())));
      this.findTextView(R.id.waypoint_create_dialog_lon_minutes).setText(String.format("%.4f", new Object[]{Double.valueOf(coordinate.getLongitudeMinutes())}));
      Spinner spinner = this.findSpinner(R.id.waypoint_create_dialog_lat);
      int selection;
      // Zero latitude counts as the first entry (N), which matches hemisphereSign's 1.
      if(coordinate.getLatitude() >= 0.0D) {
         selection = 0;
      } else {
         selection = 1;
      }

      spinner.setSelection(selection);
      spinner = this.findSpinner(R.id.waypoint_create_dialog_lon);
      if(coordinate.getLongitude() >= 0.0D) {
         selection = 0;
      } else {
         selection = 1;
      }

      spinner.setSelection(selection);
   }

   private Spinner findSpinner(int id) {
      return (Spinner)this.findViewById(id);
   }

   final TextView findTextView(int id) {
      return (TextView)this.findViewById(id);
   }

   public final void setListener(WaypointCreateListener listener) {
      this.listener = listener;
   }

   /**
    * Pre-fills the dialog for an existing waypoint and relabels the add button. The result still
    * comes out of createWaypoint as a new waypoint object.
    */
   public final void showForUpdate(String name, GeoCoordinate coordinate) {
      this.setTitle(R.string.update_waypoint);
      this.findTextView(R.id.waypoint_create_dialog_name).setText(name);
      this.showCoordinates(coordinate);
      this.findTextView(R.id.waypoint_create_dialog_add_button).setText(R.string.update_waypoint);
   }

   @Override
   public final void setTitle(int titleId) {
      this.findTextView(R.id.title).setText(titleId);
   }
}
