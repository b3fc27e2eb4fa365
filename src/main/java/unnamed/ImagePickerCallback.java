/*
 * Handles both ways the icon dialog offers to choose an icon. A URL is loaded by Picasso into a
 * PicassoTarget, which sets the fragment's icon. Otherwise the system chooser opens, and the
 * picked image returns to the fragment's onActivityResult.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class ImagePickerCallback implements BotBoxSubmitFragment.PhotoSourceListener {
    final IconClickListener clickListener;
    final View view;

    ImagePickerCallback(IconClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    /**
     * An empty URL does nothing. Picasso keeps a target only weakly, so the icon view holds it in
     * its tag.
     */
    @Override
    public final void onImageSelected(final String url) {
        if (!TextUtils.isEmpty(url)) {
            final Target picassoListener = new PicassoTarget(this);
            view.setTag(picassoListener);
            Picasso.with(view.getContext()).load(url).into(picassoListener);
        }

    }

    @Override
    public final void openPicker() {
        BotBoxSubmitFragment fragment = clickListener.fragment;
        Activity activity = clickListener.fragment.getActivity();

        try {
            // Sends ACTION_PICK with request code 1 when supported, or ACTION_GET_CONTENT with
            // code 0; onActivityResult treats both codes the same.
            if (VersionUtils.supportsPickAction()) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                Intent chooser = Intent.createChooser(pickIntent, activity.getResources().getString(R.string.choose_image));
                fragment.startActivityForResult(chooser, 1);
            } else {
                Intent contentIntent = new Intent();
                contentIntent.setType("image/*");
                contentIntent.setAction(Intent.ACTION_GET_CONTENT);
                Intent chooser = Intent.createChooser(contentIntent, activity.getResources().getString(R.string.choose_image));
                fragment.startActivityForResult(chooser, 0);
            }
        } catch (Exception e) {
            // If the chooser cannot be started, the tap does nothing.
            ;
        }

    }

}
