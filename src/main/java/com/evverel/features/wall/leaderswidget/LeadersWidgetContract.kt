/*
 * Groups the interfaces behind the leaders widget: the presenter fetches on request, the decorator
 * reshapes the list, and the view shows it or switches visibility and locking.
 */
package com.evverel.features.wall.leaderswidget

interface LeadersWidgetContract {
    interface View {
        fun applyLeadersDetails(items: List<LeadersWidgetAdapterItem>)
        fun show()
        fun hide()
        fun showLockWidget()
    }

    interface ListDecorator {
        fun getDecoratedList(items: List<LeadersWidgetAdapterItem>): List<LeadersWidgetAdapterItem>
    }

    interface Presenter {
        fun fetchLeaders()
    }
}
