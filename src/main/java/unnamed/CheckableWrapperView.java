/*
 * Wrapper view whose checked state lives in the wrapped item, which must implement Checkable or
 * every call throws ClassCastException; toggle reads that state and writes back its opposite.
 */
package unnamed;

import android.content.Context;
import android.widget.Checkable;

import com.solrefen.android.settings.ui.listview.WrapperView;

final class CheckableWrapperView extends WrapperView implements Checkable {
    public CheckableWrapperView(Context context) {
        super(context);
    }

    @Override
    public final boolean isChecked() {
        return ((Checkable) item).isChecked();
    }

    @Override
    public final void setChecked(boolean checked) {
        ((Checkable) item).setChecked(checked);
    }

    @Override
    public final void toggle() {
        setChecked(!isChecked());
    }
}
