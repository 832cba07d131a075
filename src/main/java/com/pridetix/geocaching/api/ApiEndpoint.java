package com.pridetix.geocaching.api;

import com.pridetix.geocaching.callbacks.JsonProvider;

/**
 * base class for things that implement json requests
 */
public abstract class ApiEndpoint implements JsonProvider {

  /**
   * Each concrete endpoint supplies its own endpoint string.
   */
  public abstract String getEndpoint();
}
