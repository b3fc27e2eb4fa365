package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static lookup tables keyed by service display name. Both maps are unmodifiable, and writes throw
 * UnsupportedOperationException.
 */
public final class ChannelInfo {

    public static final Map<String, Integer> colorIds;

    static {
        // Used only for lookup, so HashMap order does not matter. A name missing here is left out
        // of the service list.
        final Map<String, Integer> colorIdMap = new HashMap<>();
        colorIdMap.put("Messenger", AppResources.ColorIds.messenger);
        colorIdMap.put("Skype", AppResources.ColorIds.skype);
        colorIdMap.put("Slack", AppResources.ColorIds.slack);
        colorIdMap.put("Telegram", AppResources.ColorIds.telegram);
        colorIdMap.put("Twitter", AppResources.ColorIds.twitter);
        colorIdMap.put("Kik", AppResources.ColorIds.kik);
        colorIdMap.put("Amazon Echo", AppResources.ColorIds.amazonEcho);
        colorIdMap.put("Android", AppResources.ColorIds.android);
        colorIdMap.put("Discord", AppResources.ColorIds.discord);
        colorIdMap.put("Email", AppResources.ColorIds.email);
        colorIdMap.put("iMessage", AppResources.ColorIds.iMessage);
        colorIdMap.put("iOS", AppResources.ColorIds.ios);
        colorIdMap.put("SMS", AppResources.ColorIds.sms);
        colorIdMap.put("Web", AppResources.ColorIds.web);
        colorIds = Collections.unmodifiableMap(colorIdMap);
    }

    public static final Map<String, String> packageNames;

    static {
        // The insertion order kept by LinkedHashMap is the order ServiceListFragment lists
        // services. Several names share one value, so values are not unique and cannot identify a
        // name.
        final Map<String, String> packageNameMap = new LinkedHashMap<>();
        packageNameMap.put("Messenger", "com.facebook.orca");
        packageNameMap.put("Telegram", "org.telegram.messenger");
        packageNameMap.put("Slack", "com.Slack");
        packageNameMap.put("Kik", "kik.android");
        packageNameMap.put("Skype", "com.skype.raider");
        packageNameMap.put("Twitter", "com.twitter.android");
        packageNameMap.put("Discord", "com.discord");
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
