package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes in pixels, drawables and the soft keyboard.
 */
public final class ScreenUtils2 {

    private ScreenUtils2() {
    }

    public static Drawable getDrawable(Resources resources, int drawableId) {
        return ResourcesCompat.getDrawable(resources, drawableId, null);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenSize(context)[1];
    }

    /**
     * The width in pixels that dialogs take their share of.
     */
    public static int getLayoutType(Context context) {
        return getScreenWidth(context);
    }

    public static void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
