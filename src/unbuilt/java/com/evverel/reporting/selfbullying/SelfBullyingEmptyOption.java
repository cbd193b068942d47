/*
 * A row that reports itself inactive, so the popup hides it and never reads its text id of 0 or
 * its empty click action.
 */
package com.evverel.reporting.selfbullying;

import com.evverel.core.adapter.clickactions.EmptyClickAction;

class SelfBullyingEmptyOption extends SelfBullyingOption {

    SelfBullyingEmptyOption() {
        super(new EmptyClickAction());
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
