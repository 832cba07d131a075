/*
 * Builds a dialog with the transparent style and no title bar (feature 1, FEATURE_NO_TITLE). The
 * feature is requested before setContentView because Android rejects it afterwards.
 */
package com.pridetix.geocaching.dialog;

import android.app.Dialog;
import android.content.Context;

import com.pridetix.geocaching.R;

public final class DialogFactory {
   public static Dialog createDialog(Context context, int layoutId) {
      Dialog dialog = new Dialog(context, R.style.dialogTransparentBkg);
      dialog.requestWindowFeature(1);
      dialog.setContentView(layoutId);
      return dialog;
   }
}
