/*
 * Collects a new email and password to complete the profile, hands them to a presenter, and shows
 * its results through the View methods here. The presenter is created in onViewCreated and
 * detached in onDestroyView, so its callbacks reach the widgets only between those two calls.
 * Saving stays blocked while the email field is empty: each switch between empty and non-empty
 * flips isSaveBlocked and invalidates the options menu, which redraws the save icon. On success
 * the typed password goes to trySaveToSmartLock.
 */
package com.evverel.features.settings.preferences.completeprofile

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.evverel.R
import com.evverel.core.user.UserManager
import com.evverel.core.view.progress.LoadingView
import com.evverel.features.settings.preferences.SmartLockSavePreferenceFragment
import com.evverel.features.settings.preferences.email.DefaultEmailRequestValidator
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.keyboard.KeyboardHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.getKoin

class CompleteProfileFragment : SmartLockSavePreferenceFragment(), CompleteProfileContract.View {

    private val userManager: UserManager by lazy {
        getKoin().get()
    }

    private val localStorage: LocalStorage by lazy {
        getKoin().get()
    }

    private lateinit var presenter: CompleteProfileContract.Presenter
    /**
     * Starts true because the email field starts empty, so the save icon begins disabled and taps
     * on it are ignored.
     */
    private var isSaveBlocked: Boolean = true
    private lateinit var emailInputLayout: TextInputLayout
    private lateinit var emailEditText: TextInputEditText
    private lateinit var passwordInputLayout: TextInputLayout
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var loadingView: LoadingView

    /**
     * Adds no preferences; the screen's content comes from the layout inflated in onCreateView.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_complete_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        settingsActivity?.setTitle(R.string.signup_complete_profile_button)
        emailInputLayout = view.findViewById(R.id.emailChangeEmailInput)
        emailEditText = view.findViewById(R.id.newEmailEditText)
        passwordInputLayout = view.findViewById(R.id.emailChangePasswordInput)
        passwordEditText = view.findViewById<TextInputEditText>(R.id.newPasswordEditText).apply {
            // Masks the characters typed into the password field.
            transformationMethod = PasswordTransformationMethod()
        }
        loadingView = view.findViewById(R.id.loadingView)
        // Created only after the view fields are bound, because its callbacks write to them.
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
                // Any edit clears the error left by the last validation.
                emailInputLayout.error = null
                // Only transitions change state: typing "a" into an empty field unblocks and
                // redraws the menu, a following "b" matches neither branch, and deleting back to
                // "" blocks again.
                if (isSaveBlocked && charSequence.isNotEmpty()) {
                    isSaveBlocked = false

                    settingsActivity?.invalidateOptionsMenu()
                } else if (!isSaveBlocked && charSequence.isEmpty()) {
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
        // The password field serves only as the anchor view for hiding the soft keyboard before
        // the overlay shows.
        KeyboardHelper.hideKeyboard(passwordEditText)
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showInvalidEmailError() {
        emailInputLayout.error = requireActivity().getString(R.string.errors_wrong_email_format)
    }

    override fun showBadPasswordError() {
        passwordInputLayout.error = requireActivity().getString(R.string.errors_incorrect_password)
    }

    override fun showEmptyPasswordError() {
        passwordInputLayout.error = requireActivity().getString(R.string.errors_password_empty)
    }

    override fun showTooShortPasswordError() {
        // The same value 6 is passed both as the plural quantity and as the format argument.
        passwordInputLayout.error = resources.getQuantityString(R.plurals.errors_minimum_chars,
            6, 6)
    }

    override fun showInvalidCharactersPasswordError() {
        passwordInputLayout.error = requireActivity().getString(R.string.errors_password_invalid_chars)
    }

    override fun showWeekPasswordError() {
        passwordInputLayout.error = requireActivity().getString(R.string.errors_weak_password)
    }

    override fun onCompleteProfileSuccessfully() {
        trySaveToSmartLock(passwordEditText.text.toString())
    }

    override fun showToastMessage(textResId: Int) {
        super.showToastMessage(getString(textResId))
    }

    override val resultToastText: String get() =
        String.format(getString(R.string.signup_all_set), "\uD83D\uDC4D")

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.actionPreferenceSave)
        // Runs again after each invalidateOptionsMenu from the email watcher, so the icon tracks
        // isSaveBlocked.
        item.setIcon(if (isSaveBlocked) R.drawable.ic_menu_action_done_disabled else R.drawable.ic_menu_action_done)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the save item, with nothing carried over from other menus.
        menu.clear()
        inflater.inflate(R.menu.menu_preference_save, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A tap on save while blocked does nothing here, but every selection still reaches the
        // superclass.
        if (!isSaveBlocked && item.itemId == R.id.actionPreferenceSave) {
            updateEmailAndPassword()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateEmailAndPassword() {
        val newEmail = emailEditText.text.toString()
        val newPassword = passwordEditText.text.toString()
        // The stored openFunnelTempPassword serves as the current password for both server calls;
        // CompleteProfileRepositoryImpl clears it once the password change succeeds.
        presenter.applyNewEmailAndPassword(newEmail, newPassword, localStorage.openFunnelTempPassword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the presenter's view reference, so responses that arrive later touch no widgets.
        presenter.destroy()
    }
}
