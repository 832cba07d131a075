package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Souvenir;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Shows one souvenir: title, discovery date, cached thumbnail, a button for the full image and an
 * HTML block of creator and artist details. The souvenir arrives as a bundle under "Souvenir".
 */
public class SouvenirDetailsActivity extends Activity
{
	// --------------------------------------------------------------------------------------------------------------------------
	// fields

	// the formatter
	private static final DateFormat	dateFormat	= new SimpleDateFormat();

	// the souvenir being displayed
	private Souvenir	souvenir;

	// --------------------------------------------------------------------------------------------------------------------------
	// helpers

	// Replace typographic quotes and dashes with plain ASCII characters
	private static String sanitizeQuotes(String input)
	{
		// re-code the document, trading these characters for their ascii equivalents
		final char[] toks = input.toCharArray();

		// Each character maps to exactly one character, so the input length is the exact capacity,
		// e.g. "“Hi”—x" becomes "\"Hi\"-x", both 6 chars.
		final StringBuilder sb = new StringBuilder(input.length());

		for(final char tok : toks)
		{
			if(tok == '\u201C')
				sb.append('\"'); // ASCII Quote Double Left
			else if(tok == '\u201D')
				sb.append('\"'); // ASCII Quote Double Right
			else if(tok == '\u2018')
				sb.append('\''); // ASCII Quote Single Left
			else if(tok == '\u2019')
				sb.append('\''); // ASCII Quote Single Right
			else if(tok == '\u2014')
				sb.append('-'); // ASCII hyphen for em dash
			else if(tok == '\u2013')
				sb.append('-'); // ASCII hyphen for en dash
			else
				sb.append(tok);
		}

		// return our result
		return sb.toString();
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// support

	/**
	 * Show the souvenir details activity.
	 * 
	 * @param parentActivity
	 * @param souvenir
	 */
	public static void start(final android.app.Activity parentActivity, final Souvenir souvenir)
	{
		final Intent intent = new Intent(parentActivity, SouvenirDetailsActivity.class);

		// The key "Souvenir" must match the one read in restoreState and written in saveState.
		intent.putExtra("Souvenir", souvenir.writeToBundle());

		parentActivity.startActivity(intent);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// support

	// show the full image
	private final View.OnClickListener	onClickListener	= new SouvenirDetailsClickListener(this);

	// get the cached file
	final String getCachedFilePath()
	{
		// URLEncoder makes the whole image path a single file name, so "a/b c.png" becomes
		// "a%2Fb+c.png" directly under the cache dir. The thumbnail path and SouvenirListActivity
		// use the same scheme and must stay in step.
		return getCacheDir() + "/" + URLEncoder.encode(souvenir.getImagePath());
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
		// onCreate reads souvenir without assigning it, so it relies on this having filled it in.
		souvenir = new Souvenir();

		souvenir.readFromBundle(savedInstanceState.getBundle("Souvenir"));
	}

	@Override
	public final void saveState(final Bundle outState)
	{
		outState.putBundle("Souvenir", souvenir.writeToBundle());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// show the layout
		setTitle(R.string.souvenir_details);
		// The layout must be set before any of the view lookups below.
		setLayoutWithTitlebar(R.layout.souvenirdetails);

		// set the title
		findTextView(R.id.souvenirName).setText(souvenir.getTitle());

		// set the found on text		
		findTextView(R.id.souvenirFoundOn).setText(getString(R.string.SouvenirDetailsActivity_souvenir_found_on));
		
		// set the date found
		String dateFound = dateFormat.format(souvenir.getDateDiscovered());
		findTextView(R.id.souvenirDateFound).setText(dateFound);

		// get the path to the thumbnail image
		String thumbnailPath = getCacheDir() + "/" + URLEncoder.encode(souvenir.getThumbPath());

		// show the thumbnail image
		Bitmap thumbnail = BitmapFactory.decodeFile(thumbnailPath);

		// decodeFile returns null when the thumbnail is not cached yet, leaving the image empty.
		findImageView(R.id.souvenirThumbnailImage).setImageBitmap(thumbnail);

		// enable/disable the view image button based on cached file existence
		View displaySouvenir = findViewById(R.id.buttonDisplaySouvenir);

		// The listener is bound even while the button is disabled, so only setEnabled has to
		// change later.
		displaySouvenir.setOnClickListener(onClickListener);

		File cachedFile = new File(getCachedFilePath());

		if(cachedFile.exists())
		{
			displaySouvenir.setEnabled(true);
			((TextView)displaySouvenir).setTextColor(Color.BLACK);
		}
		else
		{
			displaySouvenir.setEnabled(false);

			// The button stays disabled; the task is handed the same file that getCachedFilePath
			// names.
			new SouvenirDetailsLoadTask(this, souvenir.getImagePath(), cachedFile).execute();
		}

		// our webview to display html content with
		WebView informationView = (WebView)findViewById(R.id.souvenirCreatedByView);

		// make transparent
		informationView.setBackgroundColor(0);

		// build to-be-html
		final StringBuilder htmlText = new StringBuilder();
		htmlText.append("<html><body>");

		// lets just paste together our html	
		if(HtmlUtils.isNotEmpty(souvenir.getInformation()))
		{
			htmlText.append("<b>");
			htmlText.append(getString(R.string.SouvenirDetailsActivity_about_souvenir));
			htmlText.append("</b><br><br>");
			htmlText.append(sanitizeQuotes(souvenir.getInformation()));
		}

		if(HtmlUtils.isNotEmpty(souvenir.getCreatorName()))
		{
			htmlText.append("<br><br><b>");
			htmlText.append(getString(R.string.SouvenirDetailsActivity_created_by));
			htmlText.append("</b><br>");
			// Plain-text fields are escaped after quote replacement, so characters such as & and <
			// show literally.
			htmlText.append(TextUtils.htmlEncode(sanitizeQuotes(souvenir.getCreatorName())));
		}

		if(HtmlUtils.isNotEmpty(souvenir.getCreatorUrl()))
		{
			htmlText.append("<br><br><b>");
			htmlText.append(getString(R.string.SouvenirDetailsActivity_creator_website));
			htmlText.append("</b>");
			htmlText.append("<br><a href=\"");
			// The URL is escaped so a quote inside it cannot end the href attribute.
			htmlText.append(TextUtils.htmlEncode(souvenir.getCreatorUrl()));
			htmlText.append("\">");
			htmlText.append(TextUtils.htmlEncode(souvenir.getCreatorUrl()));
			htmlText.append("</a>");
		}

		if(HtmlUtils.isNotEmpty(souvenir.getArtistName()))
		{
			htmlText.append("<br><br><b>");
			htmlText.append(getString(R.string.SouvenirDetailsActivity_artist_name));
			htmlText.append("</b><br>");
			htmlText.append(TextUtils.htmlEncode(sanitizeQuotes(souvenir.getArtistName())));
		}

		if(HtmlUtils.isNotEmpty(souvenir.getAboutTheArtist()))
		{
			htmlText.append("<br><br><b>");
			htmlText.append(getString(R.string.SouvenirDetailsActivity_about_artist));
			htmlText.append("</b><br>");
			htmlText.append(sanitizeQuotes(souvenir.getAboutTheArtist()));
		}

		if(HtmlUtils.isNotEmpty(souvenir.getArtistUrl()))
		{
			htmlText.append("<br><br><b>");
			htmlText.append(getString(R.string.SouvenirDetailsActivity_creator_website));
			htmlText.append("</b>");
			htmlText.append("<br><a href=\"");
			htmlText.append(TextUtils.htmlEncode(souvenir.getArtistUrl()));
			htmlText.append("\">");
			htmlText.append(TextUtils.htmlEncode(souvenir.getArtistUrl()));
			htmlText.append("</a>");
		}
		htmlText.append("</body></html>");

		// now put the text and make sure there are no text encoding issues
		informationView.loadData(htmlText.toString(), "text/html", "utf-8");
	}
}
