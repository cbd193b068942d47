/*
 * Button that swaps its font for a cached Roboto typeface from RobotoUtil once the base Button is
 * built; inflated buttons choose the style through getStyle, and buttons built in code get
 * regular.
 */
package com.evverel.lib.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.evverel.R;

public class RobotoButton extends Button {
	/**
	 * Reads attribute index 0 of the styleable as a string, null when the layout leaves it unset,
	 * and recycles the array, which must not be read after recycle.
	 */
	private String getStyle(final Context context, final AttributeSet attrs) {
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_evverel_lib_customfonts_RobotoButton);
		final String typeface = typedArray.getString(0);
		typedArray.recycle();
		return typeface;
	}

	public RobotoButton(final Context context) {
		super(context);
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(null, context); this.setTypeface(typeface); }
	}

	public RobotoButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(getStyle(context, attrs), context); this.setTypeface(typeface); }
	}

	public RobotoButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) { Typeface typeface = RobotoUtil.getTypeface(getStyle(context, attrs), context); this.setTypeface(typeface); }
	}

} // RobotoButton.java
