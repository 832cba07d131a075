/*
 * Builds a geocache search for the SearchForGeocaches service and holds the geocaches it returns.
 * Criteria come from setter calls or from parse, which rebuilds a request from JSON by looking up
 * each top-level key in a static table of parsers that call those same setters. Each setter
 * fetches or lazily creates one criterion object per class through getCriterion, so repeated calls
 * add to or overwrite that object. buildUrl serializes the state with toJson and sends it as an
 * application/json body; the response then passes through parseField and checkStatus.
 */
package com.pridetix.geocaching.account;

import android.util.Log;

import com.pridetix.geocaching.api.ApiEndpoint;
import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.GeocacheParser;
import com.pridetix.geocaching.json.SouvenirListParser;
import com.pridetix.geocaching.search.BookmarksExcludeCriteria;
import com.pridetix.geocaching.search.CacheCodeCriteria;
import com.pridetix.geocaching.search.ContainerSizeCriteria;
import com.pridetix.geocaching.search.DifficultyCriteria;
import com.pridetix.geocaching.search.ExclusionCriteria;
import com.pridetix.geocaching.search.NameCriteria;
import com.pridetix.geocaching.search.NotFoundByUsersCriteria;
import com.pridetix.geocaching.search.NotHiddenByUsersCriteria;
import com.pridetix.geocaching.search.PointRadiusCriteria;
import com.pridetix.geocaching.search.TerrainCriteria;
import com.pridetix.geocaching.search.TypeCriteria;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.settings.AppSettings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchForGeocachesRequest extends JsonStatusRequest {
    private String accessToken;
    /**
     * Holds at most one criterion per class; toJson writes each one under its getEndpoint() name.
     */
    private Map<Class<? extends ApiEndpoint>, ApiEndpoint> criteria;
    private List<Geocache> geocaches;
    private boolean lite;
    /**
     * Sent as MaxPerPage unless setMaxPerPage changes it, including through a MaxPerPage key in
     * parsed JSON.
     */
    private int maxPerPage = 30;
    /**
     * Shared by all instances and filled once when the class loads.
     */
    private static Map<String, SearchCriterionParser> parsers;

    static
    {
        parsers = new TreeMap<String, SearchCriterionParser>();
        parsers.put("BookmarksExclude", new BookmarksExcludeParser());
        parsers.put("CacheCode", new CacheCodeParser());
        parsers.put("Difficulty", new DifficultyParser());
        parsers.put("GeocacheContainerSize", new ContainerSizeParser());
        parsers.put("GeocacheExclusions", new ExclusionsParser());
        parsers.put("GeocacheName", new GeocacheNameParser());
        parsers.put("GeocacheType", new GeocacheTypeParser());
        parsers.put("NotFoundByUsers", new NotFoundByUsersParser());
        parsers.put("NotHiddenByUsers", new NotHiddenByUsersParser());
        parsers.put("PointRadius", new PointRadiusParser());
        parsers.put("Terrain", new TerrainParser());
        parsers.put("IsLite", new IsLiteParser());
        parsers.put("MaxPerPage", new MaxPerPageParser());
    }

    public SearchForGeocachesRequest(String accessToken) {
        // Rejected here because toJson puts this value as AccessToken in every request body.
        if (accessToken == null)
            throw new IllegalArgumentException("accessToken cannot be null.");
        this.accessToken = accessToken;
        this.criteria = new HashMap<Class<? extends ApiEndpoint>, ApiEndpoint>();
    }

    /**
     * Each known key runs its parser against the whole object, and the parser reads its own nested
     * value by name. A parser that throws JSONException is logged and skipped; whatever it set
     * before throwing stays on the request, and the remaining keys still apply.
     */
    public static SearchForGeocachesRequest parse(JSONObject json) {
        // The token comes from CurrentUser, not from the JSON; if that returns null, the
        // constructor throws IllegalArgumentException.
        SearchForGeocachesRequest request = new SearchForGeocachesRequest(CurrentUser.getOAuthToken());
        Iterator<String> keys = json.keys();
        while (true) {
            if (!keys.hasNext())
                return request;
            String key = keys.next();
            // get returns null for a key with no parser, such as the AccessToken that toJson
            // writes, and that key is skipped.
            SearchCriterionParser parser = parsers.get(key);
            if (parser != null)
                try {
                    parser.parse(json, request);
                } catch (JSONException e) {
                    Log.e(SearchForGeocachesRequest.class.getName(), "Error parsing JSON.");
                    e.printStackTrace();
                }
            else {
                String message = "Unsupported name: " + key;
            }
        }
    }

    // Returns the cached criterion of the given class, creating and registering it on first use.
    private <T extends ApiEndpoint> T getCriterion(Class<T> criterionClass) {
        ApiEndpoint criterion;
        try {
            if (this.criteria.containsKey(criterionClass)) {
                criterion = this.criteria.get(criterionClass);
            } else {
                // Needs an accessible no-argument constructor; if it fails, null is returned and
                // nothing is stored, so a setter that uses the result throws NullPointerException.
                criterion = criterionClass.newInstance();
                this.criteria.put(criterionClass, criterion);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            criterion = null;
        }
        // The cast holds because only an instance made from criterionClass is stored under that
        // key.
        return (T) criterion;
    }

    public final void setDifficultyRange(double minDifficulty, double maxDifficulty) {
        DifficultyCriteria difficultyCriteria = getCriterion(DifficultyCriteria.class);
        // Later calls overwrite both bounds on the same criterion object.
        difficultyCriteria.setMinDifficulty(minDifficulty);
        difficultyCriteria.setMaxDifficulty(maxDifficulty);
    }

    public final void addContainerSizeId(long id) {
        // Ids build up across calls on the one ContainerSizeCriteria.
        getCriterion(ContainerSizeCriteria.class).addSizeId(Long.valueOf(id));
    }

    public final void setPointRadius(GeoCoordinate point, int distance) {
        PointRadiusCriteria pointRadiusCriteria = getCriterion(PointRadiusCriteria.class);
        pointRadiusCriteria.setPoint(point);
        pointRadiusCriteria.setDistanceInMeters(distance);
    }

    public final void setArchived(Boolean archived) {
        // The three exclusion setters share one ExclusionCriteria, so setting archived keeps any
        // premium or available value set earlier.
        getCriterion(ExclusionCriteria.class).setArchived(archived);
    }

    public final void setGeocacheName(String name) {
        getCriterion(NameCriteria.class).setName(name);
    }

    public final void setLite(boolean lite) {
        this.lite = lite;
    }

    @Override
    protected final boolean checkStatus(int status, String message) {
        boolean handled;
        // Status 2 is recorded through applyStatus and reported as not handled; every other status
        // goes to the base class.
        switch (status) {
            case 2:
                applyStatus(status);
                handled = false;
                break;
            default:
                handled = super.checkStatus(status, message);
                break;
        }
        return handled;
    }

    @Override
    protected final boolean parseField(String name, JsonStreamReader reader) throws IOException {
        boolean bool = true;
        // Only Geocaches is kept. Souvenirs is read and discarded, and the other three known names
        // are skipped. Any other name returns false without a call to the superclass.
        if (name.equals("Geocaches"))
            this.geocaches = GeocacheParser.readGeocaches(reader);
        else if (name.equals("Souvenirs"))
            SouvenirListParser.readSouvenirs(reader);
        else if (name.equals("PQCount"))
            reader.skipValue();
        else if (name.equals("CacheCodes"))
            reader.skipValue();
        else if (name.equals("CacheLimits"))
            reader.skipValue();
        else
            bool = false;
        return bool;
    }

    public final void setTerrainRange(double minTerrain, double maxTerrain) {
        // Later calls overwrite both bounds on the same criterion object.
        TerrainCriteria terrainCriteria = getCriterion(TerrainCriteria.class);
        terrainCriteria.setMinTerrain(minTerrain);
        terrainCriteria.setMaxTerrain(maxTerrain);
    }

    public final void setMaxPerPage(int maxPerPage) {
        this.maxPerPage = maxPerPage;
    }

    public final void addCacheTypeId(long id) {
        getCriterion(TypeCriteria.class).addTypeId(Long.valueOf(id));
    }

    public final void setAvailable(Boolean available) {
        getCriterion(ExclusionCriteria.class).setAvailable(available);
    }

    public final void addNotFoundByUser(String name) {
        getCriterion(NotFoundByUsersCriteria.class).addUserName(name);
    }

    public final void setPremium(Boolean premium) {
        getCriterion(ExclusionCriteria.class).setPremium(premium);
    }

    public final void addNotHiddenByUser(String name) {
        getCriterion(NotHiddenByUsersCriteria.class).addUserName(name);
    }

    @Override
    public final String getResource() {
        return "SearchForGeocaches";
    }

    public final void addCacheCode(String cacheCode) {
        getCriterion(CacheCodeCriteria.class).addCacheCode(cacheCode);
    }

    @Override
    public final String getBaseUrl() {
        return "https://api.service.example/LiveV6/Geocaching.svc";
    }

    public final boolean buildUrl() throws IOException {
        // The body is a fresh toJson() snapshot, so criteria set after this call are not sent.
        return executeWithFields(toJson().toString(), "application/json");
    }

    public final void setBookmarksExclude() {
        // Registering the criterion is all that is needed; toJson writes it under its endpoint
        // name.
        getCriterion(BookmarksExcludeCriteria.class);
    }

    public final List<Geocache> getGeocaches() {
        // Null until a response containing Geocaches has been parsed.
        return this.geocaches;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("AccessToken", this.accessToken);
            json.put("IsLite", this.lite);
            json.put("MaxPerPage", this.maxPerPage);
            // This entry does not depend on setBookmarksExclude: it is written from a new
            // criterion whenever the app setting and paid membership both hold.
            if (AppSettings.getExcludeIgnoreListNote() && CurrentUser.isPaidMember())
                json.put("BookmarksExclude", new BookmarksExcludeCriteria().toJson());
            Iterator<ApiEndpoint> iterator = this.criteria.values().iterator();
            while (true) {
                if (!iterator.hasNext())
                    return json;
                ApiEndpoint criterion = iterator.next();
                // Each stored criterion goes in under its getEndpoint() name, with its own
                // toJson() as the value.
                json.put(criterion.getEndpoint(), criterion.toJson());
            }
        } catch (JSONException e) {
            // On JSONException the keys put so far are returned, so the body can lack later
            // criteria.
            e.printStackTrace();
        }
        return json;
    }
}
