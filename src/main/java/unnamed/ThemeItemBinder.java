/*
 * Fills one theme row from a Bot: an image loaded by Picasso, the title, an HTML description, a
 * one-based position and the rating, plus a click that opens a BotDetailFragment for that bot. The
 * view lookups, image size, image base URL and formatter are resolved once in the constructor, and
 * bind is then called for each bot the row shows. Every view is optional, since each setter checks
 * it for null.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

public final class ThemeItemBinder {

    protected ImageView imageView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView positionView;
    private final TextView ratingView;
    private final int imageSize;
    private final String imageUrlBase;
    private String placeholderText;
    private final NumberFormat numberFormat;
    private final Picasso picasso;
    FragmentManager fragmentManager;

    public ThemeItemBinder(View view) {
        imageView = (ImageView) view.findViewById(R.id.theme_image);
        titleView = (TextView) view.findViewById(R.id.theme_title);
        descriptionView =  (TextView) view.findViewById(R.id.theme_description);
        positionView = (TextView) view.findViewById(R.id.theme_position);
        imageSize = view.getResources().getDimensionPixelSize(R.dimen.theme_image_size);
        // Image base URL, read from preferences once per binder.
        imageUrlBase = BotBoxPreferenceManager.getBotImage();
        placeholderText = view.getContext().getString(R.string.theme_placeholder);
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
        picasso = Picasso.with(view.getContext());
        ratingView =  (TextView) view.findViewById(R.id.theme_rating);
    }

    public final void bind(final Bot bot, int position,View view) {
        loadImage(bot);
        setTitle(bot.name);
        setText(bot.text);
        setPosition(position);
        setRating(bot.rating);
        // The listener is replaced on every bind, so a reused row opens the bot it now shows. The
        // detail screen is added over R.id.content and put on the back stack under its class name,
        // so Back returns to the list. fragmentManager must already be set by the adapter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BotDetailFragment detailFragment = new BotDetailFragment();
                detailFragment.setBot(bot);
                fragmentManager.beginTransaction().add(R.id.content,detailFragment,BotDetailFragment.class.getSimpleName())
                        .addToBackStack(BotDetailFragment.class.getSimpleName()).commit();
            }
        });
    }

    private void loadImage(Bot bot) {
        if (imageView != null) {
            // Example: a base of U, imageFsId 42 and a size of 96 px give U?b=42&w=96&h=96. The
            // same pixel size is used for both width and height.
            final String imageUrl = imageUrlBase + "?b=" + bot.imageFsId + "&w="
                    + imageSize + "&h=" + imageSize;
            picasso.load(imageUrl).into(imageView);
        }
    }

    private void setTitle(String name) {
        if (titleView != null) {
            titleView.setText(name);
        }
    }


    private void setText(String text) {
        if (descriptionView != null) {
            // The description is treated as HTML. From Nougat on, the flag form is called with
            // legacy mode; earlier systems use the one-argument form.
            Spanned spanned = VersionUtils.isNougatOrLater() ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
            descriptionView.setText(spanned);
        }
    }

    private void setPosition(int position) {
        if (positionView != null) {
            // Shown one-based in the default locale: position 0 shows 1, and 1233 shows 1,234 in
            // an English locale.
            positionView.setText(numberFormat.format(position + 1));
        }
    }
    private void setRating(float rating) {
        if (ratingView != null) {
            // The default NumberFormat keeps up to three fraction digits, so 4.5f shows as 4.5 and
            // 4.0f as 4.
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

            ratingView.setText(numberFormat.format(rating));

        }
    }
}
