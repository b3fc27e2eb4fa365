/*
 * Turns the reviews response, a JSON array of review objects, into at most three review cells in
 * the detail page's container. Each cell is filled field by field from "r", "un", "ud", "um" and
 * "up"; a missing field leaves that part of the cell as inflated. With more than three reviews,
 * the show-all link gets a ShowAllReviewsListener that holds the whole array; otherwise the link
 * is hidden. An empty or unparsable body hides the container.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrefen.android.textmarket.infrastructure.AitypeRatingBar;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.android.volley.Response;
import com.facebook.FacebookSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReviewsResponseListener implements Response.Listener<String> {
    final BotDetailFragment fragment;
    final LinearLayout layout;
    /**
     * Root view of the detail page, searched for the show-all link.
     */
    final View view;

    ReviewsResponseListener(BotDetailFragment fragment, LinearLayout layout, View view) {
        this.fragment = fragment;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(response);
            } catch (JSONException e) {
                // jsonArray stays null after this, so the branch below hides the layout again.
                layout.setVisibility(View.GONE);
            }

            if (jsonArray != null) {
                final LayoutInflater inflater = fragment.inflater;

                // For example, 5 reviews give 3 cells and an active link, while 2 reviews give 2
                // cells and a hidden link.
                int reviewsToShow = Math.min(jsonArray.length(), 3);
                for (int i = 0; i < reviewsToShow; i++) {
                    try {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        View cell = inflater.inflate(R.layout.bot_reviews_fragment, layout, false);
                        // The cell is added to the container before its fields are filled.
                        layout.addView(cell);

                        // -1 stands for a missing rating, in which case the cell's bar stays as
                        // inflated.
                        float reviewRating = (float) object.optDouble("r", -1);
                        if (-1 != reviewRating) {
                            AitypeRatingBar rating = (AitypeRatingBar) cell.findViewById(R.id.review_rating);
                            rating.setMaxRating(5);
                            rating.setRating(reviewRating);
                        }

                        String userName = object.optString("un");
                        if (!TextUtils.isEmpty(userName)) {
                            TextView userNameView = (TextView) cell.findViewById(R.id.item_name);
                            userNameView.setText(userName);
                        }

                        // Read as milliseconds since the epoch, as Date expects; -1 means the
                        // field is absent.
                        long updatedDate = object.optLong("ud", -1);
                        if (-1 != updatedDate) {
                            TextView dateView = (TextView) cell.findViewById(R.id.date);
                            // use the system date format when one is set
                            String format = Settings.System.getString(cell.getContext().getContentResolver(), "date_format");
                            // With no system format set, this falls back to the locale's medium
                            // date format, taken through the Facebook SDK's application context.
                            java.text.DateFormat dateFormat = TextUtils.isEmpty(format)
                                    ? DateFormat.getMediumDateFormat(FacebookSdk.getApplicationContext())
                                    : new SimpleDateFormat(format, Locale.getDefault());
                            dateView.setText(dateFormat.format(new Date(updatedDate)));
                        }

                        String comment = object.optString("um");
                        if (!TextUtils.isEmpty(comment)) {
                            TextView reviewText = (TextView) cell.findViewById(R.id.review_text);
                            reviewText.setText(comment);
                        }

                        String profileImageUrl = object.optString("up");
                        if (!TextUtils.isEmpty(profileImageUrl)) {
                            ImageView profileImage = (ImageView) cell.findViewById(R.id.theme_profile_image);
                            // Loads each reviewer's image through MarketUtils, as the detail page
                            // does for the signed-in user's own image.
                            MarketUtils.loadImageInto(profileImageUrl, profileImage);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final View showAllLink = view.findViewById(R.id.show_all_reviews);
                // The link is wired with the full array, not only the three reviews shown.
                if (jsonArray.length() > 3) {
                    showAllLink.setOnClickListener(new ShowAllReviewsListener(fragment, jsonArray, view));
                } else {
                    showAllLink.setVisibility(View.GONE);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
