/*
 * Lays out one row per review under the bot's icon and name, reading every value straight from the
 * JSON review objects. The fields must be set before the view is created, because onViewCreated
 * reads bot, bitmap and reviews. onSaveInstanceState writes the two strings, and onCreate parses
 * them back into reviews and bot when the state holds them. The date format is chosen once per
 * layout and used for every row.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrefen.android.textmarket.infrastructure.AitypeRatingBar;
import com.solrefen.android.textmarket.utils.MarketUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every review of a bot, under the bot's icon and name. ShowAllReviewsListener sets the fields
 * before adding it over the detail screen; the two JSON strings are saved so the page can be
 * rebuilt.
 */
public class ReviewsFragment extends BaseFragment {

    /**
     * Parsed from reviewsJson; the string is kept because the bundle stores text and not JSON
     * objects.
     */
    JSONArray reviews;
    String reviewsJson;
    String botJson;
    Bot bot;
    Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained like the detail screen, so the bitmap survives activity recreation.
        setRetainInstance(true);
        // The key check skips the restore on a first start, when the fields were set directly.
        if (savedInstanceState != null && savedInstanceState.containsKey("REVIEWS_JSON")) {
            reviewsJson = savedInstanceState.getString("REVIEWS_JSON");
            botJson = savedInstanceState.getString("BOT_JSON");
            try {
                reviews = new JSONArray(reviewsJson);
                bot = new Bot(new JSONObject(botJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.inflater.inflate(R.layout.reviews_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
        // Without a bitmap, the detail screen's default image stands in.
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setImageResource(BotDetailFragment.DEFAULT_IMAGE_RES);
        }
        ((TextView) view.findViewById(R.id.item_name)).setText(bot.name);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.review_container);
        // The system date format when one is set, else the medium date format.
        String format = Settings.System.getString(view.getContext().getContentResolver(), "date_format");
        java.text.DateFormat dateFormat = TextUtils.isEmpty(format)
                ? DateFormat.getMediumDateFormat(view.getContext())
                : new SimpleDateFormat(format, Locale.getDefault());
        // Entries that are not JSON objects are skipped, so a null or stray value leaves no empty
        // row.
        for (int i = 0; i < reviews.length(); i++) {
            JSONObject review = reviews.optJSONObject(i);
            if (review == null) {
                continue;
            }
            // The cell is added before it is filled. attachToRoot is false, so inflate returns the
            // cell itself rather than the layout.
            View cell = this.inflater.inflate(R.layout.bot_reviews_fragment, layout, false);
            layout.addView(cell);
            AitypeRatingBar rating = (AitypeRatingBar) cell.findViewById(R.id.review_rating);
            rating.setMaxRating(5);
            // A missing r gives a rating of 0 on the five-star scale.
            rating.setRating((float) review.optDouble("r", 0));
            ((TextView) cell.findViewById(R.id.item_name)).setText(review.optString("un"));
            // ud is passed to Date as epoch milliseconds; -1 marks a missing date and leaves the
            // date view as the layout has it.
            long updatedDate = review.optLong("ud", -1);
            if (-1 != updatedDate) {
                ((TextView) cell.findViewById(R.id.date)).setText(dateFormat.format(new Date(updatedDate)));
            }
            ((TextView) cell.findViewById(R.id.review_text)).setText(review.optString("um"));
            String profileImageUrl = review.optString("up");
            // optString returns an empty string for a missing up, so an image is loaded only for
            // reviews that carry a URL.
            if (!TextUtils.isEmpty(profileImageUrl)) {
                MarketUtils.loadImageInto(profileImageUrl, (ImageView) cell.findViewById(R.id.theme_profile_image));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("REVIEWS_JSON", reviewsJson);
        outState.putString("BOT_JSON", botJson);
    }
}
