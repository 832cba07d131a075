// Stand-in for the app's web API, which cannot be had here: the replacement server's state
// (accounts, geocaches, trackables, pocket queries, souvenirs), seeded from seed.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Keeps the replacement server's state in memory: Gson reads it from the seed file named by
 * apiserver.seed, from stubs/apiserver/seed.json or from the class path, leaving the transient
 * fields (tokens, search results, uploads, outbox, favourites, earned souvenirs) out of the seed.
 * init then gives each seeded item a GUID where it has none, gives each log an id and code from
 * the shared nextId counter, and awards souvenirs. Requests fail by throwing ApiError with a
 * numeric code. Finds come from logs of a type in FIND_TYPES plus priorFinds, and they set
 * favourite points and souvenirs. search filters a copy of all caches for each criterion present.
 */
final class Store {
  static final Pattern CACHE_CODE = Pattern.compile("(?i)GC[0-9A-Z]{1,6}");
  static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9 ._-]{2,29}");
  static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
  static final Set<Integer> FIND_TYPES = Set.of(2, 10, 11);

  /** An error answered as a non-zero StatusCode, with optional extra reply members. */
  static final class ApiError extends RuntimeException {
    final int code;
    final JsonObject extra = new JsonObject();
    ApiError(int code, String message) { super(message); this.code = code; }
    ApiError with(String name, JsonElement value) { extra.add(name, value); return this; }
  }

  static final class User {
    long id; String name, password, email, guid, avatar = "avatar.png"; double lat, lon; int priorFinds;
    List<String> ignored = new ArrayList<>();
    transient int memberType = 1; // basic; only ApiServer.setPremium changes it
    transient Set<String> favorites = new LinkedHashSet<>();
    transient Map<Integer, Long> souvenirs = new LinkedHashMap<>(); // earned id -> date
    transient List<Log> fieldNotes = new ArrayList<>();
  }
  static final class Social { String token, name, email, linked; }
  static final class Attr { int id; boolean on; }
  static final class Wpt { String code, name, type, desc = "", comment = ""; int wptType; double lat, lon; }
  static final class Img { String name = "", desc = "", file; transient String guid = UUID.randomUUID().toString(); }
  static final class Log {
    long id; String code, guid, by, date, text = "", cache; int type; long visit, created;
    List<Img> images = new ArrayList<>();
  }
  static final class Cache {
    long id; String code, guid, name, owner, country, state, placed, shortDesc = "", longDesc = "", hint = "";
    int type, size, countryId, stateId, favs; double d, t, lat, lon; boolean archived, premium, available = true;
    List<Attr> attrs = new ArrayList<>(); List<Wpt> wpts = new ArrayList<>(); List<Img> images = new ArrayList<>();
    List<Log> logs = new ArrayList<>();
  }
  static final class TbLog { long id; String code, guid, by, cache, date, text = ""; int type; long visit, created; }
  static final class Trackable {
    long id; String code, tracking, name, owner, holder, cache, type, goal = "", desc = "", icon = "trackable.png", created;
    int bugType; List<TbLog> logs = new ArrayList<>();
  }
  static final class Souvenir { int id; String title, info = "", image, thumb, guid, country, state; int finds, cacheType; }
  static final class PocketQuery { String guid, owner, name, generated; int searchType = 1; JsonObject criteria = new JsonObject(); }

  List<User> users = new ArrayList<>();
  List<Social> social = new ArrayList<>();
  List<Cache> caches = new ArrayList<>();
  List<Trackable> trackables = new ArrayList<>();
  List<Souvenir> souvenirs = new ArrayList<>();
  List<PocketQuery> pocketQueries = new ArrayList<>();
  transient Map<String, String> tokens = new HashMap<>();            // token -> user name
  transient Map<String, List<String>> lastSearch = new HashMap<>();  // token -> ordered cache codes
  transient Map<String, byte[]> uploads = new HashMap<>();           // "uploads/<guid>.<ext>" -> bytes
  transient List<ApiServer.Mail> outbox = new ArrayList<>();
  transient Path filesDir;
  transient long nextId = 5_000_000;

  // ---- loading ----

  /** Reads the seed from the system property apiserver.seed, stubs/apiserver/seed.json or the class path. */
  static Store load() throws IOException {
    String prop = System.getProperty("apiserver.seed");
    Path path = prop != null ? Paths.get(prop) : Paths.get("stubs", "apiserver", "seed.json");
    Store s;
    if (Files.isRegularFile(path)) {
      try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) { s = new Gson().fromJson(r, Store.class); }
      s.filesDir = path.toAbsolutePath().getParent().resolve("files");
    } else {
      InputStream in = Store.class.getResourceAsStream("/apiserver/seed.json");
      if (in == null) throw new IOException("seed.json not found (set -Dapiserver.seed=<path>)");
      try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { s = new Gson().fromJson(r, Store.class); }
    }
    String files = System.getProperty("apiserver.files");
    if (files != null) s.filesDir = Paths.get(files);
    s.init();
    return s;
  }

  private void init() {
    for (User u : users) if (u.guid == null) u.guid = UUID.randomUUID().toString();
    for (Cache c : caches) {
      if (c.guid == null) c.guid = UUID.randomUUID().toString();
      for (Log l : c.logs) initLog(l, c.code);
    }
    for (Trackable t : trackables) for (TbLog l : t.logs) {
      l.id = ++nextId; l.code = "TL" + Long.toString(l.id, 36).toUpperCase(Locale.US);
      l.guid = UUID.randomUUID().toString(); l.visit = l.created = ms(l.date);
    }
    for (Souvenir v : souvenirs) if (v.guid == null) v.guid = UUID.randomUUID().toString();
    for (User u : users) earnSouvenirs(u);
  }

  private void initLog(Log l, String cacheCode) {
    l.id = ++nextId; l.code = "GL" + Long.toString(l.id, 36).toUpperCase(Locale.US);
    l.guid = UUID.randomUUID().toString(); l.cache = cacheCode;
    if (l.visit == 0) l.visit = l.created = ms(l.date);
  }

  static long ms(String isoDate) {
    return isoDate == null ? System.currentTimeMillis()
        : LocalDate.parse(isoDate).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
  }

  // ---- look-ups ----

  User user(String name) {
    for (User u : users) if (name != null && u.name.equalsIgnoreCase(name.trim())) return u;
    return null;
  }
  User userByEmail(String email) {
    for (User u : users) if (email != null && email.trim().equalsIgnoreCase(u.email)) return u;
    return null;
  }
  User userByGuid(String guid) {
    for (User u : users) if (u.guid.equalsIgnoreCase(String.valueOf(guid))) return u;
    return null;
  }
  User userByToken(String token) { return token == null ? null : user(tokens.get(token)); }
  /**
   * The social profile of a token. A token not seen before is a new profile, linked to no account,
   * whose name and email are unknown (the provider that would tell them cannot be reached here).
   */
  Social social(String token) {
    if (token == null || token.isBlank()) return null;
    for (Social s : social) if (s.token.equals(token)) return s;
    Social s = new Social();
    s.token = token; s.name = ""; s.email = "";
    social.add(s);
    return s;
  }
  Cache cache(String code) {
    for (Cache c : caches) if (c.code.equalsIgnoreCase(String.valueOf(code).trim())) return c;
    return null;
  }
  /** 12 for a malformed code, 13 for an unknown one. */
  Cache requireCache(String code) {
    if (code == null || !CACHE_CODE.matcher(code.trim()).matches()) throw new ApiError(12, "Invalid geocache code");
    Cache c = cache(code);
    if (c == null) throw new ApiError(13, "Geocache not found: " + code);
    return c;
  }
  Trackable tbByCode(String code) {
    for (Trackable t : trackables) if (t.code.equalsIgnoreCase(String.valueOf(code).trim())) return t;
    return null;
  }
  Trackable tbByTracking(String number) {
    for (Trackable t : trackables) if (t.tracking.equalsIgnoreCase(String.valueOf(number).trim())) return t;
    return null;
  }

  // ---- accounts ----

  String newToken(User u) {
    String token = UUID.randomUUID().toString() + "-" + Long.toString(System.nanoTime(), 36);
    tokens.put(token, u.name);
    return token;
  }

  User createUser(String name, String password, String email) {
    if (email == null || !EMAIL.matcher(email.trim()).matches()) throw new ApiError(153, "Invalid email address");
    if (name == null || !USER_NAME.matcher(name).matches()) throw new ApiError(112, "Invalid user name");
    if (user(name) != null) throw new ApiError(114, "User name already exists");
    if (userByEmail(email) != null) throw new ApiError(133, "Email address already exists");
    User u = new User();
    u.id = users.stream().mapToLong(x -> x.id).max().orElse(1000) + 1;
    u.name = name; u.password = password; u.email = email.trim(); u.guid = UUID.randomUUID().toString();
    users.add(u);
    return u;
  }

  void mail(String to, String subject, String body) { outbox.add(new ApiServer.Mail(to, subject, body)); }

  // ---- computed user figures ----

  boolean found(User u, Cache c) {
    for (Log l : c.logs) if (l.by.equalsIgnoreCase(u.name) && FIND_TYPES.contains(l.type)) return true;
    return false;
  }
  List<Cache> foundCaches(User u) {
    List<Cache> out = new ArrayList<>();
    for (Cache c : caches) if (found(u, c)) out.add(c);
    return out;
  }
  int finds(User u) { return u.priorFinds + foundCaches(u).size(); }
  int hides(User u) { return (int) caches.stream().filter(c -> c.owner.equalsIgnoreCase(u.name)).count(); }
  /** One favourite point per 10 finds, less the points in use. */
  int favPoints(User u) { return Math.max(0, finds(u) / 10 - u.favorites.size()); }

  void addFavorite(User u, Cache c) {
    if (!found(u, c)) throw new ApiError(48, "Geocache has not been found by this user");
    if (u.favorites.contains(c.code)) throw new ApiError(47, "Geocache is already a favorite");
    if (favPoints(u) <= 0) throw new ApiError(46, "No favorite points left");
    u.favorites.add(c.code);
    c.favs++;
  }

  /** Records souvenirs whose rule the user now meets; returns the newly earned ones. */
  List<Souvenir> earnSouvenirs(User u) {
    List<Souvenir> fresh = new ArrayList<>();
    List<Cache> found = foundCaches(u);
    int finds = finds(u);
    for (Souvenir v : souvenirs) {
      if (u.souvenirs.containsKey(v.id) || finds < Math.max(v.finds, 1)) continue;
      boolean ok = true;
      if (v.country != null || v.state != null || v.cacheType != 0)
        ok = found.stream().anyMatch(c -> (v.country == null || v.country.equalsIgnoreCase(c.country))
            && (v.state == null || v.state.equalsIgnoreCase(c.state)) && (v.cacheType == 0 || v.cacheType == c.type));
      if (ok) { u.souvenirs.put(v.id, System.currentTimeMillis()); fresh.add(v); }
    }
    return fresh;
  }

  // ---- search ----

  /** Applies every criterion of a SearchForGeocaches body (or a pocket query's stored criteria). */
  List<Cache> search(User me, JsonObject q) {
    List<Cache> out = new ArrayList<>(caches);
    JsonObject o;
    if ((o = obj(q, "CacheCode")) != null) {
      Set<String> codes = new LinkedHashSet<>();
      for (String code : strings(o, "CacheCodes")) {
        if (!CACHE_CODE.matcher(code.trim()).matches()) throw new ApiError(12, "Invalid geocache code: " + code);
        codes.add(code.trim().toUpperCase(Locale.US));
      }
      out.removeIf(c -> !codes.contains(c.code.toUpperCase(Locale.US)));
    }
    if ((o = obj(q, "GeocacheType")) != null) {
      List<String> ids = strings(o, "GeocacheTypeIds");
      out.removeIf(c -> !ids.contains(String.valueOf(c.type)));
    }
    if ((o = obj(q, "GeocacheContainerSize")) != null) {
      List<String> ids = strings(o, "GeocacheContainerSizeIds");
      out.removeIf(c -> !ids.contains(String.valueOf(c.size)));
    }
    if ((o = obj(q, "Difficulty")) != null) {
      double a = num(o, "MinDifficulty", 1), b = num(o, "MaxDifficulty", 5);
      out.removeIf(c -> c.d < Math.min(a, b) || c.d > Math.max(a, b));
    }
    if ((o = obj(q, "Terrain")) != null) {
      double a = num(o, "MinTerrain", 1), b = num(o, "MaxTerrain", 5);
      out.removeIf(c -> c.t < Math.min(a, b) || c.t > Math.max(a, b));
    }
    if ((o = obj(q, "GeocacheExclusions")) != null) {
      JsonObject x = o;
      if (x.has("Archived")) out.removeIf(c -> c.archived != x.get("Archived").getAsBoolean());
      if (x.has("Available")) out.removeIf(c -> c.available != x.get("Available").getAsBoolean());
      if (x.has("Premium")) out.removeIf(c -> c.premium != x.get("Premium").getAsBoolean());
    }
    if ((o = obj(q, "GeocacheName")) != null) {
      String name = str(o, "GeocacheName").toLowerCase(Locale.ROOT);
      out.removeIf(c -> !c.name.toLowerCase(Locale.ROOT).contains(name));
    }
    if ((o = obj(q, "NotFoundByUsers")) != null) {
      for (String name : strings(o, "UserNames")) {
        User u = user(name);
        if (u != null) out.removeIf(c -> found(u, c));
      }
    }
    if ((o = obj(q, "NotHiddenByUsers")) != null) {
      List<String> names = strings(o, "UserNames");
      out.removeIf(c -> names.stream().anyMatch(n -> n.equalsIgnoreCase(c.owner)));
    }
    if (q.has("BookmarksExclude") && me != null) out.removeIf(c -> me.ignored.contains(c.code));
    if ((o = obj(q, "PointRadius")) != null) {
      JsonObject p = obj(o, "Point");
      double lat = num(p, "Latitude", 0), lon = num(p, "Longitude", 0), radius = num(o, "DistanceInMeters", 16000);
      out.removeIf(c -> distance(lat, lon, c.lat, c.lon) > radius);
      out.sort(Comparator.comparingDouble(c -> distance(lat, lon, c.lat, c.lon)));
    }
    return out;
  }

  /** Great-circle distance in metres (haversine). */
  static double distance(double lat1, double lon1, double lat2, double lon2) {
    double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
    return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(a)));
  }

  // ---- JSON helpers (values may arrive as JSON values or as query-string text) ----

  static JsonObject obj(JsonObject o, String name) {
    JsonElement e = o == null ? null : o.get(name);
    return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
  }
  static String str(JsonObject o, String name) {
    JsonElement e = o == null ? null : o.get(name);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }
  static double num(JsonObject o, String name, double def) {
    try { String s = str(o, name); return s.isEmpty() ? def : Double.parseDouble(s); } catch (NumberFormatException e) { return def; }
  }
  static int integer(JsonObject o, String name, int def) { return (int) num(o, name, def); }
  static boolean bool(JsonObject o, String name) { return Boolean.parseBoolean(str(o, name)); }
  static List<String> strings(JsonObject o, String name) {
    List<String> out = new ArrayList<>();
    JsonElement e = o == null ? null : o.get(name);
    if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
    return out;
  }
}
