/*
 * Opens a dialog when the icon is tapped, handing it an ImagePickerCallback. That callback either
 * loads an image from a URL or opens the system chooser, and both paths end by setting the
 * fragment's icon.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.view.View;

final class IconClickListener implements View.OnClickListener {
    final BotBoxSubmitFragment fragment;

    IconClickListener(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onClick(final View v) {
        TextInputDialogFragment dialog = new TextInputDialogFragment();
        dialog.listener = new ImagePickerCallback(this, v);

        FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
        dialog.show(manager, TextInputDialogFragment.class.getSimpleName());
    }

}
