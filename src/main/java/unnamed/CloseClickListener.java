/*
 * Leaves the form by popping the back stack at once. Used by the close button, the success-state
 * submit button and the success snackbar.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final BotBoxSubmitFragment fragment;

    CloseClickListener(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onClick(final View v) {
        fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

}
