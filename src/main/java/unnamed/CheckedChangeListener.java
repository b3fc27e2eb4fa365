/*
 * Handles toggles of the detail page's installed checkbox. Checking a bot that is not marked
 * installed records it through MarketUtils.insertItem; unchecking an installed one deletes its
 * local row through the content resolver. Either change fades the box to 30% opacity and back, 300
 * ms each way. A toggle that matches the bot's current state, or a null bot, does nothing.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;

import com.solrefen.android.textmarket.utils.MarketUtils;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Read on each change, so the bot set at that moment is used.
     */
    final BotDetailFragment fragment;

    CheckedChangeListener(BotDetailFragment botDetailFragment) {
        fragment = botDetailFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final AlphaAnimation animationHide = new AlphaAnimation(1f, .30f);
        animationHide.setInterpolator(new AccelerateDecelerateInterpolator());
        animationHide.setDuration(300);
        boolean startAnimation = false;
        final Bot bot = fragment.bot;

        if (null != bot) {
            // For example, checking the box when bot.installed is already true takes neither
            // branch and starts no animation.
            if (isChecked && !bot.installed) {
                buttonView.startAnimation(animationHide);
                MarketUtils.insertItem(buttonView.getContext(), bot);
                startAnimation = true;
            } else if (!isChecked && bot.installed) {
                buttonView.startAnimation(animationHide);
                final Context context = buttonView.getContext();
                if (null != context) {
                    ContentResolver contentResolver = context.getContentResolver();
                    // The delete URI is the market content URI with the delete string appended as
                    // a path segment. The local id is passed as the only selection argument.
                    Uri deleteUri = MarketUtils.getContentUri(context).buildUpon()
                            .appendPath(context.getString(R.string.delete)).build();
                    int delete = contentResolver
                            .delete(deleteUri, null, new String[]{String.valueOf(bot.localDbId)});
                    if (delete > 0) {
                        // -1 marks the bot as having no local row once a row has been removed.
                        bot.setLocalDbId(-1L);
                    }
                }
                startAnimation = true;
            }

        }

        if (startAnimation) {
            AlphaAnimation animationShow = new AlphaAnimation(.30f, 1f);
            animationShow.setInterpolator(new AccelerateDecelerateInterpolator());
            animationShow.setDuration(300);
            buttonView.startAnimation(animationShow);
        }
    }
}
