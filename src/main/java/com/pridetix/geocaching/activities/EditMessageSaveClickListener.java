/*
 * Returns the edited message text to the calling activity: it puts the field's text into an Intent
 * under LOG_TEXT_PARAM and finishes.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.view.View;

final class EditMessageSaveClickListener implements View.OnClickListener {

    final EditMessageActivity activity;

    EditMessageSaveClickListener(EditMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent logResult = new Intent();
        logResult.putExtra("LOG_TEXT_PARAM", activity.messageField.getText().toString());
        // -1 equals Activity.RESULT_OK; the result has to be set before finish so that it reaches
        // the caller.
        activity.setResult(-1, logResult);
        activity.finish();
    }
}
