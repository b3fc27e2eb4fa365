/*
 * Supplies a fragment's current activity to list holders. It is looked up on each call and cast to
 * AppCompatActivity, which the host activity must be.
 */
package unnamed;

import android.support.v7.app.AppCompatActivity;

import unnamed.CardAdapter.ActivityProvider;

final class FragmentActivityProvider implements ActivityProvider {
    final CategoryFragment fragment;

    FragmentActivityProvider(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final AppCompatActivity getActivity() {
        return (AppCompatActivity) fragment.getActivity();
    }
}
