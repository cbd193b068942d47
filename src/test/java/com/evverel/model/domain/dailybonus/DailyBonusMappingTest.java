package com.evverel.model.domain.dailybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evverel.network.response.DailyBonusResponse;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * The daily bonus answer of POST /my/daily_bonus, read with Gson's identity field names as the
 * app's GsonRequest reads it, and turned into the DailyBonus the dialog shows.
 */
public class DailyBonusMappingTest {

    @Test
    public void daysFollowTheirKeysNotTheirOrderInTheAnswer() {
        String json = "{\"today\":2,\"days\":{\"3\":{\"rewarded\":false,\"coins\":30},"
                + "\"1\":{\"rewarded\":true,\"coins\":10},\"2\":{\"rewarded\":true,\"coins\":20}}}";
        DailyBonusResponse response = new Gson().fromJson(json, DailyBonusResponse.class);

        DailyBonus bonus = DailyBonus.Companion.createFromDailyBonusResponse(response);

        assertEquals(2, bonus.getToday());
        assertEquals(3, bonus.getDays().size());
        assertEquals(10, bonus.getDays().get(0).getCoins());
        assertTrue(bonus.getDays().get(1).getRewarded());
        assertEquals(30, bonus.getDays().get(2).getCoins());
        assertFalse(bonus.getDays().get(2).getRewarded());
    }
}
