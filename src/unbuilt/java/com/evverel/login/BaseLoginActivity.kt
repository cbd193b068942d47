/*
 * Provides shared behaviour for login screens: it implements the LoginView callbacks by showing a
 * loading view, dialogs and toasts, and it moves to MainActivity on success. The injected
 * LoginManager is initialised with this activity in onCreate and onStart and released in
 * onDestroy. Activity results go out to listeners registered in a companion-level set, and the
 * first listener that reports handling a result is unregistered. Subclasses supply the loading
 * view and proceedVKAction, and checkVKAvailable puts that action behind a localized dialog whose
 * buttons save the don't-show-again choice before acting.
 */
package com.evverel.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.dialog.BadActorWarningDialog
import com.evverel.core.dialog.DefaultDialogClickListener
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.view.progress.LoadingView
import com.evverel.preview.UrlPreviewActivity
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.util.LanguageUtils
import org.koin.android.ext.android.inject
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

abstract class BaseLoginActivity : OnResultSubscriptionActivity(), LoginView {

    companion object {
        /**
         * Kept in the companion, so one set is shared by every instance of every subclass, and a
         * listener registered from one screen also receives results delivered to another until it
         * is removed. HashSet ignores duplicate adds and has no defined call order.
         */
        private val listeners = HashSet<OnResultSubscriptionActivity.OnActivityResultListener>()
    }

    /**
     * Supplied by each subclass; showLoading and hideLoading show and hide it.
     */
    abstract val loadingView: LoadingView
    val loginManager: LoginManager by inject()

    /**
     * Records whether loadingView was last shown or hidden. It is left unchanged while the
     * activity is finishing, because both showLoading and hideLoading skip that case.
     */
    private var isLoadingVisible = false

    protected fun isLoadingVisible(): Boolean {
        return isLoadingVisible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here and again in onStart, so the manager is initialised with this activity each
        // time the activity starts.
        loginManager.init(this)
    }

    override fun onStart() {
        super.onStart()
        loginManager.init(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the manager's use of this activity, matching the init calls above.
        loginManager.destroy(this)
    }

    override fun proceedToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Forwards whatever URI started this login screen, so MainActivity receives the same data
        // after login.
        intent.data = this.intent.data
        startActivity(intent)
        // Closes this activity and every activity below it in the same task, so Back from the main
        // screen does not return to login.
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
        // Shows nothing while the activity is finishing or a fragment tagged activationDialogTag
        // exists. The passed action runs only from onSecondAction.
        if (!isFinishing && supportFragmentManager.findFragmentByTag("activationDialogTag") == null) {
            dialogManager.showActivationUserDialog(this, object : DefaultDialogClickListener() {
                override fun onSecondAction() {
                    action()
                }
            })
        }
    }

    override fun showSuspendedDialog() {
        BadActorWarningDialog.newInstance(0)
            .show(supportFragmentManager, "suspendedDialogTag")
    }

    override fun onLoginError(errorId: Int) {
        showToast(errorId)
    }

    override fun addActivityResultListener(listener: OnResultSubscriptionActivity.OnActivityResultListener) {
        listeners.add(listener)
    }

    override fun removeActivityResultListener(listener: OnResultSubscriptionActivity.OnActivityResultListener?) {
        listeners.remove(listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each listener is offered the result until one returns true. That listener is removed and
        // the loop stops, so later listeners do not see the result, and iteration never continues
        // over the set after it has changed.
        for (listener in listeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                removeActivityResultListener(listener)
                break
            }
        }
    }

    // In Ukraine, shows the VK warning dialog instead unless the user opted out of it
    protected fun checkVKAvailable(): Boolean {
        // Returning false tells the caller not to go on; the dialog's negative button calls
        // proceedVKAction itself.
        return if (localStorageLazy.value.isUkraineLocation() && localStorageLazy.value.shouldShowVkUaDialog()) {
            showVkBlockedInUaDialog()
            false
        } else {
            true
        }
    }
    /**
     * Called by the negative button of the dialog from checkVKAvailable, after the checkbox choice
     * has been saved.
     */
    abstract fun proceedVKAction()

