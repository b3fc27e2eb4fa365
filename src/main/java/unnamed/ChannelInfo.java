/*
 * Maps each messaging channel name to a drawable icon and to an Android package name, using two
 * read-only static maps filled once at class load. Both maps hold the same fourteen names, so a
 * name found in one is also found in the other.
 */
package unnamed;

import com.solrefen.botmarket.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChannelInfo {

    /**
     * Backed by a HashMap, so iteration order is unspecified; callers look names up here rather
     * than iterate. The map is wrapped read-only, so put throws UnsupportedOperationException.
     */
    public static final Map<String, Integer> iconIds;

    static {
        final Map<String, Integer> iconIdMap = new HashMap<>();
        iconIdMap.put("Messenger", R.drawable.messenger);
        iconIdMap.put("Skype", R.drawable.skype);
        iconIdMap.put("Slack", R.drawable.slack);
        iconIdMap.put("Telegram", R.drawable.telegram);
        iconIdMap.put("Twitter", R.drawable.twitter);
        iconIdMap.put("Kik", R.drawable.kik);
        iconIdMap.put("Amazon Echo", R.drawable.amazon_echo);
        iconIdMap.put("Android", R.drawable.android);
        iconIdMap.put("Discord", R.drawable.discord);
        iconIdMap.put("Email", R.drawable.email);
        iconIdMap.put("iMessage", R.drawable.imessage);
        iconIdMap.put("iOS", R.drawable.ios);
        iconIdMap.put("SMS", R.drawable.sms);
        iconIdMap.put("Web", R.drawable.web);
        iconIds = Collections.unmodifiableMap(iconIdMap);
    }

    public static final Map<String, String> packageNames;

    static {
        // LinkedHashMap keeps insertion order, and the service list shows its rows in that order.
        final Map<String, String> packageNameMap = new LinkedHashMap<>();
        packageNameMap.put("Messenger", "com.facebook.orca");
        packageNameMap.put("Telegram", "org.telegram.messenger");
        packageNameMap.put("Slack", "com.Slack");
        packageNameMap.put("Kik", "kik.android");
        packageNameMap.put("Skype", "com.skype.raider");
        packageNameMap.put("Twitter", "com.twitter.android");
        packageNameMap.put("Discord", "com.discord");
        // The seven entries from here on all share this one value instead of a distinct package
        // name.
        packageNameMap.put("Amazon Echo", "not_installed_fitusi");
        packageNameMap.put("Android", "not_installed_fitusi");
        packageNameMap.put("Web", "not_installed_fitusi");
        packageNameMap.put("iOS", "not_installed_fitusi");
        packageNameMap.put("iMessage", "not_installed_fitusi");
        packageNameMap.put("SMS", "not_installed_fitusi");
        packageNameMap.put("Email", "not_installed_fitusi");
        packageNames = Collections.unmodifiableMap(packageNameMap);
    }
}
