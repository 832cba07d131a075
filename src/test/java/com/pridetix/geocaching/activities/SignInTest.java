package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.model.CurrentUser;

import org.junit.Test;

public class SignInTest extends AppTestCase {

  @Test
  public void signsInAndOpensTheDashboard() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    assertEquals("alice", CurrentUser.getUsername());
  }
}
