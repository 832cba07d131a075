/*
 * Wraps one SAX XMLReader and sends its events to the current ElementHandler. Handlers push a
 * child handler at a start tag and pop back at their end tag, so each nesting level is handled by
 * its own object. A switch takes effect from the next event the reader delivers.
 */
package com.pridetix.geocaching.gpx;

import java.io.IOException;
import java.util.Stack;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XmlDispatcher {

    private final XMLReader reader;
    private final Stack<ElementHandler> handlerStack = new Stack<ElementHandler>();
    private ElementHandler currentHandler;

    protected XmlDispatcher() throws SAXException {
        // Loads the SAX driver by class name. A SAXException is thrown if it cannot be created.
        reader = XMLReaderFactory.createXMLReader("org.xmlpull.v1.sax2.Driver");
    }

    protected final void pushHandler(ElementHandler handler) {
        // Saves the previous handler so popHandler can restore it.
        handlerStack.push(currentHandler);
        currentHandler = handler;
        reader.setContentHandler(currentHandler);
    }

    protected final void parse(final InputSource inputSource, final ElementHandler rootHandler) throws IOException, SAXException {
        reader.setContentHandler(rootHandler);
        reader.parse(inputSource);
    }

    protected final void popHandler() {
        // Restores the handler that was current before the matching push.
        currentHandler = handlerStack.pop();
        reader.setContentHandler(currentHandler);
    }

}
