/*
 * Holds one geocache's data in package-private fields that GeocacheBuilder fills in, converts it
 * to and from an Android Bundle, and renders it as description HTML, hint HTML and map links.
 * writeToBundle and readFromBundle use the same key names, so a cache written by one can be
 * rebuilt through createFromBundle. Nested lists and objects become child Bundles via
 * BundleSerializable.toBundle and come back through the matching fromBundleList or Bundle
 * constructor. Through CoordinateSource it exposes its latitude and longitude, and compareTo
 * orders caches by id.
 */
package com.pridetix.geocaching.model;

import android.content.Context;
import android.os.Bundle;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.callbacks.CoordinateSource;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.util.NetUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the raw Comparable type, so compareTo takes an Object and casts it; passing anything
 * other than a Geocache throws ClassCastException.
 */
public class Geocache extends BundleSerializable implements CoordinateSource, Comparable {
   int accountId;
   /**
    * List and object fields start as shared empty constants and most strings as empty strings, so
    * a fresh cache returns non-null values from those getters; guid has no initial value and stays
    * null until set or read from a bundle.
    */
   List<Waypoint> additionalWaypoints = Waypoint.EMPTY_LIST;
   List<Attribute> attributes = Attribute.EMPTY_LIST;
   boolean available;
   String cacheCode = "";
   CacheType cacheType = CacheType.UNKNOWN;
   boolean canBeFavorited;
   ContainerType containerType = ContainerType.UNSPECIFIED;
   String countryName = "";
   int countryId;
   /**
    * Date fields start as DateConstants.EMPTY_DATE; readFromBundle replaces them only when the
    * stored millisecond value is nonzero.
    */
   Date dateCreated = DateConstants.EMPTY_DATE;
   Date dateLastUpdate = DateConstants.EMPTY_DATE;
   Date dateLastVisited = DateConstants.EMPTY_DATE;
   double difficulty;
   String encodedHints = "";
   boolean favorite;
   int favoritePoints;
   boolean found;
   List<GeocacheLog> geocacheLogs = GeocacheLog.EMPTY_LIST;
   String geocacheNote = "";
   String guid;
   long id;
   List<Photo> images = Photo.EMPTY;
   boolean archived;
   boolean locked;
   double latitude;
   String longDescription = "";
   boolean longDescriptionIsHtml;
   double longitude;
   String name = "";
   Member owner = Member.UNKNOWN;
   String placedBy = "";
   boolean premium;
   Date utcPlaceDate = DateConstants.EMPTY_DATE;
   double terrain;
   String state = "";
   int stateId;
   String shortDescription = "";
   boolean shortDescriptionIsHtml;
   int trackableCount;
   List<Trackable> trackables = Trackable.EMPTY_LIST;
   String url = "";

   /**
    * Leaves every field at its default; GeocacheBuilder or readFromBundle fill it in afterwards.
    */
   public Geocache() {
   }

   /**
    * Builds an empty cache and then overwrites its fields from the bundle, so keys absent from the
    * bundle leave list, object and date fields at their defaults.
    */
   public static Geocache createFromBundle(Bundle bundle) {
      Geocache geocache = new Geocache();
      geocache.readFromBundle(bundle);
      return geocache;
   }

