// Stand-in for the app's web API, which cannot be had here: renders the server's state in the
// wire format that the app's json/* parsers read (field names, /Date(ms+0000)/ dates, [] for lists).
package apiserver;

import apiserver.Store.Cache;
import apiserver.Store.Img;
import apiserver.Store.Log;
import apiserver.Store.Souvenir;
import apiserver.Store.TbLog;
import apiserver.Store.Trackable;
import apiserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Builds the web API's reply objects from the in-memory Store, not from a live service: each
 * method turns one stored record into the JsonObject the app's parsers read, and nests the user,
 * log, image and trackable builders inside it. Many fields that a live service fills from its own
 * records are fixed here, among them admin, lock and approval flags, counts of zero, empty notes
 * and empty image arrays.
 */
final class Wire {
  static final Map<Integer, String> CACHE_TYPES = Map.ofEntries(Map.entry(2, "Traditional Cache"),
      Map.entry(3, "Multi-cache"), Map.entry(4, "Virtual Cache"), Map.entry(5, "Letterbox Hybrid"),
      Map.entry(6, "Event Cache"), Map.entry(8, "Unknown Cache"), Map.entry(11, "Webcam Cache"),
      Map.entry(13, "Cache In Trash Out Event"), Map.entry(137, "Earthcache"), Map.entry(453, "Mega-Event Cache"),
      Map.entry(1858, "Wherigo Cache"));
  static final Map<Integer, String> SIZES = Map.of(1, "Not chosen", 2, "Micro", 3, "Regular", 4, "Large",
      5, "Virtual", 6, "Other", 8, "Small");
  static final Map<Integer, String> LOG_TYPES = Map.ofEntries(Map.entry(2, "Found it"),
      Map.entry(3, "Didn't find it"), Map.entry(4, "Write note"), Map.entry(5, "Archive"),
      Map.entry(7, "Needs Archived"), Map.entry(9, "Will Attend"), Map.entry(10, "Attended"),
      Map.entry(11, "Webcam Photo Taken"), Map.entry(12, "Unarchive"), Map.entry(13, "Retrieve It from a Cache"),
      Map.entry(14, "Dropped Off"), Map.entry(16, "Mark Missing"), Map.entry(19, "Grab It (Not from a Cache)"),
      Map.entry(22, "Temporarily Disable Listing"), Map.entry(23, "Enable Listing"),
      Map.entry(45, "Needs Maintenance"), Map.entry(46, "Owner Maintenance"), Map.entry(48, "Discovered It"),
      Map.entry(75, "Visited"));

  static String date(long ms) { return "/Date(" + ms + "+0000)/"; }

  static JsonObject status(int code, String message) {
    JsonObject s = new JsonObject();
    s.addProperty("StatusCode", code);
    s.addProperty("StatusMessage", message);
    s.addProperty("ExceptionDetails", "");
    s.add("Warnings", new JsonArray());
    return s;
  }

  static JsonObject point(double lat, double lon) {
    JsonObject p = new JsonObject();
    p.addProperty("Latitude", lat);
    p.addProperty("Longitude", lon);
    return p;
  }

  static String memberTypeName(int id) { return id == 3 ? "Premium" : id == 2 ? "Charter" : "Basic"; }

  /** Account user (json/UserParser): Account, Geocache.Owner, GeocacheLog.Finder. */
  static JsonObject ua(Store s, User u, boolean withEmail, String base) {
    JsonObject o = new JsonObject();
    o.addProperty("ID", u.id);
    o.addProperty("UserName", u.name);
    o.addProperty("Email", withEmail ? u.email : "");
    o.addProperty("PublicGuid", u.guid);
    o.addProperty("GeocacheHideCount", s.hides(u));
    o.addProperty("GeocacheFindCount", s.finds(u));
    o.add("HomeCoordinate", point(u.lat, u.lon));
    JsonObject type = new JsonObject();
    type.addProperty("MemberTypeId", u.memberType);
    type.addProperty("MemberTypeName", memberTypeName(u.memberType));
    JsonObject membership = new JsonObject();
    membership.add("MembershipTypeInformation", type);
    o.add("MembershipInfo", membership);
    JsonObject avatar = new JsonObject();
    avatar.addProperty("AvatarUrl", base + "/files/" + u.avatar);
    o.add("Avatar", avatar);
    return o;
  }

