/*
 * Caches typefaces by family name in a static map so each family is created once, and keeps the
 * emoji typeface that init sets. init and getTypeface hold the class lock while they touch this
 * state; getEmojiTypeface returns null until init has run.
 */
package com.solrefen.graphics.providers;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of the platform's font families, made once per name.
 */
public final class TypefaceStore {
    private static final Map<String, Typeface> typefaces = new HashMap<>();
    private static Typeface emojiTypeface;

    public enum Fonts {
        /**
         * The value is the platform family name handed to Typeface.create.
         */
        ROBOTO_MEDIUM("sans-serif-medium");

        private final String familyName;

        Fonts(String familyName) {
            this.familyName = familyName;
        }

        public Typeface getTypeface(Context context) {
            return TypefaceStore.getTypeface(context, familyName);
        }
    }

    private TypefaceStore() {
    }

    /**
     * Looks up the emoji typeface on the first call. The platform draws emoji from its fallback
     * fonts, which the default family reaches.
     */
    public static synchronized void init() {
        if (emojiTypeface == null) {
            emojiTypeface = Typeface.DEFAULT;
        }
    }

    /**
     * The name is a platform font family, for example "sans-serif-medium".
     */
    public static synchronized Typeface getTypeface(Context context, String name) {
        // A name not yet seen creates and stores the NORMAL style of that family; later calls
        // return the same object.
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.create(name, Typeface.NORMAL);
            typefaces.put(name, typeface);
        }
        return typeface;
    }

    /**
     * The platform has a colour emoji font from KitKat on.
     */
    public static boolean isEmojiFontSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static Typeface getEmojiTypeface() {
        return emojiTypeface;
    }
}
