package com.pridetix.geocaching.api;

import com.pridetix.geocaching.callbacks.JsonProvider;

import org.json.JSONObject;

/**
 * base class for things that implement json requests
 */
public abstract class ApiEndpoint implements JsonProvider {

  /**
   * Each concrete endpoint supplies its own endpoint string.
   */
  public abstract String getEndpoint();

  /**
   * Each concrete endpoint builds its own JSON body.
   */
  public abstract JSONObject buildBody();

  public final JSONObject toJson() {
    return buildBody();
  }
}
