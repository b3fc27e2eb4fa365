package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Shows a URL-loaded image in the icon view and keeps it as the icon to send. Failures are ignored.
 */
final class PicassoTarget implements Target {
    final ImagePickerCallback callback;

    PicassoTarget(ImagePickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
        callback.clickListener.fragment.iconImage.setImageBitmap(bitmap);
        callback.clickListener.fragment.iconBitmap = bitmap;
    }

    @Override
    public final void onBitmapFailed(final Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(final Drawable placeHolderDrawable) {
    }

}
