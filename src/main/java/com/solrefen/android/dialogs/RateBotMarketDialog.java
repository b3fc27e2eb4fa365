/*
 * Dialog that lets the user rate and review an item. On creation it asks the service for the
 * user's existing rating and review, then either lets them edit and submit it or shows an error
 * with a close action. Both requests go to the URL from BotBoxPreferenceManager.getEarValue() with
 * the shared params map, which the constructor seeds with the item id and user id and the submit
 * handler extends. setUiMode drives the three states, and the title view serves as the action,
 * switching between cancel, submit and close. Rating changes and the final review are reported
 * through RatingListener.
 */
package com.solrefen.android.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrefen.android.materialedittext.MaterialEditText;
import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.android.utils.WebUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import com.solrefen.botmarket.R;
import unnamed.BaseDialog;
import unnamed.DeviceUtils;

public class RateBotMarketDialog extends BaseDialog {

    private static final String LOG_TAG = "RateBotMarketDialog";
    /**
     * Optional; assign it before the dialog is shown so the rating-bar and dismiss callbacks reach
     * it.
     */
    public RatingListener listener;
    /**
     * Shared request parameters: id and uid from the constructor, plus ra, um, up and un added on
     * submit. The fetch in onCreate runs before any submit, so it carries only id and uid.
     */
    private final Map<String, String> params = new HashMap<>();
    RatingBar ratingBar;
    private View progressView;
    private ImageView marketIcon;
    private TextView nameText;
    MaterialEditText reviewField;
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            // Dismissing first fires the dismiss listener, which reports the current review to the
            // listener before the request is sent.
            if (isShowing()) {
                dismiss();
            }
            // The rating is sent as a float string, e.g. 4.5 becomes "4.5"; an empty review,
            // picture URL or name leaves its key out.
            params.put("ra", String.valueOf(ratingBar.getRating()));
            final String review = reviewField.getText().toString();
            if (!TextUtils.isEmpty(review)) {
                params.put("um", review);
            }
            final String profileImageUrl = BotBoxPreferenceManager.getProfileImageUrl();
            if (!TextUtils.isEmpty(profileImageUrl)) {
                params.put("up", profileImageUrl);
            }
            final String name = BotBoxPreferenceManager.getDisplayName();
            if (!TextUtils.isEmpty(name)) {
                params.put("un", name);
            }
            final String serviceUrl = BotBoxPreferenceManager.getEarValue();
            final StringRequest stringRequest = new StringRequest(Request.Method.GET, serviceUrl,
                    new Response.Listener<String>() {
                        @Override
                        public final void onResponse(final String response) {
                            // The result of the submission is not used.
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public final void onErrorResponse(final VolleyError error) {
                            // A failed submission is ignored.
                        }
                    }
            );
            stringRequest.setParams(params);
            stringRequest.setTag(LOG_TAG);
            WebUtils.addToRequestQueue(getContext(), stringRequest);
        }
    };

    public RateBotMarketDialog(final Context context, final String sliceId, final IBinder windowToken) {

        super(context, windowToken);
        // Clearing these flags lets the dialog window take focus and input-method focus, so the
        // review field can receive typing; FLAG_FULLSCREEN hides the status bar while it shows.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        params.put("id", sliceId);
        params.put("uid", DeviceUtils.getUserId(context));

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(final DialogInterface dialog) {
                // reviewField is null when the dialog is dismissed before onCreate runs.
                if (listener != null && reviewField != null) {
                    listener.onReviewChanged(reviewField.getText().toString());
                }
            }
        });

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
            }
        });
        progressView = findViewById(R.id.progress);
        // positiveButton and titleText are fields of BaseDialog; they must be bound here before
        // setUiMode touches them.
        positiveButton = (TextView) findViewById(R.id.positive_button);

        titleText = (TextView) findViewById(R.id.title);
        marketIcon = (ImageView) findViewById(R.id.market_icon);
        nameText = (TextView) findViewById(R.id.name);
        reviewField = (MaterialEditText) findViewById(R.id.review);
        reviewField.requestFocus();

        // Starts in the loading state: rating hidden, spinner shown, and the title acting as
        // cancel until a response arrives.
        setUiMode(UiMode.GETTING_RATE);
        final String serviceUrl = BotBoxPreferenceManager.getEarValue();
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, serviceUrl,
                new Response.Listener<String>() {
                    @Override
                    public final void onResponse(final String response) {
                        // A null body counts as a failure, just like a network error.
                        if (response == null) {
                            setUiMode(UiMode.ERROR_GETTING_RATE);
                        } else {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // -100 marks an unreadable response, -1 a missing rating
                            final float rating = jsonObject == null ? -100 : (float) jsonObject.optDouble("r", -1d);
                            // Example: a body that is not JSON gives -100 and the error state; {}
                            // gives -1, so the bar shows 0 stars and the review stays empty.
                            if (rating == -100) {
                                setUiMode(UiMode.ERROR_GETTING_RATE);
                            } else {
                                setUiMode(UiMode.GOT_RATE);
                                ratingBar.setRating(rating == -1 ? 0 : rating);
                                final JSONObject reviewJsonObject;
                                try {
                                    // The review arrives as a JSON string nested inside the
                                    // response. When it is missing, optString yields an empty
                                    // string, the parse throws, and the method returns with the
                                    // review field left as is.
                                    reviewJsonObject = new JSONObject(jsonObject.optString("review"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }

                                // um is the same key the submission uses for the review text.
                                reviewField.setText(reviewJsonObject.optString("um", ""));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(final VolleyError error) {
                        setUiMode(UiMode.ERROR_GETTING_RATE);
                    }
                }
        );
        stringRequest.setParams(params);
        // Caching is off so each opening of the dialog reads the currently stored rating.
        stringRequest.setShouldCache(false);
        // cancelClickListener cancels by this tag. Submissions carry the same tag, so they are
        // cancelled too.
        stringRequest.setTag(LOG_TAG);
        WebUtils.addToRequestQueue(getContext(), stringRequest);

        // The header shows the user's own profile picture and display name from preferences.
        MarketUtils.loadImageInto(BotBoxPreferenceManager.getProfileImageUrl(), marketIcon);

        nameText.setText(BotBoxPreferenceManager.getDisplayName());
    }

    /**
     * Only GOT_RATE wires the title to submit. In loading and error modes the title cancels or
     * closes through cancelClickListener.
     */
    final void setUiMode(final UiMode mode) {
        switch (mode) {
            case GETTING_RATE:
                // INVISIBLE keeps the bar's space so the layout does not jump when GOT_RATE shows
                // it; the bar is also disabled while loading.
                ratingBar.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(R.string.rate_loading);
                titleText.setText(R.string.cancel);
                ratingBar.setEnabled(false);
                reviewField.setVisibility(View.GONE);
                titleText.setOnClickListener(cancelClickListener);
                return;
            case GOT_RATE:
                ratingBar.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                positiveButton.setVisibility(View.INVISIBLE);
                positiveButton.setText(null);
                titleText.setText(R.string.submit);
                ratingBar.setEnabled(true);
                reviewField.setVisibility(View.VISIBLE);
                titleText.setOnClickListener(submitClickListener);
                return;
            case ERROR_GETTING_RATE:
                // The error state removes the rating bar and review field and leaves only the
                // error text and the close action.
                ratingBar.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                positiveButton.setVisibility(View.VISIBLE);
                reviewField.setVisibility(View.GONE);
                positiveButton.setText(R.string.rate_loading_error);
                titleText.setText(R.string.close);
                titleText.setOnClickListener(cancelClickListener);
                return;
            default:
        }
    }
    /**
     * Used by the loading and error states; cancelling before dismissing keeps a pending fetch
     * from calling setUiMode after the dialog has closed.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            WebUtils.cancelRequests(LOG_TAG);
            if (isShowing()) {
                dismiss();
            }
        }
    };

    @Override
    protected final int getLayoutResId() {
        return R.layout.dialog_rate_bot_market;
    }

    enum UiMode {GETTING_RATE, ERROR_GETTING_RATE, GOT_RATE}
    /**
     * Callbacks for the host: the new star value on every rating change, and the review text once
     * when the dialog is dismissed.
     */
    public interface RatingListener {
        void onRatingChanged(final float newRating);
        void onReviewChanged(final String newReview);
    }
}
