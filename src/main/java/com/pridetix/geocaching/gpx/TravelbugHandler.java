package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.geometry.NumberParser;
import com.pridetix.geocaching.model.Geocache2;
import com.pridetix.geocaching.model.GeocacheBuilder2;

import java.util.ArrayList;

final class TravelbugHandler extends ElementHandler {

    final GpxParser parser7;
    private ArrayList<Geocache2> travelbugList;
    private GeocacheBuilder2 travelbug;

    /**
     * The id is parsed with 0 as fallback. The code is stored as given, even when null.
     */
    public TravelbugHandler(GpxParser parser, ArrayList<Geocache2> travelbugList,
            String id, String code) {
        super(parser);
        parser7 = parser;
        this.travelbugList = travelbugList;
        travelbug = new GeocacheBuilder2();
        travelbug.setGeocacheId(NumberParser.parseLong(id, 0));
        travelbug.setCode(code);
    }

    public void endElement(String uri, String localName, String qName) {
        if (localName.equals("name")) {
        	travelbug.setName(text);
        }
        // On travelbug close, the built trackable is appended to the shared list before control
        // returns to TravelbugsHandler.
        if (localName.equals("travelbug")) {
            travelbugList.add(travelbug.getGeocache());
            parser7.popHandler();
        }
    }

}