  /** Profile user (json/UserParser2): Profile.User, trackable owners, trackable log authors. */
  static JsonObject ub(Store s, User u, String base) {
    JsonObject o = new JsonObject();
    o.addProperty("AvatarUrl", base + "/files/" + u.avatar);
    o.addProperty("FindCount", s.finds(u));
    o.addProperty("HideCount", s.hides(u));
    o.add("HomeCoordinates", point(u.lat, u.lon));
    o.addProperty("Id", u.id);
    // Every user is reported as not an admin, whatever the account.
    o.addProperty("IsAdmin", false);
    JsonObject type = new JsonObject();
    type.addProperty("MemberTypeId", u.memberType);
    type.addProperty("MemberTypeName", memberTypeName(u.memberType));
    o.add("MemberType", type);
    o.addProperty("PublicGuid", u.guid);
    o.addProperty("UserName", u.name);
    return o;
  }

  static JsonArray images(List<Img> list, String base) {
    JsonArray a = new JsonArray();
    for (Img i : list) {
      JsonObject o = new JsonObject();
      o.addProperty("Description", i.desc);
      o.addProperty("Name", i.name);
      o.addProperty("ImageGuid", i.guid);
      o.addProperty("Url", base + "/files/" + i.file);
      a.add(o);
    }
    return a;
  }

  static JsonObject logType(int id) {
    JsonObject o = new JsonObject();
    o.addProperty("WptLogTypeId", id);
    o.addProperty("WptLogTypeName", LOG_TYPES.getOrDefault(id, "Log type " + id));
    o.addProperty("AdminActionable", false);
    o.addProperty("OwnerActionable", id == 7 || id == 45);
    return o;
  }

  static JsonObject log(Store s, Log l, String base) {
    JsonObject o = new JsonObject();
    o.addProperty("CannotDelete", false);
    o.addProperty("Code", l.code);
    o.addProperty("Filtered", false);
    User finder = s.user(l.by);
    if (finder != null) o.add("Finder", ua(s, finder, false, base));
    o.addProperty("ID", l.id);
    o.add("Images", images(l.images, base));
    o.addProperty("IsApproved", true);
    o.addProperty("IsArchived", false);
    o.addProperty("LogText", l.text);
    o.add("LogType", logType(l.type));
    o.addProperty("LogIsEncoded", false);
    o.addProperty("UTCCreateDate", date(l.created));
    o.addProperty("VisitDate", date(l.visit));
    o.addProperty("Guid", l.guid);
    return o;
  }

  static final Comparator<Log> NEWEST_FIRST = Comparator.comparingLong((Log l) -> l.visit).thenComparingLong(l -> l.id).reversed();

