package com.pridetix.geocaching.gpx;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ElementHandler extends DefaultHandler {

    final XmlDispatcher parser;
    protected String text;

    protected ElementHandler(XmlDispatcher parser){
        this.parser = parser;
    }

    /**
     * The parser may deliver one element's text in several chunks, so each chunk is appended.
     * Handlers that read text clear it when an element starts.
     */
    public void characters(char[] ch, int start, int length){
	    text = text == null ? new String(ch, start, length) : text + new String(ch, start, length);
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        text = null;
    }

}
