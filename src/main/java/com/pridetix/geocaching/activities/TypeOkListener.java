/*
 * Reads the cache type checkboxes in AdvancedSearchActivity's type dialog into typeSelections,
 * keyed by numeric type id, and counts the ticked boxes in typeCount. Some boxes set several ids:
 * traditional sets 2 and 3773, and event sets 6 plus every id in CacheType.EVENT_IDS. After the
 * count is shown against 11 boxes, selecting none or all falls back to selectDefaultTypes. The
 * dialog is then dismissed.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.CheckBox;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.CacheType;

/**
 * Responds to the click on the select type dialog's ok button.
 */
final class TypeOkListener implements View.OnClickListener {
  final AdvancedSearchActivity activity;

  TypeOkListener(AdvancedSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Each ticked box below adds one to typeCount, so the count is reset before any box is read.
    AdvancedSearchActivity.resetTypeCount(activity);

    boolean check = ((CheckBox) activity.typesDialog.findViewById(R.id.traditional)).isChecked();
    activity.typeSelections.put(2, check);
    activity.typeSelections.put(3773, check);
    // typeCount counts boxes, not ids; traditional adds one even though it sets two ids.
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.multi_cache)).isChecked();
    activity.typeSelections.put(3, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.mystery)).isChecked();
    activity.typeSelections.put(8, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.earth)).isChecked();
    activity.typeSelections.put(137, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.event)).isChecked();
    activity.typeSelections.put(6, check);

    for (int type : CacheType.EVENT_IDS) {
      activity.typeSelections.put(type, check);
    }
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.virtual)).isChecked();
    activity.typeSelections.put(4, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.where)).isChecked();
    activity.typeSelections.put(1858, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.letter)).isChecked();
    activity.typeSelections.put(5, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.webcam)).isChecked();
    activity.typeSelections.put(11, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.maze)).isChecked();
    activity.typeSelections.put(1304, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;
    check = ((CheckBox) activity.typesDialog.findViewById(R.id.ape)).isChecked();
    activity.typeSelections.put(9, check);
    activity.typeCount = check ? activity.typeCount + 1 : activity.typeCount;

    // 11 is the number of checkboxes read above.
    AdvancedSearchActivity.showCountText(activity, R.id.select_type, activity.typeCount, 11);

    // For example, 0 or all 11 ticked both restore the default types, while 3 ticked keeps exactly
    // those.
    if (activity.typeCount == 0 || activity.typeCount == 11) {
      activity.selectDefaultTypes();
    }

    activity.typesDialog.dismiss();
  }
}
