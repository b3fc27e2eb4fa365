/*
 * Moves focus to the company field when the next button is tapped; validateForm shows that button.
 */
package unnamed;

import android.view.View;

final class CompanyFocusListener implements View.OnClickListener {
    final BotBoxSubmitFragment fragment;

    CompanyFocusListener(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onClick(final View v) {
        fragment.companyInput.requestFocus();
    }

}
