/*
 * Base for a popup option row. Subclasses decide whether the row shows, its text and its icon,
 * while the click action is fixed at construction and cannot be overridden.
 */
package com.evverel.features.reporting.selfbullying;

import androidx.annotation.StringRes;

import com.evverel.core.clickactions.Action;

abstract class SelfBullyingOption {

    private final Action action;

    SelfBullyingOption(Action action) {
        this.action = action;
    }

    abstract boolean isActive();

    @StringRes
    abstract int actionText();

    abstract boolean showIcon();

    final Action clickAction() {
        return action;
    }
}
