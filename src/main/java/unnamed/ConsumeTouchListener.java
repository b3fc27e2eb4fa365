/*
 * Returns true for every touch on the form's root view, so touches that reach it go no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final BotBoxSubmitFragment fragment;

    ConsumeTouchListener(BotBoxSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }

}
