/*
 * Drives the photo attachment screen from end to end with a fake camera, gallery and media store.
 * installCameraAndGallery lets the screen's camera and gallery requests resolve, and a
 * MediaStoreProvider registered under the media authority answers its media calls and queries.
 * takePhoto fills the camera's output file itself and answers OK, while a picked content address
 * with no stored path falls back to galleryPicture. The test covers taking, removing and picking a
 * photo, cancelling the camera, handing the photo to the log editor, discarding edits and viewing
 * the saved photo.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class AttachPhotoTest extends AppTestCase {

  /** The picture that the gallery hands back when the user picks one. */
  static File galleryPicture;

  /** The device's media store: scans a camera's file:// output (scan_file) and gives items' paths (DATA). */
  public static final class MediaStoreProvider extends ContentProvider {
    /**
     * Maps each content address handed out by call to the path it was given; entries are never
     * removed, so size()+1 keeps the numbering unique.
     */
    final Map<Uri, String> items = new HashMap<>();
    @Override public boolean onCreate() { return true; }
    /**
     * Ignores the method name and extras: every call registers arg under the next address and
     * returns that address as EXTRA_STREAM, e.g. the first call yields .../media/1 and the second
     * .../media/2.
     */
    @Override public Bundle call(String method, String arg, Bundle extras) {
      Uri item = Uri.parse("content://media/external/images/media/" + (items.size() + 1));
      items.put(item, arg);
      Bundle out = new Bundle();
      out.putParcelable(Intent.EXTRA_STREAM, item);
      return out;
    }
    /**
     * Answers every query with one row in one DATA column and ignores projection, selection and
     * order. An address that call never registered, such as the gallery's .../media/99, resolves
     * to galleryPicture, so that field must be set before a pick is answered.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
      cursor.addRow(new Object[] { items.containsKey(uri) ? items.get(uri) : galleryPicture.getPath() });
      return cursor;
    }
    @Override public String getType(Uri uri) { return "image/png"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** Writes a small PNG picture to the file. */
  static File picture(File file) throws IOException {
    // ImageIO overwrites any existing file; returning the same file lets a caller create and fill
    // a temp file in one expression.
    ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
    return file;
  }

  /** Installs a camera and a gallery app, so that the device can answer both requests. */
  static void installCameraAndGallery(Activity activity) {
    // One ResolveInfo is registered for both the capture intent and the image pick intent, so the
    // same app answers either; without it the screen finds no camera and starts nothing.
    ResolveInfo app = new ResolveInfo();
    app.activityInfo = new ActivityInfo();
    app.activityInfo.packageName = "com.example.camera";
    app.activityInfo.name = "com.example.camera.Main";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), app);
  }

  /** Takes a picture: the camera writes it where the app asked, and answers OK. */
  static void takePhoto(AttachPhotoActivity attach) throws IOException {
    attach.findViewById(R.id.takePhoto).performClick();
    Intent capture = shadowOf(attach).getNextStartedActivity();
    // The provider's DATA column gives the file path behind this output address. The picture is
    // written there before the result arrives, so the photo already exists when OK comes back with
    // null data.
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    try (Cursor item = attach.getContentResolver().query(output, null, null, null, null)) {
      // The provider's cursor always holds exactly one row, and column 0 is DATA.
      item.moveToFirst();
      picture(new File(item.getString(0)));
    }
    shadowOf(attach).receiveResult(capture, Activity.RESULT_OK, null);
  }

  /** The editor's photo row opens the attach screen. */
  static AttachPhotoActivity openAttach(CreatePendingLog editor) {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    installCameraAndGallery(editor);
    // Registering under MediaStore.AUTHORITY routes the content resolver's media calls and queries
    // to MediaStoreProvider; storage, apps and provider are all set up before the click that opens
    // the screen.
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    editor.findViewById(R.id.PhotoRow).performClick();
    return next(editor, AttachPhotoActivity.class);
  }

  static boolean shown(Activity activity, int id) {
    // Only VISIBLE counts; INVISIBLE and GONE both give false.
    return activity.findViewById(id).getVisibility() == View.VISIBLE;
  }

  @Test
  public void takesPicksAndRemovesAPhotoAndHandsItToTheLog() throws Exception {
    CreatePendingLog editor = CreatePendingLogTest.openEditor(openCache("GC1A001"));
    // Storage is mounted, but no camera app is installed and no provider is set up, so the
    // take-photo click below starts no activity.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    editor.findViewById(R.id.PhotoRow).performClick();
    AttachPhotoActivity noCamera = next(editor, AttachPhotoActivity.class);
    noCamera.findViewById(R.id.takePhoto).performClick();
    assertNull(shadowOf(noCamera).getNextStartedActivity());

    // A second attach screen from the same editor, now with the camera, gallery and media store in
    // place.
    AttachPhotoActivity attach = openAttach(editor);
    takePhoto(attach);
    assertTrue(shown(attach, R.id.logPhoto));
    assertTrue(shown(attach, R.id.AttachPhotoActivity_deletion_frame));
    // The taken photo lies directly in the app's cache directory; photoPath's parent is compared
    // with the canonical form of that directory.
    assertEquals(attach.getCacheDir().getCanonicalFile(), new File(attach.photoPath).getParentFile());

    attach.findViewById(R.id.removePhoto).performClick();
    // Removing the photo clears the path and swaps the deletion frame back for the addition frame.
    assertNull(attach.photoPath);
    assertTrue(shown(attach, R.id.AttachPhotoActivity_addition_frame));

    galleryPicture = picture(File.createTempFile("gallery-", ".png"));
    attach.findViewById(R.id.pickPhoto).performClick();
    // The answer names address 99, which call never registered, so the provider's query gives
    // galleryPicture's path.
    shadowOf(attach).receiveResult(shadowOf(attach).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media/external/images/media/99")));
    assertTrue(shown(attach, R.id.logPhoto));
    // The camera, cancelled, leaves the picked photo in place.
    attach.findViewById(R.id.takePhoto).performClick();
    shadowOf(attach).receiveResult(shadowOf(attach).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    ((EditText) attach.findViewById(R.id.logPhotoCaption)).setText("The box");
    ((EditText) attach.findViewById(R.id.logPhotoDescription)).setText("Under the bench");
    attach.findViewById(R.id.OkButton).performClick();
    // A new intent naming the attach screen is enough to match the request the editor started for
    // a result.
    CreatePendingLogTest.returnResult(editor, new Intent(editor, AttachPhotoActivity.class), attach);
    assertTrue(shown(editor, R.id.logPhoto));
    // The editor keeps the gallery file's own path, not the path of a copy.
    assertEquals(galleryPicture.getPath(), editor.photoFilename);

    // Back with changes asks first; discarding keeps the log's photo as it was.
    AttachPhotoActivity again = openAttach(editor);
    ((EditText) again.findViewById(R.id.logPhotoCaption)).setText("Changed");
    again.onBackPressed();
    // Back with unsaved changes only shows the confirm dialog, so the screen is still open.
    assertFalse(again.isFinishing());
    CreatePendingLogTest.dialogShown(again, R.string.discardDataDlg_confirm_discard_changes)
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // settle lets the dialog's positive click take effect before finishing is checked.
    settle();
    assertTrue(again.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    // The caption stays as it was saved earlier, not "Changed".
    assertEquals("The box", editor.photoCaption);

    editor.findViewById(R.id.logPhoto).performClick();
    // Tapping the editor's photo opens the saved-photo viewer, which shows the caption and
    // description given on the first attach screen.
    ViewSavedPhotoActivity saved = next(editor, ViewSavedPhotoActivity.class);
    assertEquals("The box", ((TextView) saved.findViewById(R.id.logPhotoCaption)).getText().toString());
    assertEquals("Under the bench", ((TextView) saved.findViewById(R.id.logPhotoDescription)).getText().toString());
    assertTrue(shown(saved, R.id.logPhoto));
    saved.findViewById(R.id.OkButton).performClick();
    assertTrue(saved.isFinishing());
  }
}
