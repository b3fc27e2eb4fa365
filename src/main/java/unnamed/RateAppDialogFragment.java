/*
 * Asks the user to rate the app and keeps the preference state that decides when the prompt comes
 * back. Building the view stamps the show time. The rate button turns the prompt off and opens a
 * link built from a resource prefix plus the package name. It tries a primary prefix first and
 * then a fallback, and either button closes the dialog. On dismiss or cancel, the don't-show-again
 * checkbox is saved. shouldShowRatePrompt combines the stamped time, a score threshold and the
 * enabled flag.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.android.settings.BotBoxPreferenceManager;

public final class RateAppDialogFragment extends DialogFragment {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.rate_dialog, container, false);
  }

  @Override
  public final void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Stamped every time the view is built, so the four-day wait in shouldShowRatePrompt counts
    // from the latest showing.
    BotBoxPreferenceManager.setRateUsShowtime();
    final View okBtn = view.findViewById(R.id.rateButton);

    final TextView title = (TextView) view.findViewById(R.id.rateTitle);
    title.setText(getString(R.string.rateTitleFormat, PackageUtils.getAppLabel(getContext())));

    okBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        BotBoxPreferenceManager.disableRateDialog();
        // The application context is used because the dialog is dismissed right after. Starting an
        // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is set below.
        final Context context = v.getContext().getApplicationContext();
        final String appPackageName = context.getPackageName();

        try {
          final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri .parse(context .getResources() .getString(R.string.rateUriPrefix) + appPackageName));
          marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(marketIntent);
        } catch (Exception e) {
          try {
            Intent browseUrlPlay = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(context .getResources() .getString(R.string.rateFallbackUriPrefix) + appPackageName));
            browseUrlPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browseUrlPlay );
          } catch (Exception fallbackError) {
            Toast.makeText(context, context.getResources() .getString(R.string.rateLinkError),Toast.LENGTH_LONG ).show();
          }
        }

        dismiss();
      }
    });

    view.findViewById(R.id.dismissButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        dismiss();
      }
    });

  }

  /**
   * getView() is null once the view is gone, and in that case nothing is saved.
   */
  private void persistDismissal() {
    final View view = getView();
    if (view != null) {
      final CheckBox dontShowAgain = (CheckBox) view.findViewById(R.id.dontShowAgain);
      if (dontShowAgain.isChecked()) {
        BotBoxPreferenceManager.disableRateDialog();
      }
    }
  }

  /**
   * Both close paths save the checkbox state before handing off to the framework.
   */
  @Override
  public final void onDismiss(DialogInterface dialog) {
    persistDismissal();
    super.onDismiss(dialog);
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    persistDismissal();
    super.onCancel(dialog);
  }

  public static boolean shouldShowRatePrompt() {
    final long last = BotBoxPreferenceManager.getRateUsShowtime();
    long now = System.currentTimeMillis();
    // 1000*60*60*24*4 is 345,600,000 ms, four days, which fits in an int. Example: a prompt shown
    // three days ago gives 259,200,000, which is not greater, so the result is false.
    final boolean daysLimitPassed = now - last > 1000 * 60 * 60 * 24 * 4;
    final boolean pointsPassed = ScoreThreshold.isAboveThreshold();
    final boolean promptEnabled = BotBoxPreferenceManager.shouldShowRateDialog();
    // All three conditions must hold; any one of them failing suppresses the prompt.
    return daysLimitPassed && pointsPassed && promptEnabled;
  }
}
