/*
 * Parses a hand-written JSON array with GeocacheParser.readGeocaches from a JsonStreamReader. It
 * checks the mapping of scalar fields, nested type, container and owner objects, /Date(...)/
 * times, waypoints and logs. The unknown field, with its nested object and array, must be skipped
 * without disturbing the fields after it or the second cache.
 */
package com.pridetix.geocaching.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheLog;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Geocaches array of a SearchForGeocaches reply, read into geocaches with waypoints and logs. */
@RunWith(RobolectricTestRunner.class)
public class GeocacheParserTest {

  /**
   * Single quotes keep the Java literal readable and are turned into double quotes at the end.
   * That only works because no value contains an apostrophe; one would be changed too.
   */
  private static final String RESULT = ("["
      + "{'Code':'GC1AAA','Name':'Old mill','ID':101,'Latitude':47.5,'Longitude':8.25,"
      + "'Difficulty':2.5,'Terrain':1.5,'Archived':false,'Available':true,'HasbeenFoundbyUser':true,"
      + "'CacheType':{'GeocacheTypeId':2,'GeocacheTypeName':'Traditional Cache'},"
      + "'ContainerType':{'ContainerTypeId':8,'ContainerTypeName':'Small'},"
      + "'DateCreated':'/Date(1300000000000-0000)/','LongDescription':'<p>Wheel</p>','LongDescriptionIsHtml':true,"
      + "'Owner':{'ID':7,'UserName':'owner','GeocacheFindCount':12},'UnknownField':{'x':[1,2]},"
      + "'AdditionalWaypoints':[{'Code':'S11AAA','Name':'Parking','Latitude':47.51,'Longitude':8.26,"
      + "'GeocacheCode':'GC1AAA','Description':'Parking area'}],"
      + "'GeocacheLogs':[{'Code':'GL1','ID':9001,'LogText':'Found it','Finder':{'ID':21,'UserName':'alice'},"
      + "'LogType':{'WptLogTypeId':2,'WptLogTypeName':'Found it'},'VisitDate':'/Date(1300000000000-0000)/'},"
      + "{'ID':9002,'LogText':'a log without a code'}]},"
      + "{'Code':'GC2BBB','Name':'Two stages','CacheType':{'GeocacheTypeId':3},'GeocacheLogs':[]}"
      + "]").replace('\'', '"');

  @Test
  public void readsASearchResult() throws Exception {
    List<Geocache> caches = GeocacheParser.readGeocaches(new JsonStreamReader(new StringReader(RESULT)));

    assertEquals(2, caches.size());
    Geocache mill = caches.get(0);
    assertEquals("GC1AAA", mill.getCacheCode());
    assertEquals("Old mill", mill.getName());
    assertEquals(101, mill.getId());
    assertEquals(47.5, mill.getLatitude(), 1e-9);
    assertEquals(2.5, mill.getDifficulty(), 1e-9);
    assertEquals(2, mill.getCacheType().getId());
    assertEquals(8, mill.getContainerType().getTypeId());
    // /Date(1300000000000-0000)/ gives 1300000000000 ms; the -0000 offset changes nothing.
    assertEquals(1300000000000L, mill.getDateCreated().getTime());
    assertTrue(mill.isFound());
    assertEquals("owner", mill.getOwner().getUserName());
    assertEquals(7, mill.getOwner().getMemberId());
    assertEquals("<p>Wheel</p>", mill.getLongDescription());

    assertEquals(1, mill.getAdditionalWaypoints().size());
    assertEquals("Parking", mill.getAdditionalWaypoints().get(0).getName());
    assertEquals(47.51, mill.getAdditionalWaypoints().get(0).getLatitude(), 1e-9);

    // A log without a code is dropped.
    List<GeocacheLog> logs = mill.getGeocacheLogs();
    // Log 9002 has no Code, so only GL1 is kept.
    assertEquals(1, logs.size());
    assertEquals("GL1", logs.get(0).getCode());
    assertEquals("alice", logs.get(0).getFinder().getUserName());
    assertEquals(2, logs.get(0).getLogType().getId());

    assertEquals("GC2BBB", caches.get(1).getCacheCode());
    // An empty GeocacheLogs array gives an empty list, not null, since size() is called on it.
    assertEquals(0, caches.get(1).getGeocacheLogs().size());
  }
}
