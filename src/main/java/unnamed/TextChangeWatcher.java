/*
 * Revalidates after each edit of the website field, which also shows or hides the next button.
 * Added in onViewCreated and removed in onDestroyView.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {
    final BotBoxSubmitFragment fragment;

    TextChangeWatcher(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        fragment.validateForm();
    }

}
