/*
 * Card list adapter: position 0 is a header, items with empty text get a placeholder card, and the
 * others are bound to CardViewHolder with image, title, HTML description, rating and 1-based rank.
 * A tap on a card opens the bot's detail page through CardClickListener, which reaches the
 * activity through the ActivityProvider given to every holder.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrefen.android.textmarket.utils.MarketUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class CardAdapter<M extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Bot> items = new ArrayList<>();
    Bot defaultItem = new Bot(new JSONObject());
    private LayoutInflater inflater;
    protected final boolean grid;
    private int placeholderLayoutRes;
    private final ActivityProvider activityProvider;

    public CardAdapter(Context context, boolean grid, ActivityProvider activityProvider) {
        this.grid = grid;
        inflater = LayoutInflater.from(context);
        placeholderLayoutRes = R.layout.card_empty_item;
        this.activityProvider = activityProvider;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    // Position 0 is the header (2); items without text use the placeholder layout (0).
    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        }
        final Bot item = items.get(position);
        final boolean showPlaceholderContent = TextUtils.isEmpty(item.text);
        return showPlaceholderContent ? 0 : 1;
    }

    /**
     * Only empties the list and does not notify the adapter, so callers must call a notify method
     * before the view next lays out.
     */
    public final void clear() {
        items.clear();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = inflater.inflate(placeholderLayoutRes, parent, false);
        }
        if (viewType == 2) {
            view = inflater.inflate(R.layout.card_header, parent, false);
        }
        if (viewType == 1) {
            view = inflater.inflate(R.layout.card_item, parent, false);
        }
        // All three view types share CardViewHolder, which looks up its child views by id inside
        // whichever layout was inflated.
        return new CardViewHolder(view, activityProvider);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardHolder = (CardViewHolder) holder;
        // Placeholder rows keep the inflated layout as is; header and card rows are both bound
        // from items.get(position).
        if (getItemViewType(position) != 0) {
            Bot item = items.get(position);
            // The image URL is baseUrl followed by the query parameters b, w and h, so imageFsId
            // "x" with imageSize 120 ends in "?b=x&w=120&h=120".
            cardHolder.picasso.load(cardHolder.baseUrl.concat("?b=").concat(item.imageFsId)
                    .concat("&w=").concat(String.valueOf(cardHolder.imageSize))
                    .concat("&h=").concat(String.valueOf(cardHolder.imageSize))).into(cardHolder.image);
            cardHolder.title.setText(item.name);
            // Nougat and later need the flags overload of Html.fromHtml; older releases only have
            // the one-argument form.
            final Spanned text = VersionUtils.isNougatOrLater()
                    ? Html.fromHtml(item.text, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(item.text);
            cardHolder.description.setText(text);
            cardHolder.itemView.setOnClickListener(new CardClickListener(cardHolder, item));
            // The rating is rounded to one decimal and then formatted for the default locale, so
            // 4.3 shows as "4,3" in a locale with a decimal comma.
            float rate = (float) MarketUtils.roundToOneDecimal(item.rating);
            String ratingString = NumberFormat.getNumberInstance(Locale.getDefault()).format(rate);
            cardHolder.rating.setText(ratingString);
            // The rank is 1-based: position 4 shows "5".
            cardHolder.position.setText(String.valueOf(position + 1));
        }
    }

    /**
     * Lets holders and click listeners get the activity at the moment of a tap instead of keeping
     * it themselves.
     */
    public interface ActivityProvider {
        AppCompatActivity getActivity();
    }
}
