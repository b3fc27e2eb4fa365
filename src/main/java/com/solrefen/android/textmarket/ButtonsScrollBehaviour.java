/*
 * Coordinator behaviour that moves the attached view up by lowering its top margin as an
 * AppBarLayout it depends on moves. The constructor takes the screen height as the scroll range
 * and reads a base margin from resources. On each change of the app bar, onDependentViewChanged
 * divides the app bar's y by that range and subtracts a multiple of that fraction of the child's
 * height from the base margin. The default behaviour's result is still returned.
 */
package com.solrefen.android.textmarket;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solrefen.botmarket.R;
import unnamed.ScreenUtils;

public class ButtonsScrollBehaviour extends CoordinatorLayout.Behavior {

    // -663 marks that no offset has been recorded yet
    private int initialOffset = -663;
    private int baseMargin;
    private int scrollRange;

    private ViewGroup.MarginLayoutParams marginParams;

    public ButtonsScrollBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);

        scrollRange = ScreenUtils.getScreenHeight(context);
        baseMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.buttonsTopMargin);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        return super.layoutDependsOn(parent, (ViewGroup) child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                                          View child, View dependency) {
        final boolean superValue = super.onDependentViewChanged(parent, (ViewGroup) child, dependency);

        if (dependency instanceof AppBarLayout) {
            final int childHeight = child.getHeight();
            final float y = ViewCompat.getY(dependency);

            // Only the first y seen is stored, because later calls find the field changed and skip
            // this branch.
            if (initialOffset == -663) {
                initialOffset = (int) y;
            }
            // With a range of 2000 and y = -500, percentage is 0.25, so a 200 px child gives
            // amountToMove 50. With a base margin of 100, newMargin is 100 - 50 × 2.2 = -10.
            final float percentage = Math.abs((y / scrollRange));
            final float amountToMove = childHeight * percentage;

            int newMargin = (int) (baseMargin - amountToMove * 2.2);
            // The params are fetched once and the same object is changed and set back on every
            // later call.
            if (marginParams == null) {
                marginParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            }
            marginParams.topMargin = newMargin;
            child.setLayoutParams(marginParams);
        }
        return superValue;
    }
}
