/*
 * Fetches announcement data for a fixed set of feature names under ANNOUNCEMENTS_GET. All the
 * names go out together as one comma-separated "name" field, and the reply is parsed into
 * AnnouncementResponse.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.AnnouncementResponse;

public class FetchAnnouncementsRequest extends BaseRequest<AnnouncementResponse> {

    /**
     * Every name the client asks about; adding or removing an entry changes which announcements
     * are requested from the next request on.
     */
    private static final String[] ALL = {
            "hashtagsBio", "newHashtagTooltip", "searchHashtagTooltip",
            "xmas2018MoodsStart", "xmas2018MoodsEnd",
            "valentine2019MoodsStart", "valentine2019MoodsEnd",
            "summer2019MoodsStart", "summer2019MoodsEnd",
            "easter2019MoodsStart", "easter2019MoodsEnd", "easter2019MoodsHatched",
            "halloween2019MoodsStart", "halloween2019MoodsEnd",
            "unregQuestions",
            "shoutoutInboxSwitch",
            "premiumMoodsPromo",
            "setMoodCTA",
            "instagramConnect",
            "instagramFeedImport",
            "premiumMoodsPack3Promo",
            "answerCardsPromo",
            "offersLaunchPromo",
            "coinRemovalPromo",
            "rewardedInvitesPromo",
			"buyCoinsPromo",
			"qrCodeSharePromo",
			"copyLinkSharePromo"
    };

    /**
     * Joined once per instance in array order, so the value starts
     * "hashtagsBio,newHashtagTooltip,searchHashtagTooltip" and runs through the last entry.
     */
    private final String featureName = TextUtils.join(",", ALL);

    public FetchAnnouncementsRequest(NetworkActionCallback<AnnouncementResponse> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(RequestDefinition.ANNOUNCEMENTS_GET);
        data.setPayloadBuilder(
                new PayloadBuilder()
                        .custom("name", featureName)
        );
        return data;
    }

    @Override
    public Class<AnnouncementResponse> getParsingClass() {
        return AnnouncementResponse.class;
    }
}
