/*
 * Shows one saved photo with its caption and description. start puts the three values in intent
 * extras. onCreate reads them from those extras, fills the text views when they are present and
 * decodes the file into the image view. saveState copies the text views' current content into the
 * state bundle under the same keys restoreState reads.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;

/**
 * Displays one saved log entry photo with its caption and description.
 */
public class ViewSavedPhotoActivity extends Activity {
  private String caption;
  private String description;
  private String filename;
  private TextView captionView;
  private TextView descriptionView;

  /** Shows a log's saved photo (CreatePendingLog's photo), under the keys restoreState reads. */
  public static void start(Activity context, String caption, String description, String photoFileName) {
    Intent intent = new Intent(context, ViewSavedPhotoActivity.class);
    // onCreate reads these keys from the extras, and restoreState reads them from saved state.
    intent.putExtra("PHOTO_CAPTION", caption);
    intent.putExtra("PHOTO_DESCRIPTION", description);
    intent.putExtra("PHOTO_FILENAME", photoFileName);
    context.startActivity(intent);
  }

  @Override
  public final void restoreState(final Bundle state) {
    caption = state.getString("PHOTO_CAPTION");
    description = state.getString("PHOTO_DESCRIPTION");
    filename = state.getString("PHOTO_FILENAME");
  }

  @Override
  public final void saveState(final Bundle outState) {
    // Access with getText() to get latest (edited) values.
    caption = captionView.getText().toString();
    // Both views are set in onCreate, so saveState relies on onCreate having run.
    description = descriptionView.getText().toString();
    outState.putString("PHOTO_CAPTION", caption);
    outState.putString("PHOTO_DESCRIPTION", description);
    outState.putString("PHOTO_FILENAME", filename);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setLayoutWithTitlebar(R.layout.view_saved_photo_activity);
    findViewById(R.id.OkButton).setOnClickListener(new ViewSavedPhotoCloseListener(this));

    // start always adds the extras, so this bundle is non-null when the activity is launched
    // through it.
    Bundle bundle = getIntent().getExtras();

    captionView = (TextView) findViewById(R.id.logPhotoCaption);
    caption = bundle.getString("PHOTO_CAPTION");
    if (caption != null) {
      captionView.setText(caption);
    }

    descriptionView = (TextView) findViewById(R.id.logPhotoDescription);
    description = bundle.getString("PHOTO_DESCRIPTION");
    if (description != null) {
      descriptionView.setText(description);
    }

    filename = bundle.getString("PHOTO_FILENAME");
    if (filename != null) {
      // decodeFile returns null when the file is missing or can't be decoded, and then the image
      // view is left as the layout set it.
      Bitmap img = BitmapFactory.decodeFile(filename);
      ImageView image = (ImageView) findViewById(R.id.logPhoto);
      if (img != null) {
        image.setImageBitmap(img);
        image.setVisibility(View.VISIBLE);
      }
    }
  }
}
