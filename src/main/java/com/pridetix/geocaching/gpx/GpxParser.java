/*
 * Public entry point. parse runs the dispatcher with a GpxRootHandler as the first handler, and
 * the nested handlers pass each finished geocache to the listener, if one is set.
 */
package com.pridetix.geocaching.gpx;

import java.io.IOException;
import java.util.regex.Pattern;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses GPX input and reports each parsed waypoint to the listener.
 */
public final class GpxParser extends XmlDispatcher {
	/**
	 * Case-insensitive "GC" followed by any letters or digits, including none. Callers use find,
	 * so the match may sit anywhere in the text.
	 */
	static final Pattern gcCodePattern =
        Pattern.compile("(GC\\p{Alnum}*)", Pattern.CASE_INSENSITIVE);
    /**
     * May be null. Parsed caches are then dropped.
     */
    WaypointListener listener;

    public GpxParser() throws SAXException {
        super();
    }

    public void setListener(WaypointListener listener) {
        this.listener = listener;
    }
    
    public void parse(InputSource s) throws IOException, SAXException {
        this.parse(s, new GpxRootHandler(this));
    }
}
