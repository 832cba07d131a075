/*
 * Reads a GPX file in the background: work builds a GpxParser, attaches a GpxCacheListener and
 * parses the file. The listener stores each cache as soon as it is parsed, so caches read before a
 * failure stay saved. Parser setup, missing-file and SAX failures set a null error message, and
 * other I/O failures go to showIoError.
 */
package com.pridetix.geocaching.task;

import android.content.Context;

import com.pridetix.geocaching.gpx.GpxParser;
import com.pridetix.geocaching.gpx.WaypointListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class GpxParseTask extends DialogTask {
	private final int progressInterval = 1000;
	String listName;
	private File gpxFile;
	private int waypointCount;
	private int cacheCount;
	private int skippedCount;
	/**
	 * Created during field initialization, before the constructor sets listName; this works
	 * because the listener reads listName only when a cache arrives.
	 */
	private final WaypointListener cacheListener = new GpxCacheListener(this);

	public GpxParseTask(final Context context, final File gpxFile, final String listName) {
		super(context);
		
		this.gpxFile = gpxFile;
		waypointCount = 0;
		cacheCount = 0;
		skippedCount = 0;
		this.listName = listName;

		showProgress(context, "Reading GPX file...");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public final void work() {
		GpxParser parser = null;
		try {
			parser = new GpxParser();
		} catch (SAXException ex1) {
			setErrorMessage((String) null);
			return;
		}

		parser.setListener(cacheListener);

		try (FileInputStream in = new FileInputStream(gpxFile)) {
			parser.parse(new InputSource(in));
		} catch (FileNotFoundException e) {
			setErrorMessage((String) null);
		} catch (SAXException e) {
			setErrorMessage((String) null);
		} catch (IOException e) {
			showIoError();
		}
	}

}
