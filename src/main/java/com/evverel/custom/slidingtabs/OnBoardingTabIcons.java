package com.evverel.custom.slidingtabs;

/**
 * Icon resources used for the on boarding screen tabs
 */
final class OnBoardingTabIcons {

    /**
     * One entry per pager page, used by position; there must be at least as many entries as the
     * adapter has pages.
     */
    private static final Integer[] ICON_RESOURCE_ARRAY = { 2130837657, 2130837777,
            2130837775, 2130837771, 2130837776};

    public static Integer[] getIconResourceArray() {
        return ICON_RESOURCE_ARRAY;
    }
}
