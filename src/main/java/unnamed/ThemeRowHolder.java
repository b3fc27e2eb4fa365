/*
 * Holds the views of one RecyclerView theme row, found once when the holder is created, so binding
 * code can set them directly.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrefen.android.textmarket.infrastructure.AitypeRatingBar;

public final class ThemeRowHolder extends RecyclerView.ViewHolder {

    final ImageView thumbnail;
    final TextView nameView;
    final AitypeRatingBar ratingBar;

    final TextView detailView;
    final TextView countView;

    public ThemeRowHolder(View v) {
        super(v);

        // Each field stays null if the row layout lacks that id.
        thumbnail = (ImageView) v.findViewById(R.id.row_thumbnail);
        nameView = (TextView) v.findViewById(R.id.row_name);
        ratingBar = (AitypeRatingBar) v.findViewById(R.id.row_rating_bar);
        detailView = (TextView) v.findViewById(R.id.row_detail);
        countView = (TextView) v.findViewById(R.id.row_count);

    }

}
