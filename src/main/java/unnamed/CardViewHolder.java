/*
 * Holds the views of one card row plus the per-holder values CardAdapter needs when binding: the
 * image size in pixels, the image base URL and the shared Picasso instance.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.CardAdapter.ActivityProvider;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    final ActivityProvider activityProvider;
    final ImageView image;
    final TextView title;
    final TextView description;
    final TextView rating;
    final TextView position;
    final int imageSize;
    /**
     * Read from preferences once in the constructor, so a changed value reaches only holders
     * created afterwards.
     */
    final String baseUrl;
    private final NumberFormat numberFormat;
    final Picasso picasso;

    CardViewHolder(View itemView, ActivityProvider activityProvider) {
        super(itemView);
        this.activityProvider = activityProvider;
        image = (ImageView) itemView.findViewById(R.id.cardImage);
        title = (TextView) itemView.findViewById(R.id.cardTitle);
        description = (TextView) itemView.findViewById(R.id.cardDescription);
        rating = (TextView) itemView.findViewById(R.id.rating);
        position = (TextView) itemView.findViewById(R.id.cardPosition);
        final Context context = itemView.getContext();
        // getDimensionPixelSize converts the dimension to whole pixels for the w and h query
        // values.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.cardImageSize);
        baseUrl = BotBoxPreferenceManager.getBotImage();
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
        // Picasso.with returns one shared instance, so every holder uses the same image cache.
        picasso = Picasso.with(context);
    }
}
