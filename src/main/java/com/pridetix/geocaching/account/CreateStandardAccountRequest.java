package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.UserParser;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;

import java.io.IOException;

/**
 * This class is responsible for calling into the API service to create a new
 * account.
 */
public final class CreateStandardAccountRequest
  extends JsonStatusRequest
{
  private Member member;
  private StandardAccountJson json;
  
  /**
   * The json argument is required. Its string form becomes the whole request body.
   */
  public CreateStandardAccountRequest(StandardAccountJson json)
  {
    if (json == null) {
      throw new NullPointerException("json is null");
    }
    this.json = json;
  }
  
  /**
   * Account becomes the member returned by getMember. PridetixAccessToken is stored as the
   * current user's OAuth token during parsing. IsAccountCreationSuccessful is skipped, and all
   * other names go to the superclass.
   */
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    if (name.equals("Account")) {
      this.member = UserParser.parseUser(reader);
    } else if (name.equals("IsAccountCreationSuccessful")) {
      reader.skipValue();
    } else if (name.equals("PridetixAccessToken")) {
      CurrentUser.setOAuthToken(reader.nextString());
    } else {
      parsed = super.parseField(name, reader);
    }
    return parsed;
  }
  
  @Override
  public final String getResource()
  {
    return "CreateStandardAccount";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/AccountV3/AccountServicePublic.svc";
  }
  
  /**
   * Send the account settings as the JSON body of the request.
   *
   * @return true if the call succeeded, false if an error occurred
   */
  public final boolean buildUrl() throws IOException
  {
    return executeWithFields(json.toString(), "application/json");
  }
  
  /**
   * Return the member instance that was created as a result of this API call
   *
   * @return the {@link Member} instance created as a result of this API call
   */
  public final Member getMember()
  {
    return member;
  }
}
