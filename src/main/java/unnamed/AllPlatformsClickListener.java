/*
 * Handles a tap on the all-platforms row: hides the keyboard, opens the picker page with a null
 * platform name, then pops the back stack at once to close the picker.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

final class AllPlatformsClickListener implements View.OnClickListener {
    final PlatformViewHolder holder;

    AllPlatformsClickListener(PlatformViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        final Bundle args = new Bundle();
        args.putString("platform_name", null);
        ScreenUtils.setKeyboardVisible(v, false);
        holder.navigator.openPage(PlatformPickerFragment.class.getSimpleName(), args);
        holder.navigator.getSupportFragmentManager().popBackStackImmediate();
    }
}
