/*
 * Finds emoji in text and maps each to a drawable, all through static, process-wide state. The
 * first findEmojis call with a context builds everything once from EmojiCategory: a regex
 * alternation of every emoji (plus a form without U+FE0F), base/tone maps, and
 * emoji-to-drawable-id entries. addEmojiSpans uses that pattern and those ids to swap matches for
 * ImageSpans, but only once loading has resolved more than 100 ids. The tone lookups fill the tone
 * maps lazily and need no context. hexToEmoji and toHexCodes convert emoji to and from
 * underscore-separated hex strings.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.solrefen.android.emoji.maps.EmojiCategory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse Emoji as text
 */
public final class EmojiParser {

    /**
     * Base emoji to its tone variants. Filled by findEmojis and by ensureTonesLoaded.
     */
    private static final HashMap<String, String[]> toneVariants = new HashMap<String, String[]>();
    /**
     * Maps each base and tone emoji to its base, with a base mapping to itself; it holds only
     * emoji found in tone maps.
     */
    private static final HashMap<String, String> baseEmojiOf = new HashMap<String, String>();
    private static final HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();
    /**
     * Emoji text, stored both with and without U+FE0F, mapped to its drawable resource id.
     */
    private static final HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
    private static String cachedPackageName;
    private static Resources resources;
    private static Pattern emojiPattern;
    /**
     * null before the first load, false during a load or when 100 or fewer ids resolved, true
     * afterwards.
     */
    private static Boolean loaded;
    /**
     * Intrinsic height of the first drawable resolved while loading. The addEmojiSpans parameter
     * of the same name hides it there.
     */
    private static int emojiHeight = -1;

    /**
     * Returns null while resources is null (after a findEmojis call with a null context) or when
     * the text has no id.
     */
    public static Drawable getEmojiDrawable(final String emoji) {
        if (resources != null && resourceIds.containsKey(emoji)) {
            int emojiResource = resourceIds.get(emoji);
            return ScreenUtils.getDrawable(resources, emojiResource);
        }
        return null;
    }

    /**
     * @param emojiText String containing raw text with possible emoji characters
     * @return the text with emoji replaced by image spans, or the original text if none were found
     */
    public static CharSequence addDefaultEmojiSpans(final CharSequence emojiText) {
        // -1 means no fixed size, so each drawable is scaled to 65% of its intrinsic size.
        return addEmojiSpans(emojiText, -1);
    }

