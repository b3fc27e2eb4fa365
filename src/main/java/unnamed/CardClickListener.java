/*
 * On a card tap, creates a BotDetailFragment for the bound bot and adds it over R.id.content. It
 * is tagged and back-stacked under the fragment's simple class name, so Back removes it again. The
 * activity is fetched from the provider at tap time.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.view.View;

final class CardClickListener implements View.OnClickListener {
    final Bot bot;
    final CardViewHolder holder;

    CardClickListener(CardViewHolder holder, Bot item) {
        this.holder = holder;
        bot = item;
    }

    @Override
    public final void onClick(View v) {
        final BotDetailFragment fragment = new BotDetailFragment();
        fragment.setBot(bot);
        holder.activityProvider
                .getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content, fragment, BotDetailFragment.class.getSimpleName())
                .addToBackStack(BotDetailFragment.class.getSimpleName())
                .commit();
    }
}
