/*
 * Gathers the logs of one cache. Each log start tag pushes a LogHandler that appends to the shared
 * list, and at the logs end tag the list is given to the builder and this handler pops itself.
 */
package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.model.GeocacheBuilder;
import com.pridetix.geocaching.model.GeocacheLog;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class LogsHandler extends ElementHandler {
    final GpxParser gpxParser;
    /**
     * The same list object is passed to every LogHandler and then to the builder.
     */
    private ArrayList<GeocacheLog> logList = new ArrayList<GeocacheLog>();
    private GeocacheBuilder cache;

    public LogsHandler(GpxParser parser, GeocacheBuilder cache) {
        super(parser);
        gpxParser = parser;
        this.cache = cache;
    }

    public void endElement(String uri, String localName, String name) {
        if(localName.equals("logs")) {
            cache.setGeocacheLogs(logList);
            gpxParser.popHandler();
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if(localName.equals("log")) {
            // The id attribute is passed unparsed and may be null. LogHandler converts it.
            gpxParser.pushHandler(new LogHandler(gpxParser, logList, attributes.getValue("id")));
        }
    }

}
