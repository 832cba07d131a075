/*
 * Fills in a single Geocache by writing its package-private fields directly, one setter per field.
 * Setters for strings, dates, lists and objects replace null with the matching empty default, such
 * as an empty string, DateConstants.EMPTY_DATE, a shared EMPTY_LIST or Member.UNKNOWN, while
 * primitive setters store the value as given. getGeocache hands out the very instance being
 * edited, so setters called afterwards still change a cache the caller already holds. There is no
 * validation or copy step, and the setters can be called in any order.
 */
package com.pridetix.geocaching.model;

import java.util.Date;
import java.util.List;

public final class GeocacheBuilder {
    /**
     * Created with the builder; every setter writes into this one object and it is never replaced.
     */
    private Geocache geocache = new Geocache();

    /**
     * Returns the live instance, not a copy; repeated calls return the same object.
     */
    public final Geocache getGeocache() {
        return this.geocache;
    }

    /**
     * No range check: any double is stored as the difficulty.
     */
    public final void setDifficulty(double value) {
        Geocache cache = geocache;
        cache.difficulty = value;
    }

    public final void setAccountId(int value) {
        Geocache cache = geocache;
        cache.accountId = value;
    }

    /**
     * The id set here is what Geocache.compareTo orders by.
     */
    public final void setId(long value) {
        Geocache cache = geocache;
        cache.id = value;
    }

