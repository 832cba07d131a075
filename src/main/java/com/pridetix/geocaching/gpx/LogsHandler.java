package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.model.GeocacheBuilder;
import com.pridetix.geocaching.model.GeocacheLog;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class LogsHandler extends ElementHandler {
    final GpxParser parser6;
    private ArrayList<GeocacheLog> logList = new ArrayList<GeocacheLog>();
    private GeocacheBuilder cache;

    public LogsHandler(GpxParser parser, GeocacheBuilder cache) {
        super(parser);
        parser6 = parser;
        this.cache = cache;
    }

    public void endElement(String uri, String localName, String name) {
        // The list shared with each LogHandler is handed to the builder only when logs closes.
        if(localName.equals("logs")) {
            cache.setGeocacheLogs(logList);
            parser6.popHandler();
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if(localName.equals("log")) {
            // The raw id attribute is passed on. LogHandler parses it.
            parser6.pushHandler(new LogHandler(parser6, logList, attributes.getValue("id")));
        }
    }

}
