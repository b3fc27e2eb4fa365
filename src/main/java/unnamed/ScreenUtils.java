/*
 * The static helpers read the context's current configuration or display metrics on each call. The
 * exception is density, which is kept in a static field once a non-null context supplies it. Size
 * classes come from the screenLayout bits, and BaseDialogFragment combines them with the
 * orientation checks to pick dialog widths. The bitmap helpers decode resources at a reduced size,
 * or draw an oval crop into a new bitmap.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * Screen sizes in pixels, orientation and density, bitmaps and drawables, and the soft keyboard.
 */
public class ScreenUtils {
  private static final String TAG = "ah";
  private static float density;
  private static int cachedValue = -1;
  private ScreenUtils() {}

  /**
   * The mask keeps only the size-class bits of screenLayout and drops the other flags packed into
   * the same int.
   */
  private static int getScreenLayoutSize(final Context context) {
    return context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
  }

  public static boolean isLandscape(final Context context) {
    return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
  }

  public static boolean isPortrait(final Context context) {
    return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
  }

  public static boolean isLarge(final Context context) {
    return getScreenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static boolean isXLarge(final Context context) {
    return getScreenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  /**
   * Also true for small screens and an undefined size class, since only large and xlarge are
   * excluded.
   */
  public static boolean isNormal(final Context context) {
    return !isXLarge(context) && !isLarge(context);
  }

  /**
   * The first value read is kept for every later call. A call with a null context before that
   * returns 0, and a later call with a real context still fills the cache.
   */
  public static float getDensity(final Context context) {
    if (density == 0 && context != null) {
      density = context.getResources().getDisplayMetrics().density;
    }
    return density;
  }

  public static Bitmap decodeSampledBitmapFromResource(Context ctx, int resId,
                                                       int reqWidth, int reqHeight) {
    // Non-positive requested sizes skip sampling and return the drawable's full bitmap. That path
    // needs the resource to be a BitmapDrawable, or the cast throws.
    if (reqWidth > 0 && reqHeight > 0) {
      // First decode with inJustDecodeBounds=true to check dimensions
      final BitmapFactory.Options options = new BitmapFactory.Options();
      int inSampleSize = 1;
      options.inJustDecodeBounds = true;
      // This pass only fills outWidth and outHeight; its return value is ignored.
      BitmapFactory.decodeResource(ctx.getResources(), resId, options);

      // Calculate inSampleSize
      final int height = options.outHeight;
      final int width = options.outWidth;
      if (height > reqHeight || width > reqWidth) {
        final int heightRatio = Math.round((float) height / reqHeight);
        final int widthRatio = Math.round((float) width / reqWidth);
        // The smaller ratio keeps the decoded image close to or above the requested size on its
        // tighter side. Example: a 2000x1000 image with a 500x500 request gives ratios 2 and 4, so
        // 2 is used, decoding about 1000x500.
        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
      }
      options.inSampleSize = inSampleSize;

      // Decode bitmap with inSampleSize set
      options.inJustDecodeBounds = false;
      return BitmapFactory.decodeResource(ctx.getResources(), resId, options);
    } else {
      BitmapDrawable tmp = (BitmapDrawable) ContextCompat.getDrawable(ctx,
          resId);
      return tmp.getBitmap();
    }
  }

  /**
   * get all views on view group tree.
   */
  public static ArrayList<View> getAllViews(View v) {

    // A leaf comes back as a one-item list. A group lists itself first, then each child's subtree
    // in child order, which is a depth-first pre-order walk.
    if (!(v instanceof ViewGroup)) {
      ArrayList<View> viewArrayList = new ArrayList<>();
      viewArrayList.add(v);

      return viewArrayList;
    }

    ArrayList<View> result = new ArrayList<>();
    result.add(v);

    ViewGroup vg = (ViewGroup) v;
    for (int i = 0; i < vg.getChildCount(); i++) {

      View child = vg.getChildAt(i);

      ArrayList<View> viewArrayList = new ArrayList<>();
      viewArrayList.addAll(ScreenUtils.getAllViews(child));

      result.addAll(viewArrayList);
    }
    return result;
  }

  /**
   * Gets layout orientation.
   *
   * @param context Context
   * @return Layout orientation.
   */
  private static int getOrientation(final Context context) {
    return context.getResources().getConfiguration().orientation;
  }

  public static Bitmap createCircularBitmap(Bitmap bitmap) {
    boolean isValid = false;
    if (bitmap != null) {
      if (!bitmap.isRecycled() && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
         isValid = true;
      }
    }

    // Null, recycled or zero-sized input returns null instead of a bitmap.
    if (!isValid) return null;

    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    final int color = 0xff424242;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    canvas.drawOval(rectF, paint);
    // With SRC_IN the bitmap is kept only where the oval already covers the canvas, so the paint
    // color never shows. Non-square inputs come out as ellipses.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);

    return output;
  }

  public static Drawable createBitmapDrawable(final Resources res, final Bitmap bitmap) {
    return new BitmapDrawable(res, bitmap);
  }

  public static int[] getScreenSize(Context context) {
    Resources resources = context.getResources();
    DisplayMetrics dm = resources.getDisplayMetrics();

    return new int[] { dm.widthPixels, dm.heightPixels };
  }

  public static boolean isRtl(Context context) {
    // Layout direction exists only from API 17; older versions always report left-to-right.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Configuration config = context.getResources().getConfiguration();

      return (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    } else {
      return false;
    }
  }

  public static boolean isLightColor(int color) {
    int threshold = 130;
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    // Weighted perceived brightness compared against 130. Example: white gives 255 and counts as
    // light, pure green gives about 212 and is light, and pure blue gives about 66 and is dark.
    int measure = (int) Math.sqrt( red * red * 0.241 + green * green * 0.691 + blue * blue * 0.068 );

    return measure > threshold;
  }

  public static Drawable getDrawable(Resources resources, int drawableId) {
    return ResourcesCompat.getDrawable(resources, drawableId, null);
  }

  public static int getScreenWidth(Context context) {
    return getScreenSize(context)[0];
  }

  public static int getScreenHeight(Context context) {
    return getScreenSize(context)[1];
  }

  /**
   * The width in pixels that dialogs take their share of.
   */
  public static int getLayoutType(Context context) {
    return getScreenWidth(context);
  }

  public static void setKeyboardVisible(View view, boolean visible) {
    // Showing targets the view itself, while hiding goes through the view's window token.
    InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (visible) {
      manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    } else {
      manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
}
