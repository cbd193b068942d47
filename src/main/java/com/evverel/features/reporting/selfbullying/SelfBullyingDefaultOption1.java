/*
 * Self-bullying option that passes its click action to the SelfBullyingOption constructor and is
 * always active, shows an icon, and is labelled by the report_reach_help_suggestion string
 * resource.
 */
package com.evverel.features.reporting.selfbullying;

import com.evverel.R;
import com.evverel.core.clickactions.Action;

class SelfBullyingDefaultOption1 extends SelfBullyingOption {
    SelfBullyingDefaultOption1(Action clickAction) {
        super(clickAction);
    }

    @Override
    public int actionText() {
        return R.string.report_reach_help_suggestion;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean showIcon() {
        return true;
    }
}
