/*
 * Shows a sortable list of geocaches held in the shared GeocacheStore, optionally as the result
 * page of a search that can be continued. Callers either fill the store and build an intent with
 * createIntent, which also sets a group name, or use start, which leaves the store as it is and
 * can attach a search request and its origin. refreshList sorts the store's list in place with the
 * chosen comparator and then tells the adapter to redraw. restoreState and saveState carry the
 * title, group name, search origin and search request under matching keys, and the options menu
 * offers saving or deleting depending on whether a group name is present.
 */
package com.pridetix.geocaching.activities;

import android.util.Log;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.CacheListAdapter;
import com.pridetix.geocaching.comparators.CountComparator;
import com.pridetix.geocaching.comparators.DistanceComparator;
import com.pridetix.geocaching.comparators.NameComparator;
import com.pridetix.geocaching.comparators.RatingComparator;
import com.pridetix.geocaching.comparators.TitleComparator;
import com.pridetix.geocaching.comparators.TypeComparator;
import com.pridetix.geocaching.comparators.ValueComparator;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.dialog.AddToListDialog;
import com.pridetix.geocaching.dialog.GroupChoiceListener;
import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.GeocacheSearchTask;
import com.pridetix.geocaching.util.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocacheListActivity extends Activity {
    /**
     * The comparators are static, so every instance shares them; in particular the distance
     * comparator's source location is reset in each onCreate and then applies to all open lists.
     */
    private final static DistanceComparator distanceComparator = new DistanceComparator(LocationTracker.getCurrentCoordinate());
    private final static CountComparator favoritesComparator = new CountComparator();
    private final static NameComparator gcCodeComparator = new NameComparator();
    private final static ValueComparator difficultyComparator = new ValueComparator();
    private final static TypeComparator gcTypeComparator = new TypeComparator();
    private final static TitleComparator titleComparator = new TitleComparator();
    private final static RatingComparator terrainComparator = new RatingComparator();

    private GeoCoordinate searchOrigin;
    private ListView listView;

    private CacheListAdapter adapter;

    /**
     * Distance is the default order, applied by the first refreshList in onCreate.
     */
    private Comparator<Geocache> sortComparator = distanceComparator;
    /**
     * Set only from the GroupName key, which createIntent writes and start does not;
     * onPrepareOptionsMenu uses it to choose between the delete and save items.
     */
    String groupName;
    /**
     * Search request as a JSON string; when non-null, onCreate adds a list footer, and it is
     * handed on to the map view as its search arguments.
     */
    String searchTask;

    private GroupChoiceListener saveListListener = new GeocacheListFetchListener(this);

    /**
     * Discards whatever the store held before and fills it with the given caches; the title is
     * written as both group name and title.
     */
    public static Intent createIntent(String title, List<Geocache> caches) {
        Intent intent = new Intent(GEOApplication.getInstance(), GeocacheListActivity.class);

        GeocacheStore.clear();
        GeocacheStore.addAll(caches);

        intent.putExtra("GroupName", title);
        putTitleExtra(intent, title);

        return intent;
    }

    /**
     * Stores the request as a JSON string and the origin as a bundle, the forms that restoreState
     * reads back under SearchTask and SearchOrigin.
     */
    public static void putSearchExtras(Intent intent, GeocacheSearchTask parent) {
        intent.putExtra("SearchTask", parent.getRequestJson().toString());
        intent.putExtra("SearchOrigin", parent.getLocation().writeToBundle());
    }

    public static void putTitleExtra(Intent result, String title) {
        result.putExtra("Title", title);
    }

    /**
     * Sets no GroupName and does not touch the store, so the list shows what the store already
     * holds and offers saving rather than deleting; a null parent gives a plain list without the
     * search footer.
     */
    public static void start(Activity callingActivity, String title, GeocacheSearchTask parent) {
        if (callingActivity == null) {
            throw new NullPointerException("callingActivity is null");
        }

        if (title == null) {
            throw new NullPointerException("title is null");
        }

        Intent intent = new Intent(callingActivity, GeocacheListActivity.class);

        // CLEAR_TOP closes the activities above an existing list instance in the task instead of
        // stacking a second list.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        putTitleExtra(intent, title);

        if (parent != null) {
            putSearchExtras(intent, parent);
        }

        callingActivity.startActivity(intent);
    }

    // Loads further search results, or reports that there is no network.
    final void searchMoreCaches() {
        if (!NetUtils.isNetworkAvailable()) {
            showDialog(R.string.Global_error_no_network);
        } else {
            new SearchNextPageTask(this).execute();
        }
    }

    /**
     * The selection travels through the shared store rather than the intent, so it has to be set
     * before the view activity starts.
     */
    final void openGeocache(Geocache geocache) {
        GeocacheStore.setSelected(geocache);
        GeocacheViewActivity.start(this);
    }

    private void setSortComparator(Comparator<Geocache> sortComparator) {
        this.sortComparator = sortComparator;

        // Re-sorts at once so the menu choice shows without waiting for onResume.
        refreshList();
    }

    /**
     * Sorts the list returned by GeocacheStore.getAll in place, then asks the adapter to redraw;
     * the adapter check covers the first call in onCreate, which runs before the adapter is
     * created.
     */
    final void refreshList() {
        if (sortComparator != null) {
            Collections.sort(GeocacheStore.getAll(), sortComparator);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Deletes the saved list in the background while a progress dialog is shown.
    final void removeList() {
        DialogTask task = new GeocacheListSyncTask(this, this);

        // The listener is attached before execute so that it is in place when the task finishes.
        task.setListener(new GeocacheListFinishListener(this));
        task.showProgress(this, R.string.msg_removing_list);
        task.execute();
    }

    @Override
    public final int getMenuResource() {
        return R.menu.geocache_list_menu;
    }

    /**
     * SearchOrigin is optional, so searchOrigin stays null for lists that did not come from a
     * search, and distances are then measured from the current position.
     */
    @Override
    public final void restoreState(Bundle inState) {
        this.setTitle(inState.getString("Title"));

        this.groupName = inState.getString("GroupName");

        Bundle searchOriginBundle = inState.getBundle("SearchOrigin");

        if (searchOriginBundle != null) {
            this.searchOrigin = new GeoCoordinate();

            this.searchOrigin.readFromBundle(searchOriginBundle);
        }

        this.searchTask = inState.getString("SearchTask");
    }

    /**
     * Mirrors restoreState; SearchOrigin is left out when null, which restoreState reads as having
     * no origin.
     */
    @Override
    public final void saveState(Bundle outState) {
        outState.putString("Title", this.getTitle().toString());
        outState.putString("GroupName", this.groupName);

        if (this.searchOrigin != null) {
            outState.putBundle("SearchOrigin", this.searchOrigin.writeToBundle());
        }

        outState.putString("SearchTask", this.searchTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutWithTitlebar(R.layout.geocache_list_activity);

        List<Geocache> list = GeocacheStore.getAll();

        this.listView = (ListView) findViewById(R.id.list);

        // The footer is added before setAdapter because older ListView versions reject footers
        // added later; it is passed as selectable and gets its own click listener.
        if (searchTask != null) {
            View footerView = getLayoutInflater().inflate(R.layout.geocache_search_list_footer, null);

            listView.addFooterView(footerView, null, true);

            footerView.setOnClickListener(new GeocacheListFooterClickListener(this));
        }

        // Sorting before the adapter is built means the list appears already ordered.
        refreshList();

        adapter = new CacheListAdapter(this, list);

        adapter.setSearchLocation(searchOrigin);

        listView.setAdapter(adapter);
        // The item listener gets the same list object that backs the adapter.
        listView.setOnItemClickListener(new GeocacheListItemClickListener(this, list));

        // Distances are measured from the search origin when the list came from a search,
        // otherwise from the device's current position.
        if (searchOrigin != null) {
            distanceComparator.setSourceLocation(searchOrigin);
        } else {
            distanceComparator.setSourceLocation(LocationTracker.getCurrentCoordinate());
        }
    }

    /**
     * Dialog ids are string resource ids, so each case reuses its id as the message; any other id
     * returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        Dialog dialog = null;

        switch (id) {
            case R.string.are_you_sure_you_want_to_remove_this_list_question:
                // Only the yes button has a listener; no just dismisses the dialog.
                dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.yes, new GeocacheListReloadClickListener(this)).setNegativeButton(R.string.no, null).create();
                break;
            case R.string.SearchListActivity_searching:
                dialog = ActivityUtils.createProgressDialog((Context) this, id);
                break;
            case R.string.Global_error_no_network:
            case R.string.SearchListActivity_error_search_more_caches:
                dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.ok, null).create();
                break;
        }

        return dialog;
    }

    /**
     * Each sort item swaps the comparator and re-sorts; items not handled here go to the base
     * class, whose return value is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;

        switch (menuItem.getItemId()) {
            case R.id.menuitemViewOnMap: {
                // searchTask becomes the map's SearchArgs, which decides whether extending the
                // search is offered there; it may be null.
                GeocacheListMapActivity.start(this, searchTask);
                break;
            }
            case R.id.menuitemSortByDistance: {
                this.setSortComparator(distanceComparator);
                break;
            }
            case R.id.menuitemSortByTitle: {
                this.setSortComparator(titleComparator);
                break;
            }
            case R.id.menuitemSortByGcCode: {
                this.setSortComparator(gcCodeComparator);
                break;
            }
            case R.id.menuitemSortByTerrain: {
                this.setSortComparator(terrainComparator);
                break;
            }
            case R.id.menuitemSortByDifficulty: {
                this.setSortComparator(difficultyComparator);
                break;
            }
            case R.id.menuitemSortByGcType: {
                this.setSortComparator(gcTypeComparator);
                break;
            }
            case R.id.menuitemSortByFavorites: {
                this.setSortComparator(favoritesComparator);
                break;
            }
            case R.id.menuitemSaveList: {
                AddToListDialog addToListDialog = new AddToListDialog(this, getTitle().toString());

                addToListDialog.setListener(saveListListener);
                addToListDialog.show();
                break;
            }
            case R.id.menuitemDeleteList: {
                // Deletion is confirmed first; the yes listener is attached in onCreateDialog.
                showDialog(R.string.are_you_sure_you_want_to_remove_this_list_question);
                break;
            }
            default: {
                result = super.onOptionsItemSelected(menuItem);
            }
        }

        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // With a group name only delete is shown, without one only save; for example a list built
        // by createIntent shows delete, one launched by start shows save.
        boolean flag = groupName != null;

        menu.findItem(R.id.menuitemDeleteList).setVisible(flag);
        menu.findItem(R.id.menuitemSaveList).setVisible(!flag);

        return true;
    }

    /**
     * Re-sorts on every return so the order and the adapter reflect changes made to the shared
     * store while the activity was paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshList();
    }
}
