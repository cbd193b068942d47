/*
 * Contract for a leaders widget: the presenter fetches leaders, a decorator reshapes the item
 * list, and the view shows, hides, locks or displays it.
 */
package com.evverel.wall.leaderswidget

interface LeadersWidgetContract {

    interface View {
        fun showLockWidget()
        fun applyLeadersDetails(items: List<LeadersWidgetAdapterItem>)
        fun hide()
        fun show()
    }

    interface Presenter {
        fun fetchLeaders()
    }

    interface ListDecorator {
        fun getDecoratedList(items: List<LeadersWidgetAdapterItem>): List<LeadersWidgetAdapterItem>
    }
}
