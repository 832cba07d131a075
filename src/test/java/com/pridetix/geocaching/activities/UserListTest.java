/*
 * Starts UserListActivity directly with a bundle of members built by MemberBuilder. It then checks
 * the rows, the formatted find and hide counts, and the avatar download into Photo's cache
 * directory. A second test checks that an empty member list closes the screen.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.BundleSerializable;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.MemberBuilder;
import com.pridetix.geocaching.model.Photo;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * UserListActivity. Nothing in the app starts it (no screen holds a list of members), so it is
 * started here the way its restoreState expects: a "UserList" bundle of members.
 */
public class UserListTest extends AppTestCase {

  /**
   * Packs the members into an ArrayList, turns it into a Bundle with BundleSerializable and puts
   * it under the "UserList" key; with no arguments the bundle holds an empty list.
   */
  private static Intent listOf(Member... members) {
    return new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
        .putExtra("UserList", BundleSerializable.toBundle(new ArrayList<Member>(Arrays.asList(members))));
  }

  @Test
  public void listsUsersAndDownloadsTheirAvatars() {
    MemberBuilder alice = new MemberBuilder();
    alice.setUserName("alice");
    alice.setFindCount(3);
    alice.setHideCount(1);
    // The avatar URL points at the test server so the download can complete; the second member
    // gets no avatar URL.
    alice.setAvatarUrl(server.getBaseUrl() + "/files/avatar-alice.png");
    MemberBuilder bob = new MemberBuilder();
    bob.setUserName("bob");

    UserListActivity list = start(UserListActivity.class, listOf(alice.getMember(), bob.getMember()));
    ListView listView = (ListView) list.findViewById(R.id.list);
    assertEquals(2, listView.getAdapter().getCount());
    View row = listView.getAdapter().getView(0, null, listView);
    assertEquals("alice", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
    // The counts go through the same string resources as the screen, so the check holds in any
    // locale.
    assertEquals(list.getString(R.string.finds, 3), ((TextView) row.findViewById(R.id.finds)).getText().toString());
    assertEquals(list.getString(R.string.hides, 1), ((TextView) row.findViewById(R.id.hides)).getText().toString());
    // The avatar file is named by the URL-encoded avatar URL, the same rule that the trackable
    // icons follow.
    File avatar = new File(Photo.getCachePhotoDir(list), URLEncoder.encode(alice.getMember().getAvatarUrl()));
    // Polled until the file is non-empty, since the download finishes after the row is built.
    waitFor("alice's avatar", () -> avatar.length() > 0);
    assertTrue(Photo.loadPhoto(alice.getMember().getAvatarUrl(), null) != null);
  }

  @Test
  public void closesWhenThereIsNobodyToList() {
    UserListActivity list = start(UserListActivity.class, listOf());
    // An empty member list makes the activity finish straight away.
    assertTrue(list.isFinishing());
  }
}
