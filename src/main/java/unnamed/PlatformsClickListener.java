/*
 * Shows the fragment's platforms dialog, which onViewCreated found or created, tagged with that
 * dialog class's simple name.
 */
package unnamed;

import android.view.View;

final class PlatformsClickListener implements View.OnClickListener {
    final BotBoxSubmitFragment fragment;

    PlatformsClickListener(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onClick(View v) {
        fragment.platformsDialog.show(fragment.getActivity().getSupportFragmentManager(), ServiceListFragment.class.getSimpleName());
    }

}
