package unnamed;

import android.view.View;

import com.solrefen.android.textmarket.fragments.botpage.LinearRatingBar;

/**
 * Used for signed-out users. It asks for sign-in first, and RateConfirmListener opens the rating
 * dialog once sign-in succeeds.
 */
final class RateClickListener implements View.OnClickListener {
    final BotDetailFragment fragment;
    final LinearRatingBar bar;

    RateClickListener(BotDetailFragment fragment, LinearRatingBar bar) {
        this.fragment = fragment;
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        final SignInDialogFragment signInDialogFragment = new SignInDialogFragment();
        signInDialogFragment.listener = new RateConfirmListener(this, v);
        signInDialogFragment.show(fragment.host.getSupportFragmentManager(),
                SignInDialogFragment.class.getSimpleName());
    }
}
