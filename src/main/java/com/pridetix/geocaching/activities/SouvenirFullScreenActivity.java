package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.pridetix.geocaching.R;

/**
 * Shows a cached full-size souvenir image, decoded from the local file path passed as "ImagePath".
 */
public class SouvenirFullScreenActivity extends Activity
{
	private String	imagePath;

	/**
	 * Show the souvenir full screen activity.
	 * 
	 * @param parentActivity
	 * @param imagePath
	 */
	public static void start(final android.app.Activity parentActivity, final String imagePath)
	{
		final Intent intent = new Intent(parentActivity, SouvenirFullScreenActivity.class);

		// The key must match the one used in restoreState and saveState.
		intent.putExtra("ImagePath", imagePath);

		parentActivity.startActivity(intent);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// implementation

	@Override
	public final int getMenuResource()
	{
		return R.menu.geocache_souvenir_activity;
	}

	@Override
	public final void restoreState(final Bundle savedInstanceState)
	{
		// onCreate reads imagePath without assigning it, so it relies on this having run.
		imagePath = savedInstanceState.getString("ImagePath");
	}

	@Override
	public final void saveState(final Bundle outState)
	{
		outState.putString("ImagePath", imagePath);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A missing or undecodable file leaves the view empty and the orientation free. A square
		// image counts as portrait.
		setContentView(R.layout.souvenirfullscreen);

		// get the view
		ImageView imageView = (ImageView)findViewById(R.id.souvenirFullImage);

		// load to decode
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, null);

		// did we get it?
		if(bitmap != null)
		{
			// set it
			imageView.setImageBitmap(bitmap);

			// lock orientation based off the content
			if(bitmap.getHeight() < bitmap.getWidth())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
