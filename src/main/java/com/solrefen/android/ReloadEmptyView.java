/*
 * A frame that stands in for content while it loads or after it fails. It inflates its own
 * children (an icon, an error text, a progress bar and an action button) once XML inflation
 * finishes, and setProgressEnabled switches between the spinner and the error layout. Views
 * registered with addHiddenView are hidden while this frame is shown and made visible again when
 * it is hidden, so the frame and the content it covers are not shown together.
 */
package com.solrefen.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.solrefen.botmarket.R;

public class ReloadEmptyView extends FrameLayout {

    /**
     * Content views toggled opposite this frame; the HashSet drops duplicates and gives no fixed
     * toggle order.
     */
    private final Set<View> hiddenViews = new HashSet<>();
    private TextView errorText;
    private ImageView iconView;
    private ProgressBar progressBar;
    private TextView actionButton;
    private boolean progressEnabled;

    public ReloadEmptyView(Context context) {

        super(context);
    }

    public ReloadEmptyView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public ReloadEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Android calls onFinishInflate only after XML inflation, so the child fields and every
        // setter below rely on this view being declared in a layout.
        LayoutInflater.from(getContext()).inflate(R.layout.reload_empty_view, this, true);

        errorText = (TextView) findViewById(R.id.error_text);
        iconView = (ImageView) findViewById(R.id.icon);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        actionButton = (TextView) findViewById(R.id.action_button);
    }

    public void setTextError(final int resourceId) {

        errorText.setText(getContext().getResources().getString(resourceId));
    }

    public void setTextButton(final int resourceId) {

        actionButton.setText(getContext().getResources().getString(resourceId));
    }

    public void setImageResource(final int resourceId) {

        iconView.setImageResource(resourceId);
    }

    public void setActionClickListener(final OnClickListener listener) {

        actionButton.setOnClickListener(listener);
    }

    public void setProgressEnabled(final boolean isEnabled, final boolean hideAdditionalViews) {

        progressEnabled = isEnabled;

        // Example: (true, true) shows only the spinner, (false, true) shows the icon, text and
        // button, and any call with false as the second argument hides the frame whatever
        // isEnabled is.
        if (hideAdditionalViews) {
            for (final View hiddenView : hiddenViews) {
                hiddenView.setVisibility(View.GONE);
            }

            if (progressEnabled) {
                progressBar.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                actionButton.setVisibility(GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            for (final View hiddenView : hiddenViews) {
                hiddenView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The choice lasts until the next setProgressEnabled call with true as its second argument,
     * which sets the button visible or gone again.
     */
    public void setButtonVisibility(final int visibility) {

        actionButton.setVisibility(visibility);
    }

    public final void addHiddenView(final View view) {

        hiddenViews.add(view);
    }
}
