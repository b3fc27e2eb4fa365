/*
 * Fills in the user's own rating and review from the rating request's JSON object. "r" sets the
 * linear bar, and the "review" field, itself a JSON string, supplies the "um" text.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.solrefen.android.textmarket.fragments.botpage.LinearRatingBar;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RatingResponseListener implements Response.Listener<String> {
    final BotDetailFragment fragment;
    final LinearRatingBar bar;
    final TextView reviewText;

    RatingResponseListener(BotDetailFragment fragment, LinearRatingBar bar, TextView reviewText) {
        this.fragment = fragment;
        this.bar = bar;
        this.reviewText = reviewText;
    }

    @Override
    public final void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject object = null;
            try {
                object = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // -1 stands for a missing "r", and the same value covers an unparsable body, so in
            // neither case is the bar touched. The cast below truncates, for example 3.9 becomes
            // 3.
            float rating;
            if (object != null) {
                rating = (float) object.optDouble("r", -1);
            } else {
                rating = -1;
            }
            // if not -1
            if (-1 != rating) {
                this.bar.setRating((int) rating, true);
            }

            if (object != null) {
                try {
                    // A missing "review" gives an empty string, which fails to parse, so the text
                    // stays unchanged.
                    object = new JSONObject(object.optString("review"));
                    this.reviewText.setText(object.optString("um"));
                } catch (JSONException e) {
                    // Nop
                }
            }
        }
    }
}
