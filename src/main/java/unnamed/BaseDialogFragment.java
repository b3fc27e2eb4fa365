/*
 * Base for dialog fragments that inflate a subclass layout, drop the title bar and size their
 * window on every resume. onAttach caches an inflater, and onCreate sets the no-title style.
 * onCreateView inflates getLayoutResource(), or falls back to the default view when it is 0.
 * onResume stores the current screen width in layoutType, then applies getWidth() and getHeight()
 * to the window. getWidthRatio gives subclasses a share of the screen width, chosen by orientation
 * and size class.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialogFragment extends DialogFragment {
  protected int layoutType;
  protected LayoutInflater inflater;

  protected final float maxWidthRatio = 0.9f;
  protected final float widthRatio = 0.65f;
  protected final float heightRatio = 0.65f;
  protected final float smallWidthRatio = 0.45f;
  protected final float xLargePortraitWidthRatio = 0.55f;
  protected final float minWidthRatio = 0.4f;

  protected abstract int getLayoutResource();

  protected abstract int getHeight();

  protected abstract int getWidth();

  @Override
  public void onResume() {
    super.onResume();

    // Set before getWidth() and getHeight() are called, so subclasses can size the window from the
    // current width in pixels.
    layoutType = ScreenUtils.getLayoutType(getContext());

    Window window = getDialog().getWindow();
    if (window != null) {
      window.setLayout(getWidth(), getHeight());
    }

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
    if (getLayoutResource() != 0) {
      return inflater.inflate(getLayoutResource(), container, false);
    } else {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, 0);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inflater = LayoutInflater.from(context);
  }

  /**
   * Example: a large screen gets 0.65 in portrait and 0.45 in landscape; a normal screen gets 0.9
   * in portrait and 0.65 in landscape.
   */
  protected float getWidthRatio(Context context) {
    float ratio;
    if (ScreenUtils.isPortrait(context)) {
      if (ScreenUtils.isNormal(context)) {
        ratio = maxWidthRatio;
      } else if (ScreenUtils.isLarge(context)) {
        ratio = widthRatio;
      } else if (ScreenUtils.isXLarge(context)) {
        ratio = xLargePortraitWidthRatio;
      } else {
        ratio = maxWidthRatio;
      }
    } else {
      if (ScreenUtils.isNormal(context)) {
        return widthRatio;
      } else if (ScreenUtils.isLarge(context)) {
        ratio = smallWidthRatio;
      } else if (ScreenUtils.isXLarge(context)){
        ratio = minWidthRatio;
      } else {
        ratio = widthRatio;
      }
    }

    return ratio;
  }
}
