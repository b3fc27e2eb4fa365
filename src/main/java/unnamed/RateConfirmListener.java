package unnamed;

import android.view.View;

import com.solrefen.android.dialogs.RateBotMarketDialog;

/**
 * Runs after a successful sign-in. It opens the rating dialog, hands the bar to the signed-in click
 * handler, then rebinds the title so it shows the display name read after sign-in.
 */
final class RateConfirmListener implements SignInDialogFragment.ResultListener {
    final RateClickListener rateClickListener;
    final View view;

    RateConfirmListener(RateClickListener rateClickListener, View view) {
        this.rateClickListener = rateClickListener;
        this.view = view;
    }

    @Override
    public final void onResult() {
        final RateBotMarketDialog dialog = new RateBotMarketDialog(rateClickListener.bar.getContext(),
                rateClickListener.fragment.bot.serverId, rateClickListener.bar.getWindowToken());
        dialog.listener = new RateDialogListener(rateClickListener.fragment, rateClickListener.bar);
        dialog.show();
        rateClickListener.bar.setOnClickListener(new RatingBarClickListener(rateClickListener.fragment, rateClickListener.bar));
        rateClickListener.fragment.bindTitle(view);
    }
}
