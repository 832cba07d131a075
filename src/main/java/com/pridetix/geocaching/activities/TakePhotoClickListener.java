package com.pridetix.geocaching.activities;

import android.view.View;

final class TakePhotoClickListener implements android.view.View.OnClickListener
{
    final AttachPhotoActivity activity;

    TakePhotoClickListener(AttachPhotoActivity attachphotoactivity)
    {
        activity = attachphotoactivity;
    }

    public final void onClick(View view)
    {
        // Delegates to the activity's camera handler, and this listener keeps no state of its
        // own.
        activity.new TakePhotoClickListener().onClick(view);
    }
}
