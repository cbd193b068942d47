/*
 * Shows a screen saying the friends permission is missing and offers a button to request it. The
 * host attaches a listener with withCallback. A click on the button disables it and notifies that
 * listener, and the host must call enableConnectWithFacebookButton to make it usable again. The
 * label is built by filling a template with two strings and rendering the result as HTML.
 */
package com.evverel.search

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.evverel.R
import com.evverel.core.fragment.BaseFragment
import com.evverel.core.stats.firebase.FirebaseStatisticManager

import org.koin.android.ext.android.inject

class MissingFriendsPermissionFragment : BaseFragment(), View.OnClickListener {

    /**
     * Starts as a no-op listener so onClick can call it without a null check.
     */
    private var listener: OnPermissionsRequestedListener = EmptyListener()
    private lateinit var connectWithFacebookButton: View
    private val firebaseStatisticManager : FirebaseStatisticManager by inject()

    interface OnPermissionsRequestedListener {
        fun onPermissionsRequested()
    }

    fun withCallback(listener: OnPermissionsRequestedListener?): MissingFriendsPermissionFragment {
        // A null argument resets to the no-op listener instead of keeping the previous one.
        this.listener = listener ?: EmptyListener()
        return this
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.facebook_friends_permission_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolBar()
        loadLayout(view)
    }

    override fun onResume() {
        super.onResume()

        // The !! throws if the fragment has no activity; a page view is recorded on every resume,
        // not only the first.
        firebaseStatisticManager.trackPageView(lifecycleActivity!!, javaClass.simpleName)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.requestFacebookFriendsPermission) {
            // Disabled before notifying so further taps cannot repeat the request; it stays
            // disabled until enableConnectWithFacebookButton runs.
            connectWithFacebookButton.isEnabled = false
            listener.onPermissionsRequested()
        }
    }

    fun enableConnectWithFacebookButton() {
        // Needs onViewCreated to have run first, otherwise the lateinit button is uninitialized
        // and this throws.
        connectWithFacebookButton.isEnabled = true
    }

    private fun setupToolBar() {
        val activity = lifecycleActivity as AppCompatActivity
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    private fun loadLayout(view: View) {
        val textViewMissingFriendsPermission: androidx.appcompat.widget.AppCompatTextView = view.findViewById(R.id.textViewFacebookFriendsPermissionMissing)
        setupMissingFriendsPermissionLabel(textViewMissingFriendsPermission)
        connectWithFacebookButton = view.findViewById(R.id.requestFacebookFriendsPermission)
        connectWithFacebookButton.setOnClickListener(this)
    }

    private fun setupMissingFriendsPermissionLabel(textViewMissingFriendsPermission: androidx.appcompat.widget.AppCompatTextView) {
        val template = getString(R.string.facebookFriendsMissingPermissionTemplate)
        val we_dont_see_your_friends_on_the_evverel = getString(R.string.search_s_dont_see_friends)
        val we_need_your_friends_permission_to_get_your_friend_list_from_facebook = getString(R.string.search_s_we_need_friends_permission)
        val text = String.format(template, we_dont_see_your_friends_on_the_evverel, we_need_your_friends_permission_to_get_your_friend_list_from_facebook)
        textViewMissingFriendsPermission.setText(Html.fromHtml(text))
    }

    private inner class EmptyListener : OnPermissionsRequestedListener {
        override fun onPermissionsRequested() {}
    }
}
