/*
 * Receives events outside the gpx element. At the gpx start tag it pushes a WptHandler for the
 * waypoints, and it pops itself at the gpx end tag.
 */
package com.pridetix.geocaching.gpx;

import org.xml.sax.Attributes;

final class GpxRootHandler extends ElementHandler {

    final GpxParser gpxParser;
    
    public GpxRootHandler(GpxParser parser) {
        super(parser);
        gpxParser = parser;
    }
    
    public void endElement(String uri, String localName, String qName) {
        if(localName.equals("gpx")) {
            gpxParser.popHandler();
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if(localName.equals("gpx")) {
            gpxParser.pushHandler(new WptHandler(gpxParser));
        }
    }

}
