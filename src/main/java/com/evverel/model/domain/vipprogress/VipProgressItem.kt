/*
 * Parcelable progress for one VIP task, which is completed once progress reaches goal.
 */
package com.evverel.model.domain.vipprogress

import android.os.Parcelable
import com.evverel.features.vipprogress.adapter.VipProgressType
import kotlinx.parcelize.Parcelize

@Parcelize
data class VipProgressItem(
    val type: String,
    val progress: Int,
    val goal: Int
) : Parcelable {

    fun isCompleted(): Boolean {
        // Reaching the goal exactly counts, for example progress 5 with goal 5.
        return progress >= goal
    }

    fun isSupportedType(): Boolean {
        return VipProgressType.getProgressTypeByName(type) != null
    }
}
