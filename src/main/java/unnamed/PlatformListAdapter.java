/*
 * Lists the platforms for the picker. Row 0 is the all-platforms entry and the rest are names from
 * ChannelInfo.packageNames, each shown with its ChannelInfo icon. Taps go to PlatformClickListener
 * or AllPlatformsClickListener, which report through the FragmentHost. PlatformPickerFragment
 * rewrites the names list when filtering.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class PlatformListAdapter extends RecyclerView.Adapter<PlatformViewHolder> {
    /**
     * Index 0 must stay the all-platforms label, because getItemViewType treats position 0 as that
     * row whatever it holds.
     */
    final List<String> names = new ArrayList<>();
    private final LayoutInflater inflater;
    private final FragmentHost navigator;

    @Override
    public final void onBindViewHolder(PlatformViewHolder holder, int position) {
        final String name = names.get(position);
        final int itemViewType = holder.getItemViewType();
        // Named platform row: the icon is looked up by the platform name in ChannelInfo.iconIds,
        // its padding is cleared, and the name becomes the label.
        if (itemViewType == 2) {
            final Drawable drawable = ContextCompat
                    .getDrawable(holder.itemView.getContext(), ChannelInfo.iconIds.get(name));
            holder.icon.setImageDrawable(drawable);
            holder.icon.setPadding(0, 0, 0, 0);
            holder.label.setText(name);
            holder.itemView.setOnClickListener(new PlatformClickListener(holder, name));
        } else {
            // The all-platforms layout is read through its own view ids instead of the holder's
            // icon and label fields.
            final ImageView icon = (ImageView) holder.itemView.findViewById(R.id.allPlatformsIcon);
            TextView label = (TextView) holder.itemView.findViewById(R.id.allPlatformsLabel);
            label.setText(R.string.allPlatforms);
            ViewCompat.setBackground(icon, ContextCompat
                    .getDrawable(holder.itemView.getContext(), R.drawable.all_platforms_background));
            holder.itemView.setOnClickListener(new AllPlatformsClickListener(holder));
        }
    }

    PlatformListAdapter(LayoutInflater inflater, FragmentHost navigator, String allLabel) {
        this.inflater = inflater;
        names.add(allLabel);
        // The platform order follows the key set's iteration order.
        names.addAll(ChannelInfo.packageNames.keySet());
        this.navigator = navigator;
    }

    @Override
    public final int getItemCount() {
        return names.size();
    }


    @Override
    public final PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            final View view = inflater.inflate(R.layout.platform_row, parent, false);
            return new PlatformViewHolder(navigator, view);
        }
        final View view = inflater.inflate(R.layout.all_platforms_row, parent, false);
        return new PlatformViewHolder(navigator, view);
    }


    // The first row is the "all platforms" entry.
    @Override
    public final int getItemViewType(int position) {
        // Type 1 selects all_platforms_row and type 2 selects platform_row.
        if (position == 0) return 1;
        return 2;
    }
}
