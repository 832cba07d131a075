/*
 * Turns the activity's drop and dip selections into the activity result and closes the screen.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.view.View;

import java.util.Map;

final class TrackableDropListDoneClickListener implements View.OnClickListener {

    final TrackableDropListActivity activity;

    TrackableDropListDoneClickListener(TrackableDropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent resultIntent = new Intent();
        // Both output lists are cleared first, so earlier contents do not carry over into the
        // result.
        this.activity.dropCodes.clear();
        this.activity.dipCodes.clear();

        // Only codes whose map value is true are kept. For example, {A:true, B:false} puts just A
        // into dropCodes. List order follows the map's iteration order.
        for(Map.Entry<String, Boolean> dropEntry : this.activity.droppedCodes.entrySet()) {
            if(dropEntry.getValue()) {
                this.activity.dropCodes.add(dropEntry.getKey());
            }
        }

        for(Map.Entry<String, Boolean> dipEntry : this.activity.dippedCodes.entrySet()) {
            if(dipEntry.getValue()) {
                this.activity.dipCodes.add(dipEntry.getKey());
            }
        }

        resultIntent.putStringArrayListExtra("TrackableCodesDrop", this.activity.dropCodes);
        resultIntent.putStringArrayListExtra("TrackableCodesDip", this.activity.dipCodes);
        // -1 is Activity.RESULT_OK, so the caller receives success with the two lists under the
        // TrackableCodesDrop and TrackableCodesDip keys.
        this.activity.setResult(-1, resultIntent);
        this.activity.finish();
    }
}
