/*
 * Keeps a static registry of app themes and applies the current theme color to drawables, bitmaps,
 * HTML snippets and swipe-refresh spinners. Every color helper goes through
 * getColorForCurrentTheme on the lazily created singleton, and that method returns one fixed color
 * resource whatever the stored preference is. Lookup by id falls back to the first registered
 * theme. The new flags on the shared AppTheme objects are refreshed from the server configuration.
 */
package com.evverel.util.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.storage.prefs.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class ThemeUtils {

    private static final String LINK_COLOR_FONT_SCHEMA = "<font color=\"%s\">%s</font>";
    private static final String BOLD_FONT_SCHEMA = "<b>%s</b>";
    /**
     * Filled once in the static block; getAllThemes returns this same list object, so any change a
     * caller makes to it affects every later lookup.
     */
    private static final List<AppTheme> APP_THEMES = new ArrayList<>();
    public static final int THEME_ID_GRAY = 2;
    public static final int THEME_ID_RED = 4;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ThemeUtils instance;

    static {
        APP_THEMES.add(new AppTheme(THEME_ID_RED, R.color.askRed, R.style.AppTheme));
    }

    public static ThemeUtils getInstance() {
        if (instance == null) {
            instance = new ThemeUtils();
        }
        return instance;
    }

    public static AppTheme getAppThemeById(int id) {
        // The first registered theme is the default, so an unknown id falls back to it; e.g.
        // THEME_ID_GRAY (2) resolves to the red theme (4), the only entry.
        AppTheme appTheme = APP_THEMES.get(0);

        for (AppTheme theme : APP_THEMES) {
            if (theme.getId() == id) {
                appTheme = theme;
                break;
            }
        }
        return appTheme;
    }

    public static String colorToRGBString(int color) {
        // Masking drops the alpha byte, and %06X zero-pads to six uppercase hex digits; e.g.
        // 0xFF00FF00 becomes #00FF00.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Detects if text view has compound drawables and applies theme color to them
     *
     * @param textView
     */
    public static void applyThemeColorFilter(@NonNull AppCompatTextView textView) {
        // The array holds the left, top, right and bottom drawables; unset slots are null and are
        // skipped.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                applyThemeColorFilter(textView.getContext(), drawable);
            }
        }
    }

    public static void applyThemeColorFilter(Context context, Drawable drawable) {
        applyColorFilter(context, drawable, getInstance().getColorForCurrentTheme());
    }

    public static void applyThemeColorFilter(Context context, Drawable... drawables) {
        for(Drawable drawable : drawables) {
            applyThemeColorFilter(context, drawable);
        }
    }

    public static String applyHtmlLinkColor(@NonNull Context context, @NonNull String text) {
        // Resolves the color resource to an int before formatting it as #RRGGBB for the font tag.
        String rgbString = colorToRGBString(ContextCompat.getColor(context, getInstance().getColorForCurrentTheme()));
        return String.format(LINK_COLOR_FONT_SCHEMA, rgbString, text);
    }

    public static String applyBoldStyle(@NonNull String text) {
        return String.format(BOLD_FONT_SCHEMA, text);
    }

    public static void applyColorFilter(Context context, Drawable drawable, int colorResId) {
        // SRC_ATOP keeps the drawable's alpha shape but paints its visible pixels in the solid
        // color.
        drawable.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_ATOP);
    }

    public static Bitmap getThemedBitmap(Context context, @DrawableRes int drawableId) {
        Paint paint = new Paint();
        int colorId = getInstance().getColorForCurrentTheme();
        ColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);
        Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // Drawing into a fresh ARGB_8888 bitmap through the filtered paint tints the result and
        // leaves the decoded original unchanged.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmapOrg.getWidth(), bitmapOrg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmapOrg, 0, 0, paint);
        return resultBitmap;
    }

    public static int getColorFromAttr(@AttrRes int attr, Context context) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        // resolveRefs=true follows references to the final value; the boolean result is ignored,
        // so an unresolved attribute returns whatever data the fresh TypedValue holds.
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    @ColorRes
    public int getColorForCurrentTheme() {
        // Ignores the stored theme id, so every themed helper in this class uses this single
        // color.
        return R.color.askRed;
    }

    public static void applyColorScheme(SwipeRefreshLayout swipeRefreshLayout) {
        int headerColor = ThemeUtils.getInstance().getColorForCurrentTheme();
        // Passes the resource id rather than a resolved color, because setColorSchemeResources
        // resolves it itself.
        swipeRefreshLayout.setColorSchemeResources(headerColor);
    }

    public static List<AppTheme> getAllThemes() {
        return APP_THEMES;
    }

    /**
     * The id of the theme the user picked, or of the default theme when that id is not registered.
     */
    public static int getCurrentThemeId() {
        LocalStorage localStorage = KoinJavaComponent.get(LocalStorage.class);
        return getAppThemeById(localStorage.getPreferredApplicationThemeId()).getId();
    }

    /**
     * Marks the themes that the server configuration announces as new.
     */
    public static void applyNewFlagForNewThemes() {
        // Themes absent from this list have their flag cleared, so each call fully replaces the
        // previous flags.
        List<Integer> newThemeIds = AppConfiguration.instance().getNewThemeIds();
        for (AppTheme theme : APP_THEMES) {
            theme.setIsNew(newThemeIds.contains(theme.getId()));
        }
    }
}
