/*
 * Shows one icon per platform name and keeps the public platforms set in step with child
 * ImageViews tagged by that name. addPlatform accepts only names that are keys of
 * ChannelInfo.packageNames and skips names already present. removePlatform finds the icon again by
 * its tag.
 */
package com.solrefen.android.textmarket.fragments.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

import unnamed.ChannelInfo;
import unnamed.ScreenUtils;

public class PlatformsLayout extends LinearLayout
{
    /**
     * Adding a name here directly leaves it without an icon, and addPlatform will then skip that
     * name.
     */
    public final Set<String> platforms = new HashSet<>();

    private float iconSize;

    public PlatformsLayout(Context context) {
        super(context);
    }

    public PlatformsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlatformsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void removePlatform(String name){
        if (platforms.contains(name)) {
            platforms.remove(name);
            ImageView icon = (ImageView) findViewWithTag(name);
            removeView(icon);
        }
    }

    public final void addPlatform(String platformName){
        if (ChannelInfo.packageNames.keySet().contains(platformName) && !platforms.contains(platformName)){
            platforms.add(platformName);

            ImageView icon = new ImageView(getContext());

            icon.setImageResource(ChannelInfo.iconIds.get(platformName));

            // Falls back to 30dp when setImageSize was never called or gave 0; every icon also
            // gets a 5dp margin on each side.
            float size = iconSize != 0?iconSize:30 * ScreenUtils.getDensity(getContext());
            int margin = (int) (5 * ScreenUtils.getDensity(getContext()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)size, (int)size);
            params.setMargins(margin,margin,margin,margin);
            icon.setLayoutParams(params);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag is how removePlatform later finds this icon by platform name.
            icon.setTag(platformName);

            addView(icon);
        }
    }

    /**
     * Affects only icons added afterwards, because existing icons keep their layout params.
     */
    public void setImageSize(int dimensionDp) {
        iconSize = ScreenUtils.getDensity(getContext()) * dimensionDp;
    }
}
