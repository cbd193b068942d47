/*
 * Placeholder option that builds its own EmptyClickActionContext as the click action, is never
 * active, shows no icon, and returns 0 instead of a string resource id.
 */
package com.evverel.features.reporting.selfbullying;

import com.evverel.core.clickactions.EmptyClickActionContext;

class SelfBullyingEmptyOption extends SelfBullyingOption {
    SelfBullyingEmptyOption() {
        super(new EmptyClickActionContext());
    }

    @Override
    public int actionText() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean showIcon() {
        return false;
    }
}
