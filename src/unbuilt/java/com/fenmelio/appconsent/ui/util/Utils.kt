/*
 * Shared helpers that style consent UI buttons and build their backgrounds. initButton and
 * getBackgroundSolidStrokeRectangle both lead to getBackground, which wraps a stroked rounded
 * rectangle in an inset. The helpers convert sizes from dp to pixels with dpToPx. applyTint feeds
 * setButtonValues, which puts a tinted icon at a button's end.
 */
package com.fenmelio.appconsent.ui.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.Button

import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.ui.R

internal object Utils {

    /**
     * Scales dp by screen density, then toInt truncates, so 1 dp at density 1.5 gives 1.5 and then
     * 1 px.
     */
    fun dpToPx(dp: Float, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    fun initButton(
        button: Button,
        @ColorInt textColor: Int,
        @ColorInt strokeColor: Int,
        @ColorInt backgroundColor: Int,
        padding: Int
    ) {
        button.setTextColor(textColor)
        // Inset 0 makes the stroke and fill reach the button's edges.
        button.background =
            getBackgroundSolidStrokeRectangle(
                button.context,
                backgroundColor,
                strokeColor,
                0
            )
        // Padding is applied as raw pixels, not dp, and only on the left and right.
        button.setPadding(padding, 0, padding, 0)
    }

    internal fun getBackgroundSolidStrokeRectangle(
        context: Context,
        @ColorInt color: Int,
        @ColorInt strokeColor: Int,
        inset: Int
    ): Drawable {
        // Corner radius is fixed at 5 dp; the one inset value, in dp, is used on all four sides.
        return getBackground(context, color, strokeColor, 5, inset, inset, inset, inset)
    }

    private fun getBackground(
        context: Context,
        @ColorInt color: Int,
        @ColorInt strokeColor: Int,
        radius: Int,
        insetLeft: Int,
        insetTop: Int,
        insetRight: Int,
        insetBottom: Int
    ): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // Radius and insets come in as dp and are converted here; the stroke is always 1 dp wide.
        gradientDrawable.cornerRadius = dpToPx(radius.toFloat(), context).toFloat()
        gradientDrawable.setColor(color)
        gradientDrawable.setStroke(dpToPx(1.0f, context), strokeColor)
        return InsetDrawable(
            gradientDrawable, dpToPx(insetLeft.toFloat(), context),
            dpToPx(insetTop.toFloat(), context),
            dpToPx(insetRight.toFloat(), context),
            dpToPx(insetBottom.toFloat(), context)
        )
    }

    fun getCopyrights(context: Context): String {
        return String.format(context.resources.getString(R.string.appconsent_copyright_version_p), AppConsentCore.versionName())
    }

    fun applyTint(d: Drawable, color: Int): Drawable {
        // mutate() keeps the tint from spreading to other drawables that share this drawable's
        // state.
        val wrappedDrawable = d.mutate()
        // From Lollipop on, DrawableCompat tinting is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(wrappedDrawable, color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wrappedDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    color,
                    BlendModeCompat.SRC_IN
                )
        } else {
            // Older devices tint with an SRC_IN colour filter instead.
            wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        return wrappedDrawable
    }

    fun setButtonValues(
        button: Button,
        text: String,
        drawable: Drawable,
        color: Int,
        listener: View.OnClickListener
    ) {
        val tintable = applyTint(drawable, color)
        button.visibility = View.VISIBLE
        button.text = text
        // The tinted drawable goes on the right, sized to its intrinsic bounds.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, tintable, null)
        button.setOnClickListener(listener)
    }

    fun getBackgroundSolid(
        context: Context,
        @ColorInt color: Int,
        radius: Int
    ): Drawable {
        val gradientDrawable = GradientDrawable()
        // A radius of zero or less leaves square corners; this background has no stroke.
        if (radius > 0) {
            gradientDrawable.cornerRadius = dpToPx(radius.toFloat(), context).toFloat()
        }
        gradientDrawable.setColor(color)
        return gradientDrawable
    }
}
