/*
 * Stores each service's URL and checked state, keyed by service name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

interface BotDataSource {
    Map<String, ArrayList<Object>> getStates();

    void setState(final String name, final String url, final boolean checked);
}
