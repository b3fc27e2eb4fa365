/*
 * Hides the reviews container when the reviews request fails, so no empty section is left on the
 * page.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;

final class ReviewsErrorListener implements Response.ErrorListener {
    final LinearLayout layout;

    ReviewsErrorListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        layout.setVisibility(View.GONE);
    }
}
