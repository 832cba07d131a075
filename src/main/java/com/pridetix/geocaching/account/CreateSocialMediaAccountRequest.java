package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.UserParser;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;

import java.io.IOException;

/**
 * This class handles the API call to create a new account using a social media account.
 */
public final class CreateSocialMediaAccountRequest
  extends JsonStatusRequest
{
  private Member member;
  private SocialMediaAccountJson json;
  
  /**
   * The json argument is required. Its string form becomes the whole request body.
   */
  public CreateSocialMediaAccountRequest(SocialMediaAccountJson json)
  {
    if (json == null) {
      throw new NullPointerException("json is null");
    }
    this.json = json;
  }
  
  /**
   * Account becomes the member returned by getMember. PridetixAccessToken is stored as the
   * current user's OAuth token while the reply is parsed. IsAccountCreationSuccessful is skipped,
   * and all other names go to the superclass.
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
    return "CreateForSocialMedia";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/AccountV3/AccountServicePublic.svc";
  }
  
  /**
   * Send the account settings as the JSON body of the request.
   *
   * @return true if the task succeeded, false if an error occurred.
   */
  public final boolean buildUrl() throws IOException
  {
    return executeWithFields(this.json.toString(), "application/json");
  }
  
  /**
   * Return the {@link com.pridetix.geocaching.model.Member} instance that was created as
   * a result of calling this task.
   *
   * @return the {@link com.pridetix.geocaching.model.Member} instance created as a result
   *         of calling this task
   */
  public final Member getMember()
  {
    return this.member;
  }
}
