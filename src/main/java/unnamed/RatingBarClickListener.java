/*
 * Opens the rating dialog when a signed-in user taps the bar. The dialog gets the bot's serverId,
 * read at tap time, and the bar's window token, and RateDialogListener receives its results.
 */
package unnamed;

import android.view.View;

import com.solrefen.android.dialogs.RateBotMarketDialog;
import com.solrefen.android.textmarket.fragments.botpage.LinearRatingBar;

final class RatingBarClickListener implements View.OnClickListener {
    final LinearRatingBar bar;
    final BotDetailFragment fragment;

    RatingBarClickListener(BotDetailFragment fragment, LinearRatingBar bar) {
        this.fragment = fragment;
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        final RateBotMarketDialog dialog = new RateBotMarketDialog(bar.getContext(), fragment.bot.serverId,
                bar.getWindowToken());
        dialog.listener = new RateDialogListener(this.fragment, this.bar);
        dialog.show();
    }
}
