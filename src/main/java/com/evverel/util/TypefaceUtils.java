/*
 * Builds styled text for views: bold spans over a whole string or string resource, and copies of
 * text that carry a colour and a typeface style. Text passed to createNormalText comes back
 * without any style span. No method keeps state, so the calls can be made in any order.
 */
package com.evverel.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public final class TypefaceUtils {
    public enum FontStyle {
        NORMAL,
        BOLD
    }

    public static CharSequence createBoldText(CharSequence text) {
        return applyBoldTypefaceSpan(text);
    }

    public static CharSequence createBoldText(Context context, @StringRes int textId) {
        CharSequence text = context.getResources().getString(textId);
        return applyBoldTypefaceSpan(text);
    }

    /** Text in the normal style: it carries no style span. */
    public static CharSequence createNormalText(Context context, CharSequence text) {
        return text;
    }

    public static CharSequence createNormalText(Context context, @StringRes int textId) {
        return createNormalText(context, context.getResources().getString(textId));
    }

    /**
     * Null or empty text comes back as it is. A Spannable argument gets the bold span set on the
     * caller's own object, while other text, such as the String from a resource, is first wrapped
     * in a new SpannableString.
     */
    private static CharSequence applyBoldTypefaceSpan(CharSequence text) {
        if (text != null && text.length() > 0) {
            if (!(text instanceof Spannable)) {
                text = new SpannableString(text);
            }
            ((Spannable) text).setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static SpannedString getSpannedString(@NonNull CharSequence text, @ColorInt int color) {
        return getSpannedString(text, color, Typeface.NORMAL);
    }

    /**
     * The text is copied into a new SpannableString, so the argument is not changed. The colour
     * and the style, such as Typeface.BOLD, cover every character, and the result is returned as
     * an immutable SpannedString.
     */
    public static SpannedString getSpannedString(@NonNull CharSequence text, @ColorInt int color, int typefaceStyle) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
        spannableString.setSpan(new StyleSpan(typefaceStyle), 0, text.length(), 0);
        builder.append(spannableString);
        return SpannedString.valueOf(builder);
    }
}
