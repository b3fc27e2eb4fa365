/*
 * Shows an untitled dialog with a text field and three buttons, and reports the user's choice to a
 * PhotoSourceListener. Submit hands the typed text to onImageSelected, the picker button calls
 * openPicker, and the dismiss button just closes the dialog. Every button closes the dialog,
 * whether or not a listener is set.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

public class TextInputDialogFragment extends DialogFragment {

    BotBoxSubmitFragment.PhotoSourceListener listener;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area, and a theme of 0 keeps the default
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState
    ) {
        return inflater.inflate(
                R.layout.text_input_dialog, container, false
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        if (window != null) {
            final Context context = getContext();
            final int width = ScreenUtils.isLandscape(context) ?
                    (int) (ScreenUtils.getScreenWidth(context) * 0.5f) : ViewGroup.LayoutParams.MATCH_PARENT;

            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(final View root, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        final View submitButton = root.findViewById(R.id.submitButton);
        final View dismissButton = root.findViewById(R.id.dismissButton);
        dismissButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    // The field is read at click time, so the listener gets the text as it stands
                    // then; an empty field passes "".
                    final EditText editText = (EditText) root.findViewById(R.id.textInput);
                    listener.onImageSelected(
                            editText.getText().toString()
                    );
                }
                dismiss();
            }
        });

        final View openPickerButton =
                root.findViewById(R.id.pickerButton);

        openPickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.openPicker();
                }
                dismiss();
            }
        });
    }
}
