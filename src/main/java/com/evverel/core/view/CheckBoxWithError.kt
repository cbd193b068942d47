/*
 * Builds a vertical checkbox row whose label can carry clickable links and which can show an error
 * message below the box. Each constructor runs setUp, which inflates the binding, copies its views
 * into fields and applies the label from the CheckBoxWithError styleable. The other methods work
 * on those fields. Callers set the message with setError and toggle it with showError and
 * hideError, and checking the box hides the error.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.databinding.CheckboxWithErrorBinding
import com.evverel.util.links.LinkBuilderHelper
import com.klinker.android.link_builder.Link

class CheckBoxWithError : LinearLayout {
    private var _viewBinding:CheckboxWithErrorBinding? = null
    /**
     * Non-null accessor for the binding; it throws if read after onDetachedFromWindow has cleared
     * the binding.
     */
    private val viewBinding get() = _viewBinding!!

    private lateinit var checkBox: CheckBox
    private lateinit var checkBoxText: AppCompatTextView
    private lateinit var textViewCheckBoxError: AppCompatTextView
    private lateinit var checkBoxErrorView: ViewGroup

    constructor(context: Context?) : super(context) {
        setUp(null, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setUp(attrs, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp(attrs, defStyleAttr)
    }

    /**
     * Must finish before any other method runs, because setText and the rest use the lateinit view
     * fields that initViews fills. The label is read from the styleable's first entry as a string.
     * If that is null or empty, the same entry is read as a resource id, falling back to
     * R.string.abc_action_bar_home_description.
     */
    fun setUp(attrs: AttributeSet?, defStyle: Int) {
        _viewBinding = CheckboxWithErrorBinding.inflate(LayoutInflater.from(context), this)
        initViews()
        orientation = VERTICAL
        val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.CheckBoxWithError, defStyle, 0
        )
        var checkBoxText = typedArray.getString(0)
        if (checkBoxText.isNullOrEmpty()) {
            val textResId = typedArray.getResourceId(0, R.string.abc_action_bar_home_description)
            checkBoxText = context.getString(textResId)
        }
        checkBoxText?.let { setText(it) }
        typedArray.recycle()
    }

    /**
     * Copies the bound views into fields, so the public methods never go through the binding,
     * which is cleared on detach.
     */
    private fun initViews() = with(viewBinding) {
        this@CheckBoxWithError.checkBox = checkBox
        this@CheckBoxWithError.checkBoxText = this.checkBoxText
        this@CheckBoxWithError.textViewCheckBoxError = this.textViewCheckBoxError
        this@CheckBoxWithError.checkBoxErrorView = this.checkBoxErrorView
    }

    fun setText(text: String) {
        checkBoxText.text = text
    }

    /**
     * Passes the label view, the click listener and the links to the LinkBuilderHelper singleton.
     */
    fun applyLinks(linkClickListener: Link.OnClickListener, vararg links: Link) =
        with(LinkBuilderHelper.getInstance()) {
            applyLinks(checkBoxText, linkClickListener, *links)
        }

    fun setOnCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener?) {
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    fun setError(error: String) {
        textViewCheckBoxError.text = error
    }

    /**
     * The error state has two parts, the visible message container and the error button drawable;
     * hideError reverts both.
     */
    fun showError() {
        checkBoxErrorView.visibility = VISIBLE
        checkBox.setButtonDrawable(R.drawable.bg_checkbox_error_selector)
    }

    fun hideError() {
        checkBox.setButtonDrawable(R.drawable.bg_checkbox_no_error_selector)
        checkBoxErrorView.visibility = GONE
    }

    val isChecked: Boolean
        get() = checkBox.isChecked

    /**
     * Checking the box clears any shown error; unchecking leaves the error state as it is.
     */
    fun setChecked(check: Boolean) {
        checkBox.isChecked = check
        if (check) hideError()
    }

    fun setCheckBoxTag(tag: String) {
        checkBox.tag = tag
    }

    /**
     * Only the binding reference is released; the view fields set by initViews still hold their
     * views.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _viewBinding = null
    }
}
