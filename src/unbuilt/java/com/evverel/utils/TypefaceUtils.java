/*
 * Swaps the platform's built-in typefaces for font assets bundled in the app by writing Typeface's
 * static fields through reflection. applyCustomFonts first replaces the named static typefaces one
 * by one, then replaces the default style table. A missing field or denied access is printed and
 * skipped, leaving that typeface as it was.
 */
package com.evverel.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class TypefaceUtils {
    public static void applyCustomFonts(Context context) {
        replaceFont(context, "DEFAULT", "fonts/ProximaNova-Reg.otf");
        replaceFont(context, "DEFAULT_BOLD", "fonts/ProximaNova-Semibold.otf");
        replaceFont(context, "MONOSPACE", "fonts/ProximaNova-Reg.otf");
        replaceFont(context, "SERIF", "fonts/ProximaNova-Reg.otf");
        replaceFont(context, "SANS_SERIF", "fonts/ProximaNova-Reg.otf");

        replaceDefaultFonts(context);
    }

    private static void replaceFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // The asset is loaded before the field lookup, so it is read even when the field turns out
        // not to exist.
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);

        try {
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static void replaceDefaultFonts(Context context) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(),
                "fonts/ProximaNova-Reg.otf");
        final Typeface bold = Typeface.createFromAsset(context.getAssets(),
                "fonts/ProximaNova-Semibold.otf");
        final Typeface italic = Typeface.createFromAsset(context.getAssets(),
                "fonts/ProximaNova-Reg.otf");
        final Typeface boldItalic = Typeface.createFromAsset(context.getAssets(),
                "fonts/ProximaNova-Reg.otf");

        try {
            // On API level 21 only the system font map is replaced, with a map holding just the
            // "sans-serif" entry. Other levels overwrite the sDefaults array instead.
            if (Build.VERSION.SDK_INT == 21) {
                final Map<String, Typeface> newMap = new HashMap<>();
                newMap.put("sans-serif", regular);
                final Field staticField = Typeface.class.getDeclaredField("sSystemFontMap");
                staticField.setAccessible(true);
                staticField.set(null, newMap);
            } else {
                final Field sDefaults = Typeface.class.getDeclaredField("sDefaults");
                sDefaults.setAccessible(true);
                // Array order follows the Typeface style constants NORMAL, BOLD, ITALIC and
                // BOLD_ITALIC. Italic and bold italic both reuse the regular asset.
                sDefaults.set(null, new Typeface[]{
                        regular, bold, italic, boldItalic
                });
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
