/*
 * Lets the user attach one photo, taken with the camera or picked from the gallery, with a caption
 * and description, and hands all three back to the caller. start packs the values into extras
 * under the same keys that saveState and restoreState use, and the OK button returns them nested
 * under "PHOTO_DATA". A camera shot is written to a temp file named by photoUri, then copied into
 * the cache directory and the camera's file deleted. A picked image is used where it is, through
 * its media file path. photoPath is the one photo value that is shown, saved and returned. Back
 * asks before discarding if photoChanged is set or either text was edited.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AttachPhotoActivity extends Activity {
	/**
	 * File URI the camera is asked to write to, kept in a field and in saved state because the
	 * result only arrives later in onActivityResult.
	 */
	Uri photoUri;
	/**
	 * Path of the attached photo, or null when there is none; onCreate turns null into "" before
	 * decoding it.
	 */
	String photoPath;
	private String caption;
	private String description;
	private EditText captionEdit;
	private EditText descriptionEdit;
	/**
	 * Set by any successful photo result or by removal and cleared at the end of onCreate;
	 * onBackPressed is the only reader.
	 */
	private boolean photoChanged;

	/**
	 * Shared by every preview decode: a sample size of 16 keeps one pixel in 16 along each side,
	 * so a 4000x3000 shot decodes to roughly 250x187, which is 256 times fewer pixels.
	 */
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	static {
		// Shrink the photos down to save memory
		decodeOptions.inSampleSize = 16;
		// Use 2 bytes per pixel instead of 4
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	/**
	 * A non-null bitmap shows the image and the remove controls and hides the add controls and
	 * status text; null does the reverse, so either adding or removing is offered, never both.
	 */
	private void showPhoto(Bitmap photoBitmap) {
		ImageView logPhoto = (ImageView) findViewById(R.id.logPhoto);
		TextView photoAttachementStatus = (TextView) findViewById(R.id.photoAttachmentStatus);
		View AttachPhotoActivity_addition_frame = findViewById(R.id.AttachPhotoActivity_addition_frame);
		View AttachPhotoActivity_deletion_frame = findViewById(R.id.AttachPhotoActivity_deletion_frame);

		if (photoBitmap != null) {
			logPhoto.setImageBitmap(photoBitmap);
			logPhoto.setVisibility(View.VISIBLE);
			AttachPhotoActivity_deletion_frame.setVisibility(View.VISIBLE);
			photoAttachementStatus.setVisibility(View.GONE);
			AttachPhotoActivity_addition_frame.setVisibility(View.GONE);
		} else {
			logPhoto.setVisibility(View.GONE);
			AttachPhotoActivity_deletion_frame.setVisibility(View.GONE);
			AttachPhotoActivity_addition_frame.setVisibility(View.VISIBLE);
			photoAttachementStatus.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses request code 1 for the caller's onActivityResult; null strings are allowed, since
	 * onCreate replaces a null caption, description or path with empty text.
	 */
	public static void start(Activity context, String caption, String description, String photoFileName) {
		Bundle bundle = new Bundle();
		bundle.putString("PHOTO_CAPTION", caption);
		bundle.putString("PHOTO_DESCRIPTION", description);
		bundle.putString("PHOTO_FILENAME", photoFileName);

		Intent intent = new Intent(context, AttachPhotoActivity.class);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, 1);
	}

	/*
	 * Button event handlers
	 */

	/**
	 * Handler for the Camera button click.
	 */
	class TakePhotoClickListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// start camera activity
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				File photoParentPath = GEOApplication.getPhotoDirectory();
				if (photoParentPath == null) {
					showDialog(R.string.AttachPhotoActivity_cannot_create_temp_file_error_msg);
				} else {
					// The temp file must exist before the camera starts so that its URI can go in
					// EXTRA_OUTPUT; if no app resolves the intent, nothing is launched.
					File photoFile = File.createTempFile("log-image-", ".jpg", photoParentPath);
					photoUri = Uri.fromFile(photoFile);
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					if (ActivityUtils.isIntentResolvable(captureIntent)) {
						// Request code 1 routes the result to the copy branch in onActivityResult.
						startActivityForResult(captureIntent, 1);
					}
				}
			} catch (IOException ioEx) {
				showDialog(R.string.AttachPhotoActivity_cannot_create_temp_file_error_msg);
			}

		}
	}

	/**
	 * Handler for the "Pick photo" button click.
	 */
	class ChooseImageClickListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			if (ActivityUtils.isIntentResolvable(pickIntent)) {
				// Request code 2 routes the chosen content URI to the media query branch in
				// onActivityResult.
				startActivityForResult(pickIntent, 2);
			}
		}
	}

	/**
	 * Handler for the "Remove photo" button click.
	 */
	class RemovePhotoClickListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			clearPhoto();
			// Marks the removal so that Back asks before discarding it.
			photoChanged = true;
		}
	}

	/**
	 * Handler for the OK button click: returns the caption, description and
	 * photo file name to the calling activity.
	 */
	class SubmitPhotoClickListener implements android.view.View.OnClickListener {
		public void onClick(View buttonView) {
			Bundle bundle = new Bundle();
			// saveInputs also copies the edited texts into caption and description before they are
			// bundled.
			saveInputs(bundle);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("PHOTO_DATA", bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	final void clearPhoto() {
		photoPath = null;
		showPhoto(null);
	}

	/**
	 * Reads both editors, so onCreate must have set captionEdit and descriptionEdit first; a
	 * removed photo goes out as a null file name.
	 */
	private void saveInputs(Bundle bundle) {
		caption = captionEdit.getText().toString();
		description = descriptionEdit.getText().toString();
		bundle.putString("PHOTO_CAPTION", caption);
		bundle.putString("PHOTO_DESCRIPTION", description);
		bundle.putString("PHOTO_FILENAME", photoPath);
	}

	@Override
	public final void restoreState(Bundle savedInstanceState) {
		caption = savedInstanceState.getString("PHOTO_CAPTION");
		description = savedInstanceState.getString("PHOTO_DESCRIPTION");
		photoPath = savedInstanceState.getString("PHOTO_FILENAME");
		photoUri = savedInstanceState.getParcelable("PHOTO_URI");
	}

	@Override
	public final void saveState(Bundle outState) {
		saveInputs(outState);
		outState.putParcelable("PHOTO_URI", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled result changes nothing, so photoChanged keeps its value.
		if (resultCode == Activity.RESULT_OK) {
			String sourcePath = null;
			photoChanged = true;
			boolean showPhoto = false;
			switch (requestCode) {
			case 1:
				try {
					// Delete any photo that was previously shown
					clearPhoto();
					// Create a temp file in the cache directory
					File photoParentPath = getCacheDir();
					// The copy gets its own name in the cache directory, separate from the
					// camera's file in the photo directory.
					File photoFile = File.createTempFile("log-image-", ".jpg", photoParentPath);
					// Copy the photo from the camera to the temp file
					sourcePath = photoUri.getPath();
					String photoFilePath = photoFile.getCanonicalPath();
					// A failed copy goes to the error dialog below and leaves the camera's file.
					try (InputStream in = new FileInputStream(sourcePath);
							OutputStream out = new FileOutputStream(photoFilePath)) {
						// Copy the bits from in stream to out stream
						final byte[] buf = new byte[8192];
						int len;
						// read returns -1 at the end of the stream, which ends the loop; each pass
						// writes only the len bytes just read.
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					}

					// Delete photo file from camera
					new File(sourcePath).delete();

					// Remember the copied photo
					photoPath = photoFile.getCanonicalPath();

					// Show photo from camera
					showPhoto = true;
				} catch (IOException tmpEx) {
					// Any failure in creating, copying or naming the file lands here; by then the
					// photo has already been cleared and photoChanged is set.
					showDialog(R.string.AttachPhotoActivity_cannot_create_temp_file_error_msg);
				}
				break;
			case 2:
				// A local URI for the picked item, separate from the camera URI field.
				Uri photoUri = data.getData();
				String[] projection = new String[] { MediaStore.Images.Media.DATA };
				Cursor mediaCursor = managedQuery(photoUri, projection, null, null, null);
				int path = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// An empty cursor stores null as the path.
				photoPath = mediaCursor.moveToFirst() ? mediaCursor.getString(path) : null;
				showPhoto = true;
				break;
			}
			if (showPhoto) {
				// decodeFile yields null for a file it cannot decode, and showPhoto then shows the
				// add controls instead of a preview.
				showPhoto(BitmapFactory.decodeFile(photoPath, decodeOptions));
			}
		}
	}

	class FinishOnClickListener implements Dialog.OnClickListener {
		public void onClick(DialogInterface arg0, int arg1) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		String newCaption = captionEdit.getText().toString();
		String newDescription = descriptionEdit.getText().toString();
		// onCreate has already replaced null texts with "", so both comparisons have strings to
		// work on.
		boolean capChanged = (caption.compareTo(newCaption) != 0);
		boolean descrChanged = (description.compareTo(newDescription) != 0);
		// Any edited text or photo change asks for confirmation; the dialog's Yes button finishes
		// through FinishOnClickListener.
		if (capChanged || descrChanged || photoChanged) {
			showDialog(R.string.discardDataDlg_confirm_discard_changes);
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutWithTitlebar(R.layout.attach_photo_activity);
		findViewById(R.id.takePhoto).setOnClickListener(new TakePhotoClickListener());
		findViewById(R.id.pickPhoto).setOnClickListener(new ChooseImageClickListener());
		findViewById(R.id.removePhoto).setOnClickListener(new RemovePhotoClickListener());
		findViewById(R.id.OkButton).setOnClickListener(new SubmitPhotoClickListener());
		captionEdit = (EditText) findViewById(R.id.logPhotoCaption);
		// A missing caption becomes empty, so the editor and the Back comparison always have a
		// string.
		caption = (caption == null) ? "" : caption;
		captionEdit.setText(caption);
		descriptionEdit = (EditText) findViewById(R.id.logPhotoDescription);
		description = (description == null) ? "" : description;
		descriptionEdit.setText(description);
		photoPath = (photoPath == null) ? "" : photoPath;
		showPhoto(BitmapFactory.decodeFile(photoPath, decodeOptions));
		// Cleared last, after the first preview, so that only later user actions count as changes.
		photoChanged = false;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Dialog ids are the message string resources themselves; an unknown id returns null.
		Dialog dialog = null;
		switch (id) {
		case R.string.discardDataDlg_confirm_discard_changes:
			// Yes finishes the activity and drops the edits; No only closes the dialog.
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.yes,
					new FinishOnClickListener()).setNegativeButton(R.string.no, null).create();
			break;
		case R.string.AttachPhotoActivity_cannot_create_temp_file_error_msg:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.ok, null).create();
			break;
		}
		return dialog;
	}
}
