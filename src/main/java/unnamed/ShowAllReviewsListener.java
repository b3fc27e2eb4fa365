/*
 * Opens the full reviews page on top of the detail page. It reuses a ReviewsFragment already
 * registered under its class-name tag, or makes a new one. It hands the fragment the whole review
 * array and its text, the bot json with a Bot rebuilt from it, and the detail icon's bitmap, then
 * adds it to fragment_container on the back stack.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShowAllReviewsListener implements View.OnClickListener {
    final BotDetailFragment fragment;
    final JSONArray array;
    final View view;

    ShowAllReviewsListener(BotDetailFragment fragment, JSONArray array, View view) {
        this.fragment = fragment;
        this.array = array;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        final FragmentActivity activity = fragment.getActivity();
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        ReviewsFragment reviewsFragment = (ReviewsFragment) supportFragmentManager
                .findFragmentByTag(ReviewsFragment.class.getSimpleName());
        if (reviewsFragment == null) {
            reviewsFragment = new ReviewsFragment();
        }
        reviewsFragment.reviews = array;
        reviewsFragment.reviewsJson = reviewsFragment.reviews.toString();
        // json is read at click time, so it reflects the latest setBot call or restore.
        reviewsFragment.botJson = fragment.json;
        try {
            reviewsFragment.bot = new Bot(new JSONObject(reviewsFragment.botJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Drawable drawable = ((ImageView) view.findViewById(R.id.item_icon)).getDrawable();
        // Requires the icon's drawable to be a BitmapDrawable.
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        reviewsFragment.bitmap = bitmapDrawable.getBitmap();

        // add keeps the detail page underneath, and the back stack entry lets Back return to it.
        activity.getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_container, reviewsFragment, ReviewsFragment.class.getSimpleName()).
                addToBackStack(ReviewsFragment.class.getSimpleName()).
                commit();
    }
}
