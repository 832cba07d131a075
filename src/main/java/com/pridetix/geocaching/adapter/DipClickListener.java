/*
 * Handles a tap on a trackable row's dip toggle and records the choice in the owning adapter's
 * dip, drop and log-type maps, all keyed by trackable code. Checking dip also unchecks the same
 * row's drop toggle and stores false for drop, so selecting dip cancels any drop for that
 * trackable. Unchecking dip only stores false.
 */
package com.pridetix.geocaching.adapter;

import android.view.View;
import android.widget.ToggleButton;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Trackable;

final class DipClickListener implements View.OnClickListener {
    final TrackableDropListAdapter owner;
    final View row;
    final Trackable item;

    DipClickListener(TrackableDropListAdapter owner, View row, Trackable item) {
        this.owner = owner;
        this.row = row;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ToggleButton dipButton = (ToggleButton)v;
        // The row is the view captured when the listener was built, so this lookup finds the drop
        // toggle beside the tapped button.
        ToggleButton dropButton = (ToggleButton)row.findViewById(R.id.drop);

        if(dipButton.isChecked()) {
            dipButton.setBackgroundResource(R.drawable.trackable_dip_selected);
            owner.dipStates.put(item.getCode(), true);
            // The trackable's name is recorded under its code. Unchecking dip later does not
            // remove this entry.
            owner.logTypes.put(item.getCode(), item.getName());

            dropButton.setBackgroundResource(R.drawable.trackable_drop);
            dropButton.setChecked(false);
            owner.dropStates.put(item.getCode(), false);
        }
        else {
            dipButton.setBackgroundResource(R.drawable.trackable_dip);
            owner.dipStates.put(item.getCode(), false);
        }
    }
}
