/*
 * Shows a rating as a row of five star images, tinted with the highlight or inactive colour. Each
 * star is a fresh ImageView that is rebuilt whenever the rating or the star padding changes.
 */
package com.solrefen.android.textmarket.fragments.botpage;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrefen.botmarket.R;

public class LinearRatingBar extends LinearLayout {

    /**
     * Starts at 0, so a first call of setRating(0, false) builds nothing and the layout stays
     * empty until force is passed.
     */
    private int rating;
    private int horizontalPadding;

    public LinearRatingBar(Context context) {
        super(context);
    }

    public LinearRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LinearRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * Builds only when the rating differs or force is true, then replaces every child with five
     * new stars. Stars 1..rating are full, the rest are border stars, so rating 3 gives three full
     * and two border stars. A rating above 5 shows five full stars, and 0 or a negative rating
     * shows five border stars.
     */
    public void setRating(int rating, boolean force) {
        if ((this.rating != rating) || force) {
            this.rating = rating;
            removeAllViews();
            for (int i = 1; i < 6; i++) {
                ImageView imageView = new ImageView(getContext());
                if (i <= rating) {
                    Drawable fill = ContextCompat.getDrawable(getContext(),R.drawable.star_full);
                    fill.setColorFilter(ContextCompat.getColor(getContext(), R.color.highlight),
                    		PorterDuff.Mode.SRC_IN);
                    imageView.setImageDrawable(fill);
                } else {
                    Drawable fill = ContextCompat.getDrawable(getContext(),R.drawable.star_border);
                    fill.setColorFilter(ContextCompat.getColor(getContext(), R.color.inactive),
                            PorterDuff.Mode.SRC_IN);
                    imageView.setImageDrawable(fill);
                }

                // Adds horizontalPadding to both sides on top of the ImageView's own padding, so
                // the gap between two stars is twice the value.
                imageView.setPadding(imageView.getPaddingLeft() + horizontalPadding,
                        imageView.getPaddingTop(), imageView.getPaddingRight() +
                        horizontalPadding, imageView.getPaddingBottom());

                addView(imageView);
            }
        }
    }

    public void setStarHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        // Forces a rebuild because the rating is unchanged, which would otherwise skip it; only
        // newly created stars pick up the new padding.
        setRating(rating, true);
    }
}
