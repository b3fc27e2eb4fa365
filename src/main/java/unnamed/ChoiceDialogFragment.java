/*
 * Shows a dialog with a radio group and confirm/cancel buttons, sized to a fraction of the screen
 * width. The host assigns clickListener before the view is created, and the confirm button calls
 * it. Cancel only dismisses. The checked-change listener keeps selectedRadio in step with the
 * group, so the confirm handler can read the current choice from it.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ChoiceDialogFragment extends DialogFragment {

    /**
     * Read once, in onViewCreated, when it is handed to the confirm button; setting it after the
     * view is created does not change that button.
     */
    public View.OnClickListener clickListener;
    protected RadioGroup radioGroup;
    /**
     * Set by the group's checked-change listener, so after onViewCreated it holds the default
     * choice until the user picks another.
     */
    public RadioButton selectedRadio;
    private TextView confirmButton;
    private TextView cancelButton;

    public ChoiceDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style has to be in place before the dialog is built;
        // STYLE_NO_TITLE drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.choice_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Check screen size
        final Window window = getDialog().getWindow();
        Context context = getContext();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Width fraction by screen class: normal 1, large .75, xlarge .5, any other 1. For
        // example, a large screen in landscape gets .75 * .75 = .5625, so on a 1280 px wide screen
        // the dialog is 720 px wide.
        float ratio = ScreenUtils.isNormal(context) ? 1f : ScreenUtils.isLarge(context) ? .75f : ScreenUtils.isXLarge(context) ? .5f : 1f;
        if (ScreenUtils.isLandscape(context)) {
            ratio = ratio * .75f;
        }
        window.setLayout((int) (ratio * screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmButton = ((TextView) view.findViewById(R.id.confirm_button));
        confirmButton.setOnClickListener(clickListener);
        cancelButton = ((TextView) view.findViewById(R.id.cancel_button));
        // Cancel closes the dialog without calling clickListener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        radioGroup = (RadioGroup) view.findViewById(R.id.choice_radio_group);

        cancelButton.setText(R.string.cancel_label);
        confirmButton.setText(R.string.confirm_label);
        // Registered before the default button is checked just below, so that checking it already
        // fills selectedRadio.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedRadio = (RadioButton) view.findViewById(checkedId);
            }
        });
        ((RadioButton) view.findViewById(R.id.default_choice)).setChecked(true);
    }
}
