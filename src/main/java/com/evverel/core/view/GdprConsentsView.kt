/*
 * A vertical LinearLayout that shows GDPR consent checkboxes, ties each one to a UserConsent
 * through its ConsentType tag, and reports whether the required ones are accepted. The
 * constructors inflate the layout and cache its children, and onFinishInflate, which runs when
 * this view is inflated from XML, sets texts, tags, links and one shared check listener. Callers
 * must set gdprManager and then call setConsents, which decides visibility, pre-checks boxes and
 * hides disabled ones. From then on each toggle writes into the matching UserConsent in place and
 * re-runs validation, which notifies the ConsentValidationListener.
 */
package com.evverel.core.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.databinding.ViewGdprConsentsBinding
import com.evverel.extensions.visible
import com.evverel.features.gdpr.GDPRManager
import com.evverel.features.signup.view.OnSpanTriggerListener
import com.evverel.model.domain.user.ConsentType
import com.evverel.model.domain.user.UserConsent
import com.evverel.util.TypefaceUtils
import com.evverel.util.datetime.DateTimeUtils
import com.evverel.util.links.LinkBuilderHelper
import com.klinker.android.link_builder.Link
import org.koin.core.KoinComponent

class GdprConsentsView : LinearLayout, KoinComponent {

    private var _viewBinding: ViewGdprConsentsBinding? = null
    /**
     * Only valid between inflation and onDetachedFromWindow, which clears the backing field; only
     * initViews reads it.
     */
    private val viewBinding get() = _viewBinding!!

    private lateinit var checkBoxTermsOfUse: CheckBoxWithError
    private lateinit var checkBoxPrivacyPolicy: CheckBoxWithError
    private lateinit var checkBoxParentConsent: CheckBoxWithError
    private lateinit var checkBoxAdsConsent: CheckBoxWithError
    private lateinit var checkBoxThirdPartiesConsent: CheckBoxWithError
    private lateinit var btnAgreeToAll: AppCompatTextView
    private lateinit var separatorAgreeToAll: View

    /**
     * Set only by setConsents; the check listener, validateAge and the validation methods throw if
     * they run before it.
     */
    private lateinit var consents: List<UserConsent>

    var gdprManager: GDPRManager? = null
    private var consentChangeListener: ConsentValidationListener? = null
    private lateinit var spanTriggerListener: OnSpanTriggerListener

    /**
     * Stays empty until onFinishInflate fills it, so the agree-to-all and "any checked" logic see
     * no boxes before then.
     */
    private var checkBoxList: List<CheckBoxWithError> = ArrayList(0)

    constructor(context: Context?) : super(context) {
        // Passing this as the parent attaches the layout's children directly to this view, and
        // initViews then copies their references.
        _viewBinding = ViewGdprConsentsBinding.inflate(LayoutInflater.from(context), this)
        initViews()
        orientation = VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        _viewBinding = ViewGdprConsentsBinding.inflate(LayoutInflater.from(context), this)
        initViews()
        orientation = VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        _viewBinding = ViewGdprConsentsBinding.inflate(LayoutInflater.from(context), this)
        initViews()
        orientation = VERTICAL
    }

    private fun initViews() {
        with(viewBinding) {
            this@GdprConsentsView.checkBoxTermsOfUse = this.checkBoxTermsOfUse
            this@GdprConsentsView.checkBoxPrivacyPolicy = this.checkBoxPrivacyPolicy
            this@GdprConsentsView.checkBoxParentConsent = this.checkBoxParentConsent
            this@GdprConsentsView.checkBoxAdsConsent = this.checkBoxAdsConsent
            this@GdprConsentsView.checkBoxThirdPartiesConsent = this.checkBoxThirdPartiesConsent
            this@GdprConsentsView.btnAgreeToAll = this.btnAgreeToAll
            this@GdprConsentsView.separatorAgreeToAll = this.separatorAgreeToAll
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // One instance serves all five boxes; it tells them apart only by the tag each box is
        // given below.
        val listener = OnCheckedChangeListener()

        // The link text is inserted into the formatted sentence and then made a clickable bold
        // span, whose clicked text is forwarded to spanTriggerListener.
        context.getString(R.string.about_gdpr_terms_link).also { link ->
            String.format(context.getString(R.string.about_gdpr_terms), link).also { text ->
                checkBoxTermsOfUse.setText(text)
                // The listener turns this tag back with ConsentType.valueOf, so it must be the
                // exact name of an enum constant.
                checkBoxTermsOfUse.setCheckBoxTag(ConsentType.TERMS_OF_USE.toString())
                checkBoxTermsOfUse.setOnCheckedChangeListener(listener)
                checkBoxTermsOfUse.setError(context.getString(R.string.errors_terms_warning))
                val termsLink = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD)
                    .getLink(context, link)
                checkBoxTermsOfUse.applyLinks(linkClickListener, termsLink)
            }
        }

        context.getString(R.string.about_gdpr_privacy_link).also { link ->
            String.format(context.getString(R.string.about_gdpr_privacy), link).also { text ->
                checkBoxPrivacyPolicy.setText(text)
                checkBoxPrivacyPolicy.setCheckBoxTag(ConsentType.PRIVACY_POLICY.toString())
                checkBoxPrivacyPolicy.setOnCheckedChangeListener(listener)
                checkBoxPrivacyPolicy.setError(context.getString(R.string.errors_privacy_warning))
                val privacyLink = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD)
                    .getLink(context, link)
                checkBoxPrivacyPolicy.applyLinks(linkClickListener, privacyLink)
            }
        }

