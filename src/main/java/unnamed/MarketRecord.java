/*
 * Holds one category as final fields, built either from local values or from a server JSON object.
 * The JSON constructor requires the id and title keys and gives defaults for the rest.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One category: a row of the categories table or one object of the server's category list, which
 * uses the column names as keys.
 */
public final class MarketRecord {
    /**
     * The server's category key, as ThemeIdMap and the ct column and request parameter hold it.
     */
    public final String marketId;
    public final String title;
    public final long createdTime;
    public final String content;
    public final long modifiedTime;
    /**
     * -1 when the record has no local database row.
     */
    public final long dbId;

    public MarketRecord(String marketId, String title, long createdTime, String content, long modifiedTime, long dbId) {
        this.marketId = marketId;
        this.title = title;
        this.createdTime = createdTime;
        this.content = content;
        this.modifiedTime = modifiedTime;
        this.dbId = dbId;
    }

    public MarketRecord(JSONObject json) throws JSONException {
        // getString throws JSONException when ct or n is missing. When d, msg or u is missing,
        // optLong gives 0 and optString an empty string. dbId is -1 because a server object has no
        // local row.
        this(json.getString("ct"), json.getString("n"), json.optLong("d"), json.optString("msg"), json.optLong("u"), -1);
    }
}