  static JsonObject geocache(Store s, Cache c, User viewer, boolean lite, String base) {
    JsonObject o = new JsonObject();
    User owner = s.user(c.owner);
    o.addProperty("AccountID", owner == null ? 0 : owner.id);
    o.addProperty("Archived", c.archived);
    o.addProperty("Available", c.available);
    JsonObject type = new JsonObject();
    type.addProperty("GeocacheTypeId", c.type);
    type.addProperty("GeocacheTypeName", CACHE_TYPES.getOrDefault(c.type, "Geocache"));
    type.addProperty("Description", CACHE_TYPES.getOrDefault(c.type, "Geocache"));
    type.addProperty("ImageURL", base + "/files/cachetype.png");
    // The cache type's user count is always 0 here, for every type.
    type.addProperty("UserCount", 0);
    o.add("CacheType", type);
    o.addProperty("CanCacheBeFavorited", c.type != 6 && c.type != 13 && c.type != 453);
    o.addProperty("Code", c.code);
    JsonObject size = new JsonObject();
    size.addProperty("ContainerTypeId", c.size);
    size.addProperty("ContainerTypeName", SIZES.getOrDefault(c.size, "Not chosen"));
    size.addProperty("Order", c.size);
    o.add("ContainerType", size);
    o.addProperty("Country", c.country);
    o.addProperty("CountryID", c.countryId);
    long placed = Store.ms(c.placed);
    List<Log> logs = new java.util.ArrayList<>(c.logs);
    logs.sort(NEWEST_FIRST);
    long updated = logs.isEmpty() ? placed : Math.max(placed, logs.get(0).created);
    o.addProperty("DateCreated", date(placed));
    o.addProperty("DateLastUpdate", date(updated));
    o.addProperty("DateLastVisited", date(logs.isEmpty() ? placed : logs.get(0).visit));
    o.addProperty("Difficulty", c.d);
    o.addProperty("FavoritePoints", c.favs);
    o.addProperty("GUID", c.guid);
    o.addProperty("HasbeenFavoritedbyUser", viewer != null && viewer.favorites.contains(c.code));
    o.addProperty("HasbeenFoundbyUser", viewer != null && s.found(viewer, c));
    o.addProperty("ID", c.id);
    o.addProperty("IsLocked", false);
    o.addProperty("IsPremium", c.premium);
    o.addProperty("Latitude", c.lat);
    o.addProperty("Longitude", c.lon);
    o.addProperty("Name", c.name);
    if (owner != null) o.add("Owner", ua(s, owner, false, base));
    o.addProperty("PlacedBy", c.owner);
    o.addProperty("State", c.state);
    o.addProperty("StateID", c.stateId);
    o.addProperty("Terrain", c.t);
    List<Trackable> inside = new java.util.ArrayList<>();
    for (Trackable t : s.trackables) if (c.code.equalsIgnoreCase(t.cache)) inside.add(t);
    o.addProperty("TrackableCount", inside.size());
    o.addProperty("UTCPlaceDate", date(placed));
    JsonArray wpts = new JsonArray(), attrs = new JsonArray(), logArray = new JsonArray(), tbs = new JsonArray();
    if (!lite) {
      o.addProperty("EncodedHints", c.hint);
      o.addProperty("ShortDescription", c.shortDesc);
      o.addProperty("ShortDescriptionIsHtml", false);
      o.addProperty("LongDescription", c.longDesc);
      o.addProperty("LongDescriptionIsHtml", c.longDesc.contains("<"));
      // The viewer's personal note on a cache always comes back empty, even for a signed-in
      // viewer.
      o.addProperty("GeocacheNote", "");
      for (Store.Wpt w : c.wpts) {
        JsonObject x = point(w.lat, w.lon);
        x.addProperty("Code", w.code);
        x.addProperty("Comment", w.comment);
        x.addProperty("Description", w.desc);
        x.addProperty("GeocacheCode", c.code);
        x.addProperty("GUID", java.util.UUID.nameUUIDFromBytes(w.code.getBytes()).toString());
        x.addProperty("Name", w.name);
        x.addProperty("Type", w.type);
        x.addProperty("UTCEnteredDate", date(placed));
        x.addProperty("Url", "");
        x.addProperty("UrlName", "");
        x.addProperty("WptTypeID", w.wptType);
        wpts.add(x);
      }
      for (Store.Attr a : c.attrs) {
        JsonObject x = new JsonObject();
        x.addProperty("AttributeTypeID", a.id);
        x.addProperty("IsOn", a.on);
        attrs.add(x);
      }
      for (Log l : logs.subList(0, Math.min(30, logs.size()))) logArray.add(log(s, l, base));
      for (Trackable t : inside) tbs.add(trackable(s, t, viewer, 0, base));
    }
    o.add("AdditionalWaypoints", wpts);
    o.add("Attributes", attrs);
    o.add("GeocacheLogs", logArray);
    o.add("Images", lite ? new JsonArray() : images(c.images, base));
    o.add("Trackables", tbs);
    return o;
  }

