/*
 * Receives the children of gpx. Each wpt start tag gets a new GeocacheBuilder holding the tag's
 * coordinates and a WaypointHandler that owns that builder until the wpt end tag.
 */
package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.geometry.NumberParser;
import com.pridetix.geocaching.model.GeocacheBuilder;

import org.xml.sax.Attributes;

final class WptHandler extends ElementHandler {

    final GpxParser gpxParser;
    
    public WptHandler(GpxParser parser) {
        super(parser);
        gpxParser = parser;
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if(localName.equals("wpt")) {
            final GeocacheBuilder cache = new GeocacheBuilder();
            // The lat and lon attributes are parsed as floats.
            cache.setLatitude(NumberParser.parseFloat(attributes.getValue("lat")));
            cache.setLongitude(NumberParser.parseFloat(attributes.getValue("lon")));
            gpxParser.pushHandler(new WaypointHandler(gpxParser,cache));
        }
    }

}
