package com.jalsaro.imageloader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evsavel.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of star images; call setStarNum before setRating.
 */
public class AppRatingView extends LinearLayout {
	
	private Context context;
	private List<StarLevelView> stars;
	
	public AppRatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public AppRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public AppRatingView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Rebuilds the row from scratch, so repeated calls do not pile up stars; zero or a negative
	 * count leaves the row empty.
	 */
	public void setStarNum(int starNum) {
		if (stars == null) {
			stars = new ArrayList<StarLevelView>();
		}
		stars.clear();
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		
		for (int i=0; i<starNum; i++) {
			StarLevelView starLevel = new StarLevelView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					UiUtils.dpToPx(context, 12.0F), UiUtils.dpToPx(context, 12.0F));
			// Each star is 12dp square with a 2dp right margin, so five stars take 70dp, counting
			// the trailing margin.
			lp.setMargins(0, 0, UiUtils.dpToPx(getContext(), 2.0F), 0);
			starLevel.setLayoutParams(lp);
			this.addView(starLevel);
			stars.add(starLevel);
		}
	}
	
	/**
	 * Same as setStarNum(int) but with a caller-chosen size in dp and a 3dp gap.
	 */
	public void setStarNum(int starNum,int size) {
		if (stars == null) {
			stars = new ArrayList<StarLevelView>();
		}
		stars.clear();
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		
		for (int i=0; i<starNum; i++) {
			StarLevelView starLevel = new StarLevelView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					UiUtils.dpToPx(context, (float) size), UiUtils.dpToPx(context, (float) size));
			lp.setMargins(0, 0, UiUtils.dpToPx(getContext(), 3.0F), 0);
			starLevel.setLayoutParams(lp);
			this.addView(starLevel);
			stars.add(starLevel);
		}
	}
	
	/**
	 * Lights the first `rating` stars and greys the rest, e.g. rating 3 of 5 gives three lit and
	 * two grey; values beyond the range light all or none.
	 */
	public void setRating(int rating) {
		
		// stars is null until a setStarNum call, so calling this first throws.
		for (int i=0; i<stars.size(); i++) {
			StarLevelView slv = stars.get(i);
			if (i < rating) {
				slv.setState(true);
			}else {
				slv.setState(false);
			}
		}
	}
	

}