  /** The tracking number is shown to the owner and the holder, or when the caller looked it up by it. */
  static JsonObject trackable(Store s, Trackable t, User viewer, int logCount, String base) {
    JsonObject o = new JsonObject();
    boolean mine = viewer != null && (viewer.name.equalsIgnoreCase(t.owner) || viewer.name.equalsIgnoreCase(t.holder));
    o.addProperty("AllowedToBeCollected", true);
    o.addProperty("Archived", false);
    o.addProperty("BugTypeID", t.bugType);
    o.addProperty("Code", t.code);
    o.addProperty("CurrentGeocacheCode", t.cache == null ? "" : t.cache);
    o.addProperty("CurrentGoal", t.goal);
    User holder = s.user(t.holder), owner = s.user(t.owner);
    if (holder != null) o.add("CurrentOwner", ub(s, holder, base));
    o.addProperty("DateCreated", date(Store.ms(t.created)));
    o.addProperty("Description", t.desc);
    o.addProperty("IconUrl", base + "/files/" + t.icon);
    o.addProperty("Id", t.id);
    o.add("Images", new JsonArray());
    o.addProperty("InCollection", false);
    o.addProperty("Name", t.name);
    if (owner != null) o.add("OriginalOwner", ub(s, owner, base));
    o.addProperty("TBTypeName", t.type);
    o.addProperty("TBTypeNameSingular", t.type);
    JsonArray logs = new JsonArray();
    List<TbLog> sorted = new java.util.ArrayList<>(t.logs);
    sorted.sort(TB_NEWEST_FIRST);
    for (TbLog l : sorted.subList(0, Math.max(0, Math.min(logCount, sorted.size())))) logs.add(tbLog(s, l, base));
    o.add("TrackableLogs", logs);
    o.addProperty("TrackingCode", mine ? t.tracking : "");
    o.addProperty("UserCount", 0);
    o.addProperty("WptTypeID", t.bugType);
    return o;
  }

  static final Comparator<TbLog> TB_NEWEST_FIRST = Comparator.comparingLong((TbLog l) -> l.visit).thenComparingLong(l -> l.id).reversed();

  static JsonObject tbLog(Store s, TbLog l, String base) {
    JsonObject o = new JsonObject();
    Cache c = l.cache == null ? null : s.cache(l.cache);
    o.addProperty("CacheID", c == null ? 0 : c.id);
    o.addProperty("Code", l.code);
    o.addProperty("ID", l.id);
    // A trackable log's Images array is always empty, unlike geocache logs, which list their
    // stored images.
    o.add("Images", new JsonArray());
    o.addProperty("IsArchived", false);
    o.addProperty("LogGuid", l.guid);
    o.addProperty("LogIsEncoded", false);
    o.addProperty("LogText", l.text);
    o.add("LogType", logType(l.type));
    User by = s.user(l.by);
    if (by != null) o.add("LoggedBy", ub(s, by, base));
    o.addProperty("UTCCreateDate", date(l.created));
    o.addProperty("UpdateLatitude", c == null ? 0 : c.lat);
    o.addProperty("UpdateLongitude", c == null ? 0 : c.lon);
    o.addProperty("VisitDate", date(l.visit));
    return o;
  }

  static JsonObject souvenir(Souvenir v, long discovered, String base) {
    JsonObject o = new JsonObject();
    o.addProperty("SouvenirID", v.id);
    o.addProperty("SouvenirGuid", v.guid);
    o.addProperty("Title", v.title);
    o.addProperty("Information", v.info);
    o.addProperty("ImagePath", base + "/files/" + v.image);
    o.addProperty("ThumbPath", base + "/files/" + v.thumb);
    o.addProperty("DateDiscovered", date(discovered));
    o.addProperty("IsActive", true);
    o.addProperty("IsApproved", 1);
    o.addProperty("HowFound", 0);
    o.addProperty("IgnoreLocation", v.country == null && v.state == null ? 1 : 0);
    o.addProperty("CacheID", 0);
    // CountryID and StateID are always 0 and Coordinates is empty, even when the souvenir has a
    // country or state; those only decide IgnoreLocation above.
    o.addProperty("CountryID", 0);
    o.addProperty("StateID", 0);
    o.addProperty("Coordinates", "");
    o.addProperty("ArtistName", "");
    o.addProperty("AboutTheArtist", "");
    o.addProperty("CreatorName", "");
    o.addProperty("Feedback", "");
    return o;
  }
}
