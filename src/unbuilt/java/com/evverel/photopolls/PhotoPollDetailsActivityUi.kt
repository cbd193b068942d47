/*
 * Builds the photo poll details screen in code with Anko: a padded coordinator layout holding a
 * tinted card that stacks the shared toolbar layout above a frame. That frame contains a
 * pull-to-refresh list and a banner. createView stores each view it creates in the lateinit fields
 * as it goes, so the activity can read them only after this call returns. The banner shares the
 * frame with the refresh layout and overlaps its bottom edge.
 */
package com.evverel.photopolls

import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.evverel.R
import com.evverel.advertisements.BannerView
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.extensions.BANNER_VIEW
import com.evverel.extensions.VIDEO_RECYCLER_VIEW
import com.evverel.util.theme.ThemeUtils

import kotlinx.android.synthetic.main.toolbar.view.applicationToolbar

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.support.v4.swipeRefreshLayout

class PhotoPollDetailsActivityUi : AnkoComponent<PhotoPollDetailsActivity> {

    /**
     * These fields are assigned only inside createView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: VideoRecyclerView
    lateinit var toolbar: Toolbar
    lateinit var appBarLayout: AppBarLayout
    lateinit var bannerView: BannerView

    override fun createView(ui: AnkoContext<PhotoPollDetailsActivity>): CoordinatorLayout {
        return with(ui) {
            coordinatorLayout {
                backgroundResource = R.color.gr_chateau

                // No bottom padding is set, so the card reaches the bottom edge of the screen.
                leftPadding = dip(8)
                rightPadding = dip(8)
                topPadding = dip(8)

                verticalLayout {
                    backgroundResource = R.drawable.background_share_bottom_sheet
                    // The white filter tints the bottom-sheet drawable set on the line above, so
                    // it has to come after that assignment.
                    ThemeUtils.applyColorFilter(ui.ctx, background, R.color.white)

                    // The toolbar layout is inflated into this vertical layout, and its
                    // applicationToolbar child is kept as the toolbar.
                    appBarLayout = include<AppBarLayout>(R.layout.toolbar) {
                        toolbar = applicationToolbar
                    }

                    frameLayout {
                        refreshLayout = swipeRefreshLayout {
                            // A theme id of 0 applies no extra style to the custom view.
                            recyclerView = ankoView(VIDEO_RECYCLER_VIEW, 0) {
                                topPadding = 0
                                // The bottom padding is a dimension resource given by raw id.
                                // Because clipToPadding is off, the last items can scroll into
                                // that padding instead of being cut off at it.
                                bottomPadding = dimen(2131165372)
                                clipToPadding = false
                                isVerticalFadingEdgeEnabled = false
                                isHorizontalFadingEdgeEnabled = false
                            }
                        }

                        // The banner is added after the refresh layout, so inside the frame it
                        // draws on top of the list.
                        bannerView = ankoView(BANNER_VIEW, 0) {
                            gravity = Gravity.CENTER
                            orientation = LinearLayout.HORIZONTAL
                            backgroundResource = R.color.rambutan
                            // Shifted down by its own height, so it starts below the bottom edge
                            translationY = dimen(2131165269).toFloat()

                            // Bottom gravity anchors the banner to the foot of the frame. Its
                            // height uses the same dimension as the translation above, so setting
                            // translationY back to 0 brings it fully into view.
                            val frameLayoutParams = FrameLayout.LayoutParams(matchParent, dimen(2131165269))
                            frameLayoutParams.gravity = Gravity.BOTTOM
                            layoutParams = frameLayoutParams
                        }
                    }
                }
            }
        }
    }
}
