package com.pridetix.geocaching.activities;

import android.view.View;

final class RemovePhotoClickListener
    implements android.view.View.OnClickListener
{
    final AttachPhotoActivity activity;

    RemovePhotoClickListener(AttachPhotoActivity attachphotoactivity)
    {
        activity = attachphotoactivity;
    }

    public final void onClick(View view)
    {
        // Delegates to the activity's clearPhoto, on the activity this listener was built with.
        activity.clearPhoto();
    }
}