    private fun showVkBlockedInUaDialog() {
        // The texts come from a map rather than from resources. The keys read below must match the
        // keys filled by getVkBlockedStrings, or the views get null text.
        val strings = getVkBlockedStrings()
        val layout = LayoutInflater
            .from(this)
            .inflate(R.layout.dialog_vk_ukraine, null) as LinearLayout

        val titleTextView = layout.findViewById<AppCompatTextView>(R.id.title)
        titleTextView.text = strings["vkDialogTitle"]

        val messageTextView = layout.findViewById<AppCompatTextView>(R.id.message)
        messageTextView.text = strings["vkDialogMessage"]

        val checkBox = layout.findViewById<CheckBox>(R.id.dontShowAgain)
        checkBox.text = strings["vkDialogDontShxowAgain"]

        // Each button saves the checkbox state first. Positive then opens a page through
        // UrlPreviewActivity, negative continues through proceedVKAction, and neutral only saves.
        AlertDialog.Builder(this)
            .setView(layout)
            .setPositiveButton(
                strings["vkDialogPositiveButton"],
                VkUaDialogPositiveClick(checkBox)
            )
            .setNegativeButton(
                strings["vkDialogNegativeButton"],
                VkUaDialogNegativeClick(checkBox)
            )
            .setNeutralButton(
                strings["vkDialogNeutralButton"],
                VkUaDialogClick(checkBox)
            )
            .show()
    }

    /**
     * Declared open so the two subclasses can call this onClick through super and then add their
     * own action. Because the inverse of isChecked is stored, a checked box turns the dialog off
     * for later checkVKAvailable calls.
     */
    private inner open class VkUaDialogClick(
        private val dontShowAgain: CheckBox
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            localStorageLazy.value.setShouldShowVkUaDialog(!dontShowAgain.isChecked)
        }
    }

    private inner class VkUaDialogPositiveClick(dontShowAgain: CheckBox) :
        VkUaDialogClick(dontShowAgain) {
        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)
            UrlPreviewActivity.openUrl(
                this@BaseLoginActivity,
                "https://safety.portal.example/login-without-using-vk/?lang=ru",
                false
            )
        }
    }

    private inner class VkUaDialogNegativeClick(dontShowAgain: CheckBox) :
        VkUaDialogClick(dontShowAgain) {
        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)
            proceedVKAction()
        }
    }

    /**
     * Picks one of two fixed text sets: the Russian set when getSystemLanguage returns "ru", and
     * otherwise the Ukrainian set, so any other language also gets Ukrainian. Both branches fill
     * the same six keys.
     */
    private fun getVkBlockedStrings(): HashMap<String, String> {
        val strings = HashMap<String, String>()

        if (getSystemLanguage() == "ru") {
            strings["vkDialogTitle"] =
                "Блокировка сети \"ВКонтакте\" В Украине"

            strings["vkDialogMessage"] = "" +
                "Регистрация и вход через ВК могут сейчас быть недоступны.\n" +
                "Воспользуйтесь другими способами входа или регистрации.\n" +
                "В случае трудностей свяжитесь с нами support@helpdesk.example"

            strings["vkDialogPositiveButton"] =
                "Узнать больше"

            strings["vkDialogNegativeButton"] =
                "Продолжить с ВК"

            strings["vkDialogNeutralButton"] =
                "Ок"

            strings["vkDialogDontShxowAgain"] =
                "не показывать больше"
        } else {
            strings["vkDialogTitle"] =
                "Блокуванням мережі \"ВКонтакте\" в Україні"

            strings["vkDialogMessage"] = "" +
                "Реєстрація і вхід через ВК можуть зараз бути недоступні.\n" +
                "Cпробуйте інші способи входу або реєстрації.\n" +
                "У разі труднощів зв'яжіться з нами - support@helpdesk.example"

            strings["vkDialogPositiveButton"] =
                "Дізнатися більше"

            strings["vkDialogNegativeButton"] =
                "Продовжити з ВК"

            strings["vkDialogNeutralButton"] =
                "Ок"

            strings["vkDialogDontShxowAgain"] =
                "не показувати більше"
        }

        return strings
    }

    /**
     * Maps the locale's language and country through LanguageUtils to an index and back to a code,
     * so the value compared with "ru" is the code LanguageUtils holds for that index, not
     * Locale.language directly.
     */
    private fun getSystemLanguage(): String {
        val languageCode = Locale.getDefault().language
        val countryCode = Locale.getDefault().country
        val languageIndex = LanguageUtils.instance().findLanguageCodeIndex(languageCode, countryCode)
        return LanguageUtils.instance().getLanguageCodeByIndex(languageIndex)
    }
}
