/*
 * Builds one trackable from a travelbug element. The id and ref attributes arrive through the
 * constructor and the name comes from the name end tag. At the travelbug end tag the trackable is
 * appended to the shared list and this handler pops itself.
 */
package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.geometry.NumberParser;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.TrackableBuilder;

import java.util.ArrayList;

final class TravelbugHandler extends ElementHandler {

    final GpxParser gpxParser;
    private ArrayList<Trackable> travelbugList;
    private TrackableBuilder travelbug;

    public TravelbugHandler(GpxParser parser, ArrayList<Trackable> travelbugList,
            String id, String code) {
        super(parser);
        gpxParser = parser;
        this.travelbugList = travelbugList;
        travelbug = new TrackableBuilder();
        // Parsed as a long with 0 as the fallback value, and stored through setGeocacheId.
        travelbug.setGeocacheId(NumberParser.parseLong(id, 0));
        // The ref attribute, kept as the unparsed string.
        travelbug.setCode(code);
    }

    /**
     * There is no startElement override, so the inherited one clears text at every start tag.
     */
    public void endElement(String uri, String localName, String qName) {
        if (localName.equals("name")) {
        	travelbug.setName(text);
        }
        if (localName.equals("travelbug")) {
            travelbugList.add(travelbug.getTrackable());
            gpxParser.popHandler();
        }
    }

}
