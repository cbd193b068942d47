/*
 * Wraps a single non-null DailyBonus and carries no other data.
 */
package com.evverel.eventbus.events

import com.evverel.model.domain.dailybonus.DailyBonus

class ShowDailyBonusEvent(val dailyBonus: DailyBonus)
