/*
 * Shows a screen saying the friends permission is missing, with a connect button that disables
 * itself and notifies an OnPermissionsRequestedListener when tapped. The host supplies the
 * listener through withCallback and turns the button back on with enableConnectWithFacebookButton.
 * onViewCreated hides the action bar title, then builds the label and binds the button. The button
 * field is lateinit, so enableConnectWithFacebookButton must only be called after the view has
 * been created. A page view is logged on every resume.
 */
package com.evverel.features.search

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.fragment.BaseFragment
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import org.koin.android.ext.android.inject

class MissingFriendsPermissionFragment : BaseFragment(), View.OnClickListener {

    /**
     * Defaults to a no-op so onClick can call it without a null check.
     */
    private var listener : OnPermissionsRequestedListener = EmptyListener()
    private lateinit var connectWithFacebookButton : View
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    interface OnPermissionsRequestedListener {
        fun onPermissionsRequested()
    }

    /**
     * Returns this so it can be chained after construction; passing null puts the no-op listener
     * back.
     */
    fun withCallback(listener: OnPermissionsRequestedListener?): MissingFriendsPermissionFragment {
        this.listener = listener ?: EmptyListener()
        return this
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.facebook_friends_permission_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolBar()
        loadLayout(view)
    }

    override fun onResume() {
        super.onResume()

        // Logs under the class's simple name; activity!! throws if no activity is attached at this
        // point.
        firebaseStatisticManager.trackPageView(activity!!, javaClass.simpleName)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.requestFacebookFriendsPermission -> {
                // Disabled before notifying so repeated taps cannot fire the listener again; only
                // enableConnectWithFacebookButton turns it back on.
                connectWithFacebookButton.isEnabled = false
                listener.onPermissionsRequested()
            }
        }
    }

    fun enableConnectWithFacebookButton() {
        connectWithFacebookButton.isEnabled = true
    }

    private fun setupToolBar() {
        // The cast is unchecked, so a host that is not an AppCompatActivity makes this throw
        // ClassCastException.
        val appCompatActivity = activity as AppCompatActivity
        val supportActionBar = appCompatActivity.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false)
        }
    }

    private fun loadLayout(view: View) {
        val missingLabel = view.findViewById<View>(R.id.textViewFacebookFriendsPermissionMissing) as AppCompatTextView
        setupMissingFriendsPermissionLabel(missingLabel)
        connectWithFacebookButton = view.findViewById(R.id.requestFacebookFriendsPermission)
        connectWithFacebookButton.setOnClickListener(this)
    }

    private fun setupMissingFriendsPermissionLabel(view: AppCompatTextView) {
        val missingPermissionLabelBase = getString(R.string.facebookFriendsMissingPermissionTemplate)
        val dontSeePart = getString(R.string.search_s_dont_see_friends)
        val weNeedPart = getString(R.string.search_s_we_need_friends_permission)

        // The template's two format slots get the two strings in order, and the result is parsed
        // as HTML so markup in them renders.
        val label = String.format(missingPermissionLabelBase, dontSeePart, weNeedPart)
        view.text = Html.fromHtml(label)
    }

    private inner class EmptyListener : OnPermissionsRequestedListener {
        override fun onPermissionsRequested() {

        }
    }
}
