package unnamed;

import android.os.Bundle;
import android.view.View;

final class PlatformClickListener implements View.OnClickListener {
    final String name;
    final PlatformViewHolder holder;

    PlatformClickListener(PlatformViewHolder holder, String name) {
        this.holder = holder;
        this.name = name;
    }

    @Override
    public final void onClick(View v) {
        final Bundle args = new Bundle();
        args.putString("platform_name", name);
        // Hides the keyboard before navigating away.
        ScreenUtils.setKeyboardVisible(v, false);
        // Hands the chosen name to the host, which applies it as the platform filter, then
        // popBackStackImmediate closes the picker before onClick returns.
        holder.navigator.openPage(PlatformPickerFragment.class.getSimpleName(), args);
        holder.navigator.getSupportFragmentManager().popBackStackImmediate();
    }
}
