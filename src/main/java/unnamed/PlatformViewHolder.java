/*
 * Holds one picker row's icon and label and the FragmentHost that the row's click listener uses to
 * pass the chosen platform back and close the picker.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class PlatformViewHolder extends RecyclerView.ViewHolder {
    final TextView label;
    final ImageView icon;
    final FragmentHost navigator;

    public PlatformViewHolder(FragmentHost navigator, View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.platformIcon);
        label = (TextView) view.findViewById(R.id.platformLabel);
        this.navigator = navigator;
    }
}
