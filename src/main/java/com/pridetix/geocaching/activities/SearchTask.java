/*
 * Runs an advanced geocache search for AdvancedSearchActivity, with a progress dialog shown from
 * the pre-execute step until the post-execute step. The background step applies the activity's
 * filters before running the shared search. The result code then chooses between a sign-in
 * redirect, an error dialog, a "no results" dialog, or the results list. A non-empty result list
 * replaces the contents of GeocacheStore before GeocacheListActivity opens.
 */
package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.content.Context;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.task.GeocacheSearchTask;

/**
 * Search task of the advanced search screen; shows a progress dialog while searching
 * and then the results or an error.
 */
final class SearchTask extends GeocacheSearchTask
{
	final AdvancedSearchActivity activity;
	ProgressDialog progressDialog;

    private SearchTask(AdvancedSearchActivity advancedsearchactivity)
    {
        super();
    	activity = advancedsearchactivity;
    }

    /**
     * The byte argument is not read; this constructor only forwards to the private one.
     */
    SearchTask(AdvancedSearchActivity advancedsearchactivity, byte marker)
    {
        this(advancedsearchactivity);
    }
    
    protected final Integer performSearch(Void avoid[])
    {
        // If applyFilters returns false, the search is not run and -9 is returned, which
        // onPostExecute shows as a location translation error.
        enableDetails();
		if (!AdvancedSearchActivity.applyFilters(activity, this)) {
			// -9: the location could not be translated
			return Integer.valueOf(-9);
		}
        return super.run(avoid).intValue();
    }

    protected final Object doInBackground(Object aobj[])
    {
        return performSearch(new Void[0]);
    }

    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        // progressDialog is assigned only in onPreExecute, so that step must run before this one.
        progressDialog.dismiss();
        // The sign-in redirect is checked before the switch, so codes it handles show no other
        // dialog.
        if(ActivityUtils.redirectToSignIn(activity, integer.intValue()))
            return;
        switch(integer.intValue())
        {
        default:
            activity.showDialog(R.string.Global_error_connecting_to_geocaching_dot_com);
            break;

        case 0: // '\0'
            if(getGeocaches().isEmpty())
            {
                activity.showDialog(R.string.no_results);
                break;
            }
            GeocacheStore.getAll().clear();
            GeocacheStore.getAll().addAll(getGeocaches());
            GeocacheListActivity.start(activity, activity.getString(R.string.advanced), this);
            break;

        case -9: 
            activity.showDialog(R.string.error_no_results_translating_location);
            break;
        }
    }

    protected final void onPreExecute()
    {
        progressDialog = ActivityUtils.createProgressDialog((Context)activity, R.string.searching_elipsis);
        progressDialog.show();
    }
}