        // Parent, ads and third-party boxes keep the texts from the layout; of these only the
        // parent box gets an error message.
        checkBoxParentConsent.setError(context.getString(R.string.errors_age_warning))
        checkBoxParentConsent.setCheckBoxTag(ConsentType.PARENT_CONSENT.toString())
        checkBoxParentConsent.setOnCheckedChangeListener(listener)

        checkBoxAdsConsent.setOnCheckedChangeListener(listener)
        checkBoxAdsConsent.setCheckBoxTag(ConsentType.ADS_CONSENT.toString())
        checkBoxThirdPartiesConsent.setOnCheckedChangeListener(listener)
        checkBoxThirdPartiesConsent.setCheckBoxTag(ConsentType.THIRD_PARTIES_CONSENT.toString())

        btnAgreeToAll.setOnClickListener { setCheckedAllVisibleConsents() }

        checkBoxList = mutableListOf(
            checkBoxTermsOfUse,
            checkBoxPrivacyPolicy,
            checkBoxParentConsent,
            checkBoxAdsConsent,
            checkBoxThirdPartiesConsent
        )
    }

    /**
     * The listener is created on first use in onFinishInflate, but spanTriggerListener is read
     * only at click time, so setOnSpanTriggerListener must be called before any link is clicked.
     */
    private val linkClickListener: Link.OnClickListener by lazy {
        object : Link.OnClickListener {
            override fun onClick(clickedText: String) {
                spanTriggerListener.onSpanTriggered(clickedText)
            }
        }
    }

    inner class OnCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val type = ConsentType.valueOf(buttonView.tag as String)
            // A box whose type has no entry in consents is ignored. The entry is mutated in place,
            // so the list passed to setConsents sees the new value.
            consents.firstOrNull { it.name == type }?.let { consent ->
                consent.value = isChecked
                val checkBox = getCheckBoxByType(type)
                // Unchecking an optional consent leaves its error state untouched; only required
                // ones show an error, and checking always hides it.
                if (!isChecked) {
                    if (consent.required) {
                        checkBox?.showError()
                    }
                } else {
                    checkBox?.hideError()
                }
                // Passes false so a single toggle does not flag the other unchecked boxes, while
                // still notifying the listener.
                validateMandatoryConsents(false)
            }
        }
    }

    fun setConsents(consents: List<UserConsent>) {
        this.consents = consents
        // gdprManager is dereferenced only when GDPR is enabled, and then it must already be set.
        if (AppConfiguration.instance().isGDPREnabled &&
            !gdprManager!!.isNonEuUser(consents) && !AppConfiguration.instance().isHidingGDPRCheckboxesEnabled
        ) {
            visibility = VISIBLE
            // Runs while the view is VISIBLE and the listeners are attached, so each pre-checked
            // box also goes through the listener and validation; despite its name it checks boxes
            // whose value is already true, not the required ones.
            checkedRequiredCheckBox()
            hideDisabledConsents()
            // If every consent is disabled the whole view is hidden again even though the checks
            // passed.
            if (consents.none { it.enabled }) visibility = GONE
        } else {
            visibility = GONE
        }
    }

    fun getConsents(): List<UserConsent> = consents

    fun setOnSpanTriggerListener(spanTriggerListener: OnSpanTriggerListener) {
        this.spanTriggerListener = spanTriggerListener
    }

    fun setOnConsentChangeListener(onConsentChangeListener: ConsentValidationListener) {
        consentChangeListener = onConsentChangeListener
    }

    /**
     * Visibility doubles as the enabled flag; validateMandatoryConsents skips all checks when this
     * is false.
     */
    fun isEnable(): Boolean = visibility == VISIBLE

    /**
     * Hides each box whose consent value is already true, leaving the others shown.
     */
    fun hideCheckedConsents() {
        this.consents.filter { it.value }.forEach { checkBoxStatus ->
            getCheckBoxByType(checkBoxStatus.name)?.let {
                it.visibility = GONE
            }
        }
    }

    // The parent consent is hidden when the age is unknown (0) or reaches the consent's age limit
    fun validateAge(age: String) {
        val parentConsent = consents.firstOrNull { it.name == ConsentType.PARENT_CONSENT }
        DateTimeUtils.ageFrom(age).let { years ->
            if (parentConsent != null && years >= parentConsent.age() || years == 0) {
                checkBoxParentConsent.visibility = GONE
            } else {
                checkBoxParentConsent.visibility = VISIBLE
            }
        }
    }

    fun resolveAgreeToAllButton() {
        // Agree-to-all is shown only when at least two boxes pass visible(), for example three
        // boxes give VISIBLE and one gives GONE.
        val present = checkBoxList.count { it.visible() }
        when {
            present > 1 -> {
                btnAgreeToAll.visibility = VISIBLE
                separatorAgreeToAll.visibility = VISIBLE
            }
            else ->  {
                btnAgreeToAll.visibility = GONE
                separatorAgreeToAll.visibility = GONE
            }
        }
    }

    @VisibleForTesting
    fun getCheckBoxByType(consentType: ConsentType): CheckBoxWithError? =
        when (consentType) {
            ConsentType.TERMS_OF_USE -> checkBoxTermsOfUse
            ConsentType.PRIVACY_POLICY -> checkBoxPrivacyPolicy
            ConsentType.PARENT_CONSENT -> checkBoxParentConsent
            ConsentType.ADS_CONSENT -> checkBoxAdsConsent
            ConsentType.THIRD_PARTIES_CONSENT -> checkBoxThirdPartiesConsent
            // This type has no box, so callers use ?. and simply skip it.
            ConsentType.NON_EU_CONSENT -> null
        }

    private fun hideDisabledConsents() {
        this.consents.forEach { userConsent ->
            if (!userConsent.enabled) {
                getCheckBoxByType(userConsent.name)?.let { checkBox ->
                    checkBox.visibility = GONE
                    // Removing the listener means later setChecked calls on this hidden box no
                    // longer change its consent or trigger validation.
                    checkBox.setOnCheckedChangeListener(null)
                }
            }
        }
    }

    private fun setCheckedAllVisibleConsents() {
        // Each setChecked goes through the shared listener where it is attached, so the consents
        // are updated one box at a time.
        checkBoxList.filter { it.visible() }.forEach { checkBox ->
            checkBox.setChecked(true)
        }
    }

    private fun hasAnyCheckBoxChecked(): Boolean =
        checkBoxList.any { it.visible() && it.isChecked }

    private fun checkedRequiredCheckBox() {
        consents.forEach { consent ->
            if (consent.value) {
                getCheckBoxByType(consent.name)?.setChecked(true)
            }
        }
    }

    fun isParentConsentEnable(): Boolean = checkBoxParentConsent.visibility == VISIBLE

    /**
     * Defaults to showing errors. The parent consent counts only while its box is visible, and the
     * result is true when the view is hidden or the user is non-EU.
     */
    fun validateMandatoryConsents(showErrors: Boolean = true): Boolean {
        var validationResult = true
        if (isEnable() && !gdprManager!!.isNonEuUser(consents)) {
            consents.forEach { consent ->
                if (consent.enabled && consent.required &&
                         (consent.name != ConsentType.PARENT_CONSENT || isParentConsentEnable())
                       ) {
                    val checkBox = getCheckBoxByType(consent.name)
                    if (!consent.value) {
                        if (showErrors) {
                            checkBox?.showError()
                        }
                        validationResult = false
                    }
                }
            }
            // The listener receives whether any visible box is checked, not the validation result
            // computed above.
            consentChangeListener?.onConsentsValidated(hasAnyCheckBoxChecked())
        }
        return validationResult
    }

    // Binary number where the first consent is the least significant bit
    fun getConsentBitMaskNumber(): Int {
        var bitMask = ""
        // For values true, false, true, true this builds "1011", which is reversed to "1101" and
        // parsed as 13; an empty list returns 0.
        consents.forEach { checkBoxStatus -> bitMask += if (checkBoxStatus.value) "1" else "0" }
        return if (!TextUtils.isEmpty(bitMask)) {
            Integer.parseInt(StringBuilder(bitMask).reverse().toString(), 2)
        } else 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The cached checkbox fields still hold their views after this, but the viewBinding
        // accessor would now throw.
        _viewBinding = null
    }

    /**
     * Checks all five boxes whatever their visibility, each going through the listener where one
     * is still attached.
     */
    fun fillAllCheckBoxsWithDebugData() {
        checkBoxTermsOfUse.setChecked(true)
        checkBoxPrivacyPolicy.setChecked(true)
        checkBoxParentConsent.setChecked(true)
        checkBoxAdsConsent.setChecked(true)
        checkBoxThirdPartiesConsent.setChecked(true)
    }
}
