/*
 * Fills the shared GeocacheBuilder from the children of a cache element. At each end tag it copies
 * the accumulated text into the builder field for that tag, converting type and container through
 * fromName and difficulty and terrain through NumberParser. Logs and travelbugs push their own
 * handlers, which get the same builder. The end of the cache element pops this handler, so
 * WaypointHandler receives events again. The owner is built in two steps: its id comes from the
 * start tag's attribute and its user name from the end tag's text.
 */
package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.geometry.NumberParser;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.model.ContainerType;
import com.pridetix.geocaching.model.GeocacheBuilder;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.MemberBuilder;

import org.xml.sax.Attributes;

final class CacheHandler extends ElementHandler {

    final GpxParser gpxParser;
    /**
     * Takes the owner id at the owner start tag and the user name at its end, so both are set
     * before getMember is called.
     */
    private MemberBuilder ownerBuilder;
    private GeocacheBuilder cache;

    public CacheHandler(GpxParser parser, GeocacheBuilder cache) {
        super(parser);
        gpxParser = parser;
        this.cache = cache;
        ownerBuilder = new MemberBuilder();
    }

    /**
     * Tags are matched by local name only, and each check is independent. WaypointHandler also
     * sets the cache type on the same builder, so the type whose end tag arrives last wins.
     */
    public void endElement(String uri, String localName, String name) {
        if(localName.equals("name")) {
            cache.setName(text);
        }
        if(localName.equals("placed_by")) {
            cache.setPlacedBy(text);
        }
        if (localName.equals("owner")) {
            ownerBuilder.setUserName(text);
            cache.setOwner(ownerBuilder.getMember());
        }
        if(localName.equals("type")) {
            cache.setCacheType(CacheType.fromName(text));
        }
        if(localName.equals("container")) {
            cache.setContainerType(ContainerType.fromName(text));
        }
        if(localName.equals("difficulty")) {
            cache.setDifficulty(NumberParser.parseDouble(text));
        }
        if(localName.equals("terrain")) {
            cache.setTerrain(NumberParser.parseDouble(text));
        }
        if(localName.equals("country")) {
            cache.setCountryName(text);
        }
        if(localName.equals("state")) {
            cache.setState(text);
        }
        if(localName.equals("short_description")) {
            cache.setShortDescription(text);
        }
        if(localName.equals("long_description")) {
            cache.setLongDescription(text);
        }
        if(localName.equals("encoded_hints")) {
            cache.setEncodedHints(text);
        }
        if (localName.equals("cache")) {
            gpxParser.popHandler();
        }
    }

    public void startElement(String uri, String localName, String name, Attributes attributes) {
        // Clears text so each end tag reads only its own element's text, not text left over from
        // the element before it.
        text = null;
        if(localName.equals("logs")) {
            // This start event has already reached this handler. The pushed handler gets the
            // children of logs and the matching end tag, and pops itself there.
            gpxParser.pushHandler(new LogsHandler(gpxParser, cache));
        }
        if(localName.equals("travelbugs")) {
            gpxParser.pushHandler(new TravelbugsHandler(gpxParser, cache));
        }
        if(localName.equals("owner")) {
            // A missing or unparsable id attribute falls back to Member.UNKNOWN's member id.
            ownerBuilder.setMemberId(NumberParser.parseLong(attributes.getValue("id"), Member.UNKNOWN.getMemberId()));
        }
    }

}
