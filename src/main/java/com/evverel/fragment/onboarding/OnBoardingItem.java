/*
 * Middle onboarding page: it inflates a shared title, subtitle and background layout and fills it
 * with the resources OnBoardingResourceConfiguration gives for this page's position.
 */
package com.evverel.fragment.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;

public class OnBoardingItem implements OnBoardingPreview {

    /**
     * The position must be 1, 2 or 3, the only positions OnBoardingResourceConfiguration.get
     * accepts. Any other value throws when the view is built, not at construction.
     */
    private final int mPosition;

    public OnBoardingItem(int position) {
        mPosition = position;
    }

    @Override
    public View getPreview(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.on_boarding_view_pager_screen_layout, container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
        ImageView background = (ImageView) view.findViewById(R.id.background);

        // Position 2, for example, yields the screen 2 title, subtitle and background resource
        // ids.
        OnBoardingResourceConfiguration configuration = OnBoardingResourceConfiguration.get(mPosition);
        title.setText(configuration.getOnBoardingTitle());
        subTitle.setText(configuration.getOnBoardingSubTitle());
        background.setImageResource(configuration.getOnBoardingBackground());
    }

}
