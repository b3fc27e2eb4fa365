package unnamed;

import com.solrefen.botmarket.R;

/**
 * Resource ids used by the dialogs and the empty/reload view.
 */
public final class DialogResources {

    public static final class DialogIds {
        public static final int action_button = R.id.action_button;
        public static final int error_text = R.id.error_text;
        public static final int icon = R.id.icon;
        public static final int message = R.id.message;
        public static final int negativeButton = R.id.negative_button;
        public static final int positiveButton = R.id.positive_button;
        public static final int progress = R.id.progress;
        public static final int title = R.id.title;
    }

    public static final class DialogLayouts {
        public static final int reload_empty_view = R.layout.reload_empty_view;
    }

    public static final class DialogColors {
        public static final int titleDivider = R.color.titleDivider;
    }

    public static final class DialogStyles {
        public static final int dialogTheme = R.style.dialogTheme;
    }

    public static final class StyleableAttrs {
        public static final int[] autoSizeText = R.styleable.autoSizeText;
        public static final int autoSizeTextEnabled = R.styleable.autoSizeText_enabled;
        public static final int autoSizeTextMinSize = R.styleable.autoSizeText_min_text_size;
        public static final int autoSizeTextPrecision = R.styleable.autoSizeText_precision;
    }
}
