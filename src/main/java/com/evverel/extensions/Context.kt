package com.evverel.extensions

import android.app.Activity
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.evverel.network.utils.NetworkUtil

/** Context extension. Checks if fragment is active. */
fun Fragment.isActive(): Boolean = isAdded && context != null

/** Context extension. Returns the color for the given resource id. */
fun Fragment.getColorById(@ColorRes id: Int): Int = ResourcesCompat.getColor(resources, id, null)

/** Context extension. Returns the color for the given resource id. */
fun Activity.getColorById(@ColorRes id: Int): Int = ResourcesCompat.getColor(resources, id, null)

/** Extension to Context. Checks the Internet connection. */
fun Activity.isNetworkAvailable(): Boolean = NetworkUtil.hasInternetAccess(this)

/** Extension to Context. Checks the Internet connection. */
fun Fragment.isNetworkAvailable(): Boolean = NetworkUtil.hasInternetAccess(requireContext())

/**
 * getString needs the fragment attached to resolve the resource.
 */
fun Fragment.showToastMessage(@StringRes resId: Int) {
    showToastMessage(getString(resId), Toast.LENGTH_SHORT)
}

/**
 * Only the first duration is used and any extra values are ignored; none given means LENGTH_SHORT.
 */
fun Fragment.showToastMessage(message: String?, vararg duration: Int) {
    val toastDuration = if (duration.isNotEmpty()) duration[0] else Toast.LENGTH_SHORT
    // activity is read at show time and is null when the fragment is not attached.
    Toast.makeText(activity, message, toastDuration).show()
}
