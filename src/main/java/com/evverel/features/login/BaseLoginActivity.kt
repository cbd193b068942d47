/*
 * Shared base for login screens that passes login work to an injected LoginManager and carries out
 * the LoginView callbacks: loading, activation and suspension dialogs, errors, and moving on to
 * the main screen. The manager is initialised on create and on every start, and released on
 * destroy. Activity results are passed on to listeners held in one static set shared by all
 * instances. checkVKAvailable lets subclasses gate a VK action behind a localised warning dialog.
 * The dialog's buttons store a don't-show-again choice, and one of them calls back into the
 * subclass through proceedVKAction.
 */
package com.evverel.features.login

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.dialog.DefaultDialogClickListener
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.view.progress.LoadingView
import com.evverel.features.badactor.BadActorWarningDialog
import com.evverel.features.preview.UrlPreviewActivity
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.util.LanguageUtils
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import org.koin.android.ext.android.inject

/**
 * Base activity for login actions and login flows.
 */
abstract class BaseLoginActivity : OnResultSubscriptionActivity(), LoginView {
    /**
     * Records whether this class last showed or hid the loading view; it is left as it was when
     * the activity is finishing.
     */
    protected var isLoadingVisible: Boolean = false

    val loginManager: LoginManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginManager.init(this)
    }

    override fun onStart() {
        super.onStart()
        // init runs again here, so the manager is set up with this activity each time it starts,
        // not only when it is created.
        loginManager.init(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginManager.destroy(this)
    }

    override fun proceedToMain() {
        // The launching intent's data URI is forwarded to MainActivity. finishAffinity then closes
        // this activity and those below it with the same affinity, so back does not return to
        // login.
        val intent = Intent(this, MainActivity::class.java)
            .setData(getIntent().data)
        startActivity(intent)
        finishAffinity()
    }

    override fun showLoading() {
        if (!isFinishing) {
            loadingView.show()
            isLoadingVisible = true
        }
    }

    override fun hideLoading() {
        if (!isFinishing) {
            loadingView.hide()
            isLoadingVisible = false
        }
    }

    override fun showActivationRequiredDialog(action: () -> Unit) {
        if (!isFinishing) {
            // The dialog is shown only when no fragment tagged ACTIVATION_DIALOG_TAG exists, which
            // keeps repeated calls from stacking dialogs; action runs only on the dialog's second
            // action.
            supportFragmentManager.findFragmentByTag(ACTIVATION_DIALOG_TAG)
                ?: run {
                    getDialogManager().showActivationUserDialog(this, object : DefaultDialogClickListener() { override fun onSecondAction() { action() } })
                }
        }
    }


    override fun showSuspendedDialog() {
        BadActorWarningDialog.newInstance(0)
            .show(supportFragmentManager, SUSPENDED_DIALOG_TAG)
    }

    /**
     * Error with code
     */
    override fun onLoginError(errorRes: Int) {
        showToast(errorRes)
    }

    // subscribe / unsubscribe
    override fun addActivityResultListener(listener: OnActivityResultListener) {
        listeners.add(listener)
    }

    override fun removeActivityResultListener(listener: OnActivityResultListener?) {
        listeners.remove(listener)
    }

    @Deprecated("We should use Activity Result API: https://developer.android.com/training/basics/intents/result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first listener that returns true takes the result and is unsubscribed. The loop
        // breaks right after removing it, because advancing a HashSet iterator after a removal
        // would throw ConcurrentModificationException. HashSet order is unspecified, so if several
        // listeners could claim one request, which of them wins is not defined.
        for (listener in listeners) {
            val result = listener.onActivityResult(requestCode, resultCode, data)
            if (result) {
                removeActivityResultListener(listener)
                break
            }
        }
    }

    abstract val loadingView: LoadingView

    /**
     * we should check should we show VK button or show don't available VK dialog
     */
    protected fun checkVKAvailable(): Boolean {
        // Both conditions must hold. With isUkraineLocation true but the don't-show-again box
        // ticked earlier, this returns true with no dialog. Otherwise the dialog appears and false
        // tells the caller not to go on now.
        if (localStorageLazy.value.isUkraineLocation &&
            localStorageLazy.value.shouldShowVkUaDialog()
        ) {
            showVkBlockedInUaDialog()
            return false
        }

        return true
    }

    private fun showVkBlockedInUaDialog() {
        // The texts come from a map built in code, not from resources, keyed by the VK_DIALOG_*
        // constants.
        val profile = getVkBlockedStrings()

        // A null parent is used because AlertDialog provides the container once the view is passed
        // to setView.
        @SuppressLint("InflateParams")
        val alertLayout = LayoutInflater.from(this)
            .inflate(R.layout.dialog_vk_ukraine, null) as LinearLayout
        alertLayout.findViewById<AppCompatTextView>(R.id.title).text = profile[VK_DIALOG_TITLE]
        val message = alertLayout.findViewById<AppCompatTextView>(R.id.message)
        message.text = profile[VK_DIALOG_MESSAGE]
        val dontShowAgain = alertLayout.findViewById<CheckBox>(R.id.dontShowAgain)
        dontShowAgain.text = profile[VK_DIALOG_DONT_SHOW_AGAIN]

        val alert = AlertDialog.Builder(this)
            .setView(alertLayout)
        val positiveStr = profile[VK_DIALOG_POSITIVE_BUTTON]
        // Every button's listener extends VkUaDialogClick, so whichever is pressed first saves the
        // checkbox state and then does its own extra step, if any.
        alert.setPositiveButton(positiveStr, VkUaDialogPositiveClick(dontShowAgain))
            .setNegativeButton(profile[VK_DIALOG_NEGATIVE_BUTTON], VkUaDialogNegativeClick(dontShowAgain))
            .setNeutralButton(profile[VK_DIALOG_NEUTRAL_BUTTON], VkUaDialogClick(dontShowAgain))
            .show()
    }

    private open inner class VkUaDialogClick(private val dontShowAgain: CheckBox) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            (localStorageLazy.value).setShouldShowVkUaDialog(!dontShowAgain.isChecked)
        }
    }

    private inner class VkUaDialogPositiveClick(dontShowAgain: CheckBox) :
        VkUaDialogClick(dontShowAgain) {

        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)
            // After the choice is saved, opens the support page from VK_UA_SUPPORT_LINK.
            UrlPreviewActivity.openUrl(this@BaseLoginActivity, VK_UA_SUPPORT_LINK, false)
        }
    }

    private inner class VkUaDialogNegativeClick(dontShowAgain: CheckBox) :
        VkUaDialogClick(dontShowAgain) {

        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)
            // Lets the user continue with VK anyway by handing control to the subclass.
            proceedVKAction()
        }
    }

    /**
     * Called from this class only by the warning dialog's negative button; subclasses supply what
     * continuing with VK does.
     */
    abstract fun proceedVKAction()

    private fun getVkBlockedStrings(): HashMap<String, String> {
        val profile = HashMap<String, String>()

        // Only an exact "ru" result selects the Russian texts; any other language, English
        // included, gets the Ukrainian ones.
        if (getSystemLanguage() == "ru") {
            profile[VK_DIALOG_TITLE] = "Блокировка сети \"ВКонтакте\" В Украине"
            profile[VK_DIALOG_MESSAGE] =
                "Регистрация и вход через ВК могут сейчас быть недоступны.\nВоспользуйтесь другими способами входа или регистрации.\nВ случае трудностей свяжитесь с нами support@qa-platform.example"
            profile[VK_DIALOG_POSITIVE_BUTTON] = "Узнать больше"
            profile[VK_DIALOG_NEGATIVE_BUTTON] = "Продолжить с ВК"
            profile[VK_DIALOG_NEUTRAL_BUTTON] = "Ок"
            profile[VK_DIALOG_DONT_SHOW_AGAIN] = "не показывать больше"
        } else {
            profile[VK_DIALOG_TITLE] = "Блокуванням мережі \"ВКонтакте\" в Україні"
            profile[VK_DIALOG_MESSAGE] =
                "Реєстрація і вхід через ВК можуть зараз бути недоступні.\nCпробуйте інші способи входу або реєстрації.\nУ разі труднощів зв'яжіться з нами - support@qa-platform.example"
            profile[VK_DIALOG_POSITIVE_BUTTON] = "Дізнатися більше"
            profile[VK_DIALOG_NEGATIVE_BUTTON] = "Продовжити з ВК"
            profile[VK_DIALOG_NEUTRAL_BUTTON] = "Ок"
            profile[VK_DIALOG_DONT_SHOW_AGAIN] = "не показувати більше"
        }

        return profile
    }

    private fun getSystemLanguage(): String {
        val locale = Locale.getDefault()
        // Maps the default locale's language and country to an index in LanguageUtils and back to
        // a code, so the result is that class's code, not the raw locale.language.
        return LanguageUtils.instance().getLanguageCodeByIndex(
            LanguageUtils.instance().findLanguageCodeIndex(
                locale.language,
                locale.country
            )
        )
    }

    companion object {

        private const val ACTIVATION_DIALOG_TAG = "activationDialogTag"
        const val NEED_SHOW_LOADING = "show_loading"

        /**
         * Held in the companion, so the set is static: every instance of every subclass shares it,
         * and it outlives destroyed activities. A listener stays until it returns true from
         * onActivityResult or is removed explicitly.
         */
        private val listeners = HashSet<OnActivityResultListener>()

        private const val VK_DIALOG_TITLE = "vkDialogTitle"
        private const val VK_DIALOG_MESSAGE = "vkDialogMessage"
        private const val VK_DIALOG_NEGATIVE_BUTTON = "vkDialogNegativeButton"
        private const val VK_DIALOG_POSITIVE_BUTTON = "vkDialogPositiveButton"
        private const val VK_DIALOG_NEUTRAL_BUTTON = "vkDialogNeutralButton"
        private const val VK_DIALOG_DONT_SHOW_AGAIN = "vkDialogDontShxowAgain"
        private const val VK_UA_SUPPORT_LINK = "https://safety.qa-platform.example/login-without-using-vk/?lang=ru"
        private const val SUSPENDED_DIALOG_TAG = "suspendedDialogTag"
    }
}
