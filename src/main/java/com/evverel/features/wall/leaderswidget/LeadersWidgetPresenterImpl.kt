/*
 * Asks the repository for leaders and routes the callback result to the view. A non-empty list is
 * decorated, applied and shown, and an empty list hides the widget.
 */
package com.evverel.features.wall.leaderswidget

import com.evverel.features.wall.leaderswidget.repository.LeadersWidgetRepository
import com.evverel.network.error.APIError

class LeadersWidgetPresenterImpl(
    val view: LeadersWidgetContract.View,
    private val repository: LeadersWidgetRepository,
    private val widgetListDecorator: LeadersWidgetContract.ListDecorator
) : LeadersWidgetContract.Presenter {

    override fun fetchLeaders() {
        repository.fetchLeaders(LeadersLoadedCallback())
    }

    /**
     * This is an inner class so the callback can reach the presenter's view and decorator.
     */
    private inner class LeadersLoadedCallback : LeadersWidgetRepository.Callback {
        override fun onLeadersLoaded(leaders: List<LeadersWidgetAdapterItem>) {
            if (leaders.isNotEmpty()) {
                val decoratedList = widgetListDecorator.getDecoratedList(leaders)
                view.applyLeadersDetails(decoratedList)
                view.show()
            } else {
                view.hide()
            }
        }

        override fun onLoadingError(exception: APIError?) {
            // If the error is null, the safe call yields null, which differs from
            // "no_data_available", so the widget is hidden. Only that exact error id shows the
            // lock state.
            if (exception?.errorId == "no_data_available") {
                view.showLockWidget()
            } else {
                view.hide()
            }
        }
    }
}
