/*
 * Event carrying the DailyBonus that should be shown.
 */
package com.evverel.core.eventbus.events

import com.evverel.model.domain.dailybonus.DailyBonus

class ShowDailyBonusEvent(val dailyBonus: DailyBonus)
