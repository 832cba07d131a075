package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.openCache;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import org.junit.Test;

/** A cache's attributes, listed with their icons from the assets. */
public class AttributeListTest extends AppTestCase {

  @Test
  public void listsTheAttributesWithIcons() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.AttributesRow).performClick();
    AttributeListActivity attributes = next(view, AttributeListActivity.class);
    ListView list = (ListView) attributes.findViewById(R.id.list);
    String[] titles = {"Dogs", "Recommended for kids", "Wheelchair accessible"};
    assertEquals(titles.length, list.getAdapter().getCount());
    for (int i = 0; i < titles.length; i++) {
      View row = list.getAdapter().getView(i, null, list);
      assertEquals(titles[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
      assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
    }
  }

  @Test
  public void cacheWithoutAttributesHasNoAttributeRow() {
    GeocacheViewActivity view = openCache("GC1A004");
    assertFalse(view.findViewById(R.id.AttributesRow).isEnabled());
  }
}
