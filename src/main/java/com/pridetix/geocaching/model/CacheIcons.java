package com.pridetix.geocaching.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pridetix.geocaching.R;

/**
 * Drawable ids for a cache's type, container size, difficulty/terrain rating and for a compass
 * direction.
 */
public final class CacheIcons {
    private static final int[] STAR_ICONS = {R.drawable.stars2, R.drawable.stars3, R.drawable.stars4,
            R.drawable.stars5, R.drawable.stars6, R.drawable.stars7, R.drawable.stars8,
            R.drawable.stars9, R.drawable.stars10};

    private CacheIcons() {
    }

    /**
     * The type icon of the cache as a bitmap.
     */
    public static Bitmap loadCacheIcon(Context context, Geocache cache) {
        return BitmapFactory.decodeResource(context.getResources(), getCacheIcon(context, cache));
    }

    /**
     * Type icon by cache type id; types without an icon of their own get type_other.
     */
    public static int getCacheIcon(Context context, Geocache cache) {
        switch ((int) cache.getCacheType().getTypeId()) {
            case 2: return R.drawable.type_traditional;
            case 3: return R.drawable.type_multi;
            case 4: return R.drawable.type_virtual;
            case 5: return R.drawable.type_letterbox;
            case 6: return R.drawable.type_event;
            case 8: return R.drawable.type_mystery;
            case 9: return R.drawable.type_ape;
            case 11: return R.drawable.type_webcam;
            case 12: return R.drawable.type_locationless;
            case 13: return R.drawable.type_cito;
            case 137: return R.drawable.type_earth;
            case 453: return R.drawable.type_mega_event;
            case 1304: return R.drawable.type_maze;
            case 1858: return R.drawable.type_wherigo;
            case 3653: return R.drawable.type_lost_found_event;
            case 3773: return R.drawable.type_hq;
            case 3774: return R.drawable.type_lost_found_celebration;
            case 4738: return R.drawable.type_block_party;
            default: return R.drawable.type_other;
        }
    }

    /**
     * Star icon for a rating from 1 to 5 in half steps: stars2 for 1 up to stars10 for 5. Ratings
     * outside that range get the nearest end.
     */
    public static int getRatingIcon(Context context, double rating) {
        int index = (int) Math.round(rating * 2) - 2;
        index = Math.max(0, Math.min(STAR_ICONS.length - 1, index));
        return STAR_ICONS[index];
    }

    /**
     * Size icon by ContainerType name, e.g. "Micro".
     */
    public static int getContainerIcon(String containerTypeName) {
        switch ((int) ContainerType.fromName(containerTypeName).getTypeId()) {
            case 1: return R.drawable.size_not_chosen;
            case 2: return R.drawable.size_micro;
            case 3: return R.drawable.size_regular;
            case 4: return R.drawable.size_large;
            case 5: return R.drawable.size_virtual;
            case 6: return R.drawable.size_other;
            case 8: return R.drawable.size_small;
            default: return R.drawable.size_unknown;
        }
    }

    /**
     * Icon for a compass direction as given by Bearings.compassDirection (n, ne, e, se, s, sw, w,
     * nw); anything else gets the north icon.
     */
    public static int getCompassIcon(Context context, String direction) {
        if ("ne".equals(direction)) return R.drawable.compass_ne;
        if ("e".equals(direction)) return R.drawable.compass_e;
        if ("se".equals(direction)) return R.drawable.compass_se;
        if ("s".equals(direction)) return R.drawable.compass_s;
        if ("sw".equals(direction)) return R.drawable.compass_sw;
        if ("w".equals(direction)) return R.drawable.compass_w;
        if ("nw".equals(direction)) return R.drawable.compass_nw;
        return R.drawable.compass_n;
    }
}
