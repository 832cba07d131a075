/*
 * Reacts to the post-type checkbox on the pending log screen. The checkbox state is inverted into
 * postAsFieldNote and saved to settings, and it then decides which rows are enabled. Favorites are
 * enabled only for field notes of log type 2 or 11, and the photo and trackable rows only for
 * field notes. Leaving field-note mode clears the dropped and dipped codes and may ask to delete
 * an attached photo.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.CheckBox;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.settings.AppSettings;

final class LogPhotoToggleListener implements View.OnClickListener {
    
    final CreatePendingLog log;
    
    LogPhotoToggleListener(CreatePendingLog log) {
	this.log = log;
    }


    @Override
    public final void onClick(View view) {

	// A checked box makes postAsFieldNote false.
	log.postAsFieldNote = !((CheckBox) view).isChecked();

	// The setting is stored as !postAsFieldNote, which equals the checkbox state.
	AppSettings.setPostAsFieldNote(log, !log.postAsFieldNote);

	log.findTextView(R.id.logPhotoLabel).setEnabled(log.postAsFieldNote);

	if (log.hasLogPhoto && !log.postAsFieldNote) 
	    log.showDialog(R.string.CreatePendingLog_delete_photo);

	// favorite only if log and type is appropriate
	if (log.postAsFieldNote
		&& (log.logTypeId == 2L 
			|| log.logTypeId == 11L)) {
	    log.findViewById(R.id.FavoriteRow).setEnabled(true);
	    log.findViewById(R.id.add_to_favs).setEnabled(true);
	} else {
	    // The favorites box is unchecked before it is disabled, so no favorite stays selected on a
	    // disabled row.
	    log.findViewById(R.id.FavoriteRow).setEnabled(false);
	    ((CheckBox) log.findViewById(R.id.add_to_favs)).setChecked(false);
	    log.findViewById(R.id.add_to_favs).setEnabled(false);
	}

	// photo only if field note
	log.findViewById(R.id.PhotoRow).setEnabled(log.postAsFieldNote);

	// trackables only if field note
	if (log.postAsFieldNote) {

	    log.findViewById(R.id.TrackableRow).setEnabled(true);
	    
	} else {
	    
	    // clear and disable
	    log.findViewById(R.id.TrackableRow).setEnabled(false);
	    // The codes are cleared and the count is refreshed, so the form carries no trackables once
	    // the row is disabled.
	    log.droppedTrackableCodes.clear();
	    log.dippedTrackableCodes.clear();
	    log.updateTrackableCount();

	}
    }

}
