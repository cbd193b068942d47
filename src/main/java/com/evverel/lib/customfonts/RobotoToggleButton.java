/*
 * ToggleButton that sets a Roboto typeface from RobotoUtil in each constructor, reading the style
 * name from layout attributes when inflated and using regular when built in code.
 */
package com.evverel.lib.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.evverel.R;

public class RobotoToggleButton extends ToggleButton {
	private String getStyle(final Context context, final AttributeSet attrs) {
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_evverel_lib_customfonts_RobotoToggleButton);
		final String typeface = typedArray.getString(0);
		typedArray.recycle();
		return typeface;
	}

	public RobotoToggleButton(final Context context) {
		super(context);
		// There is no isInEditMode check here, so the font asset is loaded in every context the
		// widget is built in, including the layout editor.
		this.setTypeface(RobotoUtil.getTypeface(null, context));
	}

	public RobotoToggleButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(RobotoUtil.getTypeface(getStyle(context, attrs), context));
	}

	public RobotoToggleButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(RobotoUtil.getTypeface(getStyle(context, attrs), context));
	}

} // RobotoToggleButton.java
