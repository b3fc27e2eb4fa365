/*
 * Binds a list of bots to ranked rows, with the first row using a header layout. Each row shows an
 * image, a "rank. name" title, category names, an HTML description, a rating and platform icons.
 * All holders share one Picasso instance and an ActivityProvider, which ItemClickListener uses to
 * open the detail page.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrefen.android.textmarket.fragments.upload.PlatformsLayout;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CardAdapter.ActivityProvider;

final class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<Bot> items;
    private final Picasso picasso;
    private final ActivityProvider activityProvider;

    ItemListAdapter(Context context, List<Bot> items, ActivityProvider activityProvider) {
        inflater = LayoutInflater.from(context);
        picasso = Picasso.with(context);
        this.items = items;
        this.activityProvider = activityProvider;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0, returned only for position 0, inflates the header layout; every other
        // position gets the row layout, and both use ItemViewHolder.
        final int resId = viewType == 0 ? R.layout.item_list_header : R.layout.item_list_row;
        final View view = inflater.inflate(resId, parent, false);
        return new ItemViewHolder(view, picasso, activityProvider);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row is bound from items.get(0) like any other row.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Context context = itemHolder.itemView.getContext();
        final Bot item = items.get(position);
        itemHolder.itemView.setOnClickListener(new ItemClickListener(itemHolder, item));
        // Uses the same URL scheme as the card list, baseUrl?b=id&w=size&h=size, with the holder's
        // reduced imageSize.
        itemHolder.picasso.load(itemHolder.baseUrl.concat("?b=").concat(item.imageFsId)
                .concat("&w=").concat(String.valueOf(itemHolder.imageSize))
                .concat("&h=").concat(String.valueOf(itemHolder.imageSize))).into(itemHolder.image);
        // The rank is the adapter position plus one, formatted for the locale, so the third row
        // reads "3. Name".
        final String rank = NumberFormat.getNumberInstance(Locale.getDefault()).format(itemHolder.getAdapterPosition() + 1);
        final String namedPosition = rank.concat(". ").concat(item.name);
        itemHolder.numberedTitle.setText(namedPosition);
        // The category keys in item.categories become one line of text, while item.platforms below
        // becomes icons.
        final String formattedPlatforms = ItemViewHolder.formatPlatforms(context, item.categories);
        itemHolder.platformNames.setText(formattedPlatforms);

        Spanned text = VersionUtils.isNougatOrLater()
                ? Html.fromHtml(item.text, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(item.text);
        itemHolder.description.setText(text);

        // The rating is rounded to one decimal and formatted for the locale, for example 4.3 or
        // "4,3".
        float rate = (float) MarketUtils.roundToOneDecimal(item.rating);
        String ratingString = NumberFormat.getNumberInstance(Locale.getDefault())
                .format(rate);
        itemHolder.rating.setText(ratingString);
        final PlatformsLayout platformsLayout = itemHolder.platformsLayout;

        // A recycled holder still carries the previous row's icons, so both the layout's platform
        // list and its child views are cleared before new ones are added.
        platformsLayout.platforms.clear();
        platformsLayout.removeAllViews();
        final JSONArray platforms = item.platforms;
        for (int i = 0; i < platforms.length(); i++) {
            final JSONObject platform = platforms.optJSONObject(i);
            // Each platform object's "pn" string, or null when the key is absent, is passed to
            // addPlatform.
            String platformId = platform.optString("pn", null);
            itemHolder.platformsLayout.addPlatform(platformId);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }
}
