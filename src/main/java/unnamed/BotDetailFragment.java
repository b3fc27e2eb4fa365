/*
 * Shows one bot's detail page and lets the user rate, review, share, mark it installed or open it
 * on a platform. setBot stores the bot and serializes it into json, which onSaveInstanceState
 * saves and onCreateView parses back. onViewCreated then binds every view from bot and starts two
 * Volley GET requests; their listener classes fill in the user's own rating and review, and the
 * first reviews, when the responses arrive. Shared state depends on call order: onViewCreated
 * fills installedPlatforms before setupPlatformSpinner filters by it, and setupPlatformSpinner
 * builds urls before setupShareButton and the click handlers read it.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.fragments.botpage.LinearRatingBar;
import com.solrefen.android.textmarket.fragments.botpage.MultiCategoryView;
import com.solrefen.android.textmarket.fragments.upload.PlatformsLayout;
import com.solrefen.android.textmarket.infrastructure.AitypeRatingBar;
import com.solrefen.android.textmarket.infrastructure.PopupSpinnerView;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.android.utils.WebUtils;
import com.android.volley.Request;
import com.android.volley.request.StringRequest;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retained and reported as cacheable. bot must be non-null by onViewCreated, set either through
 * setBot or from saved state, because every binding step reads its fields directly. The listener
 * classes in this package use bot, json and bindTitle through their fragment reference.
 */
public class BotDetailFragment extends BaseFragment {