    /**
     * @param emojiText    String containing raw text with possible emoji characters
     * @param emojiHeight, similar to the height of a text field text line (in pixels)
     * @return the text with emoji replaced by image spans, or the original text if none were found
     */
    public static CharSequence addEmojiSpans(final CharSequence emojiText, final int emojiHeight) {
        // Until findEmojis with a context has loaded more than 100 ids, text passes through
        // unchanged.
        if (loaded == null || !loaded)
            return emojiText;
        if (emojiPattern == null || TextUtils.isEmpty(emojiText))
            return emojiText;
        final Spannable spannable = new SpannableString(emojiText);
        boolean added = false;
        final Matcher emojiMatcher = emojiPattern.matcher(emojiText);

        while (emojiMatcher.find()) {
            String emoji = emojiMatcher.group();
            Drawable emojiDrawable = getEmojiDrawable(emoji);
            if (emojiDrawable == null)
                continue;
            added = true;
            final int intrinsicWidth = emojiDrawable.getIntrinsicWidth();
            final int intrinsicHeight = emojiDrawable.getIntrinsicHeight();
            // For example, a 64x64 drawable becomes round(41.6) = 42 px square. A positive
            // emojiHeight such as 30 overrides this and forces 30x30 whatever the aspect ratio.
            final float widthOfHeightRatio = 0.65f;

            int drawableWidth = Math.round(intrinsicWidth * widthOfHeightRatio);
            int drawableHeight = Math.round(intrinsicHeight * widthOfHeightRatio);

            if (emojiHeight > 0) {
                drawableWidth = emojiHeight;
                drawableHeight = emojiHeight;
            }

            emojiDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
            ImageSpan emojiSpan = new ImageSpan(emojiDrawable, ImageSpan.ALIGN_BASELINE);
            spannable.setSpan(emojiSpan, emojiMatcher.start(), emojiMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The copy is returned only when at least one span was set; otherwise the caller gets back
        // its own object.
        if (added)
            return spannable;
        else
            return emojiText;
    }

    /**
     * Locks on the string literal, which is interned, so this and ensureTonesLoaded share one
     * monitor. Given a non-null context, resources becomes that context's resources on every call.
     */
    public static  ArrayList<String> findEmojis(Context ctx, String emojiText) {
        synchronized ("EmojiParser") {
            // A null context clears resources, which disables drawables until a call with a
            // context. The pattern below is still used.
            if (ctx == null) {
                resources = null;
            } else if (cachedPackageName == null || !cachedPackageName.equals(ctx.getPackageName()) || resources == null || !ctx.getResources().equals(resources)) {
                resources = ctx.getResources();
                // The build runs at most once: loaded is set to false first, so later calls skip
                // it even if too few ids resolve.
                if (resourceIds.size() <= 0 && loaded == null) {
                    loaded = false;
                    final String packageName = ctx.getPackageName();

                    if (EmojiParser.emojiPattern == null) {
                        final StringBuilder patternText = new StringBuilder();
                        // Builds "(a|b|...)" from quoted emoji, so regex metacharacters inside an
                        // emoji are matched literally.
                        patternText.append('(');

                        for (EmojiCategory category : EmojiCategory.values()) {
                            if (EmojiCategory.UNICODES == category)
                                continue;
                            if (EmojiCategory.RECENTS == category)
                                continue;
                            Map<String, String[]> tonesMap = category.tonesMap;
                            if (tonesMap != null && tonesMap.size() > 0) {
                                toneVariants.putAll(tonesMap);
                                Set<Map.Entry<String, String[]>> tones = tonesMap.entrySet();
                                for (Map.Entry<String, String[]> entry : tones) {
                                    final String[] otherTones = entry.getValue();
                                    final String baseEmoji = entry.getKey();
                                    baseEmojiOf.put(baseEmoji, baseEmoji);
                                    for (String otherTone : otherTones) {
                                        baseEmojiOf.put(otherTone, baseEmoji);
                                        // Regex alternation takes the first alternative that
                                        // matches, so these tone entries are tried before this
                                        // category's plain entries appended below.
                                        patternText.append(Pattern.quote(otherTone)).append('|');
                                    }
                                }
                            }
                            Map<String, String> resourceNamesMap = category.resourceNamesMap;
                            if (resourceNamesMap == null)
                                continue;
                            for (Map.Entry<String, String> nameEntry : resourceNamesMap.entrySet()) {
                                final String emoji = nameEntry.getKey();
                                final String resourceName = nameEntry.getValue();

                                patternText.append(Pattern.quote(emoji)).append('|');
                                // Also accepts the form without the U+FE0F variation selector, so
                                // text that lacks the selector still matches. The form with the
                                // selector comes first.
                                if (emoji.indexOf(0xfe0f) >= 0)
                                    patternText.append(Pattern.quote(emoji.replace("\ufe0f", ""))).append('|');

                                if (resourceName == null) {
                                    Log.e("EmojiParser", "no drawable resource name found for char=" + emoji + ", in category " + category.name());
                                    continue;
                                }
                                if (resources != null) {
                                    // Written "type/name": not every resource table version
                                    // reads the "@type/name" form, and those return 0 for it.
                                    int drawableResourceId = resources
                                            .getIdentifier("drawable/" + resourceName, "id", packageName);
                                    if (drawableResourceId == 0) {
                                        Log.e("EmojiParser", "no drawable id found for " + resourceName + ", in category " + category.name() + ", char=" + emoji);
                                        continue;
                                    }

                                    resourceIds.put(emoji, drawableResourceId);
                                    // The id is stored under both forms because either one can be
                                    // the matched text that getEmojiDrawable looks up.
                                    resourceIds.put(emoji.replace("\ufe0f", ""), drawableResourceId);
                                    if (EmojiParser.emojiHeight <= 0 ) {
                                        EmojiParser.emojiHeight = ScreenUtils.getDrawable(resources, drawableResourceId).getIntrinsicHeight();
                                    }
                                }
                            }
                        }
                        // Spans are enabled only past 100 ids. For example, exactly 100 resolved
                        // ids leaves loaded false, and addEmojiSpans returns its input unchanged.
                        loaded = resourceIds.size() > 100;
                        // Turns the trailing '|' into the closing parenthesis.
                        patternText.replace(patternText.length() - 1, patternText.length(), ")");
                        EmojiParser.emojiPattern = Pattern.compile(patternText.toString());
                    }
                }
            }
        }
        ArrayList<String> list = new ArrayList<>();
        // The pattern is compiled by the first call with a context; before that nothing is found.
        if (emojiPattern == null)
            return list;
        // Needs a non-null emojiText.
        final Matcher matcher = emojiPattern.matcher(emojiText);

        // Matches are found left to right without overlap, so duplicates in the text appear once
        // per occurrence.
        while (matcher.find()) {
            list.add(matcher.group());
        }

        return list;

    }

    /**
     * Returns null for an emoji that has no tone entry.
     */
    public static String[] getToneVariants(String emoji) {
        ensureTonesLoaded();
        return toneVariants.get(emoji);
    }

    /**
     * A base emoji returns itself; an emoji not in any tone map returns null.
     */
    public static String getBaseEmoji(final String emoji) {
        ensureTonesLoaded();
        return baseEmojiOf.get(emoji);
    }

    public static boolean isEmoji(String emoji) {
        ensureTonesLoaded();
        return baseEmojiOf.containsKey(emoji);
    }

    /**
     * Fills the tone maps from every category without needing a context or resources. It returns
     * at once if findEmojis or an earlier call already filled them.
     */
    private static void ensureTonesLoaded() {
        synchronized ("EmojiParser") {
            if (toneVariants.size() > 0)
                return;
            for (EmojiCategory category : EmojiCategory.values()) {
                Map<String, String[]> tonesMap = category.tonesMap;
                if (tonesMap != null && tonesMap.size() > 0) {
                    toneVariants.putAll(tonesMap);
                    for (Map.Entry<String, String[]> entry : tonesMap.entrySet()) {
                        final String[] otherTones = entry.getValue();
                        final String baseEmoji = entry.getKey();
                        baseEmojiOf.put(baseEmoji, baseEmoji);
                        for (String otherTone : otherTones)
                            baseEmojiOf.put(otherTone, baseEmoji);
                    }
                }
            }
        }

    }

    /**
     * Convert HEX unicode values separated by underscores to emoji
     */
    public static String hexToEmoji(String emojiHex) {

        // Each part is read as hex and becomes one code point. For example, "1f600" decodes to
        // 128512 and gives a two-char surrogate pair. A part that is not hex makes Integer.decode
        // throw NumberFormatException.
        final String[] split = emojiHex.split("_");
        final int[] chars = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            final String part = split[i];
            if (!TextUtils.isEmpty(part)) { // empty parts are left as code point 0
                chars[i] = Integer.decode("0x" + part);
            }
        }
        return new String(chars, 0, chars.length);
    }

    /**
     * Converts an emoji to a string of hex codes.
     *
     * @param emoji to convert to hex codes string separated by underscores
     * @return String representing hex codes for the chars of the emoji, separated by underscores
     */
    public static String toHexCodes(String emoji) {
        if (TextUtils.isEmpty(emoji))
            return emoji;
        String text;
        try {
            // Round-trips through UTF-8. Every Java platform supports UTF-8, so the catch is there
            // only for the checked exception.
            text = new String(emoji.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // The loop steps one char at a time. At a high surrogate it reads the full code point;
            // the following low surrogate is skipped by the check below. The checks look only at
            // the code cut to 16 bits.
            int code = text.codePointAt(i);
            char c = (char) code;

            if (!Character.isDigit(c) && (Character.isLowSurrogate(c) || Character.isUnicodeIdentifierPart(c) || Character.isJavaIdentifierPart(c)))
                continue; //skip low surrogates and identifier chars; digits are kept

            String hexString = Integer.toHexString(code);
            // Only two-digit hex is padded to four digits. For example, '#' (0x23) becomes "0023"
            // and '1' becomes "0031", while "1f600" stays as it is.
            if (hexString.length() == 2) {
                builder.append("00");
            }
            builder.append(hexString).append("_");
        }
        // Drops the trailing underscore. The result is "" when every char was skipped, as with
        // "abc".
        if (builder.length() > 0)
            return builder.substring(0, builder.length() - 1);
        else
            return builder.toString();
    }
}
