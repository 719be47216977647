/*
 * A form input control that inflates a card holding an edit text and a password-visibility icon,
 * configures hint, input type, IME options and max length from XML attributes, and colours the
 * card stroke by focus and error state. Each text change passes through an internal watcher that
 * clears any error before forwarding to the optional caller watcher. Error state is not stored in
 * a field; it is inferred from the edit text's current colour, so setError is where it is both set
 * and cleared. The entered text survives instance-state saving inside a Bundle that nests the
 * superclass state.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CardViewEditTextBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome

class CardViewEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener {
    private var baseView: CardViewEditTextBinding
    private var customTextWatcher: TextWatcher? = null

    @ColorInt
    private var activeColour= 0

    @ColorInt
    private var defaultTextColour= 0

    @ColorInt
    private var errorColour= 0
    /**
     * Moves the view horizontally between -6 and 6 pixels; with the 500 ms duration and the
     * 3-cycle interpolator set in init, it swings back and forth three times.
     */
    private val animErrorShake = TranslateAnimation(Animation.ABSOLUTE, -6f, Animation.ABSOLUTE, 6f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f)
    private val textWatcher: TextWatcher = object : TextWatcher() {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (customTextWatcher != null) {
                customTextWatcher!!.beforeTextChanged(s, start, count, after)
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (customTextWatcher != null) {
                customTextWatcher!!.onTextChanged(s, start, before, count)
            }
        }

        // Clearing the error first means any edit, including setText during state restore, removes
        // the red text and stroke before the caller's watcher runs.
        override fun afterTextChanged(s: Editable) {
            setError(null)
            if (customTextWatcher != null) {
                customTextWatcher!!.afterTextChanged(s)
            }
        }
    }

    /**
     * onRestoreInstanceState expects exactly this shape: it casts the state back to Bundle and
     * reads both keys.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putString(TEXT_KEY, text)
        bundle.putParcelable(SUPER_KEY, super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val bundle: Bundle = state as Bundle
        // The Bundle written by onSaveInstanceState always contains TEXT_KEY, since the text
        // getter never returns null.
        val text: String = bundle.getString(TEXT_KEY)!!
        setText(text)
        super.onRestoreInstanceState(bundle.getParcelable(SUPER_KEY))
    }

    init {
        isSaveEnabled = true
        // Attaching to this makes the inflated card layout the FrameLayout's child.
        baseView = CardViewEditTextBinding.inflate(LayoutInflater.from(context), this, true)
        baseView.editText.setOnFocusChangeListener(this)
        baseView.editText.addTextChangedListener(textWatcher)

        val textHSV = baseView.editText.textColors
        // Captured before any error styling is applied, so setError(null) can restore the original
        // colour.
        defaultTextColour = textHSV.defaultColor

        baseView.passwordVisibility.text = FontAwesome.Icon.faw_eye.formattedName
        activeColour = ContextCompat.getColor(context, R.color.custom_edit_text_active)
        errorColour = ContextCompat.getColor(context, R.color.red)

        // Setup error animation.
        animErrorShake.duration = 500
        animErrorShake.interpolator = CycleInterpolator(3f)

        // Get properties from xml
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardViewEditText)
            setHint(typedArray.getString(R.styleable.CardViewEditText_cet_hint))
            // -1 means the attribute is absent, and the layout's own input type is kept.
            var inputType = typedArray.getInt(R.styleable.CardViewEditText_cet_inputType,-1)
            if (inputType > -1) {
                setInputType(inputType)
            }
            setImeOptions(typedArray.getInt(R.styleable.CardViewEditText_cet_imeOptions, EditorInfo.IME_ACTION_NEXT))
            // An absent attribute yields 0, which setMaxLength treats as no limit.
            var maxLength = typedArray.getInt(R.styleable.CardViewEditText_cet_maxLength,0)
            setMaxLength(maxLength)
            typedArray.recycle()
        }
    }

    private fun setMaxLength(maxLength: Int) {
        // Replaces every existing filter: 16 installs a single LengthFilter(16), while 0 or a
        // negative value leaves the edit text with no filters.
        baseView.editText.setFilters(if (maxLength > 0) arrayOf<InputFilter>(LengthFilter(maxLength)) else arrayOf<InputFilter>())
    }

    fun setTypeface(typeface: Typeface?) {
        baseView.editText.setTypeface(typeface)
    }

    fun setCustomTextWatcher(customTextWatcher: TextWatcher?) {
        this.customTextWatcher = customTextWatcher
    }

    fun setCustomEditorAction(onEditorActionListener: TextView.OnEditorActionListener?) {
        baseView.editText.setOnEditorActionListener(onEditorActionListener)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // The error colour takes priority over the focus colour, so an erroneous field stays
            // red while focused or not.
            baseView.card.setStrokeColor(if (isError()) errorColour else activeColour)
        } else {
            baseView.card.setStrokeColor(if (isError()) errorColour else Color.TRANSPARENT)
        }
    }

    private fun setHint(hint: String?) {
        baseView.editText.setHint(hint)
    }

    private fun isError(): Boolean {
        // True only while setError has left the text in errorColour; setError(null) restores
        // defaultTextColour and ends the state.
        return baseView.editText.getCurrentTextColor() == errorColour
    }

    fun setError(message: String?) {
        // A null message clears the popup and an empty string also clears it, but only null counts
        // as no error below; an empty string still gets red styling and the shake.
        if ((message == null || message.isNotEmpty())) {
            baseView.editText.setError(message)
        } else {
            baseView.editText.setError(null)
        }
        if (message != null) {
            // Error.
            baseView.card.setStrokeColor(errorColour)
            baseView.root.startAnimation(animErrorShake)
            baseView.editText.setTextColor(errorColour)
        } else {
            // No error.
            EVENT_UI_HIDE_TOAST(true)
            baseView.card.setStrokeColor(if (baseView.editText.isFocused()) activeColour else Color.TRANSPARENT)
            baseView.editText.setTextColor(defaultTextColour)
        }
    }

    private fun setInputType(value: Int) {
        // Restore the typeface after changing the input type.
        val typeface: Typeface? = baseView.editText.getTypeface()
        // setInputType may change the typeface, which is why it is read before and applied again
        // after.
        baseView.editText.setInputType(value)
        baseView.editText.setTypeface(typeface)
        // Checked as bit masks, so any input type containing the text password bit, or a number
        // class with the number password bit, shows the visibility toggle.
        if (((value and InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) || ((value and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER && (value and InputType.TYPE_NUMBER_VARIATION_PASSWORD) == InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            baseView.passwordVisibility.setVisibility(VISIBLE)
            // A fresh listener is installed each time a password type is set; the toggle works on
            // the edit text and updates the icon view.
            baseView.passwordVisibility.setOnClickListener { v -> Utility.togglePasswordCensure(baseView.editText, baseView.passwordVisibility) }
        } else {
            // Hiding the icon and removing its listener undoes an earlier password setup when the
            // type changes to a non-password one.
            baseView.passwordVisibility.setVisibility(GONE)
            baseView.passwordVisibility.setOnClickListener(null)
        }
    }

    fun setImeOptions(value: Int) {
        baseView.editText.setImeOptions(value)
    }

    /**
     * Read live from the edit text on each access; nothing is cached.
     */
    val text: String
        get() = baseView.editText.getText().toString()

    fun setText(value: String) {
        baseView.editText.setText(value)
    }

    val length: Int
        get() = baseView.editText.length()

    companion object {
        const val SUPER_KEY = "SUPER"
        const val TEXT_KEY = "TEXT"
    }
}