    /**
     * Icon shown when the bot has no imageFsId.
     */
    public static final int DEFAULT_IMAGE_RES = R.drawable.ThemeSecondary;
    /**
     * Serialized bot using the short keys that setBot writes. It is saved under "JSON_STRING" and
     * is also read by ShowAllReviewsListener to rebuild the bot for the reviews page.
     */
    String json;
    /**
     * Bot being shown. Listeners read it when an event fires, so a bot replaced by setBot or by
     * onCreateView reaches them.
     */
    Bot bot;
    /**
     * "pl" links of the platforms the picker keeps, in spinner order. It is null until
     * setupPlatformSpinner sees a non-empty platforms array and is rebuilt on each of its calls.
     */
    private ArrayList<String> urls;
    /**
     * Channel names whose package is installed, each mapped only to true, so lookups test for
     * non-null. Entries are added but never removed, so with the retained instance they persist
     * when the view is recreated.
     */
    private final Map<String, Boolean> installedPlatforms = new HashMap<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The bot is read back from "JSON_STRING". A parse failure leaves the current bot in place.
        if (savedInstanceState != null && savedInstanceState.containsKey("JSON_STRING")) {
            json = savedInstanceState.getString("JSON_STRING");
            try {
                // A restored bot replaces any bot set earlier by setBot, and json keeps the saved
                // text.
                bot = new Bot(new JSONObject(json));
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        // Inflates with the inflater field from BaseFragment, not the argument. attachToRoot is
        // false because the framework attaches the returned view to container itself.
        return this.inflater.inflate(R.layout.bot_detail_bb_fragment, container, false);
    }

    /**
     * Binding order matters: installedPlatforms is filled before setupPlatformSpinner, which
     * builds urls before setupShareButton reads it. The checkbox gets its state before its
     * listener. Both request responses arrive later and write into views found here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        final Resources resources = view.getResources();
        bindTitle(view);
        // Keys are channel names matched against each platform's "pn". An uninstalled package gets
        // no entry rather than false.
        for (Map.Entry<String, String> entry : ChannelInfo.packageNames.entrySet()) {
            if (PackageUtils.isPackageInstalled(context, entry.getValue())) {
                installedPlatforms.put(entry.getKey(), true);
            }
        }
        final AitypeRatingBar ratingBar = (AitypeRatingBar) view.findViewById(R.id.rating_bar_top);
        final AitypeRatingBar bottomRatingBar = (AitypeRatingBar) view.findViewById(R.id.rating_bar_bottom);
        final LinearRatingBar linearRatingBar = (LinearRatingBar) view.findViewById(R.id.linear_rating_bar);
        linearRatingBar.setStarHorizontalPadding(view.getResources().getDimensionPixelSize(R.dimen.rating_horizontal_padding));
        final float rating = bot.rating;
        ratingBar.setMaxRating(5);
        final float density = ScreenUtils.getDensity(view.getContext());
        // Star size in pixels is 10 dp, for example 20 px at density 2.0.
        ratingBar.setStarSize(density * 10);
        // The top bar gets custom full, half and border drawables. The bottom bar keeps its
        // defaults and shows the same rating.
        ratingBar.setFullStarResId(R.drawable.background_holo_dark);
        ratingBar.setHalfStarResId(R.drawable.background_holo_dark_disabled);
        ratingBar.setBorderStarResId(R.drawable.border_holo_dark);
        ratingBar.setRating(rating);

        bottomRatingBar.setMaxRating(5);
        bottomRatingBar.setRating(rating);

        TextView reviewView = (TextView) view.findViewById(R.id.review_text_top);

        // Per-user rating request: id and uid go as params to the URL from getEarValue. Caching is
        // off, so every view binding asks again. RatingResponseListener later sets linearRatingBar
        // and reviewView.
        final String ratingUrl = BotBoxPreferenceManager.getEarValue();
        StringRequest request = new StringRequest(Request.Method.GET, ratingUrl, new RatingResponseListener(this, linearRatingBar, reviewView), new RatingErrorListener(this));
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", bot.serverId);
        params.put("uid", DeviceUtils.getUserId(getContext()));
        request.setParams(params);
        request.setShouldCache(false);
        WebUtils.addToRequestQueue(getContext(), request);

        // Signed-in users get the rating dialog on tap. Other users see sign-in first, and after
        // it succeeds RateConfirmListener swaps in RatingBarClickListener.
        if (BotBoxPreferenceManager.isLoggedIn()) {
            linearRatingBar.setOnClickListener(new RatingBarClickListener(this, linearRatingBar));
        } else {
            linearRatingBar.setOnClickListener(new RateClickListener(this, linearRatingBar));
        }
        TextView rateViewTop = (TextView) view.findViewById(R.id.rating_bar_value_top);
        TextView rateViewBottom = (TextView) view.findViewById(R.id.rating_bar_value_bottom);
        double roundedRating = MarketUtils.roundToOneDecimal(bot.rating);
        // Uses the default locale's number format, so the decimal separator follows the locale,
        // for example "4.5" in an English locale and "4,5" in a German one.
        String ratingStr = NumberFormat.getNumberInstance(Locale.getDefault()).format((float) roundedRating);
        rateViewTop.setText(ratingStr);
        rateViewBottom.setText(ratingStr);
        TextView rateCountTop = (TextView) view.findViewById(R.id.rating_bar_count_top);
        TextView rateCountBottom = (TextView) view.findViewById(R.id.rating_bar_count_bottom);
        // Grouped per locale, for example 12345 shows as "12,345" in an English locale.
        String ratingCountStr = NumberFormat.getNumberInstance(Locale.getDefault()).format(bot.ratingCount);
        rateCountTop.setText(ratingCountStr);
        rateCountBottom.setText(ratingCountStr);

        final LinearLayout reviewsLayout = (LinearLayout) view.findViewById(R.id.review_container);
        // Clears the children so only the cells added by ReviewsResponseListener appear in the
        // container.
        reviewsLayout.removeAllViews();

        String commentsBaseUrl = BotBoxPreferenceManager.getCommentsBaseUrl();

        final Map<String, String> reviewsParams = new HashMap<String, String>();
        // The reviews request sends only the bot id. ReviewsResponseListener adds up to three
        // cells and wires the show-all link; ReviewsErrorListener hides the container on failure.
        StringRequest reviewsRequest = new StringRequest(Request.Method.GET, commentsBaseUrl, new ReviewsResponseListener(this, reviewsLayout, view), new ReviewsErrorListener(reviewsLayout));
        reviewsParams.put("id", bot.serverId);
        reviewsRequest.setParams(reviewsParams);
        reviewsRequest.setShouldCache(false);
        WebUtils.addToRequestQueue(getContext(), reviewsRequest);

        final ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
        String imageFsId = bot.imageFsId;
        if (TextUtils.isEmpty(imageFsId)) {
            icon.setImageResource(DEFAULT_IMAGE_RES);
        } else {
            int imageSize = resources.getDimensionPixelSize(R.dimen.detail_icon_size);
            // Requests a square image sized to detail_icon_size. For example, imageFsId "abc" at
            // 96 px gives getBotImage() + "?b=abc&w=96&h=96".
            String url = BotBoxPreferenceManager.getBotImage() + "?b=" + imageFsId + "&w=" + imageSize + "&h=" + imageSize;
            Picasso.with(view.getContext()).load(url).into(icon);
        }
        final TextView nameView = (TextView) view.findViewById(R.id.item_name);
        String name = bot.name;
        if (TextUtils.isEmpty(name)) {
            // An empty or missing name falls back to the title_market string.
            nameView.setText(R.string.title_market);
        } else {
            nameView.setText(name);
        }
        TextView creator = (TextView) view.findViewById(R.id.item_creator);
        String creatorStr = bot.user;
        // The "by" string is joined directly to the user, with no separator added here.
        creator.setText(getString(R.string.by).concat(creatorStr));
        TextView itemDownloads = (TextView) view.findViewById(R.id.item_downloads);
        // Integer format with locale grouping, for example 1500 shows as "1,500" in an English
        // locale.
        itemDownloads.setText(NumberFormat.getIntegerInstance(Locale.getDefault()).format(bot.downloadCount));
        TextView itemCategory = (TextView) view.findViewById(R.id.item_category);
        // The category title comes from ItemDataProvider for the first category. With no category
        // or no matching record, the text stays as inflated.
        String mainCategory = bot.getFirstCategory();
        if (!TextUtils.isEmpty(mainCategory)) {
            MarketRecord byKey = ItemDataProvider.getByKey(view.getContext(), mainCategory);
            if (byKey != null) {
                itemCategory.setText(byKey.title);
            }
        }
        TextView themeText = (TextView) view.findViewById(R.id.theme_text);
        // Nougat and later use the fromHtml overload that takes a flag; earlier versions lack it
        // and use the single-argument form.
        themeText.setText(VersionUtils.isNougatOrLater() ? Html.fromHtml(bot.text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(bot.text));
        ImageView themeIconImageView = (ImageView) view.findViewById(R.id.theme_icon);
        // The same first category picks the theme icon. An unmapped category leaves the image as
        // inflated.
        Integer themeIcon = ThemeIdMap.unmodifiableIds.get(bot.getFirstCategory());
        if (themeIcon != null) {
            themeIconImageView.setImageResource(themeIcon);
        }
        // Starts with installed-only filtering; setupPlatformSpinner falls back to all platforms
        // on its own.
        setupPlatformSpinner(view, false);
        setupReviewButton(view);
        setupShareButton(view);


        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
        // The state is set before the listener is attached, so this first setChecked does not
        // insert or delete anything.
        checkBox.setChecked(bot.installed);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // Shows the signed-in user's profile image beside the review input, loaded only when a URL
        // is stored.
        if (!TextUtils.isEmpty(BotBoxPreferenceManager.getProfileImageUrl())) {
            ImageView profileImage = (ImageView) view.findViewById(R.id.review_profile_image);
            MarketUtils.loadImageInto(BotBoxPreferenceManager.getProfileImageUrl(), profileImage);
        }
        // Lists every platform name, installed or not, unlike the filtered picker.
        loadPlatforms(view);
        MultiCategoryView multiCategoryView = (MultiCategoryView) view.findViewById(R.id.multi_category_view);
        final JSONArray categories = bot.categories;
        ArrayList<Integer> categoriesIcons = new ArrayList<>();
        // A category that ThemeIdMap does not know, and an entry that fails to read, are left
        // out, so positions can shift against categories.
        for (int i = 0; i < categories.length(); i++) {
            try {
                String categoryId = categories.getString(i);
                Integer catIcon = ThemeIdMap.unmodifiableIds.get(categoryId);
                if (catIcon != null) {
                    categoriesIcons.add(catIcon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        multiCategoryView.setCategories(categoriesIcons);
    }

    /**
     * Tints the button icons and shares the first platform URL. urls is built by
     * setupPlatformSpinner, which onViewCreated calls first; without any URL the button is hidden.
     */
    private void setupShareButton(View view) {
        TextView shareText = (TextView) view.findViewById(R.id.share_button);
        shareText.setVisibility(urls == null || urls.isEmpty() ? View.GONE : View.VISIBLE);
        final Drawable[] compoundDrawables = shareText.getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (null != drawable) {
                // SRC_IN recolors each drawable to R.color.regular and keeps its shape from the
                // alpha channel.
                drawable.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.regular), PorterDuff.Mode.SRC_IN);
            }
        }

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context activity = getActivity();
                // Index 0 is the first kept platform, so the shared link is the same one the
                // single-platform tap opens.
                String url = urls.get(0);
                // The share text is the channel_share_format string followed directly by the link.
                String shareBody = activity.getString(R.string.channel_share_format) + url;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_channel)));
            }
        });
    }

    /**
     * Tints the button like the share button and opens a ChoiceDialogFragment. The dialog's
     * listener sends the chosen radio text to FeedbackSender for bot.serverId, shows the thanks
     * and dismisses the dialog.
     */
    private void setupReviewButton(View view) {
        TextView reviewButton = (TextView) view.findViewById(R.id.review_bot);

        final Drawable[] compoundDrawables = reviewButton.getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (null != drawable) {
                drawable.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.regular), PorterDuff.Mode.SRC_IN);
            }
        }

        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ChoiceDialogFragment dialogFragment = new ChoiceDialogFragment();
                dialogFragment.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The bot is read when the choice is confirmed, so the current bot is
                            // used.
                            final Bot bot = BotDetailFragment.this.bot;
                            final Context context = view.getContext();
                            // The choice text is form-encoded as UTF-8 first, for example "Not
                            // working" becomes "Not+working". UTF-8 is a charset every Java
                            // platform must support, so the catch does not run in practice.
                            FeedbackSender.sendFeedback(bot.serverId, URLEncoder.encode(dialogFragment.selectedRadio.getText().toString(), "UTF-8"), context);
                        } catch (UnsupportedEncodingException e) {
                            // nop
                        }
                        // Shown on the page, since the dialog closes next.
                        Snackbar.make(getView(), R.string.review_thank, Snackbar.LENGTH_SHORT).show();
                        dialogFragment.dismiss();
                    }
                };
                // Tagged with the dialog's class name in the activity's fragment manager.
                dialogFragment.show(getActivity().getSupportFragmentManager(), ChoiceDialogFragment.class.getSimpleName());
            }
        });
    }

    /**
     * Adds each platform's "pn" in array order. A missing "pn" adds an empty string, a non-object
     * entry is logged and skipped, and a null array adds nothing.
     */
    private void loadPlatforms(View view) {
        JSONArray platforms = bot.platforms;
        PlatformsLayout platformsLayout = (PlatformsLayout) view.findViewById(R.id.platforms_layout);
        for (int i = 0; platforms != null && i < platforms.length(); i++) {
            try {
                JSONObject platform = platforms.getJSONObject(i);
                platformsLayout.addPlatform(platform.optString("pn"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the platform picker from bot.platforms. With showAllPlatforms false, only platforms
     * whose "pn" is an installed channel are kept. Spinner positions index urls directly. The
     * lists therefore stay aligned only while every kept platform has a non-empty "pn", a "pl" and
     * a ChannelInfo.iconIds entry.
     */
    private void setupPlatformSpinner(View view, boolean showAllPlatforms) {
        final PopupSpinnerView platformsSpinner = (PopupSpinnerView) view.findViewById(R.id.platforms_spinner);
        platformsSpinner.setViewLayoutResID(R.layout.channel_spinner_item);
        platformsSpinner.setPopupBackgroundResId(R.drawable.ColorPrimary);
        final JSONArray platforms = bot.platforms;
        if (null != platforms && platforms.length() > 0) {
            List<String> platformNames = new ArrayList<>();
            List<Integer> iconResIds = new ArrayList<>();
            // Reset on every call, so the fallback call starts all three lists empty.
            urls = new ArrayList<>();
            for (int i = 0; i < platforms.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    // If fetching the element fails, jsonObject stays null and the entry is
                    // skipped.
                    jsonObject = (JSONObject) platforms.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null != jsonObject) {
                    final String platformName = jsonObject.optString("pn", "");
                    // installedPlatforms holds only true values, so non-null means installed.
                    final boolean isPackageInstalled = installedPlatforms.get(platformName) != null;
                    if (!TextUtils.isEmpty(platformName) && (showAllPlatforms || isPackageInstalled)) {
                        platformNames.add(platformName);
                    }
                    final String url = jsonObject.optString("pl");
                    if (!TextUtils.isEmpty(url) && (showAllPlatforms || isPackageInstalled)) {
                        urls.add(url);
                    }
                    // A name without an icon, including the empty name, contributes no icon.
                    final Integer iconRes = ChannelInfo.iconIds.get(platformName);
                    if (null != iconRes && (showAllPlatforms || isPackageInstalled)) {
                        iconResIds.add(iconRes);
                    }
                }
            }
            // nothing installed: offer every platform instead; with no named platform at all, hide
            // the picker
            if (platformNames.isEmpty()) {
                if (showAllPlatforms) {
                    platformsSpinner.setVisibility(View.GONE);
                } else {
                    // Recursion goes at most two deep, because the call with showAllPlatforms true
                    // hides the picker instead of recursing.
                    setupPlatformSpinner(view, true);
                }
                return;
            }

            // Two or more names show a dropdown, and an item's position indexes urls.
            if (platformNames.size() > 1) {
                final String[] platformNameArray = new String[platformNames.size()];
                platformNames.toArray(platformNameArray);
                final int[] iconResList = new int[iconResIds.size()];
                for (int i = 0; i < iconResIds.size(); i++) {
                    iconResList[i] = iconResIds.get(i);
                }
                platformsSpinner.setItems(platformNameArray, iconResList);
                platformsSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Makes the same insertItem call as checking the installed box, then opens
                        // the link with ACTION_VIEW.
                        MarketUtils.insertItem(view.getContext(), bot);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position)));
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                // One name: no dropdown, the platform icon sits on the left of the picker, and a
                // tap opens urls.get(0).
                platformsSpinner.setOpenDropDown(false);
                final String platformName = platformNames.get(0);
                // The icon is decoded at 20 dp square, for example 60×60 px at density 3.0.
                // A platform with no icon in ChannelInfo.iconIds shows none.
                final float density = ScreenUtils.getDensity(getActivity());
                final Integer iconRes = ChannelInfo.iconIds.get(platformName);
                final Bitmap sampledBitmap = iconRes == null ? null : ScreenUtils.decodeSampledBitmapFromResource(
                        getActivity(),
                        iconRes,
                        (int) (density * 20),
                        (int) (density * 20)
                );
                final Drawable bitmapDrawable = iconRes == null ? null : ScreenUtils.createBitmapDrawable(getResources(), sampledBitmap);
                platformsSpinner.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
                platformsSpinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MarketUtils.insertItem(view.getContext(), bot);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(0)));
                        getActivity().startActivity(intent);
                    }
                });
            }
        } else {
            // With no platforms the picker is hidden and urls is left as it was, which is null on
            // a first binding.
            platformsSpinner.setVisibility(View.GONE);
        }
    }

     /**
      * Sets the title to the stored display name, using the fragment's current view when there is
      * one and rootView otherwise. RateConfirmListener calls it again after sign-in so the new
      * display name shows.
      */
     final void bindTitle(View rootView) {
        View view = getView();
        TextView title = view != null ? (TextView) view.findViewById(R.id.detail_title) :
                (TextView) rootView.findViewById(R.id.detail_title);
        title.setText(BotBoxPreferenceManager.getDisplayName());
    }

    /**
     * Stores the bot and rebuilds json from its fields with short keys, in the form that
     * onCreateView and ShowAllReviewsListener pass to Bot's JSONObject constructor. A null bot
     * leaves json as it was. Fields not written here, such as installed and localDbId, are not
     * carried.
     */
    public final void setBot(final Bot bot) {
        this.bot = bot;
        if (null != this.bot) {
            try {
                // When a field value is null, org.json's put drops that key instead of storing
                // null.
                JSONObject rootObj = new JSONObject();
                rootObj.put("id", bot.serverId);
                rootObj.put("cn", bot.user);
                rootObj.put("n", bot.name);
                rootObj.put("c", bot.text);
                rootObj.put("ct", bot.categories);
                rootObj.put("ln", bot.language);
                rootObj.put("ui", bot.userImage);
                rootObj.put("uid", bot.creatorEmail);
                // The rating is written as a double. A NaN or infinite value throws here and
                // leaves json unchanged.
                rootObj.put("r", bot.rating);
                rootObj.put("d", bot.downloadCount);
                rootObj.put("rc", bot.ratingCount);
                rootObj.put("url", bot.url);
                rootObj.put("tag", bot.tag);
                rootObj.put("url_icon", bot.iconUrl);
                rootObj.put("platforms", bot.platforms);
                rootObj.put("image_fs_id", bot.imageFsId);
                json = rootObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final boolean isCacheable() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes so bot, json, urls and installedPlatforms survive
        // activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when json is non-empty. A fragment that never got a bot from setBot writes no
        // key, so onCreateView's containsKey check skips the restore.
        if (!TextUtils.isEmpty(json)) {
            outState.putString("JSON_STRING", json);
        }
    }
}
