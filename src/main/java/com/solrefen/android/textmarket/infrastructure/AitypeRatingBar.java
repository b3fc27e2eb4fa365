/*
 * Shows a rating as five star images whose full, half or border state is worked out from the
 * rating scaled by maxRating/5. The five ImageViews are created once in the constructor, and
 * setRating only swaps their images. setMaxRating must come first: maxRating starts at 0, so the
 * range check rejects every positive rating until then. Custom star resource ids replace the
 * built-in stars whenever they are non-zero.
 */
package com.solrefen.android.textmarket.infrastructure;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrefen.botmarket.R;

public class AitypeRatingBar extends LinearLayout {

    private final Context context;

    /**
     * The rating worth of one star, equal to maxRating / 5.
     */
    private float ratingStep;
    private float maxRating;

    // in case we want custom star images
    private int fullResId;

    /**
     * Zero keeps the built-in drawable, and the change shows only on the next setRating.
     */
    public void setFullStarResId(int fullResId) {
        this.fullResId = fullResId;
    }

    public void setHalfStarResId(int halfResId) {
        this.halfResId = halfResId;
    }

    public void setBorderStarResId(int borderResId) {
        this.borderResId = borderResId;
    }

    private int halfResId;
    private int borderResId;


    public AitypeRatingBar(Context context) {
        super(context);
        this.context = context;
        initStars();

    }

    @TargetApi(11)
    public AitypeRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initStars();
    }

    public AitypeRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initStars();
    }

    private void initStars() {
        setOrientation(LinearLayout.HORIZONTAL);
        removeAllViews();
        for (int i = 0; i < 5; i++)
            addView(new ImageView(context));
    }

    /**
     * Makes each of the five stars a square of the given pixel size, truncated to an int.
     */
    public void setStarSize(float size) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLayoutParams().height = (int) size;
            child.getLayoutParams().width = (int) size;

        }
    }

    public void setRating(float rating) {

        // A rating outside 0..maxRating is ignored and the stars keep their images.
        if (rating <= maxRating && rating >= 0) {
            // Whole steps become full stars, and the remainder is compared with the fixed values
            // 0.25 and 0.75 whatever the step is. With a step of 1, 3.5 gives three full stars,
            // one half and one border. 3.8 rounds up to four full and one border, and 3.1 gives
            // three full and two border.
            int fullCount = (int) (rating / ratingStep);
            int halfCount = 0;
            float rest = rating % ratingStep;

            if (rest >= 0.75f) {
                halfCount = 0;
                fullCount = (fullCount + 1);
            } else if (rest >= 0.25f){
                halfCount = 1;
            }

            // Border stars fill the row up to five.
            int borderCount = 5 - fullCount - halfCount;

            int index = 0;
            if (fullCount > 0) {
                for (int i = 0; i < fullCount; i++) {
                    ImageView iv = (ImageView) getChildAt(index++);
                    iv.setImageResource(fullResId == 0?R.drawable.star_full:fullResId);
                }
            }

            if (halfCount > 0) {
                for (int i = 0; i < halfCount; i++) {
                    ImageView iv = (ImageView) getChildAt(index++);
                    iv.setImageResource( halfResId == 0?R.drawable.star_half:halfResId);
                }
            }

            if (borderCount > 0) {
                for (int i = 0; i < borderCount; i++) {
                    ImageView iv = (ImageView) getChildAt(index++);
                    iv.setImageResource(borderResId == 0?R.drawable.star_border:borderResId);
                }
            }
        }


    }

    public void setMaxRating(float max) {
        // A value below 5 is ignored, but the step is still recomputed from the previous
        // maxRating.
        if (max >= 5)
            this.maxRating = max;
        ratingStep = maxRating / 5;
    }
}
