// Stand-in for the app's web API (LiveV6 geocaching service and AccountV3 account service), which
// cannot be had here: a local HTTP server on 127.0.0.1 that answers the 23 calls the app makes, on
// its own state (see Store), and serves the images its replies name from stubs/apiserver/files/.
package apiserver;

import apiserver.Store.ApiError;
import apiserver.Store.Cache;
import apiserver.Store.Img;
import apiserver.Store.Log;
import apiserver.Store.PocketQuery;
import apiserver.Store.Social;
import apiserver.Store.Souvenir;
import apiserver.Store.TbLog;
import apiserver.Store.Trackable;
import apiserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static apiserver.Store.bool;
import static apiserver.Store.integer;
import static apiserver.Store.obj;
import static apiserver.Store.str;

/**
 * Serves each request in handle: paths under /files/ are looked up first among uploaded images in
 * the store, then in the store's files directory, then on the classpath, while any other path must
 * name a known call under the LiveV6 or AccountV3 prefix or gets a 404. The request body is parsed
 * leniently, and URL query pairs fill in keys the body lacks. call then runs under the store's
 * lock and dispatches by call name. An ApiError supplies the status code, message and any extra
 * reply fields; other runtime exceptions give code 1. Every JSON reply gets a Status object.
 * GetMoreGeocaches pages the codes that the last SearchForGeocaches stored for the same token, so
 * it needs that search to run first. setPremium and getOutbox let a test change or read the store
 * directly.
 */
