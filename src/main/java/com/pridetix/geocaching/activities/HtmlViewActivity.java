/*
 * Shows an HTML fragment in a WebView under a given title. start passes both as the Title and Html
 * extras, and saveState and restoreState carry them through the state bundle under the same keys.
 * onCreate wraps the fragment in a page and loads it only when htmlContent is non-null.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.pridetix.geocaching.R;

public class HtmlViewActivity extends Activity
{
	private String htmlContent;

	/**
	 * The extra keys match the keys that saveState writes and restoreState reads.
	 */
	public static void start(Activity parent, String title, String content)
	{
		Intent intent = new Intent(parent, HtmlViewActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("Html", content);
		parent.startActivity(intent);
	}

	@Override
	final public int getMenuResource()
	{
		return R.menu.geocache_view_activity;
	}

	@Override
	public final void restoreState(Bundle savedInstanceState)
	{
		htmlContent = savedInstanceState.getString("Html");
		setTitle(savedInstanceState.getString("Title"));
	}

	@Override
	public final void saveState(Bundle savedInstanceState)
	{
		savedInstanceState.putString("Html", htmlContent);
		savedInstanceState.putString("Title", getTitle().toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setting the content view

		setLayoutWithTitlebar(R.layout.html_view_activity);

		if (htmlContent != null)
		{
			// The style gives every element a transparent background, and the WebView's own
			// background is set to fully transparent below, so the screen behind shows through.
			htmlContent = String.format("<html><head><style type=\"text/css\">* { background-color:transparent;}</style></head><body>%s</body></html>", htmlContent);

			WebView descriptionView = (WebView) findViewById(R.id.webView);
			descriptionView.setBackgroundColor(0x00000000);
			// A null base URL means the page has no origin for resolving relative links. The
			// content is loaded as UTF-8 text/html.
			descriptionView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
		}
	}
}
