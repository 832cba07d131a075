/*
 * Clears the attached photo in AttachPhotoActivity when its view is clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SubmitPhotoClickListener
    implements android.view.View.OnClickListener
{
    final AttachPhotoActivity activity;

    SubmitPhotoClickListener(AttachPhotoActivity attachphotoactivity)
    {
        activity = attachphotoactivity;
    }

    public final void onClick(View view)
    {
        activity.clearPhoto();
    }
}
