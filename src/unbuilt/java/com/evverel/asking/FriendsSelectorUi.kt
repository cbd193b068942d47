/*
 * Builds the friends selector layout in code with Anko. A full-screen frame holds a vertical
 * column with a search header and a divider on top, and a pull-to-refresh list below. The created
 * search view, refresh layout and list are kept in fields so the owning component can wire data
 * and listeners after the layout is built.
 */
package com.evverel.asking

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.FrameLayout

import com.evverel.R
import com.evverel.core.view.search.DelayedSearchView
import com.evverel.extensions.DELAYED_SEARCH_VIEW

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.swipeRefreshLayout

internal class FriendsSelectorUi : AnkoComponent<FriendsSelector> {

	/**
	 * These lateinit fields are set only inside createView, so reading them earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var recyclerView: RecyclerView
	lateinit var refreshLayout: SwipeRefreshLayout
	lateinit var searchView: DelayedSearchView

	override fun createView(ui: AnkoContext<FriendsSelector>): FrameLayout {
		with(ui) {
			return frameLayout {
				backgroundResource = R.color.card_band_background

				lparams(width = matchParent, height = matchParent)

				verticalLayout {
					lparams(width = matchParent, height = matchParent)

					verticalLayout {
						lparams {
							width = matchParent
							height = wrapContent
						}

						// The container takes focus before its children, so the search field does
						// not take initial focus when the screen opens.
						descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
						isFocusableInTouchMode = true

						searchView = ankoView(DELAYED_SEARCH_VIEW, R.style.Answering_searchViewStyle) {
							backgroundResource = R.color.card_band_background
						}

						// An empty layout one dip high, used as the divider line under the search
						// field.
						verticalLayout {
							lparams {
								width = matchParent
								height = dip(1)
							}

							backgroundResource = R.color.divider
						}
					}

					// Wrapping the list lets a pull-down gesture on it start a refresh.
					refreshLayout = swipeRefreshLayout {
						recyclerView = recyclerView {
							lparams {
								width = matchParent
								height = matchParent
							}

							topPadding = dimen(R.dimen.list_content_top_padding)
							bottomPadding = dimen(R.dimen.list_content_bottom_padding)
							// With clipping off, items scroll through the top and bottom padding
							// instead of being cut off at its edge.
							clipToPadding = false
							backgroundResource = R.color.card_band_background
							// A size of 0 hides the scrollbar.
							scrollBarSize = 0
						}
					}
				}
			}
		}
	}
}
