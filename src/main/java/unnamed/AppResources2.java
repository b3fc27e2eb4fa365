package unnamed;

import com.solrefen.botmarket.R;

/**
 * Resource ids used by the custom controls, the emoji views and push notifications.
 */
public final class AppResources2 {

    public static final class DrawableIds {
        public static final int activityIcon = R.drawable.emoji_tab_activity;
        public static final int flagsIcon = R.drawable.emoji_tab_flags;
        public static final int foodIcon = R.drawable.emoji_tab_food;
        public static final int natureIcon = R.drawable.emoji_tab_nature;
        public static final int objectsIcon = R.drawable.emoji_tab_objects;
        public static final int peopleIcon = R.drawable.emoji_tab_people;
        public static final int recentsIcon = R.drawable.emoji_tab_recents;
        public static final int symbolsIcon = R.drawable.emoji_tab_symbols;
        public static final int travelIcon = R.drawable.emoji_tab_travel;
        public static final int toneHintIcon = R.drawable.tone_hint;
        public static final int notificationIcon = R.drawable.ic_notification;
        public static final int roundButtonShadow = R.drawable.round_button_shadow;
    }

    public static final class DimenIds {
        public static final int emojiMiniPreviewSize = R.dimen.emojiMiniPreviewSize;
        public static final int rippleLayoutRadius = R.dimen.rippleLayoutRadius;
        public static final int rippleLayoutStrokeWidth = R.dimen.rippleLayoutStrokeWidth;
        public static final int roundButtonShadow = R.dimen.roundButtonShadow;
        public static final int roundButtonShadowMini = R.dimen.roundButtonShadowMini;
        public static final int roundButtonSizeFallback = R.dimen.roundButtonSizeFallback;
        public static final int roundButtonSizeMini = R.dimen.roundButtonSizeMini;
        public static final int roundButtonSizeNormal = R.dimen.roundButtonSizeNormal;
    }

    public static final class DialogColors {
        public static final int rippleLayoutColor = R.color.rippleLayoutColor;
        public static final int roundButtonNormal = R.color.roundButtonNormal;
        public static final int roundButtonPressed = R.color.roundButtonPressed;
    }

    public static final class StyleableAttrs {
        public static final int[] RippleLayout = R.styleable.RippleLayout;
        public static final int RippleLayout_color = R.styleable.RippleLayout_color;
        public static final int RippleLayout_duration = R.styleable.RippleLayout_duration;
        public static final int RippleLayout_radius = R.styleable.RippleLayout_radius;
        public static final int RippleLayout_ringFactor = R.styleable.RippleLayout_ringFactor;
        public static final int RippleLayout_rippleCount = R.styleable.RippleLayout_rippleCount;
        public static final int RippleLayout_strokeWidth = R.styleable.RippleLayout_strokeWidth;
        public static final int RippleLayout_style = R.styleable.RippleLayout_rippleStyle;
        public static final int[] RippleView = R.styleable.RippleView;
        public static final int RippleView_hover = R.styleable.RippleView_hover;
        public static final int RippleView_rippleAlpha = R.styleable.RippleView_rippleAlpha;
        public static final int RippleView_rippleColor = R.styleable.RippleView_rippleColor;
        public static final int[] RoundImageButton = R.styleable.RoundImageButton;
        public static final int RoundImageButton_colorNormal = R.styleable.RoundImageButton_colorNormal;
        public static final int RoundImageButton_colorPressed = R.styleable.RoundImageButton_colorPressed;
        public static final int RoundImageButton_shadow = R.styleable.RoundImageButton_shadow;
        public static final int RoundImageButton_type = R.styleable.RoundImageButton_type;
        public static final int[] autofit_layout = R.styleable.autofit_layout;
        public static final int autofit_layout_enabled = R.styleable.autofit_layout_enabled;
        public static final int autofit_layout_min_text_size = R.styleable.autofit_layout_min_text_size;
        public static final int autofit_layout_precision = R.styleable.autofit_layout_precision;
        public static final int[] emojiGrid = R.styleable.emojiGrid;
        public static final int emojiGridColumns = R.styleable.emojiGrid_columns;
        public static final int emojiGridRows = R.styleable.emojiGrid_rows;
    }
}
