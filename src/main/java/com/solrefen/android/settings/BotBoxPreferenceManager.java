/*
 * Keeps the app's settings in one private SharedPreferences file, named from the package name plus
 * "_textboxPrefs", behind static getters and setters that each map to one fixed key. initialize
 * must run before any other method, because every accessor goes through the shared prefs field,
 * which stays null until then. Most values are strings, longs or booleans written straight
 * through; a few URL setters drop blank input. Birthdays are also turned into in-memory (day,
 * month) pairs.
 */
package com.solrefen.android.settings;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.solrefen.botmarket.R;
import unnamed.PreferenceStore;

public class BotBoxPreferenceManager {

    public static final String TAG = "BotBoxPreferenceManager";
    /**
     * Created once, on the first initialize call, and shared by every method in this class.
     */
    private static PreferenceStore prefs;
    private static String botName;
    /**
     * (day, month) pairs kept only in memory and not persisted; null when no valid date is known.
     */
    private static Pair<Integer, Integer> facebookBirthday;
    private static Pair<Integer, Integer> googlePlusBirthday;
    private static Pair<Integer, Integer> birthday;

    public static void initialize(Context context) {
        if (prefs == null) {
            // The null check keeps later initialize calls from replacing the existing store.
            prefs = new PreferenceStore(context.getSharedPreferences(context.getPackageName() + "_textboxPrefs", Context.MODE_PRIVATE));

        }
        // Unlike prefs, the bot name is reloaded from resources on every initialize call.
        BotBoxPreferenceManager.botName = context.getResources().getString(R.string.bot_name);
    }

    public static PreferenceStore getPrefs() {
        return prefs;
    }

    public static void setEarValue(String url) {
        // A blank value is skipped instead of written, so the previously stored URL stays in
        // place.
        if (!isBlank(url)) {
            putString("earu", url);
        }
    }

    public static void setEadValue(String url) {
        if (!isBlank(url)) {
            putString("eadu", url);
        }
    }

    public static void setEauValue(String url) {
        if (!isBlank(url)) {
            putString("eauu", url);
        }
    }

    public static void setEagclValue(String url) {
        if (!isBlank(url)) {
            putString("eagcl", url);
        }
    }

    public static void setOluValue(String url) {
        if (!isBlank(url)) {
            putString("olu", url);
        }
    }

    public static String getEarValue() {
        return prefs.getString("earu", null);
    }

    public static String getEadValue() {
        return prefs.getString("eadu", null);
    }

    public static String getEauValue() {
        return prefs.getString("eauu", null);
    }

    public static String getEagclValue() {
        return prefs.getString("eagcl", null);
    }

    public static String getOluValue() {
        return prefs.getString("olu", null);
    }

    /**
     * True as soon as any one of the five URL keys has never been set; the URL setters ignore
     * blank input, so blanks cannot fill them.
     */
    public static boolean isIncomplete() {
        return getEarValue() == null || getOluValue() == null || getEadValue() == null || getEauValue() == null || getEagclValue() == null;
    }

    private static boolean isBlank(String value) {
        // The literal text "null", in any letter case, counts as blank as well as null or "".
        return TextUtils.isEmpty(value) || value.equalsIgnoreCase("null");
    }

    public static long getEaurtsTime() {
        return prefs.getLong("eaurts");
    }

    public static void setEaurtsTimeNow() {
        putLong("eaurts", System.currentTimeMillis());
    }

    private static void putString(String key, String value) {
        prefs.putString(key, value);
    }

    private static void putLong(String key, long value) {
        prefs.putLong(key, value);
    }

    public static void setSelectedFragment(String fragment) {
        prefs.putString("seleFrg", fragment);
    }

    /**
     * A stored Google Plus name takes precedence over the stored first and last name.
     */
    public static String getDisplayName() {
        // Falls back to first and last name joined by a space, trimmed so a missing part leaves no
        // stray space; with neither stored the result is "".
        if (prefs.getString("goplusproname", null) != null) {
            return prefs.getString("goplusproname", null);
        } else
            return (prefs.getString("sffn", "") + " " + prefs.getString("sfln", "")).trim();
    }

    public static String getProfileImageUrl() {
        // Same precedence as getDisplayName: the Google Plus image URL wins over the stored
        // profile image URL.
        if (prefs.getString("gpupimageurl", null) != null) {
            return prefs.getString("gpupimageurl", null);
        } else
            return prefs.getString("sfiu", null);
    }

    public static void setUserLanguage(String guessLanguage) {
        putString("usrlng", guessLanguage);
    }

    public static void setUserSln(String userSln) {
        putString("usrsln", userSln);
    }

    /**
     * Null clears the stored draft of the submit form.
     */
    public static void setSubmitDraft(@Nullable String draft) {
        putString("laud", draft);
    }

    public static String getSubmitDraft() {
        return prefs.getString("laud", null);
    }

    public static boolean hasShown() {
        // Defaults to false, and markShown only ever sets it to true.
        return prefs.getBoolean("hass", false);
    }

