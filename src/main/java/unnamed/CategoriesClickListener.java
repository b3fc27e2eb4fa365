/*
 * Shows the fragment's categories dialog, which onViewCreated found or created, under the tag
 * "CategoriesDialog".
 */
package unnamed;

import android.view.View;

final class CategoriesClickListener implements View.OnClickListener {
    final BotBoxSubmitFragment fragment;

    CategoriesClickListener(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onClick(View v) {
        fragment.categoriesDialog.show(fragment.getActivity().getSupportFragmentManager(), "CategoriesDialog");
    }

}
