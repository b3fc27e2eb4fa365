/*
 * Keeps a score in preferences through getPuhl and setPuhl, loading it on first use. Each increase
 * adds 20 and saves, and every check writes the score back and compares it with 22. Starting from
 * 0, one increase gives 20, which is not above, and two give 40, which is.
 */
package unnamed;

import com.solrefen.android.settings.BotBoxPreferenceManager;

/**
 * Keeps a persisted value and checks whether it is above a fixed threshold.
 **/
public final class ScoreThreshold
{

    private static boolean aboveThreshold;

    private static float threshold = 22;
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, and marks the score
     * as not yet loaded.
     */
    private static float currentScore = Float.MIN_VALUE;


    public static void increaseScore()
    {
        ensureLoaded();
        currentScore = currentScore + 20;
        saveState();
    }

    private static void ensureLoaded()
    {
        if (currentScore == Float.MIN_VALUE)
        { // unloaded
            currentScore = BotBoxPreferenceManager.getPuhl();
        }
    }

    private static void saveState()
    {
        ensureLoaded();
        aboveThreshold = currentScore > threshold;
        BotBoxPreferenceManager.setPuhl(currentScore);
    }

    public static boolean isAboveThreshold()
    {
        ensureLoaded();
        saveState();
        return aboveThreshold;
    }
}
