/*
 * Shows the confirmation screen after a password-recovery email is sent: onCreate inflates the
 * layout, darkens the status bar, then wires the button and label. The back-to-login button only
 * finishes this activity, so the user returns to whichever activity sits beneath it on the back
 * stack.
 */
package com.evverel.recovery.recover.done

import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.TextView
import com.evverel.R
import com.evverel.core.activity.EvveRelActivity
import com.evverel.util.theme.ThemeUtils

class RecoverPasswordDoneActivity : EvveRelActivity() {

    private val backToLoginButton: Button by lazy { findViewById<Button>(R.id.btnBackToLogin) }
    private val supportLabel: TextView by lazy { findViewById<TextView>(R.id.tvRecoverPasswordDoneLabel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_recover_done)
        makeStatusBarBlack()
        setupLayout()
    }

    private fun setupLayout() {
        backToLoginButton.setOnClickListener { finish() }
        setupLabel()
    }

    private fun setupLabel() {
        // The bold-styled email string is substituted into the spam-folder message, and the whole
        // result is parsed as HTML so that any markup from applyBoldStyle renders rather than
        // appearing as raw tags.
        val emphasizedEmailText = getString(R.string.login_check_spam_folders, ThemeUtils.applyBoldStyle(getString(R.string.successEmail)))
        supportLabel.text = Html.fromHtml(emphasizedEmailText)
    }

}
