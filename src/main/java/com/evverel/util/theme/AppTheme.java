/*
 * Holds one theme's id and its color and style resource ids, which are fixed at construction, plus
 * two mutable flags that start false: whether the theme is selected and whether it is marked new.
 */
package com.evverel.util.theme;

import androidx.annotation.ColorRes;
import androidx.annotation.StyleRes;

@SuppressWarnings("SameParameterValue")
public class AppTheme {

    private final int id;
    @ColorRes
    private final int primaryColorResourceId;
    @StyleRes
    private final int themeResourceId;
    private boolean isSelected;
    /**
     * Set from the configured new-theme id list by ThemeUtils.applyNewFlagForNewThemes.
     */
    private boolean isNew;

    public AppTheme(int id, @ColorRes int primaryColorResourceId, @StyleRes int themeResourceId) {
        this.id = id;
        this.primaryColorResourceId = primaryColorResourceId;
        this.themeResourceId = themeResourceId;
    }

    public int getId() {
        return id;
    }

    @ColorRes
    public int getPrimaryColorResourceId() {
        return primaryColorResourceId;
    }

    @StyleRes
    public int getThemeResourceId() {
        return themeResourceId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }
}
