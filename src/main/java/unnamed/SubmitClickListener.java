/*
 * Revalidates on tap and submits only when the form passes. Also used as the Retry action after a
 * failed send.
 */
package unnamed;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final BotBoxSubmitFragment fragment;

    SubmitClickListener(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onClick(final View v) {
        if (fragment.validateForm()) {
            fragment.submitForm(v.getContext());
        }
    }

}
