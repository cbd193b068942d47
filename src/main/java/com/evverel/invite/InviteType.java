/*
 * Defines a fixed set of invite kinds, each holding a lowercase string label that the constructor
 * stores once and getType returns.
 */
package com.evverel.invite;

public enum InviteType {
    ADD_FRIEND("add_friend"),
    /**
     * This label does not follow the constant's name, unlike every other constant, whose label is
     * its name in lowercase.
     */
    ADD_NO_FRIEND("view_no_friends"),
    ADS_FREE_MODE("ads_free_mode"),
    ADS_FREE_MODE_PROMO("ads_free_mode_promo"),
    ADS_FREE_MODE_SIDE_MENU("ads_free_mode_side_menu"),
    ADS_FREE_MODE_SEARCH("ads_free_mode_search"),
    INVITE_FOR_COINS_SEARCH("invite_for_coins_search"),
    INVITE_FOR_COINS_POPUP("invite_for_coins_popup"),
    INVITE_FOR_COINS_FRIENDS("invite_for_coins_friends"),
    INVITE_FOR_COINS_EARN_PAGE("invite_for_coins_earn_page"),
    INVITE_FOR_COINS_SIDEBAR("invite_for_coins_sidebar");

    private String type;

    private InviteType(String inviteType) {
        this.type = inviteType;
    }

    public String getType() {
        return this.type;
    }
}
