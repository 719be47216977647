/*
 * Registration step that collects a telephone number, with a country dial-code picker. Edits clear
 * any error look and enable the confirm button. Confirming, by click or the keyboard Go action,
 * checks the format locally, then either moves straight on or calls
 * ProfileController.validateTelephone. handleValidateTelephone reads the resulting
 * EVENT_VALIDATE_TELEPHONE payload to choose the next screen or an error. The error state is
 * recorded only as the text colour equalling errorColour, which handleContainerColour reads back.
 * View access is valid only between onCreateView and onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.TelephoneBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TELEPHONE
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.adapters.CountryFlagAdapter
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

@SuppressLint("NonConstantResourceId")
class TelephoneFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener,
    AdapterView.OnItemSelectedListener {
    /**
     * Non-null only while the view exists; the binding getter throws outside that window, so
     * callbacks that can arrive late check _binding first.
     */
    private var _binding: TelephoneBinding? = null
    private val binding get() = _binding!!

    private var animErrorShake: TranslateAnimation? = null
    /**
     * Both colours stay 0 until onViewCreated resolves them.
     */
    private var defaultEditTextColour: Int = 0
    private var errorColour: Int = 0

    /**
     * Any edit cancels a shown error: it hides the toast and restores the default text colour
     * before recolouring the container, so the stroke leaves its red state. Confirm is enabled
     * only for non-empty text.
     */
    private val textWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presentationController.hideFallDownToast(true)
            binding.telephone.setTextColor(defaultEditTextColour)
            handleContainerColour(binding.telephone.hasFocus())
            binding.telephoneConfirm.isEnabled = s.isNotEmpty()
        }
    }

    override fun setupAnimations() = Utility.setupRegisterAnimations(
        this,
        R.id.telephoneTitle,
        R.id.telephoneDescription,
        R.id.telephoneCountryContainer,
        R.id.telephoneConfirm
    )

    override fun onFocusChange(v: View, hasFocus: Boolean) = handleContainerColour(hasFocus)

    /**
     * Treats the text colour as the error flag. In error the stroke stays red whether or not the
     * field has focus. Otherwise it uses the active colour when focused and transparent when not.
     */
    private fun handleContainerColour(hasFocus: Boolean) {
        if (hasFocus) {
            binding.telephoneCountryContainer.strokeColor =
                if (binding.telephone.currentTextColor != errorColour) ContextCompat.getColor(requireContext(), R.color.custom_edit_text_active) else errorColour
        } else {
            binding.telephoneCountryContainer.strokeColor =
                if (binding.telephone.currentTextColor != errorColour) Color.TRANSPARENT else errorColour
        }
    }

    /**
     * Go confirms only when the button is enabled, i.e. the field is non-empty. Returning false
     * otherwise leaves the action to default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO && binding.telephoneConfirm.isEnabled) {
            confirmTelephoneNumber()
            return true
        }
        return false
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Shows the entry's name, the same value the telephone getter uses as the number prefix.
        binding.intDialCode.text = getSelectedItem(parent).name
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    /**
     * Assumes every adapter item is a CountryFlagAdapter.Entry and that something is selected;
     * otherwise the cast throws.
     */
    private fun getSelectedItem(parent: AdapterView<*>) = parent.selectedItem as CountryFlagAdapter.Entry

    override fun onClick(v: View?) {
        // Clicks can be delivered after the view is gone.
        if (_binding == null) return
        when (v) {
            // The caret just opens the country picker.
            binding.countryCaret -> binding.country.performClick()
            binding.telephoneConfirm -> confirmTelephoneNumber()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TelephoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The defaulted parameter lets onViewCreated apply the current insets directly. Only the top
     * system-window inset is applied, as top padding.
     */
    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") eventInsets: EVENT_INSETS? = null) {
        if (_binding == null) return
        if (presentationController.insets != null) binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()
        // In forgot-email mode the same screen gets a different description.
        if (parameters.getBoolean(PARAM_FORGOT_EMAIL, false)) binding.telephoneDescription.setText(R.string.forgot_email_telephone_screen_description)
        defaultEditTextColour = binding.telephone.textColors.defaultColor
        errorColour = ContextCompat.getColor(requireContext(), R.color.red)
        binding.telephone.onFocusChangeListener = this
        binding.telephone.addTextChangedListener(textWatcher)
        binding.telephone.setOnEditorActionListener(this)
        val countryFlagAdapter =
            CountryFlagAdapter(requireContext(), settingsController.applicableCountryCodes, true, true)
        binding.country.adapter = countryFlagAdapter
        // The label is filled directly and the listener attached afterwards, so the label is
        // correct from the start.
        binding.country.setSelection(countryFlagAdapter.defaultPosition())
        binding.intDialCode.text = getSelectedItem(binding.country).name
        binding.country.onItemSelectedListener = this
        binding.countryCaret.setOnClickListener(this)
        // Type 0 is absolute pixels: the container moves between -6 and 6 px horizontally, with
        // CycleInterpolator(3) giving three back-and-forth swings over 500 ms.
        animErrorShake = TranslateAnimation(0, -6F, 0, 6F, 0, 0F, 0, 0F).also {
            it.duration = 500
            it.interpolator = CycleInterpolator(3F)
        }
        binding.telephoneConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.telephoneConfirm.setOnClickListener(this)
        binding.telephoneConfirm.isSelected = true
        // Stays disabled until the text watcher sees input.
        binding.telephoneConfirm.isEnabled = false
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(isShow = false)
    }

    /**
     * On a valid format, saves the country ID into the arguments. If the composed number equals
     * PARAM_TELEPHONE, which handleValidateTelephone stored after an earlier check, the server
     * check is skipped. The user then goes to the name screen for none or email validation, or to
     * the code screen otherwise. An invalid format shows a toast, turns text and stroke red and
     * shakes the container.
     */
    private fun confirmTelephoneNumber() {
        val result = Utility.isTelephoneNumber(binding.telephone.text)
        if (result) {
            Utility.hideKeyboard(binding.root)
            var savedTelephone: String? = null
            val validationMethod = settingsController.validationMethod
            val arguments = parameters
            if (arguments.containsKey(PARAM_TELEPHONE)) savedTelephone = arguments.getString(PARAM_TELEPHONE)
            arguments.putString(PARAM_COUNTRY_CODE, countryCode)
            val telephone = telephone
            if (telephone != savedTelephone) ProfileController.validateTelephone(telephone) // not the same number as last time, requires validation
                else if (validationMethod.isNone || validationMethod.isEmail) presentationController.showNameFragment(arguments) else presentationController.showValidationCodeFragment(arguments)
        } else {
            presentationController.showFallDownToast(R.string.error_telephone, R.string.error_check_and_try_again)
            val colour = ContextCompat.getColor(requireContext(), R.color.red)
            binding.telephone.setTextColor(colour)
            binding.telephoneCountryContainer.strokeColor = colour
            binding.telephoneCountryContainer.startAnimation(animErrorShake)
        }
    }

    override fun onBackKeyPressed() {
        super.onBackKeyPressed()
        Utility.hideKeyboard(binding.root)
    }

    private val countryCode get() = settingsController.getCountryID(getSelectedItem(binding.country).code)
    /**
     * Dial prefix plus the typed text with leading zeros removed; other characters are kept. For
     * an entry named "+44" and input "00123 4" the result is "+44123 4".
     */
    private val telephone get() = String.format("%s%s", getSelectedItem(binding.country).name, binding.telephone.text.toString().replace(Regex("^0+"), ""))

    /**
     * used and unused are both false when the payload is null, which falls through to the
     * connection error. In forgot-email mode the number must already be linked: linked continues
     * to the code screen, unlinked is an error. In registration mode the logic is reversed: a used
     * number fails as non-unique. A free number is stored in PARAM_TELEPHONE so an unchanged
     * re-confirm skips this check. The screen then follows from the validation method.
     */
    @Subscribe
    fun handleValidateTelephone(validateTelephone: EVENT_VALIDATE_TELEPHONE) {
        val arguments = parameters
        val checking = parameters.getBoolean(PARAM_FORGOT_EMAIL, false)
        val used = validateTelephone.payload != null && validateTelephone.payload!!.content
        val unused = validateTelephone.payload != null && !validateTelephone.payload!!.content
        if (used && checking) { // it is linked so continue
            arguments.putString(PARAM_TELEPHONE, telephone)
            // Clears any earlier code timeout before opening the code screen.
            arguments.putSerializable("codeTimeout", null)
            presentationController.showValidationCodeFragment(arguments)
        } else if (unused && checking) {
            presentationController.showFallDownToast(R.string.error_telephone_unlinked, R.string.error_check_and_try_again)
            val colour = ContextCompat.getColor(requireContext(), R.color.red)
            binding.telephone.setTextColor(colour)
            binding.telephoneCountryContainer.strokeColor = colour
            binding.telephoneCountryContainer.startAnimation(animErrorShake)
        } else if (used) {
            presentationController.showFallDownToast(R.string.error_telephone_unique, R.string.error_check_and_try_again)
            val colour = ContextCompat.getColor(requireContext(), R.color.red)
            binding.telephone.setTextColor(colour)
            binding.telephoneCountryContainer.strokeColor = colour
            binding.telephoneCountryContainer.startAnimation(animErrorShake)
        } else if (unused) { // number free to use
            val validationMethod = settingsController.validationMethod
            arguments.putString(PARAM_TELEPHONE, telephone)
            if (validationMethod.isNone || validationMethod.isEmail) presentationController.showNameFragment(arguments) else { // next is validation code screen
                arguments.putSerializable("codeTimeout", null)
                presentationController.showValidationCodeFragment(arguments)
            }
        } else presentationController.showFallDownToast(R.string.error_connection, R.string.error_check_and_try_again)
    }

    companion object {
        const val PARAM_FORGOT_EMAIL = "forgotEmail"
        const val PARAM_COUNTRY_CODE = "countryCode"
        const val PARAM_TELEPHONE = "telephone"

        private val FRAGMENT_TAG: String = TelephoneFragment::class.java.simpleName
        /**
         * The forgot-email flag travels in the arguments and selects which branches
         * handleValidateTelephone and onViewCreated take.
         */
        fun show(presentationController: PresentationController, forgotMyEmail: Boolean = false) {
            val arguments = Bundle()
            arguments.putBoolean(PARAM_FORGOT_EMAIL, forgotMyEmail)
            presentationController.show(TelephoneFragment(), FRAGMENT_TAG, arguments)
        }
    }
}
