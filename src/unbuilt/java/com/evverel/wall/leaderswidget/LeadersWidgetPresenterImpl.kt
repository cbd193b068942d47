/*
 * Fetches leaders from the repository and updates the view from the callback. On success the
 * decorator's list is applied before show(), so the widget appears already filled. On failure the
 * error id decides between the locked widget and hiding it.
 */
package com.evverel.wall.leaderswidget

import com.evverel.network.error.APIError
import com.evverel.wall.leaderswidget.repository.LeadersWidgetRepository

class LeadersWidgetPresenterImpl(val view: LeadersWidgetContract.View, private val repository: LeadersWidgetRepository, private val widgetListDecorator: LeadersWidgetContract.ListDecorator) : LeadersWidgetContract.Presenter {

    override fun fetchLeaders() {
        repository.fetchLeaders(LeadersLoadedCallback())
    }

    private inner class LeadersLoadedCallback : LeadersWidgetRepository.Callback {

        override fun onLeadersLoaded(leaders: List<LeadersWidgetAdapterItem>) {
            val decoratedList: List<LeadersWidgetAdapterItem> = widgetListDecorator.getDecoratedList(leaders)
            view.applyLeadersDetails(decoratedList)
            view.show()
        }

        override fun onLoadingError(errorsModel: APIError?) {
            // A null error gives a null id, and null.equals on a String? returns false, so the
            // widget hides.
            if (errorsModel?.getErrorId().equals("no_data_available")) {
                view.showLockWidget()
            } else {
                view.hide()
            }
        }
    }

}
