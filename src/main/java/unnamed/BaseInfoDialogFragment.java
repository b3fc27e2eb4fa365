/*
 * Base for info dialogs whose subclasses supply the message text. The view gets a close button
 * that dismisses the dialog and a message view filled from getMessage().
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class BaseInfoDialogFragment extends BaseDialogFragment {
    @Override
    protected final int getHeight() {
        // In portrait the height is half the screen width, so a screen 1080 px wide gives 540; in
        // landscape the dialog fills the height.
        if (ScreenUtils.isPortrait(getContext())) {
            final int screenWidth = ScreenUtils.getScreenWidth(getContext());
            return (int) (screenWidth * 0.5f);
        }
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWidth() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    /**
     * Subclasses override this; the default null leaves the message view empty.
     */
    protected CharSequence getMessage() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(getMessage());
    }
}
