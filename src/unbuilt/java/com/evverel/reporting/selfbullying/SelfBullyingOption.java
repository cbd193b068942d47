/*
 * Base for one popup row: it holds the click action the row runs and leaves the text id,
 * visibility and icon flag to subclasses.
 */
package com.evverel.reporting.selfbullying;

import com.evverel.core.adapter.clickactions.Action;

abstract class SelfBullyingOption {

    private final Action action;

    SelfBullyingOption(Action action) {
        this.action = action;
    }

    final Action clickAction() {
        return action;
    }
    abstract int actionText();

    abstract boolean isActive();

    abstract boolean showIcon();
}
