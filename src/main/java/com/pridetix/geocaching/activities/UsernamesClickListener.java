/*
 * Saves the excluded user names from the five fields of the exclude dialog. It rebuilds the
 * activity's excludedUsers list and stores it through AppSettings. It then counts the names that
 * are not blank and shows that count against 5 with the X_of_Y string before closing the dialog.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.settings.AppSettings;

import java.util.Iterator;

final class UsernamesClickListener implements View.OnClickListener {
    final AdvancedSearchActivity activity;

    UsernamesClickListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int editTextIds[] = { R.id.username1, R.id.username2, R.id.username3, R.id.username4, R.id.username5 };
        // Clearing first means the list ends up with exactly one entry per field, in field order,
        // blank ones included.
        activity.excludedUsers.clear();
        int fieldCount = editTextIds.length;
        for (int i = 0; i < fieldCount; i++) {
            int editTextId = editTextIds[i];
            EditText editText = (EditText)activity.excludeDialog.findViewById(editTextId);
            String s = editText.getText().toString();
            activity.excludedUsers.add(s);
        }

        AppSettings.setExcludeUsers(activity, activity.excludedUsers);
        AdvancedSearchActivity.resetExcludedCount(activity);
        // The loop only adds to excludedCount, one for each name that is not blank after trimming;
        // for example, the names "a", " ", "b", "", "" add 2.
        Iterator iterator = activity.excludedUsers.iterator();
        do {
            if (!iterator.hasNext())
                break;
            String s1 = (String)iterator.next();
            if (!s1.trim().equals(""))
                activity.excludedCount++;
        } while (true);
        ((TextView)activity.findViewById(R.id.select_users)).setText(activity.getBaseContext().getString(R.string.X_of_Y, Integer.valueOf(activity.excludedCount), Integer.valueOf(5)));

        activity.excludeDialog.dismiss();
        return;
    }
}
