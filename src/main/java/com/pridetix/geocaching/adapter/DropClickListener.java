/*
 * Handles a tap on a trackable row's drop toggle and writes the result into the owning adapter's
 * drop, dip and log-type maps, keyed by trackable code. Checking drop unchecks the sibling dip
 * toggle and stores false for dip, so a drop replaces any dip on that row. Unchecking drop just
 * stores false.
 */
package com.pridetix.geocaching.adapter;

import android.view.View;
import android.widget.ToggleButton;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Trackable;

final class DropClickListener implements View.OnClickListener {
    final TrackableDropListAdapter owner;
    final View row;
    final Trackable item;

    DropClickListener(TrackableDropListAdapter owner, View row, Trackable item) {
        this.owner = owner;
        this.row = row;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ToggleButton dropButton = (ToggleButton)v;
        // The captured row view is searched so the dip toggle belonging to this same trackable is
        // found.
        ToggleButton dipButton = (ToggleButton)row.findViewById(R.id.dip);

        if(dropButton.isChecked()) {
            dropButton.setBackgroundResource(R.drawable.trackable_drop_selected);
            owner.dropStates.put(item.getCode(), true);
            // Records the trackable's name under its code. The entry stays when drop is unchecked
            // again.
            owner.logTypes.put(item.getCode(), item.getName());

            dipButton.setBackgroundResource(R.drawable.trackable_dip);
            dipButton.setChecked(false);
            owner.dipStates.put(item.getCode(), false);
        }
        else {
            dropButton.setBackgroundResource(R.drawable.trackable_drop);
            owner.dropStates.put(item.getCode(), false);
        }
    }
}
