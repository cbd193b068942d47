package com.jalsaro.imageloader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evsavel.common.utils.UiUtils;

public class StarLevelView extends ImageView {
	Context context;

	public StarLevelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public StarLevelView(Context context) {
		this(context, null);
		this.context  = context;
	}

	public StarLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context  = context;
	}

	/**
	 * The drawables are looked up by name at runtime, so both names must exist in the host app's
	 * resources.
	 */
	public void setState(boolean star) {
		if (star) {
			setImageResource(UiUtils.getResourceId(context, "jalsaro_common_star", "drawable"));
		} else {
			setImageResource(UiUtils.getResourceId(context, "jalsaro_common_star_gray", "drawable"));
		}
	}
}