    /**
     * Null becomes Member.UNKNOWN, so writeToBundle finds an owner to serialize.
     */
    public final void setOwner(Member value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.owner = Member.UNKNOWN;
        } else {
            cache = this.geocache;
            cache.owner = value;
        }
    }

    /**
     * Null becomes ContainerType.UNSPECIFIED; this matters because writeToBundle calls getTypeId
     * on the container type without a null check.
     */
    public final void setContainerType(ContainerType value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.containerType = ContainerType.UNSPECIFIED;
        } else {
            cache = this.geocache;
            cache.containerType = value;
        }
    }

    /**
     * Null becomes CacheType.UNKNOWN rather than leaving the field empty.
     */
    public final void setCacheType(CacheType value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.cacheType = CacheType.UNKNOWN;
        } else {
            cache = this.geocache;
            cache.cacheType = value;
        }
    }

    /**
     * Null becomes an empty string; the code is inserted for the $GCCODE placeholder in
     * buildDescription.
     */
    public final void setCacheCode(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.cacheCode = "";
        } else {
            cache = this.geocache;
            cache.cacheCode = value;
        }
    }

    /**
     * Null becomes DateConstants.EMPTY_DATE, the same default the Geocache field starts with.
     */
    public final void setDateCreated(Date value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.dateCreated = DateConstants.EMPTY_DATE;
        } else {
            cache = this.geocache;
            cache.dateCreated = value;
        }
    }

    /**
     * The given list is stored by reference, not copied, so later changes the caller makes to it
     * show up in the cache; null becomes Waypoint.EMPTY_LIST.
     */
    public final void setAdditionalWaypoints(List<Waypoint> value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.additionalWaypoints = Waypoint.EMPTY_LIST;
        } else {
            cache = this.geocache;
            cache.additionalWaypoints = value;
        }
    }

    public final void setCanBeFavorited(boolean value) {
        Geocache cache = geocache;
        cache.canBeFavorited = value;
    }

    public final void setDateLastUpdate(Date value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.dateLastUpdate = DateConstants.EMPTY_DATE;
        } else {
            cache = this.geocache;
            cache.dateLastUpdate = value;
        }
    }

    /**
     * Null becomes Attribute.EMPTY_LIST, which is unmodifiable, so code must not add to what
     * getAttributes returns in that case.
     */
    public final void setAttributes(List<Attribute> value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.attributes = Attribute.EMPTY_LIST;
        } else {
            cache = this.geocache;
            cache.attributes = value;
        }
    }

    /**
     * Null becomes an empty string here, whereas a Geocache that never passes through this setter
     * keeps a null guid.
     */
    public final void setGuid(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.guid = "";
        } else {
            cache = this.geocache;
            cache.guid = value;
        }
    }

    public final void setArchived(boolean value) {
        Geocache cache = geocache;
        cache.archived = value;
    }

    /**
     * Latitude and longitude are stored unchecked; getCoordinate and both map URL methods read
     * them directly.
     */
    public final void setLatitude(double value) {
        Geocache cache = geocache;
        cache.latitude = value;
    }

    public final void setCountryId(int value) {
        Geocache cache = geocache;
        cache.countryId = value;
    }

    public final void setDateLastVisited(Date value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.dateLastVisited = DateConstants.EMPTY_DATE;
        } else {
            cache = this.geocache;
            cache.dateLastVisited = value;
        }
    }

    public final void setImages(List<Photo> value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.images = Photo.EMPTY;
        } else {
            cache = this.geocache;
            cache.images = value;
        }
    }

    public final void setCountryName(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.countryName = "";
        } else {
            cache = this.geocache;
            cache.countryName = value;
        }
    }

    public final void setAvailable(boolean value) {
        Geocache cache = geocache;
        cache.available = value;
    }

    public final void setLongitude(double value) {
        Geocache cache = geocache;
        cache.longitude = value;
    }

    /**
     * Sets the points alone; Geocache.setFavoriteState changes the points together with the
     * favorite flag.
     */
    public final void setFavoritePoints(int value) {
        Geocache cache = geocache;
        cache.favoritePoints = value;
    }

    public final void setUtcPlaceDate(Date value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.utcPlaceDate = DateConstants.EMPTY_DATE;
        } else {
            cache = this.geocache;
            cache.utcPlaceDate = value;
        }
    }

    public final void setGeocacheLogs(List<GeocacheLog> value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.geocacheLogs = GeocacheLog.EMPTY_LIST;
        } else {
            cache = this.geocache;
            cache.geocacheLogs = value;
        }
    }

    /**
     * Stored as given; getHints and getHintHtml return this text without changing it.
     */
    public final void setEncodedHints(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.encodedHints = "";
        } else {
            cache = this.geocache;
            cache.encodedHints = value;
        }
    }

    public final void setFavorite(boolean value) {
        Geocache cache = geocache;
        cache.favorite = value;
    }

    public final void setTerrain(double value) {
        Geocache cache = geocache;
        cache.terrain = value;
    }

    public final void setStateId(int value) {
        Geocache cache = geocache;
        cache.stateId = value;
    }

    public final void setTrackables(List<Trackable> value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.trackables = Trackable.EMPTY_LIST;
        } else {
            cache = this.geocache;
            cache.trackables = value;
        }
    }

    public final void setLongDescription(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.longDescription = "";
        } else {
            cache = this.geocache;
            cache.longDescription = value;
        }
    }

    public final void setFound(boolean value) {
        Geocache cache = geocache;
        cache.found = value;
    }

    /**
     * Independent of setTrackables; nothing ties the count to the size of the list.
     */
    public final void setTrackableCount(int value) {
        Geocache cache = geocache;
        cache.trackableCount = value;
    }

    /**
     * The name feeds the $TITLE placeholder in buildDescription and is URL-encoded into
     * getGoogleMapsUrl.
     */
    public final void setName(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.name = "";
        } else {
            cache = this.geocache;
            cache.name = value;
        }
    }

    public final void setLocked(boolean value) {
        Geocache cache = geocache;
        cache.locked = value;
    }

    public final void setGeocacheNote(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.geocacheNote = "";
        } else {
            cache = this.geocache;
            cache.geocacheNote = value;
        }
    }

    /**
     * The HTML flags are stored apart from the description text, and buildDescription does not
     * read them.
     */
    public final void setLongDescriptionIsHtml(boolean value) {
        Geocache cache = geocache;
        cache.longDescriptionIsHtml = value;
    }

    public final void setPlacedBy(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.placedBy = "";
        } else {
            cache = this.geocache;
            cache.placedBy = value;
        }
    }

    public final void setPremium(boolean value) {
        Geocache cache = geocache;
        cache.premium = value;
    }

    /**
     * Whether this is non-empty decides if the buildDescription fallback puts it before the long
     * description.
     */
    public final void setShortDescription(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.shortDescription = "";
        } else {
            cache = this.geocache;
            cache.shortDescription = value;
        }
    }

    public final void setShortDescriptionIsHtml(boolean value) {
        Geocache cache = geocache;
        cache.shortDescriptionIsHtml = value;
    }

    public final void setState(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.state = "";
        } else {
            cache = this.geocache;
            cache.state = value;
        }
    }

    /**
     * Null becomes an empty string, matching the field's initial value.
     */
    public final void setUrl(String value) {
        Geocache cache;
        if (value == null) {
            cache = this.geocache;
            cache.url = "";
        } else {
            cache = this.geocache;
            cache.url = value;
        }
    }
}
