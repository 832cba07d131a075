/*
 * Collects the travelbugs of one cache. Each travelbug start tag pushes a TravelbugHandler that
 * appends to the shared list. At the travelbugs end tag the count and the list go to the builder,
 * and this handler pops itself.
 */
package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.GeocacheBuilder;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class TravelbugsHandler extends ElementHandler {

    final GpxParser gpxParser;
    private GeocacheBuilder cache;
    private ArrayList<Trackable> travelbugs;

    public TravelbugsHandler(GpxParser parser, GeocacheBuilder cache) {
        super(parser);
        gpxParser = parser;
        this.cache = cache;
        travelbugs = new ArrayList<Trackable>();
    }

    public void endElement(String uri, String localName, String name) {
        if(localName.equals("travelbugs")) {
            // The count is the number of travelbug elements parsed, so an empty travelbugs element
            // gives 0.
            cache.setTrackableCount(travelbugs.size());
            cache.setTrackables(travelbugs);
            gpxParser.popHandler();
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if(localName.equals("travelbug")) {
            // Both attributes are passed unconverted. A missing one arrives as null.
            gpxParser.pushHandler(new TravelbugHandler(gpxParser, travelbugs, attributes.getValue("id"), attributes.getValue("ref")));
        }
    }

}
