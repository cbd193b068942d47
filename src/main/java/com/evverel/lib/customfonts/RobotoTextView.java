/*
 * TextView whose constructors replace the default font with a shared Roboto typeface, chosen by
 * the style attribute read in getStyle or regular when built in code.
 */
package com.evverel.lib.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evverel.R;

public class RobotoTextView extends TextView {
	/**
	 * Recycles the TypedArray after copying index 0 out, so only the string is kept.
	 */
	private String getStyle(final Context context, final AttributeSet attrs) {
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_evverel_lib_customfonts_RobotoTextView);
		final String typeface = typedArray.getString(0);
		typedArray.recycle();
		return typeface;
	}

	public RobotoTextView(final Context context) {
		super(context);
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(null, context); this.setTypeface(typeface); }
	}

	public RobotoTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// The base constructor must run first, so the typeface set here replaces whatever the XML
		// style applied.
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(getStyle(context, attrs), context); this.setTypeface(typeface); }
	}

	public RobotoTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(getStyle(context, attrs), context); this.setTypeface(typeface); }
	}

} // RobotoTextView.java
