/*
 * Passes a RateBotMarketDialog's results back to the detail page: a new rating goes onto the bar,
 * and a new review goes into the top review text.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.view.View;
import android.widget.TextView;

import com.solrefen.android.dialogs.RateBotMarketDialog;
import com.solrefen.android.textmarket.fragments.botpage.LinearRatingBar;

final class RateDialogListener implements RateBotMarketDialog.RatingListener {
    final BotDetailFragment fragment;
    final LinearRatingBar bar;

    RateDialogListener(BotDetailFragment fragment, LinearRatingBar bar) {
        this.fragment = fragment;
        this.bar = bar;
    }

    @Override
    public final void onRatingChanged(float rating) {
        // The cast truncates, so 4.7 shows as 4 stars.
        this.bar.setRating((int) rating, true);
    }

    @Override
    public final void onReviewChanged(String review) {
        final View rootView = fragment.getView();
        // Skipped when the fragment has no view, such as after its view is destroyed.
        if (null != rootView) {
            TextView reviewTop = (TextView) rootView.findViewById(R.id.review_text_top);
            reviewTop.setText(review);
        }
    }
}
