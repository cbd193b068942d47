/*
 * Builds the side menu once at construction by putting a SideMenuAdapter, filled from the
 * repository's items, into the given RecyclerView, and keeps that adapter for later refreshes.
 * Callers push changes in two ways: by calling the update methods directly, or by registering the
 * manager as an androidx Observer. A User value or a VIP direct message counter then triggers the
 * matching adapter refresh, and any other value is ignored.
 */
package com.evverel.core.maincontainer.slidemenu

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.maincontainer.SideMenuAdapter
import com.evverel.core.maincontainer.SideMenuRepository
import com.evverel.core.user.UserManager
import com.evverel.features.vipprogress.direct.VipDirectMessagesManager
import com.evverel.model.domain.user.User

class SideMenuManager @JvmOverloads constructor(
    sideMenuContract: SideMenuContract,
    sideMenuRecyclerView: RecyclerView,
    linearLayoutManager: LinearLayoutManager,
    private val sideMenuRepository: SideMenuRepository,
    userManager: UserManager,
    vipDirectManager: VipDirectMessagesManager,
    appConfiguration: AppConfiguration = AppConfiguration.instance()
) : Observer<Any> {
    private val sideMenuAdapter: SideMenuAdapter

    init {
        sideMenuAdapter = SideMenuAdapter(
            sideMenuRepository.createSideMenuItems().toMutableList(),
            sideMenuContract,
            appConfiguration,
            userManager,
            vipDirectManager
        )
        sideMenuRecyclerView.layoutManager = linearLayoutManager
        // Tells RecyclerView that content changes don't alter its own size, so updates skip a full
        // relayout of the list view.
        sideMenuRecyclerView.setHasFixedSize(true)
        sideMenuRecyclerView.adapter = sideMenuAdapter
    }

    fun updateMoodSection(moodId: Int) {
        sideMenuAdapter.updateMoodId(moodId)
    }

    fun updateMenuItems() {
        // Replaces the whole list with freshly built repository items, and notifyDataSetChanged
        // then rebinds every row.
        sideMenuAdapter.itemList = sideMenuRepository.createSideMenuItems().toMutableList()
        sideMenuAdapter.notifyDataSetChanged()
    }

    override fun onChanged(value: Any) {
        if (value is User) {
            sideMenuAdapter.updateAfterUserUpdate()
        } else if (value is VipDirectMessagesManager.VipDirectMessagesCounter) {
            sideMenuAdapter.updateVipDirectNotificationsCount()
        }
    }
}
