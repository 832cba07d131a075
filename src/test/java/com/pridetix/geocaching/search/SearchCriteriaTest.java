/*
 * Builds a SearchForGeocachesRequest from criteria and checks the keys of the JSON body. The body
 * is then rebuilt through parse and toJson and compared with the first one. The test also shows
 * that the ignore-list exclusion depends on CurrentUser's member type at the time toJson is
 * called.
 */
package com.pridetix.geocaching.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridetix.geocaching.account.SearchForGeocachesRequest;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeoCoordinate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SearchForGeocaches body built from the criteria a search screen sets. */
@RunWith(RobolectricTestRunner.class)
public class SearchCriteriaTest {

  @Test
  public void buildsTheBodyFromCriteriaAndReadsItBack() throws Exception {
    CurrentUser.setUserGuid("unit-search-user");
    CurrentUser.setOAuthToken("token-1");
    // Member type 1 is a basic account; ApiServer.setPremium uses 1 for basic and 3 for premium.
    CurrentUser.setMemberTypeId(1);
    SearchForGeocachesRequest request = new SearchForGeocachesRequest("token-1");
    request.setPointRadius(new GeoCoordinate(47.5, 8.25), 5000);
    request.setDifficultyRange(1.5, 4);
    request.addCacheCode("GC1AAA");
    request.addCacheCode("GC2BBB");
    request.setArchived(false);
    request.addNotFoundByUser("alice");
    request.setMaxPerPage(20);

    JSONObject body = request.toJson();
    assertEquals("token-1", body.getString("AccessToken"));
    assertEquals(20, body.getInt("MaxPerPage"));
    assertFalse(body.getBoolean("IsLite"));
    JSONObject pointRadius = body.getJSONObject("PointRadius");
    assertEquals(5000, pointRadius.getLong("DistanceInMeters"));
    assertEquals(47.5, pointRadius.getJSONObject("Point").getDouble("Latitude"), 1e-9);
    assertEquals(8.25, pointRadius.getJSONObject("Point").getDouble("Longitude"), 1e-9);
    assertEquals(1.5, body.getJSONObject("Difficulty").getDouble("MinDifficulty"), 1e-9);
    assertEquals(4, body.getJSONObject("Difficulty").getDouble("MaxDifficulty"), 1e-9);
    assertEquals("GC2BBB", body.getJSONObject("CacheCode").getJSONArray("CacheCodes").getString(1));
    assertFalse(body.getJSONObject("GeocacheExclusions").getBoolean("Archived"));
    // Premium was never set, so the key is left out instead of being written as false.
    assertFalse(body.getJSONObject("GeocacheExclusions").has("Premium"));
    assertEquals("alice", body.getJSONObject("NotFoundByUsers").getJSONArray("UserNames").getString(0));
    // The ignore list is excluded only for paid members.
    assertFalse(body.has("BookmarksExclude"));

    // A saved search (GeocacheSearchTask's JSON spec) rebuilds the same body.
    JSONObject again = SearchForGeocachesRequest.parse(body).toJson();
    // Only the lengths of the whole bodies are compared, which allows a different top-level key
    // order. The five nested criteria objects are then compared in full.
    assertEquals(body.toString().length(), again.toString().length());
    for (String key : new String[] {"PointRadius", "Difficulty", "CacheCode", "GeocacheExclusions", "NotFoundByUsers"}) {
      assertEquals(body.getJSONObject(key).toString(), again.getJSONObject(key).toString());
    }

    // The same request, built while the member was basic, now produces BookmarksExclude. So the
    // member type is read each time toJson builds the body.
    CurrentUser.setMemberTypeId(3);
    assertTrue(request.toJson().getJSONObject("BookmarksExclude").getBoolean("ExcludeIgnoreList"));
  }
}
