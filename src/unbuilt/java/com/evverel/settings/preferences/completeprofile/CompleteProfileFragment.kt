/*
 * Lets the user give their account a new email and password from a settings screen. A text watcher
 * on the email field flips `isSaveBlocked`, which sets the save icon and decides whether tapping
 * save does anything. Tapping save reads both fields and a temporary password from `LocalStorage`,
 * then hands all three to the presenter. The presenter answers through the View contract methods
 * with field errors, a loading overlay or a toast. On success the new password goes to the parent
 * class's smart lock save, and `onDestroyView` detaches the presenter.
 */
package com.evverel.settings.preferences.completeprofile

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.evverel.R
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.progress.LoadingView
import com.evverel.settings.preferences.SmartLockSavePreferenceFragment
import com.evverel.settings.preferences.email.DefaultEmailRequestValidator
import com.evverel.user.UserManager
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.keyboard.KeyboardHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject

class CompleteProfileFragment : SmartLockSavePreferenceFragment(), CompleteProfileContract.View {

    /**
     * Assigned in `onCreatePreferences` and again in `onViewCreated`, so the instance built in
     * `onViewCreated` is the one that save uses and that `onDestroyView` detaches.
     */
    private lateinit var presenter: CompleteProfileContract.Presenter

    private val userManager: UserManager by inject()
    private val localStorage: LocalStorage by inject()

    private lateinit var emailInputLayout: TextInputLayout
    private lateinit var emailEditText: TextInputEditText
    private lateinit var passwordInputLayout: TextInputLayout
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var loadingView: LoadingView

    /**
     * Starts true, so the icon shows as disabled and save is ignored until the email field has
     * text; the password field never changes this flag.
     */
    private var isSaveBlocked = true

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        presenter = CompleteProfilePresenter(
            this,
            CompleteProfileRepositoryImpl(userManager, localStorage),
            DefaultEmailRequestValidator(localStorage)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_complete_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        settingsActivity?.setTitle(R.string.signup_complete_profile_button)

        emailInputLayout = view.findViewById<View>(R.id.emailChangeEmailInput) as TextInputLayout
        emailEditText = view.findViewById<View>(R.id.newEmailEditText) as TextInputEditText
        passwordInputLayout = view.findViewById<View>(R.id.emailChangePasswordInput) as TextInputLayout
        // Masks the typed characters so the password is not shown in plain text.
        passwordEditText = (view.findViewById<View>(R.id.newPasswordEditText) as TextInputEditText).apply {
            transformationMethod = PasswordTransformationMethod()
        }
        loadingView = view.findViewById<View>(R.id.loadingView) as LoadingView

        presenter = CompleteProfilePresenter(
            this,
            CompleteProfileRepositoryImpl(userManager, localStorage),
            DefaultEmailRequestValidator(localStorage)
        )

        setupTextWatchers()
    }

    private fun setupTextWatchers() {
        emailEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Clears any earlier validation error as soon as the user edits the field.
                emailInputLayout.error = null

                // Save is enabled only while the email field has text
                if (isSaveBlocked && charSequence.length > 0) {
                    isSaveBlocked = false
                    // Makes `onPrepareOptionsMenu` run again so the icon matches the flag. The
                    // flag only changes on the empty/non-empty edge, so typing a second character
                    // does not invalidate again.
                    settingsActivity?.invalidateOptionsMenu()
                } else if (!isSaveBlocked && charSequence.length == 0) {
                    isSaveBlocked = true
                    settingsActivity?.invalidateOptionsMenu()
                }
            }
        })

        passwordEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                passwordInputLayout.error = null
            }
        })
    }

    override fun showLoading() {
        // Hides the keyboard before the overlay appears, so it does not cover the loading view.
        KeyboardHelper.hideKeyboard(passwordEditText)
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showInvalidEmailError() {
        // `lifecycleActivity!!` throws if the presenter calls this while the fragment is not
        // attached; the other error methods share this.
        emailInputLayout.error = lifecycleActivity!!.getString(R.string.errors_wrong_email_format)
    }

    override fun showBadPasswordError() {
        passwordInputLayout.error = lifecycleActivity!!.getString(R.string.errors_incorrect_password)
    }

    override fun showEmptyPasswordError() {
        passwordInputLayout.error = lifecycleActivity!!.getString(R.string.errors_password_empty)
    }

    override fun showTooShortPasswordError() {
        // The count 6 both picks the plural form and fills in the number shown in the message.
        passwordInputLayout.error = resources.getQuantityString(R.plurals.errors_minimum_chars, 6, 6)
    }

    override fun showInvalidCharactersPasswordError() {
        passwordInputLayout.error = lifecycleActivity!!.getString(R.string.errors_password_invalid_chars)
    }

    override fun showWeekPasswordError() {
        passwordInputLayout.error = lifecycleActivity!!.getString(R.string.errors_weak_password)
    }

    override fun onCompleteProfileSuccessfully() {
        // Reads the password from the field again at success time, so this is the text present
        // when the request chain finishes.
        trySaveToSmartLock(passwordEditText.text.toString())
    }

    override fun showToastMessage(textResId: Int) {
        super.showToastMessage(getString(textResId))
    }

    /**
     * Puts the escaped character pair into the first placeholder of `signup_all_set`.
     */
    override fun getResultToastText(): String = String.format(getString(R.string.signup_all_set), "\uD83D\uDC4D")

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Only the icon changes; the item stays clickable, so `onOptionsItemSelected` does the
        // actual blocking.
        menu.findItem(R.id.actionPreferenceSave).setIcon(
            if (isSaveBlocked) R.drawable.ic_menu_action_done_disabled
            else R.drawable.ic_menu_action_done
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items added by others, so the menu holds only the save action.
        menu.clear()
        inflater.inflate(R.menu.menu_preference_save, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While save is blocked the tap is ignored here, but it still falls through to the
        // superclass.
        if (!isSaveBlocked && item.itemId == R.id.actionPreferenceSave) {
            updateEmailAndPassword()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun updateEmailAndPassword() {
        val newEmail = emailEditText.text.toString()
        val newPassword = passwordEditText.text.toString()
        // The third argument is the temporary password kept in `LocalStorage`; the presenter uses
        // it as the current password for both requests.
        presenter.applyNewEmailAndPassword(newEmail, newPassword, localStorage.openFunnelTempPassword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the presenter holds no view, so any callbacks that arrive later make no UI
        // changes.
        presenter.destroy()
    }
}
