/*
 * EditText that applies a Roboto typeface from RobotoUtil after the base constructor runs, using
 * the style from layout attributes when there are any and regular otherwise.
 */
package com.evverel.lib.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evverel.R;

public class RobotoEditText extends EditText {
	/**
	 * Returns index 0 of the styleable as a string, or null when absent.
	 */
	private String getStyle(final Context context, final AttributeSet attrs) {
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_evverel_lib_customfonts_RobotoEditText);
		final String typeface = typedArray.getString(0);
		typedArray.recycle();
		return typeface;
	}

	public RobotoEditText(final Context context) {
		super(context);
		// isInEditMode is true inside the layout editor, where the asset font is skipped and the
		// default typeface stays.
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(null, context); this.setTypeface(typeface); }
	}

	public RobotoEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(getStyle(context, attrs), context); this.setTypeface(typeface); }
	}

	public RobotoEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(getStyle(context, attrs), context); this.setTypeface(typeface); }
	}

} // RobotoEditText.java
