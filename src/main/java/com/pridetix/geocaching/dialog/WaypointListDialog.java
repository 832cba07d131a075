/*
 * Shows a geocache's waypoints in a list, with a header row meaning "no waypoint" and a footer row
 * for adding one, and tracks which is selected. The listener classes in this package hold the
 * dialog and change its package-private fields: the waypoint list, the adapter built on that same
 * list, selectedIndex, and the optional selection listener. After changing selectedIndex they call
 * refreshSelection, which moves the header tick and redraws the rows.
 */
package com.pridetix.geocaching.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Waypoint;

import java.util.List;

public final class WaypointListDialog extends Dialog {
    /**
     * Made once, here, and handed to every editor opened from the footer.
     */
    final WaypointCreateListener addListener;
    String geocacheCode;
    List<Waypoint> waypoints;
    WaypointAdapter adapter;
    /**
     * -1 selects the header; any other value is an index into waypoints, not a ListView position.
     */
    int selectedIndex;
    /**
     * Null until setSelectionListener is called; while null, taps only dismiss and leave
     * selectedIndex unchanged.
     */
    SelectionListener selectionListener;
    private View headerView;

    public WaypointListDialog(Context context, String geocacheCode, List<Waypoint> waypoints, int selectedIndex) {
        super(context, R.style.dialogTransparentBkg);
        addListener = new AddWaypointListener(this);
        // Must come before setContentView below.
        requestWindowFeature(1);
        this.geocacheCode = geocacheCode;
        this.waypoints = waypoints;
        // The adapter shares this list, so additions to waypoints and adapter remove or insert
        // change the same data.
        this.adapter = new WaypointAdapter(this, context, this.waypoints);
        this.selectedIndex = selectedIndex;
        this.setContentView(R.layout.simple_listview_full);
        LayoutInflater li = this.getLayoutInflater();
        ListView lv = (ListView) this.findViewById(R.id.list);
        this.headerView = li.inflate(R.layout.geocaching_waypoint_header, lv, false);
        // Header and footer are added before setAdapter, which is the order ListView expects.
        lv.addHeaderView(this.headerView);
        this.headerView.setOnClickListener(new HeaderClickListener(this));
        View v = li.inflate(R.layout.geocaching_waypoint_footer, lv, false);
        lv.addFooterView(v);
        // The field initializers at the end of the class run before this constructor body, so
        // footerClickListener and the item listeners are already set here.
        v.setOnClickListener(footerClickListener);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(itemClickListener);
        lv.setOnItemLongClickListener(itemLongClickListener);
        // Needs headerView and adapter to be assigned first.
        refreshSelection();
    }

    final void refreshSelection() {
        // The header's tick shows only for the "no waypoint" selection; notifying the adapter
        // updates the ticks on the rows.
        int visibility = selectedIndex == -1 ? View.VISIBLE : View.GONE;
        headerView.findViewById(R.id.geocaching_waypoint_item_waypoint_selected).setVisibility(visibility);
        adapter.notifyDataSetChanged();
    }

    private final View.OnClickListener footerClickListener = new FooterClickListener(this);

    public final void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }


    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private final AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
}
