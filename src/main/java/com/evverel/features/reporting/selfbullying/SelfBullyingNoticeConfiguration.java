/*
 * Supplies the notice variant of the self-bullying popup, which SelfBullyingPopup uses for any
 * level other than warning or ban. All three options open links. The first builds its community
 * guidelines URL from a string resource formatted with the user's language, and the other two use
 * fixed addresses. The look is a translucent black background and the safety avatar, with a black
 * title on a white title background and no subtitle.
 */
package com.evverel.features.reporting.selfbullying;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.OpenUrlAction;
import com.evverel.storage.prefs.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class SelfBullyingNoticeConfiguration implements SelfBullyingConfiguration {
    private final Context context;
    /**
     * Koin resolves LocalStorage only on the first getValue, which happens in option1, so
     * constructing the configuration does not touch storage.
     */
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    SelfBullyingNoticeConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public SelfBullyingOption option1() {
        // The language is read each time option1 is called, so the link follows whatever language
        // is stored at that moment.
        String actionLink = context.getString(R.string.preferenceCommunityGuidelinesRedirectUrl,
                localStorageLazy.getValue().getUserLanguage());
        return new SelfBullyingNoticeOption1(actionForLink(actionLink));
    }

    @Override
    public SelfBullyingOption option2() {
        return new SelfBullyingNoticeOption2(actionForLink("http://support.reportapp.example/"));
    }

    @Override
    public SelfBullyingOption option3() {
        return new SelfBullyingNoticeOption3(actionForLink("http://safety.reportapp.example/sometimes-person-hate/"));
    }

    /**
     * Wraps a URL in an OpenUrlAction so every option here receives the same kind of Action.
     */
    private Action actionForLink(String linkUrl) {
        return new OpenUrlAction(linkUrl);
    }

    @Override
    @DrawableRes
    public int headerImage() {
        return R.drawable.ic_safety_notification_avatar;
    }

    @Override
    @ColorRes
    public int rootBackground() {
        return R.color.translucentBlack;
    }

    @Override
    public boolean showSubtitle() {
        return false;
    }

    @Override
    @StringRes
    public int title() {
        return R.string.report_bullying_popup_title;
    }

    @Override
    @DrawableRes
    public int titleBackground() {
        return R.drawable.self_bullying_white_background;
    }

    @Override
    @ColorRes
    public int titleTextColor() {
        return R.color.black;
    }
}