   // Fills the "cacheDescription" asset template; falls back to the plain descriptions if that fails.
   public final String buildDescription(Context context) {
      // Try-with-resources closes the reader on both the normal return and the fallback path; any
      // exception here, including a missing asset or a failure during substitution, lands in the
      // catch block.
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cacheDescription")))) {
         StringBuilder sb = new StringBuilder();

         // The whole template is buffered first, each line followed by a newline, and substitution
         // runs once readLine returns null at end of stream.
         while(true) {
            String line = reader.readLine();
            if(line == null) {
               String cacheOriginal = sb.toString();
               String cacheText = cacheOriginal;
               // Placeholders are replaced in a fixed order: title, localized by text, owner user
               // name, cache code, then both descriptions, each through HtmlUtils.replaceAllRegex
               // with the same third argument.
               cacheText = HtmlUtils.replaceAllRegex(cacheText, "$TITLE", this.name, 16);
               String by = context.getString(R.string.Cache_by);
               cacheText = HtmlUtils.replaceAllRegex(cacheText, "$BY", by, 16);
               cacheText = HtmlUtils.replaceAllRegex(cacheText, "$OWNER", this.owner.getUserName(), 16);
               cacheText = HtmlUtils.replaceAllRegex(cacheText, "$GCCODE", this.cacheCode, 16);
               // Only the two descriptions pass through convertStrongTags before insertion; title,
               // owner and code are inserted unchanged.
               String sd = HtmlUtils.convertStrongTags(this.shortDescription);
               String ld = HtmlUtils.convertStrongTags(this.longDescription);
               cacheText = HtmlUtils.replaceAllRegex(cacheText, "$SHORTDESCRIPTION", sd, 16);
               cacheText = HtmlUtils.replaceAllRegex(cacheText, "$LONGDESCRIPTION", ld, 16);
               return cacheText;
            }

            sb.append(line).append('\n');
         }
      } catch (Exception ex) {
         // Fallback when the template cannot be used: a non-empty short description gives short +
         // "<br><br>" + long, otherwise the long description alone; for example short "A" and long
         // "B" give "A<br><br>B" before convertStrongTags.
         return HtmlUtils.convertStrongTags(this.shortDescription != null && !this.shortDescription.equals("")?this.shortDescription + "<br><br>" + this.longDescription:this.longDescription);
      }
   }

   public final int getAccountId() {
      return this.accountId;
   }

   public final List<Waypoint> getAdditionalWaypoints() {
      return this.additionalWaypoints;
   }

   public final List<Attribute> getAttributes() {
      return this.attributes;
   }

   public final String getCacheCode() {
      return this.cacheCode;
   }

   public final int getCountryId() {
      return this.countryId;
   }

   public final String getCountryName() {
      return this.countryName;
   }

   public final ContainerType getContainerType() {
      return this.containerType;
   }

   public final Date getDateCreated() {
      return this.dateCreated;
   }

   public final Date getDateLastUpdate() {
      return this.dateLastUpdate;
   }

   public final Date getDateLastVisited() {
      return this.dateLastVisited;
   }

   public final double getDifficulty() {
      return this.difficulty;
   }

   public final String getEncodedHints() {
      return this.encodedHints;
   }

   public final int getFavoritePoints() {
      return this.favoritePoints;
   }

   public final String getGeocacheNote() {
      return this.geocacheNote;
   }

   public final String getGuid() {
      return this.guid;
   }

   public final long getId() {
      return this.id;
   }

   public final List<Photo> getImages() {
      return this.images;
   }

   public final boolean isArchived() {
      return this.archived;
   }

   public final List<GeocacheLog> getGeocacheLogs() {
      return this.geocacheLogs;
   }

   public final String getLongDescription() {
      return this.longDescription;
   }

   public final String getName() {
      return this.name;
   }

   public final Member getOwner() {
      return this.owner;
   }

   public final String getPlacedBy() {
      return this.placedBy;
   }

   public final Date getUtcPlaceDate() {
      return this.utcPlaceDate;
   }

   public final String getShortDescription() {
      return this.shortDescription;
   }

   /**
    * Returns the same archived field as isArchived.
    */
   public final boolean isArchivedFlag() {
      return this.archived;
   }

   public final boolean isCanBeFavorited() {
      return this.canBeFavorited;
   }

   public final boolean isAvailable() {
      return this.available;
   }

   public final boolean isFavorite() {
      return this.favorite;
   }

   public final boolean isFound() {
      return this.found;
   }

   public final boolean isLocked() {
      return this.locked;
   }

   public final boolean isLongDescriptionIsHtml() {
      return this.longDescriptionIsHtml;
   }

   public final boolean isShortDescriptionIsHtml() {
      return this.shortDescriptionIsHtml;
   }

   public final boolean isPremium() {
      return this.premium;
   }

   /**
    * Sets the long description to an empty string rather than null, so later reads and the
    * buildDescription fallback still see a string.
    */
   public final void clearLongDescription() {
      this.longDescription = "";
   }

   public final void clearShortDescription() {
      this.shortDescription = "";
   }

   public final double getTerrain() {
      return this.terrain;
   }

   public final int getTrackableCount() {
      return this.trackableCount;
   }

   public final List<Trackable> getTrackables() {
      return this.trackables;
   }

   public final String getUrl() {
      return this.url;
   }

   public final String getState() {
      return this.state;
   }

   public final int getStateId() {
      return this.stateId;
   }

   public final CacheType getCacheType() {
      return this.cacheType;
   }

   /**
    * Formats with Locale.US so the decimal separator is a dot whatever the device locale; each %f
    * prints six decimals, for example latitude 47.5 becomes 47.500000, and %% writes a literal
    * percent sign. Latitude and longitude are each inserted three times, in latitude, longitude
    * order.
    */
   public final String getMapUrl() {
      String url = String.format(Locale.US, "http://maps.yahoo.com/map?mag=5&q1=%f%%2B%f&ard=1#mvt=m&lat=%f&lon=%f&zoom=14&q1=%f%%20%f", new Object[]{Double.valueOf(this.latitude), Double.valueOf(this.longitude), Double.valueOf(this.latitude), Double.valueOf(this.longitude), Double.valueOf(this.latitude), Double.valueOf(this.longitude)});
      return url;
   }

   @Override
   public final void readFromBundle(Bundle bundle) {
      // Reads the same key names writeToBundle writes. Nested Bundles for waypoints, attributes,
      // logs, images and trackables are converted only when present, so a missing key keeps the
      // shared empty list, while string keys are assigned straight from getString, which gives
      // null for an absent key.
      this.accountId = bundle.getInt("mAccountId");
      Object bundleVal = bundle.getBundle("mAdditionalWaypoints");
      if(bundleVal != null) {
         this.additionalWaypoints = Waypoint.fromBundleList((Bundle)bundleVal);
      }

      bundleVal = bundle.getBundle("mAttributes");
      if(bundleVal != null) {
         this.attributes = Attribute.fromBundleList((Bundle)bundleVal);
      }

      bundleVal = bundle.getString("mCacheCode");
      this.cacheCode = (String)bundleVal;
      bundleVal = bundle.getBundle("mCacheType");
      if(bundleVal != null) {
         this.cacheType = new CacheType((Bundle)bundleVal);
      }

      this.canBeFavorited = bundle.getBoolean("mCanBeFavoritedByUser");
      // Container type travels as a long id and is mapped back through ContainerType.fromId.
      long bundleVal1 = bundle.getLong("mContainerType");
      this.containerType = ContainerType.fromId(bundleVal1);
      bundleVal = bundle.getString("mCountryName");
      this.countryName = (String)bundleVal;
      this.countryId = bundle.getInt("mCountryId");
      bundleVal1 = bundle.getLong("mDateCreated");
      // A stored value of 0 is read as no date and leaves EMPTY_DATE in place; the other date
      // fields follow the same rule.
      if(bundleVal1 != 0L) {
         this.dateCreated = new Date(bundleVal1);
      }

      bundleVal1 = bundle.getLong("mDateLastUpdate");
      if(bundleVal1 != 0L) {
         this.dateLastUpdate = new Date(bundleVal1);
      }

      bundleVal1 = bundle.getLong("mDateLastVisited");
      if(bundleVal1 != 0L) {
         this.dateLastVisited = new Date(bundleVal1);
      }

      double bundleVal2 = bundle.getDouble("mDifficulty");
      this.difficulty = bundleVal2;
      bundleVal = bundle.getString("mEncodedHints");
      this.encodedHints = (String)bundleVal;

      this.favoritePoints = bundle.getInt("mFavoritePoints");
      bundleVal = bundle.getString("mGuid");
      this.guid = (String)bundleVal;
      bundleVal = bundle.getBundle("mGeocacheLogs");
      if(bundleVal != null) {
         this.geocacheLogs = GeocacheLog.fromBundleList((Bundle)bundleVal);
      }

      bundleVal = bundle.getString("mGeocacheNote");
      this.geocacheNote = (String)bundleVal;
      this.id = bundle.getLong("mID");
      bundleVal = bundle.getBundle("mImages");
      if(bundleVal != null) {
         this.images = Photo.fromBundleList((Bundle)bundleVal);
      }

      // One boolean local is reused for all six flag keys; getBoolean yields false for any absent
      // key.
      boolean mIsArchived = bundle.getBoolean("mIsArchived");
      this.archived = mIsArchived;
      mIsArchived = bundle.getBoolean("mIsAvailable");
      this.available = mIsArchived;
      mIsArchived = bundle.getBoolean("mIsFavorite");
      this.favorite = mIsArchived;
      mIsArchived = bundle.getBoolean("mIsFound");
      this.found = mIsArchived;
      mIsArchived = bundle.getBoolean("mIsLocked");
      this.locked = mIsArchived;
      mIsArchived = bundle.getBoolean("mIsPremium");
      this.premium = mIsArchived;
      bundleVal2 = bundle.getDouble("mLatitude");
      this.latitude = bundleVal2;
      bundleVal = bundle.getString("mLongDescription");
      this.longDescription = (String)bundleVal;
      mIsArchived = bundle.getBoolean("mLongDescriptionIsHtml");
      this.longDescriptionIsHtml = mIsArchived;
      bundleVal2 = bundle.getDouble("mLongitude");
      this.longitude = bundleVal2;
      bundleVal = bundle.getString("mName");
      this.name = (String)bundleVal;
      bundleVal = bundle.getBundle("mOwner");
      if(bundleVal != null) {
         this.owner = new Member((Bundle)bundleVal);
      }

      bundleVal = bundle.getString("mPlacedBy");
      this.placedBy = (String)bundleVal;
      bundleVal1 = bundle.getLong("mUTCPlaceDate");
      if(bundleVal1 != 0L) {
         this.utcPlaceDate = new Date(bundleVal1);
      }

      bundleVal2 = bundle.getDouble("mTerrain");
      this.terrain = bundleVal2;
      this.trackableCount = bundle.getInt("mTrackableCount");
      bundleVal = bundle.getString("mState");
      this.state = (String)bundleVal;
      bundleVal = bundle.getString("mShortDescription");
      this.shortDescription = (String)bundleVal;
      boolean mIsPremium = bundle.getBoolean("mShortDescriptionIsHtml");
      this.shortDescriptionIsHtml = mIsPremium;
      this.stateId = bundle.getInt("mStateId");
      bundleVal = bundle.getBundle("mTrackables");
      if(bundleVal != null) {
         this.trackables = Trackable.fromBundleList((Bundle)bundleVal);
      }

      bundleVal = bundle.getString("mUrl");
      this.url = (String)bundleVal;
   }

   /**
    * Updates the favorite flag and the point count in one call.
    */
   public final void setFavoriteState(boolean isFavorite, int points) {
      this.favorite = isFavorite;
      this.favoritePoints = points;
   }

   @Override
   public final Bundle writeToBundle() {
      // Null lists, cache type, owner and dates are skipped, so readFromBundle later keeps its
      // defaults for them; containerType has no null check and must be non-null here. Strings are
      // put as they are, null included.
      Bundle bundle = new Bundle();
      bundle.putInt("mAccountId", this.accountId);
      List val;
      if(this.additionalWaypoints != null) {
         val = this.additionalWaypoints;
         bundle.putBundle("mAdditionalWaypoints", BundleSerializable.toBundle(val));
      }

      if(this.attributes != null) {
         val = this.attributes;
         bundle.putBundle("mAttributes", BundleSerializable.toBundle(val));
      }

      Object codeVal = this.cacheCode;
      bundle.putString("mCacheCode", (String)codeVal);
      if(this.cacheType != null) {
         Bundle cacheTypeBundle = this.cacheType.writeToBundle();
         bundle.putBundle("mCacheType", cacheTypeBundle);
      }

      boolean canBeFavorited = this.canBeFavorited;
      bundle.putBoolean("mCanBeFavoritedByUser", canBeFavorited);
      // Stored as a long, matching the getLong and fromId pair in readFromBundle.
      long containerTypeId = this.containerType.getTypeId();
      bundle.putLong("mContainerType", containerTypeId);
      String countryName = this.countryName;
      bundle.putString("mCountryName", countryName);
      int countryId = this.countryId;
      bundle.putInt("mCountryId", countryId);
      // Dates are stored as epoch milliseconds, and reading treats 0 as absent.
      if(this.dateCreated != null) {
         long createdTime = this.dateCreated.getTime();
         bundle.putLong("mDateCreated", createdTime);
      }

      if(this.dateLastUpdate != null) {
         long updateTime = this.dateLastUpdate.getTime();
         bundle.putLong("mDateLastUpdate", updateTime);
      }

      if(this.dateLastVisited != null) {
         long visitTime = this.dateLastVisited.getTime();
         bundle.putLong("mDateLastVisited", visitTime);
      }

      double difficulty = this.difficulty;
      bundle.putDouble("mDifficulty", difficulty);
      String encodedHints = this.encodedHints;
      bundle.putString("mEncodedHints", encodedHints);
      int favoritePoints = this.favoritePoints;
      bundle.putInt("mFavoritePoints", favoritePoints);
      String guid = this.guid;
      bundle.putString("mGuid", guid);
      if(this.geocacheLogs != null) {
         List logs = this.geocacheLogs;
         bundle.putBundle("mGeocacheLogs", BundleSerializable.toBundle(logs));
      }

      String geocacheNote = this.geocacheNote;
      bundle.putString("mGeocacheNote", geocacheNote);
      long id = this.id;
      bundle.putLong("mID", id);
      if(this.images != null) {
         List images = this.images;
         bundle.putBundle("mImages", BundleSerializable.toBundle(images));
      }

      boolean archived = this.archived;
      bundle.putBoolean("mIsArchived", archived);
      boolean available = this.available;
      bundle.putBoolean("mIsAvailable", available);
      boolean favorite = this.favorite;
      bundle.putBoolean("mIsFavorite", favorite);
      boolean found = this.found;
      bundle.putBoolean("mIsFound", found);
      boolean locked = this.locked;
      bundle.putBoolean("mIsLocked", locked);
      boolean premium = this.premium;
      bundle.putBoolean("mIsPremium", premium);
      double latitude = this.latitude;
      bundle.putDouble("mLatitude", latitude);
      String longDescription = this.longDescription;
      bundle.putString("mLongDescription", longDescription);
      boolean longDescriptionIsHtml = this.longDescriptionIsHtml;
      bundle.putBoolean("mLongDescriptionIsHtml", longDescriptionIsHtml);
      double longitude = this.longitude;
      bundle.putDouble("mLongitude", longitude);
      String name = this.name;
      bundle.putString("mName", name);
      if(this.owner != null) {
         Member owner = this.owner;
         bundle.putBundle("mOwner", owner.writeToBundle());
      }

      String placedBy = this.placedBy;
      bundle.putString("mPlacedBy", placedBy);
      if(this.utcPlaceDate != null) {
         long placeTime = this.utcPlaceDate.getTime();
         bundle.putLong("mUTCPlaceDate", placeTime);
      }

      double terrain = this.terrain;
      bundle.putDouble("mTerrain", terrain);
      int trackableCount = this.trackableCount;
      bundle.putInt("mTrackableCount", trackableCount);
      String state = this.state;
      bundle.putString("mState", state);
      String shortDescription = this.shortDescription;
      bundle.putString("mShortDescription", shortDescription);
      boolean shortDescriptionIsHtml = this.shortDescriptionIsHtml;
      bundle.putBoolean("mShortDescriptionIsHtml", shortDescriptionIsHtml);
      int stateId = this.stateId;
      bundle.putInt("mStateId", stateId);
      if(this.trackables != null) {
         List trackables = this.trackables;
         bundle.putBundle("mTrackables", BundleSerializable.toBundle(trackables));
      }

      String url = this.url;
      bundle.putString("mUrl", url);
      return bundle;
   }

   @Override
   public final double getLatitude() {
      return this.latitude;
   }

   @Override
   public final double getLongitude() {
      return this.longitude;
   }

   @Override
   public final GeoCoordinate getCoordinate() {
      // Creates a new GeoCoordinate on each call from the current latitude and longitude.
      GeoCoordinate geoCoordinate = new GeoCoordinate(this.latitude, this.longitude);
      return geoCoordinate;
   }

   /**
    * Returns the hint text as stored, with no conversion; getHintHtml reads the same field.
    */
   public final String getHints() {
      return this.encodedHints;
   }

   public final String getGoogleMapsUrl() {
      // The name is URL-encoded via NetUtils.urlEncode before formatting, and the coordinates use
      // Locale.US with six decimals each; for example latitude 47.5 and longitude -122.25 appear
      // as 47.500000,-122.250000 after the @.
      String name = NetUtils.urlEncode(this.name);
      String url = String.format(Locale.US, "http://maps.google.com/?q=%s@%f,%f", new Object[]{name, Double.valueOf(this.latitude), Double.valueOf(this.longitude)});
      return url;
   }

   public final String getHintHtml() {
      // Wraps the hint in an html and body shell with a bold Hint: label, then passes the whole
      // document through convertStrongTags.
      StringBuilder builder = new StringBuilder("<html><body>");
      builder.append("<b>Hint:</b> ").append(this.encodedHints);
      builder.append("</body></html>");
      String html = builder.toString();
      return HtmlUtils.convertStrongTags(html);
   }

   // Orders caches by id.
   @Override
   public int compareTo(Object another) {
      // Returns the sign of this id minus the other id; ids 5 and 9 give -4, so the result is -1,
      // and equal ids give 0.
      Geocache other = (Geocache)another;
      long otherId = other.id;
      long thisId = this.id;
      long diff = thisId - otherId;
      return Long.signum(diff);
   }
}
