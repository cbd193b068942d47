/*
 * Shows a vertical "about" block for a user profile with the bio, location and website. Each part
 * appears only when its value is non-empty. Each constructor inflates the layout itself,
 * onFinishInflate binds the child views, and applyUserAboutInfo fills them from a User. Click
 * listeners are forwarded to the inner views.
 */
package com.evverel.profile.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.model.domain.user.User
import com.evverel.util.LinkBuilderHelper
import com.evverel.util.TypefaceUtils

class ProfileAbout : LinearLayout {

    private lateinit var aboutText: AppCompatTextView
    private lateinit var locationText: AppCompatTextView
    private lateinit var webText: AppCompatTextView

    private lateinit var aboutContainer: LinearLayout

    /**
     * Both constructors inflate the same layout and force vertical orientation, so XML attributes
     * cannot change it.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.profile_about, this)
        orientation = LinearLayout.VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.profile_about, this)
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The children are bound here, so setOnClickListener and applyUserAboutInfo need this callback
     * to have run first; otherwise the lateinit fields throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        aboutText = findViewById(R.id.profileAboutText)
        locationText = findViewById(R.id.profileLocationText)
        webText = findViewById(R.id.profileWebText)
        aboutContainer = findViewById(R.id.profileAbout)
    }

    /**
     * super is not called, so the root itself gets no listener. Clicks are caught by the container
     * and the three text views, and null clears all four.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        aboutContainer.setOnClickListener(clickListener)
        aboutText.setOnClickListener(clickListener)
        locationText.setOnClickListener(clickListener)
        webText.setOnClickListener(clickListener)
    }

    /**
     * Can be called again for another user, since each section is set both ways.
     */
    fun applyUserAboutInfo(user: User) {
        var linkBuilderHelper: LinkBuilderHelper

        val aboutTextValue: String? = user.bio
        // TextUtils.isEmpty treats null and "" alike, so a missing bio hides the about container.
        if (!TextUtils.isEmpty(aboutTextValue)) {
            aboutContainer.visibility = View.VISIBLE
            aboutText.text = aboutTextValue
            // The bio and the website are both passed through the same white, normal-style link
            // helper so URLs and mentions inside them become links. The location stays plain text.
            linkBuilderHelper = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.NORMAL)
            linkBuilderHelper.applyUrlsAndMentions(aboutText)
        } else {
            aboutContainer.visibility = View.GONE
        }

        val locationTextValue: String? = user.location
        if (!TextUtils.isEmpty(locationTextValue)) {
            locationText.visibility = View.VISIBLE
            locationText.text = locationTextValue
        } else {
            locationText.visibility = View.GONE
        }

        val webTextValue: String? = user.webSite
        if (!TextUtils.isEmpty(webTextValue)) {
            webText.visibility = View.VISIBLE
            webText.text = webTextValue
            linkBuilderHelper = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.NORMAL)
            linkBuilderHelper.applyUrlsAndMentions(webText)
        } else {
            webText.visibility = View.GONE
        }
    }
}
