package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.geometry.NumberParser;
import com.pridetix.geocaching.model.DateConstants;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.GeocacheLogBuilder;
import com.pridetix.geocaching.model.LogType;
import com.pridetix.geocaching.model.MemberBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;

final class LogHandler extends ElementHandler {

	final GpxParser gpxParser;
	private ArrayList<GeocacheLog> logs;
	private MemberBuilder finder;
	private GeocacheLogBuilder log;

	/**
	 * One instance per log element. A missing or unparsable id becomes 0.
	 */
	public LogHandler(GpxParser parser, ArrayList<GeocacheLog> logs, String id) {
		super(parser);
		gpxParser = parser;
		this.logs = logs;
		log = new GeocacheLogBuilder();
		finder = new MemberBuilder();

		// Set id
		log.setId(NumberParser.parseLong(id, 0));
		// GPX logs carry no log code; the database links logs to their cache by code, so the id
		// stands in for it.
		log.setCode(id);
	}

	public void endElement(String uri, String localName, String name) {
		if (localName.equals("date")) {
			Date d;
			// 'Z' is matched as a literal, so the format is set to UTC, the zone it names. An
			// unparsable or empty date becomes UNKNOWN_DATE.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss'Z'");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				d = text == null ? DateConstants.UNKNOWN_DATE : sdf.parse(text);
			} catch (ParseException e) {
				d = DateConstants.UNKNOWN_DATE;
			}
			log.setVisitDate(d);
		}
		if (localName.equals("type")) {
			log.setLogType(LogType.fromName(text));
		}

		if (localName.equals("finder")) {
			finder.setUserName(text);
			log.setFinder(finder.getMember());
		}
		if (localName.equals("text")) {
			log.setLogText(text);
		}
		if (localName.equals("log")) {
			logs.add(log.getLog());
			gpxParser.popHandler();
		}
	}

	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		text = null;
		if (localName.equals("text")) {
			// True only for "true", ignoring case. A missing attribute gives false.
			log.setLogIsEncoded(Boolean.parseBoolean(attributes
					.getValue("encoded")));
		}
		if (localName.equals("finder")) {
			// A missing or unparsable finder id becomes 0.
			finder.setMemberId(NumberParser.parseLong(attributes.getValue("id"), 0));
		}
	}
}
