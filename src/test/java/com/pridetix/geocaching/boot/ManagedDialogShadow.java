package com.pridetix.geocaching.boot;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: Robolectric's showDialog creates and prepares a managed dialog through
 * onCreateDialog(int) and onPrepareDialog(int, Dialog) only, where Android calls the forms that
 * take the Bundle (whose defaults call the short ones) and creates the dialog before preparing it.
 * This shadow does as Android does and
 * keeps Robolectric's bookkeeping, so the app's dialogs built in onCreateDialog(int, Bundle) show.
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

  @Implementation
  @Override
  protected boolean showDialog(int id, Bundle args) {
    Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
    Dialog dialog = dialogs.get(id);
    if (dialog == null) {
      dialog = ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onCreateDialog",
          from(int.class, id), from(Bundle.class, args));
      if (dialog == null) {
        return false;
      }
      ReflectionHelpers.callInstanceMethod(Dialog.class, dialog, "dispatchOnCreate",
          from(Bundle.class, null));
    }
    ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onPrepareDialog",
        from(int.class, id), from(Dialog.class, dialog), from(Bundle.class, args));
    ReflectionHelpers.setField(ShadowActivity.class, this, "lastShownDialogId", id);
    dialogs.put(id, dialog);
    dialog.show();
    return true;
  }
}
