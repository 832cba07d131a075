/*
 * Round-trips data through GeocacheDatabase, which is opened after CurrentUser's GUID is set and
 * SystemDatabase is upgraded. One test saves a cache with two logs and reads it back three ways:
 * fully, lightly, and through the log queries. Another takes a pending log from empty to saved to
 * deleted. The last runs SouvenirTable's static methods on a bare in-memory SQLite database and
 * expects the caller's handle to stay usable after addEarnedSouvenirs.
 */
package com.pridetix.geocaching.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.data.db.SouvenirTable;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheBuilder;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.GeocacheLogBuilder;
import com.pridetix.geocaching.model.LogDraftEditor;
import com.pridetix.geocaching.model.LogType;
import com.pridetix.geocaching.model.MemberBuilder;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.model.SouvenirBuilder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Geocaches, their logs and pending logs stored in the signed-in user's SQLite file. */
@RunWith(RobolectricTestRunner.class)
public class GeocacheDatabaseTest {

  /**
   * Created anew for each test by openDatabase.
   */
  private GeocacheDatabase database;

  @Before
  public void openDatabase() {
    // The GUID is set before the upgrade and before the database is built, because stored caches
    // belong to the signed-in user.
    CurrentUser.setUserGuid("unit-test-user");
    SystemDatabase.upgradeDatabase();
    database = new GeocacheDatabase();
  }

  /**
   * Builds a log whose finder has a member id ten times the log id and the name "finder" plus the
   * id. For example, log 1 gets member 10, "finder1". Every log gets log type value 2 and a visit
   * at the given milliseconds.
   */
  private static GeocacheLog log(long id, String code, long visit, String text) {
    MemberBuilder finder = new MemberBuilder();
    finder.setMemberId(id * 10);
    finder.setUserName("finder" + id);
    GeocacheLogBuilder log = new GeocacheLogBuilder();
    log.setId(id);
    log.setCode(code);
    log.setFinder(finder.getMember());
    log.setLogType(LogType.fromValue(2));
    log.setLogText(text);
    log.setVisitDate(new Date(visit));
    return log.getLog();
  }

  @Test
  public void savesAGeocacheWithLogsAndLoadsItBack() {
    MemberBuilder owner = new MemberBuilder();
    owner.setMemberId(7);
    owner.setUserName("owner");
    GeocacheBuilder cache = new GeocacheBuilder();
    cache.setCacheCode("GC1AAA");
    cache.setName("Old mill");
    cache.setOwner(owner.getMember());
    cache.setCacheType(CacheType.fromId(2));
    cache.setLatitude(47.5);
    cache.setLongitude(8.25);
    cache.setDifficulty(2.5);
    cache.setLongDescription("Behind the wheel.");
    cache.setEncodedHints("under a stone");
    // Two logs, visited at 1000000 and 2000000 ms, so the cache must come back with exactly two.
    cache.setGeocacheLogs(Arrays.asList(log(1, "GL1", 1000000L, "Found it"), log(2, "GL2", 2000000L, "Nice")));
    database.saveGeocache(cache.getGeocache());

    // Passing true asks for the full record. The test expects owner, type, coordinates, long
    // description, hints and both logs back.
    Geocache full = database.getGeocache("GC1AAA", true);
    assertEquals("Old mill", full.getName());
    assertEquals("owner", full.getOwner().getUserName());
    assertEquals(2, full.getCacheType().getId());
    assertEquals(47.5, full.getLatitude(), 1e-9);
    assertEquals(2.5, full.getDifficulty(), 1e-9);
    assertEquals("Behind the wheel.", full.getLongDescription());
    assertEquals("under a stone", full.getEncodedHints());
    assertEquals(2, full.getGeocacheLogs().size());

    // The light load (list screens) leaves out descriptions and logs.
    Geocache light = database.getGeocache("GC1AAA", false);
    assertEquals("GC1AAA", light.getCacheCode());
    assertEquals("Old mill", light.getName());
    assertEquals(0, light.getGeocacheLogs().size());

    // The test does not rely on the order of the returned logs. It looks for "Nice" in either
    // position and picks log 1 by its id.
    List<GeocacheLog> logs = database.getLogsForGeocache("GC1AAA");
    assertEquals(2, logs.size());
    assertEquals(2, database.countGeocacheLogs("GC1AAA"));
    assertTrue(logs.get(0).getLogText().equals("Nice") || logs.get(1).getLogText().equals("Nice"));
    assertEquals("finder1", (logs.get(0).getId() == 1 ? logs.get(0) : logs.get(1)).getFinder().getUserName());

    // An unknown cache code gives null, not an exception.
    assertNull(database.getGeocache("GC0NONE", true));
  }

  @Test
  public void savesAPendingLogAndReadsItBack() {
    // assertSame checks identity: before any save, the shared EMPTY instance comes back, and the
    // status is NEW_LOG_STATUS.
    assertSame(PendingLog.EMPTY, database.getOfflineLog("GC1AAA"));
    assertEquals(PendingLog.NEW_LOG_STATUS, database.getPendingLogStatus("GC1AAA"));

    LogDraftEditor editor = new LogDraftEditor();
    editor.setGeocacheCode("GC1AAA");
    editor.setGeocacheName("Old mill");
    editor.setCacheTypeId(2);
    editor.setNote("Found it after a long search");
    editor.setPostOnline(true);
    // 1300000000000 ms is expected back unchanged from getUtcDateLogged.
    editor.setDateLogged(new Date(1300000000000L));
    editor.setLogTypeId(2);
    database.savePendingLog(editor.getDraft());

    PendingLog read = database.getOfflineLog("GC1AAA");
    assertEquals("Old mill", read.getGeocacheName());
    assertEquals("Found it after a long search", read.getNote());
    // The draft's postOnline flag is expected to read back as promoteToLog.
    assertTrue(read.isPromoteToLog());
    assertEquals(1300000000000L, read.getUtcDateLogged().getTime());
    assertEquals(2, read.getLogTypeId());
    // Saving moves the status to SAVED_LOG_STATUS and adds exactly one entry to getOfflineLogs.
    assertEquals(PendingLog.SAVED_LOG_STATUS, database.getPendingLogStatus("GC1AAA"));
    assertEquals(1, database.getOfflineLogs().size());

    database.deletePendingLog("GC1AAA");
    // Deleting by cache code brings the lookup back to the EMPTY instance.
    assertSame(PendingLog.EMPTY, database.getOfflineLog("GC1AAA"));
  }

  @Test
  public void earnedSouvenirsLeaveTheCallersHandleOpen() {
    // create(null) gives a memory-only database that has nothing to do with the user's
    // GeocacheDatabase file.
    SQLiteDatabase db = SQLiteDatabase.create(null);
    new SouvenirTable(db).createTables();
    SouvenirBuilder souvenir = new SouvenirBuilder();
    souvenir.setSouvenirId(7);
    SouvenirTable.addEarnedSouvenirs(db, Arrays.asList(souvenir.build()));
    // isViewed queries the same handle that addEarnedSouvenirs used, so this call fails if the
    // handle was closed. A newly earned souvenir 7 is expected to be unviewed.
    assertFalse(SouvenirTable.isViewed(db, 7));
  }
}
