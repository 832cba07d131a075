/*
 * Advances the tutorial one page per click, updating the image, button text and body text from the
 * pages array. A click while on page 6 closes the activity instead.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.model.Holder;

final class TutorialNextClickListener implements View.OnClickListener {

    final TutorialActivity activity;
    final Holder[] pages;

    TutorialNextClickListener(TutorialActivity activity, Holder[] pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public final void onClick(View view) {

        if(this.activity.page == 6) {
            this.activity.finish();
            return;

        } else {
            // Going from page 5 to 6 reads pages[6], so the array needs at least seven entries.
            // count is used as the image resource, value as the button text and label as the body
            // text.
            this.activity.page = this.activity.page + 1;
            this.activity.graphic.setImageResource(pages[(activity.page)].count);
            this.activity.nextButton.setText(pages[(activity.page)].value);
            this.activity.textView.setText(pages[(activity.page)].label);
        }
    }
}
