package com.pridetix.geocaching.gpx;

import org.xml.sax.Attributes;

/**
 * On the gpx start tag, hands control to WptHandler. The matching end tag pops it again.
 */
final class GpxRootHandler extends ElementHandler {

    final GpxParser parser2;
    
    public GpxRootHandler(GpxParser parser) {
        super(parser);
        parser2 = parser;
    }
    
    public void endElement(String uri, String localName, String qName) {
        if(localName.equals("gpx")) {
            parser2.popHandler();
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if(localName.equals("gpx")) {
            parser2.pushHandler(new WptHandler(parser2));
        }
    }

}
