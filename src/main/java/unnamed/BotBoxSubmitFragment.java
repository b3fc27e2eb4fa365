/*
 * Collects a bot submission (name, company, website, tag, categories, platform links and an icon)
 * and posts it as JSON to a URL kept in preferences. The categories and platforms dialogs write
 * into two shared maps through setCheckedState and setState. Each of those calls, and each edit of
 * the four text fields, reruns validateForm, which decides whether submit is enabled. A tap on
 * submit calls submitForm, and the reply picks the state passed to showSubmitState; on success the
 * bot also goes to MarketUtils.insertItem and the icon is uploaded as a file. Form state survives
 * recreation through the saved-state bundle, and a failed send saves a text draft that the next
 * onViewCreated reads back.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrefen.android.materialedittext.MaterialEditText;
import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.fragments.upload.PlatformsLayout;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.android.utils.WebUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.SimpleMultiPartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BotBoxSubmitFragment extends BaseFragment implements CheckedStateStore, BotDataSource {
    /**
     * Starts as "co" and is replaced by the class's simple name in onAttach.
     */
    protected static String TAG = "co";
    /**
     * Extra request parameters: onAttach puts the user id under "uid", and submitForm attaches the
     * map to the JSON request.
     */
    protected final Map<String, String> requestParams = new HashMap();
    /**
     * Measured size of the icon view. IconSizeListener sets it just before the first draw, and it
     * is the target size when decoding picked images; both stay 0 until then.
     */
    int iconWidth;
    int iconHeight;
    protected String requiredError;
    protected Drawable indicatorDrawable;
    protected int accentColor;
    protected CardView iconCard;
    protected TextView websiteInput;
    private TextView closeButton;
    protected TextView categoriesText;
    protected MaterialEditText nameInput;
    protected MaterialEditText companyInput;
    ServiceListFragment platformsDialog;
    CursorListFragment categoriesDialog;
    protected ColumnCursorAdapter adapter;
    protected String[] projection;
    protected View nextButton;
    ImageView iconImage;
    Bitmap iconBitmap;
    /**
     * Maps a platform name to a two-element list: index 0 is the link String and index 1 the
     * checked Boolean. Every reader casts those two positions, so any writer must keep that shape.
     */
    private Map<String, ArrayList<Object>> platforms = new HashMap();
    /**
     * Display names joined into categoriesText. It is a HashSet, so the label follows hash order,
     * not selection order.
     */
    private Set<String> selectedCategoryNames = new HashSet();
    /**
     * Maps a category key to its selected flag. Deselected keys stay with false, so hasAnyCategory
     * and buildCategoriesJson filter by value rather than by presence.
     */
    private final Map<String, Boolean> categories = new HashMap();
    protected TextView progressView;
    private View.OnClickListener closeListener;
    private View.OnClickListener submitListener;
    protected TextWatcher websiteWatcher;
    /**
     * Created with the fragment on its thread's looper. It runs progressAnimation, which
     * showSubmitState starts in state 0 and removes at the start of every call.
     */
    private final Handler handler = new Handler();
    /**
     * Action bar title of the host, captured on the first onResume and put back in onDetach.
     */
    private CharSequence previousTitle;
    // Animates trailing dots after the progress text.
    private final Runnable progressAnimation = new Runnable() {
        // Cycles 1, 2, 3, 0, so the view shows progressText followed by one, two, three and then
        // no dots, and repeats.
        int dotCount = 0;

        @Override
        public final void run() {
            dotCount++;
            if (dotCount == 4) {
                dotCount = 0;
            }
            String dots = dotCount == 1 ? "." : dotCount == 2 ? ".." : dotCount == 3 ? "..." : "";
            BotBoxSubmitFragment.this.progressView.setText(String.format("%s%s", BotBoxSubmitFragment.this.progressText, dots));
            // Reposts itself every 300 ms and keeps running until showSubmitState removes it.
            BotBoxSubmitFragment.this.handler.postDelayed(this, 300L);
        }
    };
    private String progressText;
    private PlatformsLayout platformsLayout;
    protected TextView submitButton;
    private TextView platformsText;
    private MaterialEditText tagInput;
    /**
     * Shared by the name, company and tag fields so that any edit revalidates. It is removed in
     * onDetach; the website field uses websiteWatcher instead.
     */
    private TextWatcher formWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable s) {
            BotBoxSubmitFragment.this.validateForm();
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    public BotBoxSubmitFragment() {
    }

    /**
     * Called by the categories dialog. The flag is keyed by categoryName while the label set holds
     * the shown name, so the two collections can hold different strings.
     */
    @Override
    public final void setCheckedState(String name, String categoryName, boolean selected) {
        this.categories.put(categoryName, selected);
        if (selected) {
            this.selectedCategoryNames.add(name);
        } else {
            this.selectedCategoryNames.remove(name);
        }

        this.updateCategoriesText();
        this.validateForm();
    }

    /**
     * Joins the selected names with commas and an ampersand before the last. For three names A, B,
     * C: i=1 meets 1 <= 1 and adds ", "; i=2 fails that test but equals 2 and adds " & "; i=3 adds
     * nothing, giving "A, B & C". Two names give "A & B", one gives just the name, and none shows
     * the hint.
     */
    private void updateCategoriesText() {
        if (this.selectedCategoryNames.isEmpty()) {
            this.categoriesText.setText(R.string.categories_hint);
        } else {
            StringBuilder builder = new StringBuilder();
            int i = 1;
            Iterator iterator = this.selectedCategoryNames.iterator();

            while (iterator.hasNext()) {
                String categoryName = (String) iterator.next();
                builder.append(categoryName);
                if (i <= this.selectedCategoryNames.size() - 2) {
                    builder.append(", ");
                } else if (i == this.selectedCategoryNames.size() - 1) {
                    builder.append(" & ");
                }

                ++i;
            }

            this.categoriesText.setText(builder);
        }
    }

    /**
     * Returns the live map rather than a copy, so the caller sees the same flags that submitForm
     * sends.
     */
    @Override
    public final Map<String, Boolean> getCheckedStates() {
        return this.categories;
    }

    /**
     * Called by the platforms dialog. An empty, unchecked link removes the entry and its chip.
     * Otherwise the entry is replaced, and a chip is shown only when the link is non-empty and
     * checked. Either way the form is revalidated.
     */
    @Override
    public final void setState(String platformName, String link, boolean checked) {
        if (TextUtils.isEmpty(link) && !checked) {
            this.platforms.remove(platformName);
            this.platformsLayout.removePlatform(platformName);
            this.platformsLayout.invalidate();
            this.validateForm();
        } else {
            // Built in the fixed order link, then checked, which is the shape every reader of
            // platforms expects.
            ArrayList state = new ArrayList();
            state.add(link);
            state.add(checked);
            this.platforms.put(platformName, state);
            if (!TextUtils.isEmpty(link) && checked) {
                this.platformsLayout.addPlatform(platformName);
            } else {
                this.platformsLayout.removePlatform(platformName);
            }

            this.platformsLayout.invalidate();
            this.validateForm();
        }
    }

    /**
     * Returns the live map, so the caller sees every link and flag, including unchecked entries
     * that still hold a link.
     */
    @Override
    public final Map<String, ArrayList<Object>> getStates() {
        return this.platforms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the maps and bitmap in its fields, across configuration
        // changes. The bundle restore in onCreateView covers the case where a new instance is
        // made.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);
        this.indicatorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.indicator);
        // A drawable draws nothing until it has bounds, so it gets its intrinsic size here.
        this.indicatorDrawable.setBounds(0, 0, this.indicatorDrawable.getIntrinsicWidth(), this.indicatorDrawable.getIntrinsicHeight());
        this.accentColor = ContextCompat.getColor(getContext(), R.color.accent);
        this.requiredError = this.getString(R.string.required_field_error);
        // Formats the app name into the progress message that progressAnimation repeats with dots.
        this.progressText = this.getString(R.string.submitting_progress, this.getAppName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a parent container, no view is made and no saved state is read.
        if (container == null) {
            return null;
        } else {
            if (savedInstanceState != null) {
                // The icon that onSaveInstanceState stored as a Parcelable.
                if (savedInstanceState.containsKey("bitmap")) {
                    this.iconBitmap = savedInstanceState.getParcelable("bitmap");
                }

                if (savedInstanceState.containsKey("categories_json_string")) {
                    String categoriesString = savedInstanceState.getString("categories_json_string");
                    if (!TextUtils.isEmpty(categoriesString)) {
                        try {
                            // Each saved name becomes a selected category; deselected ones were
                            // never saved, and an empty name is skipped. A parse error is logged
                            // and keeps whatever was added before it.
                            JSONArray categoryNames = new JSONArray(categoriesString);
                            if (categoryNames.length() > 0) {
                                for (int i = 0; i < categoryNames.length(); ++i) {
                                    String categoryName = categoryNames.getString(i);
                                    if (!TextUtils.isEmpty(categoryName)) {
                                        this.categories.put(categoryName, Boolean.TRUE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (savedInstanceState.containsKey("platforms_json_string")) {
                    // Refills platforms with links and checked flags; the chips are drawn from it
                    // later, in onViewCreated.
                    this.restorePlatforms(savedInstanceState.getString("platforms_json_string"));
                }
            }

            return this.inflater.inflate(R.layout.fragment_bot_box_submit, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.platformsLayout = (PlatformsLayout) view.findViewById(R.id.platforms_layout);
        this.iconImage = (ImageView) view.findViewById(R.id.icon_image);
        this.nextButton = view.findViewById(R.id.next_button);
        this.nameInput = (MaterialEditText) view.findViewById(R.id.name_input);
        this.companyInput = (MaterialEditText) view.findViewById(R.id.company_input);
        this.websiteInput = (TextView) view.findViewById(R.id.website_input);
        this.submitButton = (TextView) view.findViewById(R.id.submit_button);
        this.closeButton = (TextView) view.findViewById(R.id.close_button);
        this.categoriesText = (TextView) view.findViewById(R.id.categories_text);
        this.platformsText = (TextView) view.findViewById(R.id.platforms_text);
        tintCompoundDrawables(this.categoriesText);
        tintCompoundDrawables(this.platformsText);
        this.tagInput = (MaterialEditText) view.findViewById(R.id.tag_input);
        this.progressView = (TextView) view.findViewById(R.id.progress_text);
        this.progressView.setVisibility(View.INVISIBLE);
        this.iconCard = (CardView) view.findViewById(R.id.icon_card);
        ViewGroup.LayoutParams iconCardParams = this.iconCard.getLayoutParams();
        // Makes the card square, sized to 70% of the screen width: a 1080 px wide screen gives 756
        // x 756.
        iconCardParams.height = iconCardParams.width = (int) (0.7F * ScreenUtils.getScreenWidth(this.getContext()));
        this.iconImage.getViewTreeObserver().addOnPreDrawListener(new IconSizeListener(this));
        // A draft exists only after a failed send (state 2 in showSubmitState). It fills the
        // fields in the order n, cn, c, tag, and a missing key stops there but keeps the fields
        // already set. The draft is cleared either way, so it is used once.
        String draftString = BotBoxPreferenceManager.getSubmitDraft();
        if (draftString != null) {
            try {
                JSONObject draft = new JSONObject(draftString);
                this.nameInput.setText(draft.getString("n"));
                this.companyInput.setText(draft.getString("cn"));
                this.websiteInput.setText(draft.getString("c"));
                this.tagInput.setText(draft.getString("tag"));
            } catch (JSONException e) {
                ;
            }

            BotBoxPreferenceManager.setSubmitDraft(null);
        }

        // Reuses a CursorListFragment the fragment manager already holds, instead of adding a
        // second one. The first match wins, and a new one is made when none is found or the list
        // is empty or null.
        List fragments = this.getActivity().getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            Iterator iterator = fragments.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    this.categoriesDialog = new CursorListFragment();
                    break;
                }

                Fragment fragment = (Fragment) iterator.next();
                if (fragment instanceof CursorListFragment) {
                    this.categoriesDialog = (CursorListFragment) fragment;
                    break;
                }
            }
        } else {
            this.categoriesDialog = new CursorListFragment();
        }

        // Set on every view creation, so a reused dialog writes into this fragment's maps.
        this.categoriesDialog.store = this;
        this.categoriesText.setOnClickListener(new CategoriesClickListener(this));
        // Same lookup and fallback for the platforms dialog.
        fragments = this.getActivity().getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            Iterator platformIterator = fragments.iterator();

            while (true) {
                if (!platformIterator.hasNext()) {
                    this.platformsDialog = new ServiceListFragment();
                    break;
                }

                Fragment fragment = (Fragment) platformIterator.next();
                if (fragment instanceof ServiceListFragment) {
                    this.platformsDialog = (ServiceListFragment) fragment;
                    break;
                }
            }
        } else {
            this.platformsDialog = new ServiceListFragment();
        }

        this.platformsDialog.dataSource = this;
        this.platformsText.setOnClickListener(new PlatformsClickListener(this));
        // Rebuilds the chips for restored entries with setState's rule: only a checked entry with
        // a non-empty link gets one.
        if (this.platforms != null && this.platforms.size() > 0) {
            Iterator iterator = this.platforms.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (!TextUtils.isEmpty((String) ((ArrayList) entry.getValue()).get(0)) && (Boolean) ((ArrayList) entry.getValue()).get(1)) {
                    this.platformsLayout.addPlatform((String) entry.getKey());
                }
            }
        }

        // Shows the joined selected names, or the hint when the label set is empty.
        this.updateCategoriesText();
        // Consumes touches that reach the root view, so they do not pass on to views beneath it.
        view.setOnTouchListener(new ConsumeTouchListener(this));
        this.closeListener = new CloseClickListener(this);
        this.submitListener = new SubmitClickListener(this);
        this.websiteWatcher = new TextChangeWatcher(this);
        // The next button, shown by validateForm, moves focus from the website field to the
        // company field.
        this.nextButton.setOnClickListener(new CompanyFocusListener(this));
        this.websiteInput.addTextChangedListener(this.websiteWatcher);
        this.submitButton.setOnClickListener(this.submitListener);
        this.companyInput.addTextChangedListener(this.formWatcher);
        this.nameInput.addTextChangedListener(this.formWatcher);
        this.tagInput.addTextChangedListener(this.formWatcher);
        this.iconImage.setOnClickListener(new IconClickListener(this));
    }

    @Override
    public void onDetach() {
        // Puts back the title that onResume replaced; previousTitle is still null if onResume
        // never ran.
        ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.previousTitle);
        }

        this.companyInput.removeTextChangedListener(this.formWatcher);
        this.nameInput.removeTextChangedListener(this.formWatcher);
        this.tagInput.removeTextChangedListener(this.formWatcher);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = BotBoxSubmitFragment.class.getSimpleName();
        this.requestParams.put("uid", DeviceUtils.getUserId(context));
        // Column names for the cursor list: three from string resources plus "_id".
        this.projection = new String[]{context.getString(R.string.primaryColumn), context.getString(R.string.secondaryColumn), context.getString(R.string.tertiaryColumn), "_id"};
    }

    /**
     * Recolors each non-null compound drawable to the accent color. SRC_IN keeps each drawable's
     * shape and alpha but replaces its colors.
     */
    private static void tintCompoundDrawables(TextView textView) {
        if (textView != null) {
            Drawable[] drawables;
            int count = (drawables = textView.getCompoundDrawables()).length;

            for (int index = 0; index < count; ++index) {
                Drawable drawable = drawables[index];
                if (drawable != null) {
                    drawable.setColorFilter(ContextCompat.getColor(textView.getContext(), R.color.accent), PorterDuff.Mode.SRC_IN);
                }
            }

        }
    }

    /**
     * Returns null when there are no platforms. Otherwise it returns one {"pl": link, "pn": name}
     * per checked entry with a link. An entry that fails to build is dropped.
     */
    private JSONArray buildPlatformsJson() {
        if (!this.platforms.isEmpty()) {
            JSONArray array = new JSONArray();
            Iterator iterator = this.platforms.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                if (TextUtils.isEmpty((String) ((ArrayList) pair.getValue()).get(0)) || !(Boolean) ((ArrayList) pair.getValue()).get(1)) {
                    continue;
                }

                JSONObject platformJson = new JSONObject();

                try {
                    platformJson.put("pl", ((ArrayList) pair.getValue()).get(0));
                    platformJson.put("pn", pair.getKey());
                } catch (JSONException e) {
                    e.printStackTrace();
                    platformJson = null;
                }

                if (platformJson != null) {
                    array.put(platformJson);
                }
            }

            return array;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 and 1 are the ones ImagePickerCallback.openPicker uses for ACTION_GET_CONTENT
        // and ACTION_PICK, and both are handled alike. The result code is not checked; only a null
        // intent ends early.
        if (requestCode == 0 || requestCode == 1) {
            if (data == null) {
                return;
            }

            String intentType = data.getType();
            Bitmap bitmap = null;
            // An image shared with ACTION_SEND carries its URI in ClipData, so only the first clip
            // item is read. Other results carry the URI in getData().
            if (intentType != null && intentType.startsWith("image/") && VersionUtils.supportsClipData() && Intent.ACTION_SEND.equals(data.getAction())) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null) {
                        Uri uri = item.getUri();
                        if (uri != null) {
                            bitmap = this.loadBitmap(uri);
                        }
                    }
                }
            } else {
                Uri dataUri = data.getData();
                if (dataUri != null) {
                    bitmap = this.loadBitmap(dataUri);
                }
            }

            // A failed decode keeps the current icon.
            if (bitmap != null) {
                this.iconImage.setImageBitmap(bitmap);
                this.iconBitmap = bitmap;
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Bitmap loadBitmap(Uri photoUri) {
        return photoUri != null ? this.decodeSampledBitmap(photoUri) : null;
    }

    /**
     * Decodes in two passes: the first reads only the image size, which sets inSampleSize, and the
     * second decodes at that reduction. The ratio uses the shorter side: a 4000 x 3000 image for
     * an 800 x 800 view gives round(3000 / 800) = 4, so the result is about 1000 x 750.
     */
    private Bitmap decodeSampledBitmap(Uri photoUri) {
        InputStream stream = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            stream = this.getContext().getContentResolver().openInputStream(photoUri);
            BitmapFactory.decodeStream(stream, null, options);
            int reqWidth = this.iconWidth;
            int reqHeight = this.iconHeight;
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            options.inSampleSize = 1;
            // An image that already fits on both sides keeps a sample size of 1.
            if (outHeight > reqHeight || outWidth > reqWidth) {
                if (outWidth > outHeight) {
                    options.inSampleSize = Math.round((float) outHeight / (float) reqHeight);
                } else {
                    options.inSampleSize = Math.round((float) outWidth / (float) reqWidth);
                }
            }

            options.inJustDecodeBounds = false;
            ContentResolver resolver = this.getContext().getContentResolver();
            // The bounds pass has already read from the first stream, so the image is decoded from
            // a fresh one.
            stream.close();
            stream = resolver.openInputStream(photoUri);
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes whichever stream is still open, including the second one after a successful
            // decode.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the screen to portrait while the form is shown; onPause unlocks it.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Focus moves to the website field only when the adapter has rows; the keyboard is shown
        // either way.
        if (this.adapter != null && this.adapter.getCount() > 0) {
            this.websiteInput.requestFocus();
        }

        ScreenUtils.setKeyboardVisible(this.websiteInput, true);
        ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Saved on the first resume only, so that onDetach restores the host's title.
            if (this.previousTitle == null) {
                this.previousTitle = actionBar.getTitle();
            }
            actionBar.setTitle(R.string.submit_title);
        }

        // Marks a field with requiredError when it is empty. The same validator object is shared
        // by the three text fields.
        LabeledItem requiredValidator = new LabeledItem(this.requiredError) {
            @Override
            public final boolean isValid(boolean isEmpty) {
                return !isEmpty;
            }
        };
        this.nameInput.addValidator(requiredValidator);
        this.companyInput.addValidator(requiredValidator);
        this.tagInput.addValidator(requiredValidator);
        Bitmap bitmap = this.iconBitmap;
        // A recycled or zero-sized bitmap is not shown again.
        boolean hasValidBitmap = bitmap != null && !bitmap.isRecycled() && bitmap.getHeight() > 0 && bitmap.getWidth() > 0;
        if (hasValidBitmap) {
            this.iconImage.setImageBitmap(this.iconBitmap);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        ScreenUtils.setKeyboardVisible(this.websiteInput, false);
    }

    /**
     * Sends the form as JSON to the URL stored in preferences. An empty URL skips the request and
     * goes straight to state 2. Otherwise the sending state shows first, and any exception while
     * building the request also ends in state 2.
     */
    protected final void submitForm(final Context context) {
        String eauValue = BotBoxPreferenceManager.getEauValue();
        if (!TextUtils.isEmpty(eauValue)) {
            this.showSubmitState((byte) 0);

            try {
                String companyName = this.companyInput.getText().toString();
                BotBoxPreferenceManager.setUserSln(companyName);
                String uid = DeviceUtils.getUserId(context);
                String botName = this.nameInput.getText().toString();
                // Keys: cn company, n name, ct selected categories, c website, ui profile image
                // URL, tag, platforms, plus uid only when StringValidator accepts it.
                JSONObject params = new JSONObject();
                params.put("cn", companyName);
                params.put("n", botName);
                params.put("ct", this.buildCategoriesJson());
                params.put("c", this.getWebsiteText());
                params.put("ui", BotBoxPreferenceManager.getProfileImageUrl());
                params.put("tag", this.tagInput.getText().toString());
                // org.json drops a key whose value is null, so with no platforms the "platforms"
                // key is left out.
                params.put("platforms", this.buildPlatformsJson());
                if (StringValidator.isValid(uid)) {
                    params.put("uid", uid);
                }

                JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, eauValue, params, new Response.Listener<JSONObject>() {
                    @Override
                    public final void onResponse(JSONObject response) {
                        // handleResponse reads the reply. Only state 1 with an id starts the icon
                        // upload, and that happens before showSubmitState updates the screen.
                        byte state = BotBoxSubmitFragment.this.handleResponse(response, context);
                        if (state == 1) {
                            String botId = response.optString("id");
                            if (!TextUtils.isEmpty(botId)) {
                                BotBoxSubmitFragment.this.uploadIcon(botId, context);
                            }
                        }

                        BotBoxSubmitFragment.this.showSubmitState(state);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        BotBoxSubmitFragment.this.showSubmitState((byte) 2);
                    }
                });
                // Attaches the uid map filled in onAttach.
                jsonRequest.setParams(this.requestParams);
                jsonRequest.setRetryPolicy(WebUtils.RETRY_POLICY);
                WebUtils.addToRequestQueue(context, jsonRequest);
                // Returning here skips the failure state below; the outcome arrives later through
                // one of the two listeners.
                return;
            } catch (Exception e) {
                ;
            }
        }

        this.showSubmitState((byte) 2);
    }

    // Returns 1 when the server accepted the bot, 4 when it reported an error and 2 otherwise.
    // The context is the one the form was sent from, as the user may have left the form since.
    private byte handleResponse(JSONObject responseData, Context context) {
        if (StringValidator.isValid(responseData.optString("id", null))) {
            // Keeps a local copy with the server's id, the form fields, both JSON arrays and the
            // encoded icon.
            Bot newBot = new Bot(-1L, this.getWebsiteText(), responseData.optString("id"), this.nameInput.getText().toString(), "NA", this.companyInput.getText().toString(), BotBoxPreferenceManager.getProfileImageUrl(), DeviceUtils.getUserId(context), 0.0F, 0, 0.0F, true, false, this.buildCategoriesJson(), this.tagInput.getText().toString(), this.platformsText.getText().toString(), null, this.buildPlatformsJson(), this.encodeIconBitmap());
            MarketUtils.insertItem(context, newBot);
            return 1;
        }

        if (StringValidator.isValid(responseData.optString("e", null))) {
            return 4;
        }

        return 2;
    }

    // Writes the icon to a private file and uploads it; the file is deleted once the upload finishes.
    private void uploadIcon(String botId, Context context) {
        FileOutputStream iconStream = null;

        try {
            // MODE_PRIVATE keeps the file private to the app. The fixed name "icon_image" means each
            // upload overwrites the previous file.
            iconStream = context.openFileOutput("icon_image", Context.MODE_PRIVATE);
            String base64Image = this.encodeIconBitmap();
            JSONObject iconJson = new JSONObject();
            iconJson.put("id", botId);
            iconJson.put("image", base64Image);
            iconJson.put("type", "jpeg");
            // Without an icon the file is opened but nothing is written, so an empty file is
            // uploaded.
            if (!TextUtils.isEmpty(base64Image)) {
                iconStream.write(iconJson.toString().getBytes());
            }

            iconStream.flush();
            iconStream.close();
        } catch (JSONException e) {
            ;
        } catch (IOException e) {
            // A write error returns without uploading.
            e.printStackTrace();
            return;
        } finally {
            if (iconStream != null) {
                try {
                    iconStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        File iconFile = context.getFileStreamPath("icon_image");
        String serviceUrl = BotBoxPreferenceManager.getEauValue();
        // Posts the file to the same preference URL as the form. The two listeners delete the file
        // whether the upload succeeds or fails.
        SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST, serviceUrl, new DeleteOnSuccessListener(this, iconFile), new DeleteOnErrorListener(this, iconFile));
        request.addFile("icon_image", iconFile.toString());
        request.setShouldCache(false);
        WebUtils.addToRequestQueue(context, request);
    }

    /**
     * Holds only the selected keys, in the map's iteration order; the array is empty when none is
     * selected.
     */
    private JSONArray buildCategoriesJson() {
        JSONArray array = new JSONArray();
        Iterator iterator = this.categories.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if ((Boolean) entry.getValue()) {
                array.put(entry.getKey());
            }
        }

        return array;
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64 DEFAULT, which breaks lines every
     * 76 characters. Returns null when there is no icon.
     */
    private String encodeIconBitmap() {
        String encodedBitmap = null;
        if (this.iconBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            this.iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            encodedBitmap = Base64.encodeToString(imageBytes, Base64.DEFAULT);

            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return encodedBitmap;
    }

    private String getWebsiteText() {
        return this.websiteInput.getText().toString();
    }

    /**
     * Stops at the first true flag; an empty or all-false map gives false.
     */
    private boolean hasAnyCategory() {
        Iterator iterator = this.categories.values().iterator();

        Boolean value;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            value = (Boolean) iterator.next();
        } while (!value);

        return true;
    }

    /**
     * States: 0 sending, 1 accepted, 2 failed, 4 rejected. Every call first makes the progress
     * text visible, enables submit and stops the animation, so no state carries over. If the view
     * is gone, or the value is not 0, 1, 2 or 4, only this reset happens.
     */
    private void showSubmitState(byte state) {
        Context context = this.getContext();
        this.progressView.setVisibility(View.VISIBLE);
        this.submitButton.setEnabled(true);
        this.handler.removeCallbacks(this.progressAnimation);
        View view = this.getView();
        if (view != null) {
            switch (state) {
                case 0:
                    this.closeButton.setVisibility(View.GONE);
                    this.progressView.setVisibility(View.VISIBLE);
                    this.submitButton.setEnabled(false);
                    // Starts the dot animation, which runs until the next call.
                    this.handler.post(this.progressAnimation);
                    break;
                case 1:
                    // On success the submit button becomes a close button, and the snackbar also
                    // offers close.
                    Snackbar.make(view, context.getString(R.string.submit_success, this.getAppName()), Snackbar.LENGTH_LONG).setAction(R.string.close, this.closeListener).show();
                    this.submitButton.setText(R.string.close);
                    this.submitButton.setOnClickListener(this.closeListener);
                    this.progressView.setVisibility(View.INVISIBLE);
                    this.closeButton.setVisibility(View.GONE);
                    ScoreThreshold.increaseScore();
                    break;
                case 2:
                    this.closeButton.setVisibility(View.VISIBLE);
                    this.closeButton.setOnClickListener(this.closeListener);
                    this.progressView.setVisibility(View.INVISIBLE);
                    // Saves the text fields so the next onViewCreated can refill them; the Retry
                    // action resubmits through submitListener.
                    BotBoxPreferenceManager.setSubmitDraft(this.buildDraftJson() != null ? this.buildDraftJson().toString() : null);
                    Snackbar.make(view, context.getString(R.string.submit_failed, this.getAppName()), Snackbar.LENGTH_LONG).setAction(R.string.retry, this.submitListener).show();
                    this.submitButton.setText(R.string.retry);
                    break;
                // A rejection saves no draft and offers no snackbar action; submit keeps its
                // current listener.
                case 4:
                    this.closeButton.setVisibility(View.VISIBLE);
                    this.closeButton.setOnClickListener(this.closeListener);
                    this.progressView.setVisibility(View.INVISIBLE);
                    this.submitButton.setText(R.string.retry);
                    Snackbar.make(view, context.getString(R.string.submit_rejected), Snackbar.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Uses the same keys that onViewCreated reads back from the draft.
     */
    private JSONObject buildDraftJson() {
        JSONObject draft = null;
        try {
            draft = new JSONObject();
            draft.put("cn", this.companyInput.getText().toString());
            draft.put("n", this.nameInput.getText().toString());
            draft.put("c", this.websiteInput.getText().toString());
            draft.put("tag", this.tagInput.getText().toString());
        } catch (JSONException e) {
            draft = null;
        }

        return draft;
    }

    protected final boolean validateForm() {
        // The next button shows only while the website field has focus and holds text.
        if (this.websiteInput.hasFocus() && !TextUtils.isEmpty(this.websiteInput.getText())) {
            this.nextButton.setVisibility(View.VISIBLE);
        } else {
            this.nextButton.setVisibility(View.GONE);
        }

        Editable name = this.nameInput.getText();
        String url = this.getWebsiteText();
        Editable company = this.companyInput.getText();
        Editable tag = this.tagInput.getText();
        boolean enabled = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(tag);
        if (!this.hasAnyCategory()) {
            enabled = false;
        }

        boolean validPlatformFound = false;
        Iterator iterator = this.platforms.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            Object values = pair.getValue();
            String platformUrl = (String) ((ArrayList) values).get(0);
            if (!TextUtils.isEmpty(platformUrl)) {
                boolean matches = Patterns.WEB_URL.matcher(platformUrl).matches();
                Boolean selected = (Boolean) ((ArrayList) values).get(1);
                if (selected && matches) {
                    validPlatformFound = true;
                    break;
                }
            }
        }

        if (!validPlatformFound) {
            enabled = false;
        }

        if (enabled) {
            this.progressView.setVisibility(View.VISIBLE);
            this.submitButton.setTextColor(this.accentColor);
        } else {
            this.progressView.setVisibility(View.INVISIBLE);
            this.submitButton.setTextColor(Color.GRAY);
        }

        this.submitButton.setEnabled(enabled);
        return enabled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the watcher added in onViewCreated; the form watcher is removed later, in
        // onDetach.
        this.websiteInput.removeTextChangedListener(this.websiteWatcher);
    }

    private String getAppName() {
        return this.getContext().getString(R.string.app_name);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The icon goes into the bundle only when set, and categories only when at least one is
        // selected.
        if (this.iconBitmap != null) {
            outState.putParcelable("bitmap", this.iconBitmap);
        }

        if (this.hasAnyCategory()) {
            outState.putString("categories_json_string", this.buildCategoriesJson().toString());
        }

        // Platforms are always written, unchecked entries included, with each flag under "is".
        outState.putString("platforms_json_string", this.serializePlatforms());
    }

    /**
     * Rebuilds each entry as [link, flag] from the keys serializePlatforms writes. A JSON error
     * stops the loop and keeps the entries added before it.
     */
    private void restorePlatforms(String jsonString) {
        try {
            JSONArray array = new JSONArray(jsonString);

            for (int i = 0; i < array.length(); ++i) {
                JSONObject platformJson = array.getJSONObject(i);
                ArrayList state = new ArrayList();
                state.add(platformJson.getString("pl"));
                state.add(platformJson.getBoolean("is"));
                this.platforms.put(platformJson.getString("pn"), state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private String serializePlatforms() {
        JSONArray array = new JSONArray();
        Iterator iterator = this.platforms.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            JSONObject platformJson = new JSONObject();

            try {
                platformJson.put("pn", pair.getKey());
                platformJson.put("pl", ((ArrayList) pair.getValue()).get(0));
                platformJson.put("is", ((ArrayList) pair.getValue()).get(1));
                array.put(platformJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array.toString();
    }

    /**
     * Given to the icon dialog as its listener; ImagePickerCallback implements it.
     */
    interface PhotoSourceListener {
        void openPicker();

        void onImageSelected(String url);
    }
}
