/*
 * Holds one bot listing, built either from explicit values or from a JSON object with short keys,
 * along with a local install state. The installed flag is derived from localDbId: a value of zero
 * or more counts as installed, and -1 means the bot has no local row. The JSON constructor leaves
 * localDbId at -1, so such bots start uninstalled until setLocalDbId is called. getFirstCategory
 * reads the first entry of the categories array, and toString dumps the fields for logging.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Bot {
    public final int downloadCount;
    public final String serverId;
    public final String user;
    public final String language;
    public final String creatorEmail;
    public final String userImage;
    public final String tag;
    public final String url;
    public final String iconUrl;
    public final float rating;
    public final float ratingCount;
    public final boolean ownTheme;
    public final boolean editorsChoice;
    public final String imageFsId;
    /**
     * The first constructor and setLocalDbId keep this in step with localDbId; writing it directly
     * breaks that link.
     */
    public boolean installed;
    /**
     * May be null when the bot was built from JSON with no array under "ct".
     */
    public JSONArray categories;
    /**
     * -1 marks a bot with no local row, and it is the value a JSON-built bot keeps.
     */
    public long localDbId = -1;
    public String text;
    public String name;
    public final JSONArray platforms;

    public Bot(
            final long localDbId,
            final String text,
            final String serverId,
            final String name,
            final String language,
            final String user,
            final String userImage,
            final String creatorEmail,
            final float rating,
            final int downloadCount,
            final float ratingCount,
            final boolean ownTheme,
            final boolean editorsChoice,
            final JSONArray categories,
            final String tag,
            final String url,
            final String iconUrl,
            final JSONArray platforms, final String imageFsId
    ) {
        this.text = text;
        this.serverId = serverId;
        this.name = name;
        this.language = language;
        this.user = user;
        this.creatorEmail = creatorEmail;
        this.userImage = userImage;
        this.rating = rating;
        this.downloadCount = downloadCount;
        this.ratingCount = ratingCount;
        this.ownTheme = ownTheme;
        this.editorsChoice = editorsChoice;
        this.categories = categories;
        this.localDbId = localDbId;
        // The test localDbId > -1 here and the test >= 0 in setLocalDbId agree for every long: 0
        // gives true and -1 gives false.
        this.installed = localDbId > -1;
        this.tag = tag;
        this.url = url;
        this.platforms = platforms;
        this.iconUrl = iconUrl;
        this.imageFsId = imageFsId;
    }

    /**
     * Missing string keys fall back to "", and missing numbers fall back to "0" before parsing, so
     * most fields are never null; categories and platforms are the exceptions.
     */
    public Bot(
            final JSONObject botJson
    ) {
        this.text = botJson.optString("c", "");
        this.serverId = botJson.optString("id", "");
        this.name = botJson.optString("n", "");
        this.language = botJson.optString("ln", "");
        this.user = botJson.optString("cn", "");
        this.creatorEmail = botJson.optString("uid", "");
        this.userImage = botJson.optString("ui", "");
        // Float.valueOf throws NumberFormatException when "r" is present but not numeric, and that
        // escapes the constructor; "rc" behaves the same way.
        this.rating = Float.valueOf(botJson.optString("r", "0"));
        this.downloadCount = NumberFormatter.parseValue(
                botJson.optString("d", "0")
        );
        this.ratingCount = Float.valueOf(botJson.optString("rc", "0"));
        // Only the text "true", in any letter case, gives true; a missing key or any other text
        // gives false.
        this.ownTheme = Boolean.parseBoolean(
                botJson.optString("iut", Boolean.FALSE.toString())
        );
        this.editorsChoice = Boolean.parseBoolean(
                botJson.optString("ec", Boolean.FALSE.toString())
        );
        this.categories = botJson.optJSONArray("ct");
        this.tag = botJson.optString("tag", "");
        this.url = botJson.optString("url", "");
        this.iconUrl = botJson.optString("url_icon", "");
        this.platforms = botJson.optJSONArray("platforms");
        // The one-argument optString also returns "" when the key is missing.
        this.imageFsId = botJson.optString("image_fs_id");
    }

    /**
     * Returns null for a null or empty array. A JSONException is logged and also yields null.
     */
    public final String getFirstCategory() {
        try {
            if (categories == null ||
                    categories.length() <= 0) {
                return null;
            }
            return (String) categories.get(0);
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Re-derives installed, so passing -1 marks the bot uninstalled again.
     */
    public final void setLocalDbId(final long localDbId) {
        this.localDbId = localDbId;
        this.installed = this.localDbId >= 0;
    }

    @Override
    public final String toString() {
        return "Bot{"
                + "mServerId='" + this.serverId + '\'' + ", "
                + "mUser='" + this.user + '\'' + ", "
                + "mLanguage='" + this.language + '\'' + ", "
                + "mCreatorEmail='" + this.creatorEmail + '\'' + ", "
                + "mRating=" + this.rating + ", "
                + "mNumberOfDownloads=" + this.downloadCount + ", "
                + "mRatingCount=" + this.ratingCount + ", "
                + "mIsOwnTheme=" + this.ownTheme + ", "
                + "mIsEditorsChoice=" + this.editorsChoice + ", "
                + "mTag='" + this.tag + '\'' + ", "
                + "mUrl='" + this.url + '\'' + ", "
                + "mIconUrl='" + this.imageFsId + '\'' + ", "
                + "mIsItemInstalled=" + this.installed + ", "
                + "mUserImage='" + this.userImage + '\'' + ", "
                + "mLocalDbId=" + this.localDbId + ", "
                + "mCategoryServerIdJsonArrayString=" + this.categories + ", "
                + "mText='" + this.text + '\'' + ", "
                + "mName='" + this.name + '\'' + ", "
                + "mUserEnteredIconUrl='" + this.iconUrl + '\'' + ", "
                + "mSupportedPlatforms=" + this.platforms + '}';
    }
}
