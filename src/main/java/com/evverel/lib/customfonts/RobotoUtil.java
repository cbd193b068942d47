/*
 * Loads the three Roboto font files from the app's assets on first request and keeps each one in a
 * static field, so all widgets share one Typeface per style for the life of the process.
 */
package com.evverel.lib.customfonts;

import android.content.Context;
import android.graphics.Typeface;

public class RobotoUtil {
    
    static Typeface regular;
    
    static Typeface italic;
    
    static Typeface bold;

    public static Typeface getBold(final Context context) {
    	if (bold == null) { bold = Typeface.createFromAsset(context.getAssets(), "fonts/robotobold.ttf"); }
    	return bold;
    }

    public static Typeface getItalic(final Context context) {
    	if (italic == null) { italic = Typeface.createFromAsset(context.getAssets(), "fonts/robotoitalic.ttf"); }
    	return italic;
    }

    public static Typeface getRegular(final Context context) {
    	if (regular == null) { regular = Typeface.createFromAsset(context.getAssets(), "fonts/robotoregular.ttf"); }
    	return regular;
    }
    
    /**
     * Exact, case-sensitive match: "bold" and "italic" get those faces, and null or any other
     * string, such as "Bold", falls back to regular.
     */
    public static Typeface getTypeface(final String style, final Context context) {
    	if (style != null) {
    		if (style.equals("bold")) { return getBold(context); }
    		else if (style.equals("italic")) { return getItalic(context); }
    	}
    	return getRegular(context);
    }

} // RobotoUtil.java
