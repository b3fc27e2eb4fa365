/*
 * Floating action button behaviour that slides the button vertically in step with an AppBarLayout
 * it depends on, and keeps the default behaviour's return value. The screen height, read once in
 * the constructor, is the range that the app bar's y is divided by. The button moves by a fraction
 * of its height plus its bottom margin.
 */
package com.solrefen.android.textmarket;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ScreenUtils;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {


    private int scrollRange;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        super();

        scrollRange = ScreenUtils.getScreenHeight(context);

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child,
                                   View dependency) {
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                                          FloatingActionButton child, View dependency) {

        final boolean superValue = super.onDependentViewChanged(parent, child, dependency);

        if (dependency instanceof AppBarLayout) {
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final int fabBottomMargin = layoutParams.bottomMargin;
            final int childHeight = child.getHeight();
            final float y = ViewCompat.getY(dependency);

            final float percentage = y / scrollRange;
            // The offset is scaled by the fraction. For y = -300 over a range of 1500, the
            // fraction is -0.2, so a 56 px button with a 16 px margin moves by -(72) × -0.2 = 14.4
            // px downward.
            final float amountToMove = -(childHeight + fabBottomMargin) * percentage;

            // Translation changes only where the button is drawn, not its layout, so other views
            // don't move.
            ViewCompat.setTranslationY(child, amountToMove);

        }
        return superValue;
    }
}
