/*
 * Holds one list row's views and the values ItemListAdapter needs for binding, and turns a bot's
 * category keys into a readable line of names. formatPlatforms looks up each key through
 * ItemDataProvider and joins the titles it finds.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.fragments.upload.PlatformsLayout;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardAdapter.ActivityProvider;

final class ItemViewHolder extends RecyclerView.ViewHolder {
    final ActivityProvider activityProvider;
    final ImageView image;
    final TextView numberedTitle;
    final TextView platformNames;
    final TextView description;
    final TextView rating;
    final int imageSize;
    final String baseUrl;
    final PlatformsLayout platformsLayout;
    /**
     * The shared Picasso instance passed in by the adapter rather than looked up for each holder.
     */
    Picasso picasso;

    ItemViewHolder(View itemView, Picasso picasso, ActivityProvider activityProvider) {
        super(itemView);
        this.activityProvider = activityProvider;
        this.picasso = picasso;
        image = (ImageView) itemView.findViewById(R.id.itemImage);
        numberedTitle = (TextView) itemView.findViewById(R.id.itemTitle);
        platformNames = (TextView) itemView.findViewById(R.id.itemPlatforms);
        description = (TextView) itemView.findViewById(R.id.itemDescription);
        rating = ((TextView) itemView.findViewById(R.id.rating));
        platformsLayout = (PlatformsLayout) itemView.findViewById(R.id.itemPlatformsLayout);
        // Fixes the platform icon size at 15 before any platform is added.
        platformsLayout.setImageSize(15);
        // The image is requested at 85% of the itemImageSize dimension, truncated, so 100 px gives
        // 85.
        imageSize = (int) (itemView.getContext().getResources().getDimensionPixelSize(R.dimen.itemImageSize) * 0.85);
        // Read once here, so a preference change reaches only holders created later.
        baseUrl = BotBoxPreferenceManager.getBotImage();
    }

    // Joins the names as "a, b + c".
    static String formatPlatforms(Context context, JSONArray categories) {
        // Separators depend on the distance from the end: ", " follows every name up to the
        // third-from-last and " + " the second-from-last. An empty array returns "".
        // Keys with no local category are left out.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            // A JSONException from reading a key is printed and that key is skipped; the loop goes
            // on.
            try {
                final String key = categories.getString(i);
                final MarketRecord record = ItemDataProvider.getByKey(context, key);
                if (record != null) {
                    names.add(record.title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StringBuilder platformNames = new StringBuilder();
        // Four names give "a, b, c + d": i=0 and i=1 pass i+3<=4 and get ", ", i=2 meets i+2==4
        // and gets " + ", and the last name gets nothing. Two names give "a + b", and one name
        // gives "a".
        for (int i = 0; i < names.size(); i++) {
            platformNames.append(names.get(i));
            if (i + 2 == names.size()) {
                platformNames.append(" + ");
            }
            if (i + 3 <= names.size()) {
                platformNames.append(", ");
            }
        }
        return platformNames.toString();
    }
}
