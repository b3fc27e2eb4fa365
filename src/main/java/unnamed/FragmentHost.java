/*
 * Implemented by the activity so attached fragments can open pages by tag and reach its fragment
 * manager.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public interface FragmentHost {
    void openPage(String tag, Bundle data);

    FragmentManager getSupportFragmentManager();
}
