package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.GeocacheBuilder;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class TravelbugsHandler extends ElementHandler {

    final GpxParser parser8;
    private GeocacheBuilder cache;
    private ArrayList<Trackable> travelbugs;

    public TravelbugsHandler(GpxParser parser, GeocacheBuilder cache) {
        super(parser);
        parser8 = parser;
        this.cache = cache;
        travelbugs = new ArrayList<Trackable>();
    }

    public void endElement(String uri, String localName, String name) {
        if(localName.equals("travelbugs")) {
            // Count and list are both set when travelbugs closes. An empty element gives 0 and an
            // empty list.
            cache.setTrackableCount(travelbugs.size());
            cache.setTrackables(travelbugs);
            parser8.popHandler();
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if(localName.equals("travelbug")) {
            // The ref attribute becomes the trackable's code.
            parser8.pushHandler(new TravelbugHandler(parser8, travelbugs, attributes.getValue("id"), attributes.getValue("ref")));
        }
    }

}
