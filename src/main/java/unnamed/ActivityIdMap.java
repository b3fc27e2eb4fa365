/*
 * Builds, once in a static block, a read-only table from screen class simple names to view ids,
 * and looks ids up by name. Unknown or null names give null.
 */
package unnamed;

import com.solrefen.botmarket.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the simple class names of screens to view ids. BotBoxSubmitFragment and PreferencesFragment
 * share R.id.upload.
 */
public final class ActivityIdMap
{
    /**
     * Read-only view over classIds; classIds is private and is not written after the static block.
     */
    static final Map<String, Integer> idsByClassName;

    private static final Map<String, Integer> classIds = new HashMap<String, Integer>();

    static
    {
        classIds.put(SettingsActivity.class.getSimpleName(), R.id.categories);
        classIds.put(KeyboardActivity.class.getSimpleName(), R.id.starred);
        classIds.put(BotBoxSubmitFragment.class.getSimpleName(), R.id.upload);
        classIds.put(PreferencesFragment.class.getSimpleName(), R.id.upload);
        classIds.put(PlatformPickerFragment.class.getSimpleName(), R.id.platforms);

        idsByClassName = Collections.unmodifiableMap(classIds);
    }

    /**
     * Keys are getSimpleName values, so callers must pass the simple name, not the fully qualified
     * one.
     */
    public static Integer getIdForClassName(String className)
    {
        if (className == null)
        {
            return null;
        }
        return idsByClassName.get(className);
    }
}
