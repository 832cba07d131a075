/*
 * Renders each geocache as one list row, filling its name, type icon, code, difficulty, terrain,
 * container and favorite count from the Geocache, and turning status badges on or off. Distances
 * come from two places. One is the tracker's current coordinate, shown only when the tracker
 * reports a real fix. The other is an optional search location set through setSearchLocation,
 * which also adds a compass direction card. Rows are recycled, so every optional element is set to
 * shown or hidden on each call, and nothing from the cache a row showed before carries over.
 */
package com.pridetix.geocaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.location.Bearings;
import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.model.CacheIcons;
import com.pridetix.geocaching.model.Distance;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Geocache;

import java.util.List;

public final class CacheListAdapter extends ArrayAdapter<Geocache>
{
    /**
     * Null until setSearchLocation is called, and while null the direction card is hidden and no
     * search-relative distance is computed. The field is read only in getView, so rows already on
     * screen keep their old text until they are bound again.
     */
    private GeoCoordinate searchLocation = null;

    public CacheListAdapter(Context activity, List<Geocache> items)
    {
        // Resource id 0 is passed because getView inflates cache_list_item itself and never relies
        // on the base class creating views.
        super(activity, 0, items);
    }

    public final void setSearchLocation(GeoCoordinate location) {
        searchLocation = location;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        // Fetched on every call, but used only when hasRealLocation is true.
        GeoCoordinate here = LocationTracker.getCurrentCoordinate();
        Geocache c = getItem(position);

        View view = convertView;
        if (view == null)
        {
            LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false lets the row's layout parameters resolve
            // against the list without adding the row to it.
            view = inflater.inflate(R.layout.cache_list_item, parent, false);
        }

        TextView textName = (TextView)view.findViewById(R.id.textName);
        textName.setText(c.getName());

        ImageView cacheTypeView = (ImageView)view.findViewById(R.id.imageType);
        cacheTypeView.setImageResource(CacheIcons.getCacheIcon(context, c));

        // The inactive badge is hidden only for a cache that is both available and not archived.
        // Either an unavailable or an archived cache shows it.
        if (c.isAvailable() && !c.isArchived()) {
            view.findViewById(R.id.inactive).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.inactive).setVisibility(View.VISIBLE);
        }

        if(c.isFound()) {
            view.findViewById(R.id.found).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.found).setVisibility(View.GONE);
        }

        TextView textGCCode = (TextView)view.findViewById(R.id.textGCCode);
        textGCCode.setText(c.getCacheCode());

        ImageView diffView = (ImageView)view.findViewById(R.id.imageDifficulty);
        diffView.setImageResource(CacheIcons.getRatingIcon(context, c.getDifficulty()));

        ImageView terrView = (ImageView)view.findViewById(R.id.imageTerrain);
        terrView.setImageResource(CacheIcons.getRatingIcon(context, c.getTerrain()));

        ImageView contView = (ImageView)view.findViewById(R.id.imageContainerType);
        contView.setImageResource(CacheIcons.getContainerIcon(c.getContainerType().getTypeName()));

        // A count of zero or less hides the whole favorites group instead of showing "0".
        if(c.getFavoritePoints() > 0) {
            view.findViewById(R.id.favs).setVisibility(View.VISIBLE);
            TextView favPoints = (TextView)view.findViewById(R.id.favPoints);
            favPoints.setText(String.valueOf(c.getFavoritePoints()));
        } else {
            view.findViewById(R.id.favs).setVisibility(View.GONE);
        }

        // Without a real fix the text is made INVISIBLE rather than GONE, so its slot keeps its
        // space in the row.
        if(LocationTracker.hasRealLocation()) {
            final GeoCoordinate p1 = here;
            final GeoCoordinate p2 = new GeoCoordinate(
                                        c.getLatitude(),
                                        c.getLongitude());
            Distance d = new Distance(p1, p2);
            String distStr = getContext().getString(R.string.S_from_here, d.toString());
            TextView fromHere = (TextView) view.findViewById(R.id.textFromHere);
            fromHere.setVisibility(View.VISIBLE);
            fromHere.setText(distStr);
        } else {
            view.findViewById(R.id.textFromHere).setVisibility(View.INVISIBLE);
        }
        View cardDir = view.findViewById(R.id.card_direction);
        if (searchLocation != null){
            final GeoCoordinate p2 = new GeoCoordinate(
                    c.getLatitude(),
                    c.getLongitude());
            // Measured from the search location to the cache, so both the distance and the compass
            // direction describe where the cache lies relative to the search point.
            Distance d = new Distance(searchLocation, p2);
            String distStr = getContext().getString(R.string.S_from_search_location, d.toString());
            TextView fromHere = (TextView) view.findViewById(R.id.textFromSearchLocation);
            fromHere.setVisibility(View.VISIBLE);
            fromHere.setText(distStr);

            String dir = Bearings.compassDirection(searchLocation, p2);
            cardDir.setVisibility(View.VISIBLE);
            TextView dirText = (TextView)view.findViewById(R.id.text_direction);
            ImageView dirImg = (ImageView)view.findViewById(R.id.image_direction);
            dirImg.setImageResource(CacheIcons.getCompassIcon(context, dir));
            // The same direction string picks the compass icon and, upper-cased, becomes the
            // label.
            dirText.setText(dir.toUpperCase());
        } else {
            cardDir.setVisibility(View.GONE);
        }

        int trackableCount = c.getTrackableCount();
        TextView textTrackable = (TextView)view.findViewById(R.id.textTrackable);
        // A count of zero hides the line with INVISIBLE, keeping its space. A positive count fills
        // the format resource, whose placeholder receives the count.
        if (trackableCount > 0) {
            String fmt = context.getString(R.string.CacheListItem_trackable_count_fmt);
            String trackables = String.format(fmt, c.getTrackableCount());
            textTrackable.setVisibility(View.VISIBLE);
            textTrackable.setText(trackables);
        } else {
            textTrackable.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
