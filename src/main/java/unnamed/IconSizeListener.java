/*
 * Records the icon view's size once, just before its first draw, then unregisters itself.
 * decodeSampledBitmap uses that size to scale picked images.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class IconSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final BotBoxSubmitFragment fragment;

    IconSizeListener(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        fragment.iconImage.getViewTreeObserver().removeOnPreDrawListener(this);
        fragment.iconWidth = fragment.iconImage.getWidth();
        fragment.iconHeight = fragment.iconImage.getHeight();
        return true;
    }

}
