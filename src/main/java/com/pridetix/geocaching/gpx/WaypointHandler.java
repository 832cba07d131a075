/*
 * Fills the builder from the wpt element's own children (type, time, name and sym) and pushes a
 * CacheHandler for the nested cache element. At the wpt end tag it passes the built geocache to
 * the listener and pops itself, so WptHandler handles the next wpt.
 */
package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.model.CacheTypeBuilder;
import com.pridetix.geocaching.model.DateConstants;
import com.pridetix.geocaching.model.GeocacheBuilder;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;

import org.xml.sax.Attributes;

final class WaypointHandler extends ElementHandler {

    final GpxParser gpxParser;
    private final GeocacheBuilder cache;

    public WaypointHandler(final GpxParser parser, final GeocacheBuilder cache) {
        super(parser);
        gpxParser = parser;
        this.cache = cache;
    }

    public void endElement(String uri, String localName, String qName) {
        if (localName.equals("type")) {
        	CacheTypeBuilder b = new CacheTypeBuilder();
        	b.setTypeName(text);
            cache.setCacheType(b.getCacheType());
        }
        if (localName.equals("time")) {
            Date d;
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The ParsePosition overload returns null instead of throwing. A missing or unparsable
            // time therefore falls through to UNKNOWN_DATE. The literal 'Z' is read as UTC because
            // of the time zone set above.
            d = text == null ? null : sdf.parse(text, new ParsePosition(0));
            if(d == null) {
                d = DateConstants.UNKNOWN_DATE;
            }
            cache.setDateCreated(d);
        }
        if (localName.equals("name") && text != null) {
            Matcher gcCodeMatcher = GpxParser.gcCodePattern.matcher(text);
            // The whole name is stored as the cache code, not only the matched part, and only when
            // it contains a GC match.
            if (gcCodeMatcher.find())
                cache.setCacheCode(text);
            cache.setName(text);
        }

        if (localName.equals("sym")) {
        	// The comparison ignores case. Any other symbol, or a missing one, marks the cache as
        	// not found.
        	cache.setFound("Geocache Found".equalsIgnoreCase(text));
        }

        // Clearing text here means the next end tag of an enclosing element does not see this
        // child's text.
        text = null;

        if (localName.equals("wpt")) {
            if (gpxParser.listener != null) {
                // getGeocache is called only when a listener is set.
                gpxParser.listener.onCacheParsed(cache.getGeocache());
            }
            gpxParser.popHandler();
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        text = null;
        if (localName.equals("cache")) {
            // parseBoolean is true only for "true" in any case. A missing attribute gives false.
            // Both flags are set before the CacheHandler takes over.
            cache.setAvailable(Boolean.parseBoolean(attributes.getValue("available")));
            cache.setArchived(Boolean.parseBoolean(attributes.getValue("archived")));
            gpxParser.pushHandler(new CacheHandler(gpxParser,cache));
        }
    }

}
