/*
 * Question wrapping a Flurry native ad, whose type string is set to "ad", qid to "-1", and whose
 * adapter item type is AD.
 */
package com.evverel.models.questions;

import com.evverel.adapter.profile.ProfileAdapterItemType;
import com.flurry.android.ads.FlurryAdNative;

public class AdQuestion extends Question {

    private final FlurryAdNative nativeAd;

    public AdQuestion(FlurryAdNative ad) {
        super.type = Type.AD.value();
        nativeAd = ad;
        qid = "-1";
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.AD;
    }

    public FlurryAdNative getNativeAd() {
        return nativeAd;
    }

}
