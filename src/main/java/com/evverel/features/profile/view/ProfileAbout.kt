/*
 * Shows a profile's bio, location and website, and hides each part whose value is null or empty.
 * The constructors inflate the layout into this view, and onFinishInflate then resolves the
 * children. setOnClickListener and applyUserAboutInfo both use those children, so they belong
 * after XML inflation. The bio and website texts go through LinkBuilderHelper to mark URLs and
 * mentions.
 */
package com.evverel.features.profile.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.model.domain.user.User
import com.evverel.util.TypefaceUtils
import com.evverel.util.links.LinkBuilderHelper

class ProfileAbout : LinearLayout {

    private lateinit var aboutText: AppCompatTextView
    private lateinit var locationText: AppCompatTextView
    private lateinit var webText: AppCompatTextView
    private lateinit var aboutContainer: LinearLayout

    public constructor(context: Context?) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.profile_about, this)
        orientation = VERTICAL
    }

    public constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.profile_about, this)
        orientation = VERTICAL
    }

    public constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.profile_about, this)
        orientation = VERTICAL
    }

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        aboutText = findViewById(R.id.profileAboutText)
        locationText = findViewById(R.id.profileLocationText)
        webText = findViewById(R.id.profileWebText)
        aboutContainer = findViewById(R.id.profileAbout)
    }

    /**
     * Does not call super. The one listener goes on the container and on each text view, so a tap
     * on any of them reaches it, while this view itself gets none.
     */
    public override fun setOnClickListener(l: OnClickListener?) {
        aboutContainer.setOnClickListener(l)
        aboutText.setOnClickListener(l)
        locationText.setOnClickListener(l)
        webText.setOnClickListener(l)
    }

    /**
     * Each field is handled on its own. For example, an empty bio, a location of "Paris" and a
     * null website leave only the location line visible.
     */
    public fun applyUserAboutInfo(user: User) {
        val bio = user.bio
        if (!TextUtils.isEmpty(bio)) {
            aboutContainer.visibility = View.VISIBLE
            aboutText.text = bio
            val linkBuilderHelper = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.NORMAL)
            // Runs after the text is set, so the helper works on the new bio; the location line
            // gets no such treatment.
            linkBuilderHelper.applyUrlsAndMentions(aboutText)
        } else {
            // An empty bio hides the whole container, not just aboutText.
            aboutContainer.visibility = View.GONE
        }

        val location = user.location
        if (!TextUtils.isEmpty(location)) {
            locationText.visibility = View.VISIBLE
            locationText.text = location
        } else {
            locationText.visibility = View.GONE
        }

        val webSite = user.webSite
        if (!TextUtils.isEmpty(webSite)) {
            webText.visibility = View.VISIBLE
            webText.text = webSite
            val linkBuilderHelper = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.NORMAL)
            linkBuilderHelper.applyUrlsAndMentions(webText)
        } else {
            webText.visibility = View.GONE
        }
    }
}
