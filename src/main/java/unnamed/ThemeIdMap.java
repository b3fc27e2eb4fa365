package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps theme key strings to color resource ids from AppResources.ColorIds. defaultId holds
 * AppResources.ColorIds.defaultBot; this class does not apply it to any lookup itself.
 */
public final class ThemeIdMap
{
    /**
     * resourceIdsByKey is the backing HashMap itself and stays writable. unmodifiableIds is a
     * read-only view of the same map, so a put through resourceIdsByKey shows up in both.
     */
    public static final Map<String, Integer> resourceIdsByKey;
    public static final Map<String, Integer> unmodifiableIds;
    public static final int defaultId;


    static
    {
        // Initialize
        Map<String, Integer> _typeResourceIds = new HashMap<String, Integer>();

        // Each key is a 24-character hex string whose last four characters match the resource name
        // suffix, as ...001a maps to bot001a.
        _typeResourceIds.put("585907656aff309ebfbb001a", AppResources.ColorIds.bot001a);
        _typeResourceIds.put("585907c86aff309ebfbb001f", AppResources.ColorIds.bot001f);
        _typeResourceIds.put("585907516aff309ebfbb0019", AppResources.ColorIds.bot0019);
        _typeResourceIds.put("585907796aff309ebfbb001b", AppResources.ColorIds.bot001b);
        _typeResourceIds.put("5859078d6aff309ebfbb001c", AppResources.ColorIds.bot001c);
        _typeResourceIds.put("585908546aff309ebfbb0026", AppResources.ColorIds.bot0026);
        _typeResourceIds.put("585907a06aff309ebfbb001d", AppResources.ColorIds.bot001d);
        _typeResourceIds.put("585907b46aff309ebfbb001e", AppResources.ColorIds.bot001e);
        _typeResourceIds.put("585907dc6aff309ebfbb0020", AppResources.ColorIds.bot0020);
        _typeResourceIds.put("585907f06aff309ebfbb0021", AppResources.ColorIds.bot0021);
        _typeResourceIds.put("585908046aff309ebfbb0022", AppResources.ColorIds.bot0022);
        _typeResourceIds.put("585908186aff309ebfbb0023", AppResources.ColorIds.bot0023);
        _typeResourceIds.put("5859082c6aff309ebfbb0024", AppResources.ColorIds.bot0024);
        _typeResourceIds.put("585908406aff309ebfbb0025", AppResources.ColorIds.bot0025);
        _typeResourceIds.put("585908686aff309ebfbb0027", AppResources.ColorIds.bot0027);
        _typeResourceIds.put("5859087c6aff309ebfbb0028", AppResources.ColorIds.bot0028);
        _typeResourceIds.put("585908906aff309ebfbb0029", AppResources.ColorIds.bot0029);
        _typeResourceIds.put("585908a46aff309ebfbb002a", AppResources.ColorIds.bot002a);
        _typeResourceIds.put("585908b86aff309ebfbb002b", AppResources.ColorIds.bot002b);
        _typeResourceIds.put("585908cc6aff309ebfbb002c", AppResources.ColorIds.bot002c);
        _typeResourceIds.put("585908e06aff309ebfbb002d", AppResources.ColorIds.bot002d);
        _typeResourceIds.put("585908f56aff309ebfbb002e", AppResources.ColorIds.bot002e);
        _typeResourceIds.put("585909096aff309ebfbb002f", AppResources.ColorIds.bot002f);
        _typeResourceIds.put("5859091d6aff309ebfbb0030", AppResources.ColorIds.bot0030);
        _typeResourceIds.put("585909316aff309ebfbb0031", AppResources.ColorIds.bot0031);
        _typeResourceIds.put("585909456aff309ebfbb0032", AppResources.ColorIds.bot0032);
        _typeResourceIds.put("5859095b6aff309ebfbb0033", AppResources.ColorIds.bot0033);

        // The finals are assigned only after every put, so each is set once and fully filled.
        resourceIdsByKey = _typeResourceIds;

        // Make unmodifiable
        unmodifiableIds = Collections.unmodifiableMap(resourceIdsByKey);

        // Set default
        defaultId = AppResources.ColorIds.defaultBot;
    }

}