    public static void markShown() {
        prefs.putBoolean("hass", true);
    }

    public static String getLastLang() {
        return prefs.getString("lastLang", null);
    }

    public static void setRateUsShowtime() {
        putLong("rateUsShowtime", System.currentTimeMillis());
    }

    public static long getRateUsShowtime() {
        return prefs.getLong("rateUsShowtime");
    }

    public static boolean shouldShowRateDialog() {
        // Defaults to true until disableRateDialog stores false.
        return prefs.getBoolean("showdialograte", true);
    }

    public static void disableRateDialog() {
        prefs.putBoolean("showdialograte", false);
    }

    public static float getPuhl() {
        // Read directly from the underlying SharedPreferences with a default of 0f.
        return prefs.sharedPreferences.getFloat("puhl", 0f);
    }

    public static void setReportOffensive(String reportOffensive) {
        prefs.putString("report_offensive", reportOffensive);
    }

    public static void setObjectRequest(String request) {
        prefs.putString("object_request", request);
    }

    public static String getReportOffensive() {
        return prefs.getString("report_offensive", null);
    }

    public static void setBotImage(String url) {
        putString("basgetbotimage", url);
    }

    public static String getBotImage() {
        return prefs.getString("basgetbotimage", null);
    }

    public static void setProfileImageUrl(String imageUrl) {
        putString("sfiu", imageUrl);
    }

    public static void setFirstName(String firstName) {
        putString("sffn", firstName);
    }

    public static void setLastName(String lastName) {
        putString("sfln", lastName);
    }

    public static void setProfileUserId(String userId) {
        putString("sfui", userId);
    }

    public static void setBirthday(String birthday) {
        if (birthday != null) {
            // Expects month first, for example "03/15/1990" gives epoch millis for 15 March 1990,
            // and then the pair (15, 3).
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            try {
                Date parsedBirthday = format.parse(birthday);
                putLong("sfbirth", parsedBirthday.getTime());
                setBirthdayPair(SocialNetwork.FACEBOOK, parsedBirthday.getTime());
            } catch (ParseException e) {
                // On a parse error nothing is stored and the earlier birthday and pair are kept.
                e.printStackTrace();
            }
        } else {
            // A null birthday stores 0 and clears the Facebook pair, because 0 means no date.
            putLong("sfbirth", 0l);
            setBirthdayPair(SocialNetwork.FACEBOOK, 0l);
        }
    }

    private static void setBirthdayPair(SocialNetwork network, long birthday) {
        int day = 0, month = 0;
        if (0l != birthday) {
            // The Calendar uses the default time zone, so day and month depend on the device's
            // zone.
            java.sql.Date calendarDate = new java.sql.Date(birthday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(calendarDate);
            day = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 for makeDatePair.
            month = cal.get(Calendar.MONTH) + 1;
        }
        // A null network sets the generic birthday field rather than one of the per-network
        // fields.
        if (network == null) {
            BotBoxPreferenceManager.birthday = makeDatePair(month, day);
        } else
            switch (network) {
                case FACEBOOK:
                    facebookBirthday = makeDatePair(month, day);
                    break;
                case GOOGLE_PLUS:
                    googlePlusBirthday = makeDatePair(month, day);
            }
    }

    private static Pair<Integer, Integer> makeDatePair(int month, int day) {
        // The pair is ordered (day, month), the reverse of the parameter order; it is null if
        // either part is 0.
        return month > 0 && day > 0 ? new Pair(day, month) : null;
    }

    public static void setLoggedIn(boolean loggedIn) {
        prefs.putBoolean("islogg", loggedIn);
    }

    public static boolean isLoggedIn() {
        return prefs.getBoolean("islogg", false);
    }

    public static void setGooglePlusProfile(String displayName, String imageUrl) {
        // Resets the stored Google Plus birthday and its pair to "no date" before saving the name
        // and image URL, which then take precedence in getDisplayName and getProfileImageUrl.
        putLong("gplusbir", 0l);
        setBirthdayPair(SocialNetwork.GOOGLE_PLUS, 0l);
        putString("goplusproname", displayName);
        putString("gpupimageurl", imageUrl);
    }

    public static void setCommentsBaseUrl(String url) {
        putString("base_url_to_comments", url);
    }

    public static String getCommentsBaseUrl() {
        return prefs.getString("base_url_to_comments", null);
    }

    public static void setSearchQuery(String searchQuery) {
        putString("url_search_query", searchQuery);
    }

    public static String getSearchQuery() {
        return prefs.getString("url_search_query", null);
    }

    public static void setPuhl(float puhl) {
        PreferenceStore store = prefs;
        if (TextUtils.isEmpty("puhl")) {
            throw new NullPointerException("Preference key can not be null");
        }
        // Writes the float through the store's editor directly, since PreferenceStore is only used
        // here with string, long and boolean puts.
        PreferenceStore.apply(store.sharedPreferences.edit().putFloat("puhl", puhl));
    }

    enum SocialNetwork {
        FACEBOOK, GOOGLE_PLUS;

    }
}
