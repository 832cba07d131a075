package com.pridetix.geocaching.gpx;

import org.xml.sax.helpers.DefaultHandler;

public class ElementHandler extends DefaultHandler {

    final XmlDispatcher parser;
    protected String text;

    protected ElementHandler(XmlDispatcher parser){
        this.parser = parser;
    }

    /**
     * Each call replaces the held text, so only the most recent chunk from the parser is kept.
     */
    public void characters(char[] ch, int start, int length){
	    text = new String(ch, start, length);
    }

}
