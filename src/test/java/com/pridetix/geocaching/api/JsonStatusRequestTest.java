/*
 * Runs SearchForGeocachesRequest against a JDK HttpServer on the loopback address, with NetUtils
 * pointed at it. It checks both the outgoing POST and how the reply's Status object becomes a
 * status code and a message resource. The handler records the method, URI, content type and body
 * of each request, and answers with the reply and replyCode the test set beforehand. When buildUrl
 * returns, the exchange is done, so the recorded fields can be read right after it.
 */
package com.pridetix.geocaching.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.SearchForGeocachesRequest;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.util.NetUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request as it goes out to a small server on 127.0.0.1, and the Status of its JSON reply. */
@RunWith(RobolectricTestRunner.class)
public class JsonStatusRequestTest {

  private HttpServer server;
  /**
   * These fields are written on the server's handler thread and read on the test thread, hence
   * volatile.
   */
  private volatile String method, uri, contentType, body;
  private volatile int replyCode = 200;
  /**
   * Must be set before each request, since the handler sends it as the response body.
   */
  private volatile String reply;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port, which is read back through getAddress for the
    // override.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      method = exchange.getRequestMethod();
      uri = exchange.getRequestURI().toString();
      contentType = exchange.getRequestHeaders().getFirst("Content-Type");
      body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      // The exact body length is sent, so the client reads a fixed-length response.
      exchange.sendResponseHeaders(replyCode, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    // All requests now go to the local server until stopServer clears the override.
    NetUtils.setServerOverride("http://127.0.0.1:" + server.getAddress().getPort());
    // A user GUID and member type are set before any request is built.
    CurrentUser.setUserGuid("unit-api-user");
    CurrentUser.setMemberTypeId(1);
  }

  @After
  public void stopServer() {
    // Clearing the override keeps later tests from calling the stopped server.
    NetUtils.setServerOverride(null);
    server.stop(0);
  }

  private SearchForGeocachesRequest search() {
    SearchForGeocachesRequest request = new SearchForGeocachesRequest("token-1");
    request.setPointRadius(new GeoCoordinate(47.5, 8.25), 2000);
    return request;
  }

  private static String status(int code, String message) {
    // Leaves the outer JSON object open, so callers append further fields and the closing brace.
    return "{\"Status\":{\"StatusCode\":" + code + ",\"StatusMessage\":\"" + message + "\"}";
  }

  @Test
  public void sendsTheSearchAsJsonAndReadsTheReply() throws Exception {
    reply = status(0, "OK") + ",\"Geocaches\":[{\"Code\":\"GC1AAA\",\"Name\":\"Old mill\"}],\"PQCount\":0}";
    SearchForGeocachesRequest request = search();

    // buildUrl sends the request and here returns true for status 0.
    assertTrue(request.buildUrl());
    assertEquals("POST", method);
    // The operation name goes in the path, with format=json as the query.
    assertEquals("/LiveV6/Geocaching.svc/SearchForGeocaches?format=json", uri);
    assertEquals("application/json", contentType);
    JSONObject sent = new JSONObject(body);
    assertEquals("token-1", sent.getString("AccessToken"));
    // The point radius is sent as a nested PointRadius object that holds the distance in meters
    // and a Point with the coordinates.
    assertEquals(2000, sent.getJSONObject("PointRadius").getInt("DistanceInMeters"));
    assertEquals(47.5, sent.getJSONObject("PointRadius").getJSONObject("Point").getDouble("Latitude"), 1e-9);
    assertEquals(0, request.getStatusCode());
    assertEquals(1, request.getGeocaches().size());
    assertEquals("Old mill", request.getGeocaches().get(0).getName());
  }

  @Test
  public void turnsTheReplysStatusIntoCodeAndMessage() throws Exception {
    // Status 2 maps to the not-authorized message, and that resource must resolve to non-empty
    // text.
    reply = status(2, "Not authorized") + "}";
    SearchForGeocachesRequest request = search();
    assertFalse(request.buildUrl());
    assertEquals(2, request.getStatusCode());
    assertFalse(RuntimeEnvironment.getApplication().getString(request.getMessageResId()).isEmpty());
    assertEquals(R.string.you_are_not_authorized_to_use_this_feature, request.getMessageResId());

    // A non-zero status fails the request even though a Geocaches array is present.
    reply = status(13, "Cache not found") + ",\"Geocaches\":[]}";
    request = search();
    assertFalse(request.buildUrl());
    assertEquals(13, request.getStatusCode());
    assertEquals(R.string.geocache_was_not_found, request.getMessageResId());

    replyCode = 500;
    reply = "<html>Server error</html>";
    request = search();
    assertFalse(request.buildUrl());
    // An HTTP 500 with a non-JSON body gives status -11 and the connection-error message.
    assertEquals(-11, request.getStatusCode());
    assertEquals(R.string.Global_error_connecting_to_geocaching_dot_com, request.getMessageResId());
  }
}
