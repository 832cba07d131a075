/*
 * Reads the six size checkboxes of the size dialog into the activity's size selections and size
 * count, shows the count, and closes the dialog. The selections are keyed by size id, while the
 * count counts checkboxes, not ids.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.CheckBox;

import com.pridetix.geocaching.R;

final class SizeFilterApplyClickListener implements View.OnClickListener {

  final AdvancedSearchActivity activity;

  SizeFilterApplyClickListener(AdvancedSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Each addition below builds on the count as resetSizeCount leaves it.
    AdvancedSearchActivity.resetSizeCount(activity);

    boolean micro =
        ((CheckBox) activity.sizeDialog.findViewById(R.id.micro))
            .isChecked();
    activity.sizeSelections.put(2, micro);
    activity.sizeCount += micro ? 1 : 0;

    boolean small =
        ((CheckBox) activity.sizeDialog.findViewById(R.id.small))
            .isChecked();
    activity.sizeSelections.put(8, small);
    activity.sizeCount += small ? 1 : 0;

    boolean regular =
        ((CheckBox) activity.sizeDialog.findViewById(R.id.regular))
            .isChecked();
    activity.sizeSelections.put(3, regular);
    activity.sizeCount += regular ? 1 : 0;

    boolean large =
        ((CheckBox) activity.sizeDialog.findViewById(R.id.large))
            .isChecked();
    activity.sizeSelections.put(4, large);
    activity.sizeCount += large ? 1 : 0;

    boolean virtual =
        ((CheckBox) activity.sizeDialog.findViewById(R.id.virtual))
            .isChecked();
    activity.sizeSelections.put(5, virtual);
    activity.sizeCount += virtual ? 1 : 0;

    boolean other =
        ((CheckBox) activity.sizeDialog.findViewById(R.id.other))
            .isChecked();
    // The other box sets three ids at once, 1, 6 and 7, but adds only 1 to the count, so the count
    // never exceeds 6.
    activity.sizeSelections.put(1, other);
    activity.sizeSelections.put(6, other);
    activity.sizeSelections.put(7, other);

    activity.sizeCount += other ? 1 : 0;

    // showCountText gets the count and the total of 6; for example, micro and large checked gives
    // 2 and keeps that choice, while none or all six checked gives 0 or 6 and selectDefaultSizes
    // runs.
    AdvancedSearchActivity.showCountText(activity, R.id.select_size,
        activity.sizeCount, 6);

    // with no selection, or with every size selected, fall back to the
    // default sizes
    if (activity.sizeCount == 0
        || activity.sizeCount == 6) {
      activity.selectDefaultSizes();
    }

    activity.sizeDialog.dismiss();
  }
}