public final class ApiServer {
  static final String LIVE = "/LiveV6/Geocaching.svc/", ACCOUNT = "/AccountV3/AccountServicePublic.svc/";
  static final Set<String> LIVE_CALLS = Set.of("GetYourUserProfile", "SearchForGeocaches", "GetMoreGeocaches",
      "GetGeocacheLogsByCacheCode", "CreateFieldNoteAndPublish", "AddFavoritePointToCache",
      "RemoveFavoritePointFromCache", "GetUsersTrackables", "GetTrackablesByTBCode", "GetTrackablesByTrackingNumber",
      "GetTrackableLogsByTBCode", "CreateTrackableLog", "GetPocketQueryList", "GetPocketQueryData",
      "SearchForSouvenirsByPublicGuid");
  static final Set<String> ACCOUNT_CALLS = Set.of("Login", "IsUserNameValidAndAvailable", "RecoverPassword",
      "RecoverUsername", "CreateStandardAccount", "CreateForSocialMedia", "SocialMediaLogin", "SocialMediaLinkAccounts");
  static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+)([-+]\\d{4})?\\)/");

  private final Store store;
  private final HttpServer http;

  /** A server on 127.0.0.1:port (0 = a free port), seeded from seed.json; call start(). */
  public ApiServer(int port) throws IOException {
    store = Store.load();
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
  }

  public void start() { http.start(); }
  public void stop() { http.stop(0); }
  public int getPort() { return http.getAddress().getPort(); }
  public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

  /** The only way to make an account premium (or basic again): a test's own call. */
  public void setPremium(String username, boolean premium) {
    synchronized (store) {
      User u = store.user(username);
      if (u == null) throw new IllegalArgumentException("no account " + username);
      u.memberType = premium ? 3 : 1;
    }
  }

  /** A recovery mail that would have been sent. */
  public static final class Mail {
    public final String to, subject, body;
    Mail(String to, String subject, String body) { this.to = to; this.subject = subject; this.body = body; }
    @Override public String toString() { return "To: " + to + "\nSubject: " + subject + "\n\n" + body; }
  }

  /** The recovery mails that would have been sent, oldest first. */
  public List<Mail> getOutbox() {
    synchronized (store) { return new ArrayList<>(store.outbox); }
  }

  public static void main(String[] args) throws IOException {
    ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    server.start();
    System.out.println(server.getBaseUrl());
  }

  // ---- HTTP ----

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      String host = ex.getRequestHeaders().getFirst("Host");
      String base = host != null ? "http://" + host : getBaseUrl();
      if (path.startsWith("/files/")) {
        byte[] data = file(path.substring(7));
        if (data == null) { ex.sendResponseHeaders(404, -1); return; }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
        send(ex, type, data);
        return;
      }
      String call = path.startsWith(LIVE) ? path.substring(LIVE.length()) : path.startsWith(ACCOUNT) ? path.substring(ACCOUNT.length()) : "";
      if (!(path.startsWith(LIVE) ? LIVE_CALLS : ACCOUNT_CALLS).contains(call)) { ex.sendResponseHeaders(404, -1); return; }
      byte[] body;
      try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
      JsonObject reply;
      int code = 0;
      String message = "OK";
      synchronized (store) {
        try {
          JsonObject req = parseBody(new String(body, StandardCharsets.UTF_8));
          String query = ex.getRequestURI().getRawQuery();
          if (query != null) for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!req.has(k)) req.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
          }
          reply = call(call, req, base);
        } catch (ApiError e) {
          reply = e.extra;
          code = e.code;
          message = e.getMessage();
        } catch (RuntimeException e) {
          reply = new JsonObject();
          code = 1;
          message = "Bad request: " + e;
        }
      }
      reply.add("Status", Wire.status(code, message));
      send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    } finally {
      ex.close();
    }
  }

  private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(200, data.length);
    try (OutputStream out = ex.getResponseBody()) { out.write(data); }
  }

  private byte[] file(String name) throws IOException {
    synchronized (store) { if (store.uploads.containsKey(name)) return store.uploads.get(name); }
    if (!name.matches("[A-Za-z0-9._-]+")) return null;
    if (store.filesDir != null) {
      Path p = store.filesDir.resolve(name);
      if (Files.isRegularFile(p)) return Files.readAllBytes(p);
    }
    try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/files/" + name)) {
      return in == null ? null : in.readAllBytes();
    }
  }

  /** Accepts the app's JSON quirks: a trailing comma, and a field-note body cut off in its photo. */
  static JsonObject parseBody(String text) {
    if (text.isBlank()) return new JsonObject();
    try { return JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException first) {
      String fixed = text.replaceAll(",\\s*([}\\]])", "$1");
      try { return JsonParser.parseString(fixed).getAsJsonObject(); } catch (RuntimeException second) {
        if (!fixed.contains("\"base64ImageData\":\"")) throw second;
        return JsonParser.parseString(fixed.stripTrailing() + "\"}}").getAsJsonObject();
      }
    }
  }

  // ---- the 23 calls ----

  private User auth(JsonObject req, String name) {
    User u = store.userByToken(str(req, name));
    if (u == null) throw new ApiError(2, "Not authorized: missing or unknown access token");
    return u;
  }

  private static ApiError err(int code, String message) { return new ApiError(code, message); }

  private JsonObject signedIn(User u, String base) {
    JsonObject r = new JsonObject();
    r.add("Account", Wire.ua(store, u, true, base));
    r.addProperty("PridetixAccessToken", store.newToken(u));
    return r;
  }

  private static <T> List<T> page(List<T> list, int start, int max) {
    int from = Math.min(Math.max(start, 0), list.size());
    return list.subList(from, Math.min(list.size(), from + Math.max(max, 0)));
  }

  private JsonArray geocaches(List<Cache> list, User me, boolean lite, String base) {
    JsonArray a = new JsonArray();
    for (Cache c : list) a.add(Wire.geocache(store, c, me, lite, base));
    return a;
  }

  private JsonObject call(String call, JsonObject req, String base) {
    JsonObject r = new JsonObject();
    switch (call) {
      // -- account service --
      case "Login": {
        User u = store.user(str(req, "UserName"));
        if (u == null) throw err(102, "No account with this user name");
        if (u.password == null || !u.password.equals(str(req, "Password"))) throw err(100, "Incorrect password");
        return signedIn(u, base);
      }
      case "IsUserNameValidAndAvailable": {
        boolean valid = Store.USER_NAME.matcher(str(req, "UserName")).matches();
        r.addProperty("IsUsernameValid", valid);
        r.addProperty("IsUsernameAvailable", valid && store.user(str(req, "UserName")) == null);
        return r;
      }
      case "RecoverPassword": {
        String key = str(req, "UserName");
        User u = store.user(key) != null ? store.user(key) : store.userByEmail(key);
        if (u == null) throw err(102, "No account for " + key);
        store.mail(u.email, "Reset your password", "Hello " + u.name + ",\n\nA password reset was requested"
            + (str(req, "IPAddress").isEmpty() ? "" : " from " + str(req, "IPAddress")) + ". Your reset code is " + UUID.randomUUID().toString().substring(0, 8) + ".\n");
        return r;
      }
      case "RecoverUsername": {
        String email = str(req, "Email").trim();
        if (!Store.EMAIL.matcher(email).matches()) throw err(153, "Invalid email address");
        User u = store.userByEmail(email);
        if (u == null) throw err(102, "No account for this email address");
        store.mail(u.email, "Your user name", "Hello,\n\nThe user name for this email address is " + u.name + ".\n");
        r.addProperty("UserName", u.name);
        return r;
      }
      case "CreateStandardAccount": {
        if (str(req, "Password").isEmpty()) throw err(112, "A password is required");
        if (!bool(req, "AgreeToTermsAndConditions")) throw err(112, "The terms must be accepted");
        return signedIn(store.createUser(str(req, "UserName"), str(req, "Password"), str(req, "Email")), base);
      }
      case "CreateForSocialMedia": {
        Social s = store.social(str(req, "SocialMediaAccessToken"));
        if (s == null) throw err(2, "Unknown social media token");
        if (s.linked != null) throw err(150, "This social media account is already linked");
        User u = store.createUser(str(req, "UserName"), null, str(req, "Email"));
        s.linked = u.name;
        return signedIn(u, base);
      }
      case "SocialMediaLogin": {
        Social s = store.social(str(req, "SocialMediaAccessToken"));
        if (s == null) throw err(2, "Unknown social media token");
        if (s.linked != null) return signedIn(store.user(s.linked), base);
        JsonObject account = new JsonObject();
        User existing = store.userByEmail(s.email);
        if (existing != null) {
          account.addProperty("UserName", existing.name);
          throw err(150, "An account exists for this email; link it").with("Account", account);
        }
        String suggested = s.name.replaceAll("[^A-Za-z0-9._-]", "");
        for (int i = 2; store.user(suggested) != null; i++) suggested = s.name.replaceAll("[^A-Za-z0-9._-]", "") + i;
        account.addProperty("UserName", suggested);
        account.addProperty("Email", s.email);
        throw err(151, "No account for this social media user").with("Account", account);
      }
      case "SocialMediaLinkAccounts": {
        User me = auth(req, "PridetixAccessToken");
        Social s = store.social(str(req, "SocialMediaAccessToken"));
        if (s == null) throw err(2, "Unknown social media token");
        if (s.linked != null && !s.linked.equalsIgnoreCase(me.name)) throw err(152, "Already linked to another account");
        s.linked = me.name;
        r.add("Account", Wire.ua(store, me, true, base));
        r.addProperty("SocialMediaEmailMatchesExistingEmailForLinkingAccount", s.email.equalsIgnoreCase(me.email));
        r.addProperty("LinkedAccountId", me.id);
        r.addProperty("LinkedAccountUserName", me.name);
        return r;
      }
      // -- geocaching service --
      case "GetYourUserProfile": {
        User me = auth(req, "AccessToken");
        JsonObject options = obj(req, "ProfileOptions"), p = new JsonObject(), fav = new JsonObject(), stats = new JsonObject();
        int finds = store.finds(me);
        fav.addProperty("AccountID", me.id);
        fav.addProperty("PercentCompleteTowardsNextPoint", finds % 10 * 10);
        fav.addProperty("PointsAvailable", store.favPoints(me));
        fav.addProperty("TotalPoints", finds / 10);
        fav.addProperty("TotalUntilNextPoint", 10 - finds % 10);
        p.add("FavoritePoints", fav);
        long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        stats.addProperty("AccountsLogged", store.users.size());
        stats.addProperty("ActiveCaches", store.caches.stream().filter(c -> !c.archived).count());
        stats.addProperty("ActiveCountries", store.caches.stream().filter(c -> !c.archived).map(c -> c.country).distinct().count());
        stats.addProperty("NewLogs", store.caches.stream().flatMap(c -> c.logs.stream()).filter(l -> l.created >= weekAgo).count());
        p.add("Stats", stats);
        if (bool(options, "SouvenirData")) p.add("Souvenirs", souvenirs(me, Set.of(), base));
        if (bool(options, "TrackableData")) {
          JsonObject t = new JsonObject();
          JsonArray found = new JsonArray(), owned = new JsonArray();
          for (Trackable tb : store.trackables) {
            if (tb.owner.equalsIgnoreCase(me.name)) owned.add(Wire.trackable(store, tb, me, 0, base));
            else if (tb.logs.stream().anyMatch(l -> l.by.equalsIgnoreCase(me.name) && Set.of(13, 19, 48).contains(l.type)))
              found.add(Wire.trackable(store, tb, me, 0, base));
          }
          t.addProperty("TrackableFindCount", found.size());
          t.add("TrackableFindTypes", found);
          t.addProperty("TrackableOwnedCount", owned.size());
          t.add("TrackableOwnedTypes", owned);
          p.add("Trackables", t);
        }
        p.add("User", Wire.ub(store, me, base));
        r.add("Profile", p);
        return r;
      }
      case "SearchForGeocaches": {
        User me = auth(req, "AccessToken");
        List<Cache> found = store.search(me, req);
        List<String> codes = new ArrayList<>();
        for (Cache c : found) codes.add(c.code);
        store.lastSearch.put(str(req, "AccessToken"), codes);
        r.add("Geocaches", geocaches(page(found, 0, integer(req, "MaxPerPage", 30)), me, bool(req, "IsLite"), base));
        return r;
      }
      case "GetMoreGeocaches": {
        User me = auth(req, "AccessToken");
        List<String> codes = store.lastSearch.get(str(req, "AccessToken"));
        if (codes == null) throw err(55, "No previous search for this token");
        List<Cache> list = new ArrayList<>();
        for (String code : page(codes, integer(req, "StartIndex", 0), integer(req, "MaxPerPage", 20)))
          if (store.cache(code) != null) list.add(store.cache(code));
        r.add("Geocaches", geocaches(list, me, bool(req, "IsLite"), base));
        return r;
      }
      case "GetGeocacheLogsByCacheCode": {
        auth(req, "AccessToken");
        List<Log> logs = new ArrayList<>(store.requireCache(str(req, "CacheCode")).logs);
        logs.sort(Wire.NEWEST_FIRST);
        JsonArray a = new JsonArray();
        for (Log l : page(logs, integer(req, "StartIndex", 0), integer(req, "MaxPerPage", 10))) a.add(Wire.log(store, l, base));
        r.add("Logs", a);
        return r;
      }
      case "CreateFieldNoteAndPublish": {
        User me = auth(req, "AccessToken");
        Cache c = store.requireCache(str(req, "CacheCode"));
        boolean promote = bool(req, "PromoteToLog");
        if (promote && str(req, "Note").isBlank()) throw err(16, "Log note cannot be empty");
        store.earnSouvenirs(me);
        Log l = new Log();
        l.id = ++store.nextId;
        l.code = (promote ? "GL" : "FN") + Long.toString(l.id, 36).toUpperCase(Locale.US);
        l.guid = UUID.randomUUID().toString();
        l.by = me.name;
        l.cache = c.code;
        l.type = integer(req, "WptLogTypeId", 4);
        l.text = str(req, "Note");
        l.created = System.currentTimeMillis();
        Matcher m = DATE.matcher(str(req, "UTCDateLogged"));
        l.visit = !m.matches() ? l.created : promote ? Long.parseLong(m.group(1))
            : Long.parseLong(m.group(1)) + TimeZone.getTimeZone("America/Los_Angeles").getOffset(Long.parseLong(m.group(1)));
        JsonObject image = obj(req, "ImageData");
        if (image != null) {
          byte[] data = Base64.getMimeDecoder().decode(str(image, "base64ImageData"));
          Img img = new Img();
          img.file = "uploads/" + img.guid + (data.length > 3 && data[1] == 'P' && data[2] == 'N' ? ".png" : ".jpg");
          img.name = str(image, "FileCaption");
          img.desc = str(image, "FileDescription");
          store.uploads.put(img.file, data);
          l.images.add(img);
        }
        (promote ? c.logs : me.fieldNotes).add(l);
        if (bool(req, "FavoriteThisCache")) {
          try { store.addFavorite(me, c); } catch (ApiError ignored) { /* the log stands without the favourite */ }
        }
        JsonArray earned = new JsonArray();
        for (Souvenir v : store.earnSouvenirs(me)) earned.add(Wire.souvenir(v, me.souvenirs.get(v.id), base));
        r.add("Log", Wire.log(store, l, base));
        r.add("Souvenirs", earned);
        return r;
      }
      case "AddFavoritePointToCache":
      case "RemoveFavoritePointFromCache": {
        User me = auth(req, "AccessToken");
        Cache c = store.requireCache(str(req, "CacheCode"));
        if (call.startsWith("Add")) store.addFavorite(me, c);
        else if (!store.found(me, c)) throw err(48, "Geocache has not been found by this user");
        else if (!me.favorites.remove(c.code)) throw err(51, "Geocache is not a favorite");
        else c.favs--;
        r.addProperty("CacheFavoritePoints", c.favs);
        r.addProperty("UsersFavoritePoints", store.favPoints(me));
        return r;
      }
      case "GetUsersTrackables": {
        User me = auth(req, "AccessToken");
        List<Trackable> mine = new ArrayList<>();
        if (!bool(req, "CollectionOnly"))
          for (Trackable t : store.trackables) if (me.name.equalsIgnoreCase(t.holder)) mine.add(t);
        JsonArray a = new JsonArray();
        for (Trackable t : page(mine, integer(req, "StartIndex", 0), integer(req, "MaxPerPage", 30)))
          a.add(Wire.trackable(store, t, me, integer(req, "TrackableLogsCount", 0), base));
        r.add("Trackables", a);
        return r;
      }
      case "GetTrackablesByTBCode":
      case "GetTrackablesByTrackingNumber": {
        User me = auth(req, "AccessToken");
        boolean byNumber = call.endsWith("TrackingNumber");
        Trackable t = byNumber ? store.tbByTracking(str(req, "TrackingNumber")) : store.tbByCode(str(req, "TBCode"));
        JsonArray a = new JsonArray();
        if (t != null) {
          JsonObject o = Wire.trackable(store, t, me, 0, base);
          if (byNumber) o.addProperty("TrackingCode", t.tracking);
          a.add(o);
        }
        r.add("Trackables", a);
        return r;
      }
      case "GetTrackableLogsByTBCode": {
        auth(req, "AccessToken");
        Trackable t = store.tbByCode(str(req, "TBCode"));
        if (t == null) throw err(13, "Trackable not found");
        List<TbLog> logs = new ArrayList<>(t.logs);
        logs.sort(Wire.TB_NEWEST_FIRST);
        JsonArray a = new JsonArray();
        for (TbLog l : page(logs, integer(req, "StartIndex", 0), integer(req, "MaxPerPage", 20))) a.add(Wire.tbLog(store, l, base));
        r.add("TrackableLogs", a);
        return r;
      }
      case "CreateTrackableLog": return createTrackableLog(auth(req, "AccessToken"), req, r);
      case "GetPocketQueryList": {
        User me = premium(auth(req, "AccessToken"));
        JsonArray a = new JsonArray();
        for (PocketQuery q : store.pocketQueries) {
          if (!q.owner.equalsIgnoreCase(me.name)) continue;
          List<Cache> caches = store.search(me, q.criteria);
          JsonObject o = new JsonObject();
          o.addProperty("GUID", q.guid);
          o.addProperty("Name", q.name);
          o.addProperty("DateLastGenerated", Wire.date(Store.ms(q.generated)));
          o.addProperty("IsDownloadAvailable", true);
          o.addProperty("FileSizeInBytes", geocaches(caches, me, false, base).toString().length());
          o.addProperty("PQSearchType", q.searchType);
          o.addProperty("PQCount", caches.size());
          a.add(o);
        }
        r.add("PocketQueryList", a);
        return r;
      }
      case "GetPocketQueryData": {
        User me = premium(auth(req, "AccessToken"));
        PocketQuery q = store.pocketQueries.stream().filter(x -> x.guid.equalsIgnoreCase(str(req, "PocketQueryGuid"))
            && x.owner.equalsIgnoreCase(me.name)).findFirst().orElseThrow(() -> err(13, "Pocket query not found"));
        List<Cache> caches = store.search(me, q.criteria);
        JsonArray codes = new JsonArray();
        for (Cache c : caches) codes.add(c.code);
        List<Cache> part = bool(req, "GCListOnly") ? List.of() : page(caches, integer(req, "StartItem", 0), integer(req, "MaxItems", 50));
        r.add("Geocaches", geocaches(part, me, false, base));
        r.addProperty("PQCount", caches.size());
        r.add("CacheCodes", codes);
        return r;
      }
      case "SearchForSouvenirsByPublicGuid": {
        auth(req, "AccessToken");
        User u = store.userByGuid(str(req, "PublicGuid"));
        if (u == null) throw err(13, "No user with this public GUID");
        Set<Integer> held = new HashSet<>();
        Matcher m = Pattern.compile("-?\\d+").matcher(str(req, "ExistingSouvenirIDs")); // an array, or "[1, 3]"
        while (m.find()) held.add(Integer.parseInt(m.group()));
        r.add("Souvenirs", souvenirs(u, held, base));
        return r;
      }
      default: throw new IllegalStateException(call);
    }
  }

  private User premium(User u) {
    if (u.memberType == 1) throw err(2, "Pocket queries are for premium members");
    return u;
  }

  private JsonArray souvenirs(User u, Set<Integer> held, String base) {
    store.earnSouvenirs(u);
    JsonArray a = new JsonArray();
    for (Souvenir v : store.souvenirs)
      if (u.souvenirs.containsKey(v.id) && !held.contains(v.id)) a.add(Wire.souvenir(v, u.souvenirs.get(v.id), base));
    return a;
  }

  /** Drop (14) puts a held trackable into a cache; retrieve (13) and grab (19) move it to the caller. */
  private JsonObject createTrackableLog(User me, JsonObject req, JsonObject r) {
    String code = str(req, "TravelBugCode"), number = str(req, "TrackingNumber").trim();
    Trackable t = !code.isBlank() && !"null".equals(code) ? store.tbByCode(code) : store.tbByTracking(number);
    if (t == null) throw err(38, "Invalid tracking code");
    boolean holds = me.name.equalsIgnoreCase(t.holder);
    int type = integer(req, "LogType", 4);
    if ((type == 14 || type == 75) && !holds) throw err(40, "Trackable is not in the user's inventory");
    if (number.isEmpty() ? !(holds || me.name.equalsIgnoreCase(t.owner)) : !number.equalsIgnoreCase(t.tracking))
      throw err(38, "Invalid tracking number");
    String cacheCode = str(req, "CacheCode").trim();
    Cache c = cacheCode.isEmpty() || "null".equals(cacheCode) ? null : store.requireCache(cacheCode);
    switch (type) {
      case 14: case 75:
        if (c == null) throw err(12, "A geocache code is required");
        if (type == 14) { t.holder = null; t.cache = c.code; }
        break;
      case 13:
        if (t.cache == null) throw err(40, "Trackable is not in a geocache");
        t.holder = me.name; t.cache = null;
        break;
      case 19:
        t.holder = me.name; t.cache = null;
        break;
      default: // notes, discoveries and the like only add a log
    }
    TbLog l = new TbLog();
    l.id = ++store.nextId;
    l.code = "TL" + Long.toString(l.id, 36).toUpperCase(Locale.US);
    l.guid = UUID.randomUUID().toString();
    l.by = me.name;
    l.cache = c == null ? null : c.code;
    l.type = type;
    l.text = str(req, "Note");
    l.created = System.currentTimeMillis();
    Matcher m = DATE.matcher(str(req, "UTCDateLogged"));
    l.visit = m.matches() ? Long.parseLong(m.group(1)) : l.created;
    t.logs.add(l);
    r.addProperty("ID", l.id);
    return r;
  }
}
