/*
 * Records a selection for each name along with a category, and reports the selections as a map.
 */
package unnamed;

import java.util.Map;

public interface CheckedStateStore {

    void setCheckedState(String name, String categoryName, boolean selected);

    Map<String, Boolean> getCheckedStates();
}
