/*
 * Holds a fixed table from key strings to drawable ids, filled once in a static block when the
 * class loads, plus a default drawable id. Lookups are plain map gets, so an unknown key gives
 * null and the caller decides whether to use defaultId.
 */
package unnamed;

import com.solrefen.botmarket.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps theme key strings to drawable resource ids (category icons). defaultId holds
 * R.drawable.default_bot; this class does not apply it to any lookup itself.
 */
public final class ThemeIdMap
{
    /**
     * The HashMap that was filled, not a copy; it is public and can be written.
     */
    public static final Map<String, Integer> resourceIdsByKey;
    /**
     * Read-only view over the same map, so a change made through resourceIdsByKey also shows here.
     */
    public static final Map<String, Integer> unmodifiableIds;
    public static final int defaultId;


    static
    {
        // Initialize
        Map<String, Integer> resourceIds = new HashMap<String, Integer>();

        // Keys are matched exactly and case-sensitively. Each must appear once, because a repeated
        // put would replace the earlier drawable. 27 keys are listed.
        resourceIds.put("585907656aff309ebfbb001a", R.drawable.bot001a);
        resourceIds.put("585907c86aff309ebfbb001f", R.drawable.bot001f);
        resourceIds.put("585907516aff309ebfbb0019", R.drawable.bot0019);
        resourceIds.put("585907796aff309ebfbb001b", R.drawable.bot001b);
        resourceIds.put("5859078d6aff309ebfbb001c", R.drawable.bot001c);
        resourceIds.put("585908546aff309ebfbb0026", R.drawable.bot0026);
        resourceIds.put("585907a06aff309ebfbb001d", R.drawable.bot001d);
        resourceIds.put("585907b46aff309ebfbb001e", R.drawable.bot001e);
        resourceIds.put("585907dc6aff309ebfbb0020", R.drawable.bot0020);
        resourceIds.put("585907f06aff309ebfbb0021", R.drawable.bot0021);
        resourceIds.put("585908046aff309ebfbb0022", R.drawable.bot0022);
        resourceIds.put("585908186aff309ebfbb0023", R.drawable.bot0023);
        resourceIds.put("5859082c6aff309ebfbb0024", R.drawable.bot0024);
        resourceIds.put("585908406aff309ebfbb0025", R.drawable.bot0025);
        resourceIds.put("585908686aff309ebfbb0027", R.drawable.bot0027);
        resourceIds.put("5859087c6aff309ebfbb0028", R.drawable.bot0028);
        resourceIds.put("585908906aff309ebfbb0029", R.drawable.bot0029);
        resourceIds.put("585908a46aff309ebfbb002a", R.drawable.bot002a);
        resourceIds.put("585908b86aff309ebfbb002b", R.drawable.bot002b);
        resourceIds.put("585908cc6aff309ebfbb002c", R.drawable.bot002c);
        resourceIds.put("585908e06aff309ebfbb002d", R.drawable.bot002d);
        resourceIds.put("585908f56aff309ebfbb002e", R.drawable.bot002e);
        resourceIds.put("585909096aff309ebfbb002f", R.drawable.bot002f);
        resourceIds.put("5859091d6aff309ebfbb0030", R.drawable.bot0030);
        resourceIds.put("585909316aff309ebfbb0031", R.drawable.bot0031);
        resourceIds.put("585909456aff309ebfbb0032", R.drawable.bot0032);
        resourceIds.put("5859095b6aff309ebfbb0033", R.drawable.bot0033);

        // Assigned without copying, so both public map fields share one map.
        resourceIdsByKey = resourceIds;

        // Make unmodifiable
        unmodifiableIds = Collections.unmodifiableMap(resourceIdsByKey);

        // Set default
        defaultId = R.drawable.default_bot;
    }

}
