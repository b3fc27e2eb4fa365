/*
 * Shows a fixed info dialog with a title, a message and a single OK button, and pops the fragment
 * back stack once it closes. onCreateView inflates the shared info layout. onViewCreated fills
 * every text from string resources, hides the cancel button and makes OK dismiss the dialog.
 * Dismissal, from OK or otherwise, goes through onDismiss.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class DismissableDialogFragment extends DialogFragment {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Passing getTheme() keeps the current theme and only drops the title bar.
    setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.info_dialog, container, false);
  }
  @Override
  public final void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final Context context = view.getContext();
    final TextView title = (TextView) view.findViewById(R.id.dialogTitle);
    final TextView okBtn = (TextView) view.findViewById(R.id.okButton);
    final TextView cancelBtn = (TextView) view.findViewById(R.id.cancelButton);
    cancelBtn.setVisibility(View.GONE);

    final TextView messageView = (TextView) view.findViewById(R.id.dialogMessage);
    title.setText(context.getString(R.string.infoTitle));
    messageView.setText(context.getString(R.string.infoMessage));
    okBtn.setText(context.getString(R.string.ok));
    okBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        dismiss();
       }
    });

  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // popBackStackImmediate pops the top entry synchronously, so the back stack has already
    // changed when onDismiss returns.
    getActivity().getSupportFragmentManager().popBackStackImmediate();
  }
}
