/*
 * An ad view with a semi-transparent black background that stores a runnable for opening an
 * external app. On request it overlays an ad-choice view in an inner layout that is reused between
 * calls.
 */
package com.ap;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class ApViewContainer extends AdView2 {
    Runnable externalOpenListener;
    RelativeLayout contentLayout;

    public ApViewContainer(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#88000000"));
    }

    protected void setOnExternalAppOpenListener(Runnable externalOpenListener) {
        this.externalOpenListener = externalOpenListener;
    }

    @Override
    public void showAdChoiceDialog() {
        // Returns early while the layout is still attached, so repeated requests do not stack
        // dialogs. A detached layout is reused after its old children are cleared.
        if (contentLayout != null && contentLayout.getParent() != null) return;
        if (contentLayout == null)
            contentLayout = new RelativeLayout(getContext());
        else
            contentLayout.removeAllViews();
        ApViewContainer.this.addView(contentLayout);

        contentLayout.setVisibility(VISIBLE);

        AdChoiceView adChoiceView = new AdChoiceView(getContext(), new AdChoiceListener(this));
        contentLayout.addView(adChoiceView);
    }
}
