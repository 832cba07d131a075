/*
 * Shows a display-only list of attributes with icons, passing the list through a bundle built by
 * BundleSerializable under the "AttributeList" key.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.IconListAdapter;
import com.pridetix.geocaching.model.Attribute;
import com.pridetix.geocaching.model.BundleSerializable;

import java.util.List;

public class AttributeListActivity extends Activity {
	private List<Attribute> attributes;

	/**
	 * Packs the list into the extras under the same key that restoreState reads.
	 */
	public static void start(Activity context, List<Attribute> sourceList) {
		Intent intent = new Intent(context, AttributeListActivity.class);
		intent.putExtra("AttributeList", BundleSerializable.toBundle(sourceList));
		context.startActivity(intent);
	}

	@Override
	public final int getMenuResource() {
		return R.menu.geocache_view_activity;
	}

	@Override
	public final void restoreState(Bundle savedInstanceState) {
		attributes = BundleSerializable.fromBundleList(savedInstanceState.getBundle("AttributeList"));
	}

	@Override
	public final void saveState(Bundle outState) {
		outState.putBundle("AttributeList", BundleSerializable.toBundle(attributes));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_activity);
		ListView list = (ListView) findViewById(R.id.list);
		// No row can be selected, because the list is for display only.
		list.setChoiceMode(ListView.CHOICE_MODE_NONE);
		// attributes must already hold the list here, because the adapter is given the field
		// itself.
		list.setAdapter(new IconListAdapter(this, attributes));
	}
}
