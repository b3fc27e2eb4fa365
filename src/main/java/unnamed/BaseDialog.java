/*
 * Sets up a transparent, dimmed dialog window sized to its content, and leaves the layout to
 * subclasses through getLayoutResId(). The constructor does all window setup. It can attach the
 * dialog to a given parent window token. onCreate inflates the subclass layout, looks up the
 * shared title, message and button views, and starts with the message and the negative button
 * hidden, so subclasses show only the parts they use.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class BaseDialog extends Dialog {
  protected TextView titleText;
  protected TextView messageText;
  protected TextView positiveButton;
  protected TextView negativeButton;

  public BaseDialog(Context context, IBinder parentWindowToken) {
    super(context, R.style.dialogTheme);

    setCancelable(true);
    setCanceledOnTouchOutside(true);

    final Window window = getWindow();

    WindowManager.LayoutParams params = window.getAttributes();
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    // The attached-dialog window type places the dialog relative to a parent window; the token set
    // below supplies that parent when one is passed, and a null token keeps the window's own.
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    params.dimAmount = 0.5f;

    if (parentWindowToken != null) {
      params.token = parentWindowToken;
    }

    window.setAttributes(params);
    // Transparency.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // FLAG_DIM_BEHIND makes the dimAmount of 0.5 take effect, darkening what lies behind by half;
    // FLAG_ALT_FOCUSABLE_IM changes how the window relates to the input method.
    window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    // The platform title divider is found by name at runtime; where the lookup yields no view, the
    // null check leaves the divider alone.
    final int titleDividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
    // Divider.
    final View divider = findViewById(titleDividerId);
    if (divider != null) {
      divider.setBackgroundColor(context.getResources().getColor(R.color.titleDivider));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());

    // Each lookup depends on the subclass layout having that id; the views checked for null are
    // simply skipped when they are missing.
    positiveButton = (TextView) findViewById(R.id.positive_button);
    messageText = (TextView) findViewById(R.id.message);
    if (messageText != null) {
      messageText.setVisibility(View.GONE);
    }
    titleText = (TextView) findViewById(R.id.title);
    if (titleText != null) {
      // Clears any click listener already set on the title view.
      titleText.setOnClickListener(null);
    }
    negativeButton = (TextView) findViewById(R.id.negative_button);
    if (negativeButton != null) {
      negativeButton.setVisibility(View.GONE);
    }
  }

  protected abstract int getLayoutResId();
}
