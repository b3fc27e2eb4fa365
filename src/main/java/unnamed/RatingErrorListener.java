/*
 * Handles a failed rating request by doing nothing, so the bar and the review text keep what they
 * had.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;

final class RatingErrorListener implements Response.ErrorListener {
    final BotDetailFragment fragment;

    RatingErrorListener(BotDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Nop
    }
}
