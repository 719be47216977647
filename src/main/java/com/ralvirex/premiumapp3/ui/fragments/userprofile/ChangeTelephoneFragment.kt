/*
 * Runs the screen where the user changes their telephone number: they pick a country from a
 * spinner, type the number and their password, and confirm. The confirm step checks the number's
 * format, that it differs from the current one, and that the password's MD5 equals the stored
 * auto-login password. It then either asks ProfileController to validate the number, whose answer
 * returns as an event, or saves directly, or opens the validation code screen. The inherited
 * parameters bundle is shared state: it keeps the last validated number and country code, and a
 * "validationToken" in it makes the screen save immediately on creation.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ChangeTelephoneBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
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

class ChangeTelephoneFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener {
    companion object {
        /**
         * Tag under which show() hands a new instance to the presentation controller.
         */
        private val FRAGMENT_TAG = ChangeTelephoneFragment::class.java.simpleName
        const val PARAM_COUNTRY_CODE = "PARAM_COUNTRY_CODE"
        /**
         * Bundle key for the full number (dial code plus digits), written by
         * handleValidateTelephone and read back by confirmTelephoneNumber and the token path.
         */
        const val PARAM_TELEPHONE = "telephone"

        fun show(presentationController: PresentationController) {
            presentationController.show(ChangeTelephoneFragment(), FRAGMENT_TAG)
        }
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws outside that window, so late callbacks check _binding first.
     */
    private var _binding: ChangeTelephoneBinding? = null
    private val binding get() = _binding!!

    /**
     * The number field is in error state exactly when its text colour equals this value;
     * handleContainerColour relies on that comparison.
     */
    private var errorColour: Int = 0
    private var defaultEditTextColour: Int = 0
    /**
     * Built in onViewCreated as an absolute horizontal shake from -6 to +6 pixels, run through
     * three cycles in 500 ms.
     */
    private var animErrorShake: TranslateAnimation? = null

    /**
     * Enter and reenter share one set: title, number box and password slide in from the top and
     * the confirm card from the bottom, each after a 350 ms delay. Exit and return use the same
     * targets with no delay and an accelerating curve.
     */
    override fun setupAnimations() {
        val transitionSet = TransitionSet()
        Slide(Gravity.TOP).apply {
            addTarget(R.id.telephoneTitle)
            addTarget(R.id.changeTelephone)
            addTarget(R.id.telephonePassword)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
            transitionSet.addTransition(this)
        }
        Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeTelephoneConfirm)
            startDelay = 350L
            duration = 350L
            interpolator = DecelerateInterpolator()
            transitionSet.addTransition(this)
        }
        enterTransition = transitionSet
        reenterTransition = transitionSet

        val exitTransitionSet = TransitionSet()
        Slide(Gravity.TOP).apply {
            addTarget(R.id.telephoneTitle)
            addTarget(R.id.changeTelephone)
            addTarget(R.id.telephonePassword)
            duration = 350L
            interpolator = AccelerateInterpolator()
            exitTransitionSet.addTransition(this)
        }
        Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeTelephoneConfirm)
            duration = 350L
            interpolator = AccelerateInterpolator()
            exitTransitionSet.addTransition(this)
        }
        exitTransition = exitTransitionSet
        returnTransition = exitTransitionSet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChangeTelephoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // The event can arrive while no view exists, so padding is applied only when both the
        // binding and the insets are present; onViewCreated calls this with null to apply the
        // current insets at once.
        if (_binding != null && presentationController.insets != null) {
            binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset(null)
        // Captured before any error colouring so the text watcher can restore the original colour.
        defaultEditTextColour = binding.telephone.textColors.defaultColor
        errorColour = ContextCompat.getColor(requireContext(), R.color.red)
        binding.telephone.apply {
            onFocusChangeListener = this@ChangeTelephoneFragment
            addTextChangedListener(textWatcher)
        }
        binding.telephonePassword.apply {
            setCustomTextWatcher(textWatcher)
            setCustomEditorAction(this@ChangeTelephoneFragment)
        }

        CountryFlagAdapter(
                requireContext(),
                settingsController.applicableCountryCodes,
                true,
                true
        ).let {
            binding.country.adapter = it
            binding.country.setSelection(it.defaultPosition())
        }
        // Set directly because the selection listener is attached only on the next line; the
        // entry's name is also the prefix getTelephone puts before the digits.
        binding.intDialCode.text = getSelected(binding.country).name
        binding.country.onItemSelectedListener = this
        binding.countryCaret.setOnClickListener(this)

        animErrorShake = TranslateAnimation(0, -6f, 0, 6f, 0, 0f, 0, 0f)
        animErrorShake?.duration = 500
        animErrorShake?.interpolator = CycleInterpolator(3f)

        binding.changeTelephoneConfirm.apply {
            setCardBackgroundColor(settingsController.confirmColourStateList)
            setOnClickListener(this@ChangeTelephoneFragment)
            // The card starts disabled; only the text watcher enables it, once both fields hold
            // enough input.
            isSelected = true
            isEnabled = false
        }

        // With a validation token in the bundle, saving starts straight away using the number and
        // country code that handleValidateTelephone stored earlier; the outcome comes back through
        // handleSaveProfileResponse or handleSaveProfileError.
        if (parameters.containsKey("validationToken")) {
            presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_SHOW)
            ProfileController.saveProfile(
                    telephoneNumber = parameters.getString(PARAM_TELEPHONE),
                    countryCode = parameters.getString(PARAM_COUNTRY_CODE),
                    token = parameters.getString("validationToken")
            )
        }
        EVENT_SET_ACTION_BAR_TITLE(
                false,
                EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
        EVENT_SHOW_MAP(false)
    }

    private fun getCountryCode(): String {
        // Maps the selected entry's code to the country ID the profile save expects.
        return settingsController.getCountryID(getSelected(binding.country).code)
    }

    // Dial code followed by the entered number without its leading zeros
    private fun getTelephone(): String {
        // With an entry name of +44 and the field holding 0020, the regex strips the two leading
        // zeros and the result is +4420.
        return String.format(
                "%s%s",
                getSelected(binding.country).name,
                binding.telephone.text.toString().replace("^0+".toRegex(), "")
        )
    }

    /**
     * Checks run in order: number format, difference from the current profile number, then
     * password; each failure shows its own toast and stops there.
     */
    private fun confirmTelephoneNumber() {
        Utility.hideKeyboard(binding.root)
        if (Utility.isTelephoneNumber(binding.telephone.text)) {
            val telephoneNumber = getTelephone()
            if (ProfileController.telephone != telephoneNumber) {
                // The typed password is compared by its MD5 digest with the stored auto-login
                // password, not as plain text.
                if (preferencesController.autoLoginPassword == Utility.getMD5String(binding.telephonePassword.text)) {
                    // Holds the number from the last successful uniqueness check, or null if none
                    // has happened yet.
                    val url = if (parameters.containsKey(PARAM_TELEPHONE)) parameters.getString(PARAM_TELEPHONE) else null
                    val validationMethod = settingsController.validationMethod
                    // A number that differs from the last validated one goes back to the server
                    // for checking, and the reply lands in handleValidateTelephone. The same
                    // number skips that step and either saves directly (no validation or email
                    // validation) or reopens the code screen with the same bundle.
                    if (telephoneNumber != url) {
                        ProfileController.validateTelephone(telephoneNumber)
                    } else {
                        if (validationMethod.isNone || validationMethod.isEmail) {
                            presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_SHOW)
                            ProfileController.saveProfile(telephoneNumber = telephoneNumber, countryCode = getCountryCode())
                        } else
                            presentationController.showChangeValidationCodeFragment(parameters)
                    }
                } else {
                    // Wrong password: show the progress screen briefly before reporting the error
                    presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_SHOW)
                    // The lambda reads _binding with safe calls because the view may be destroyed
                    // before the one-second delay ends.
                    binding.root.postDelayed(
                            {
                                presentationController.setProgressWaitingScreenStatus(
                                        PROGRESS_WAITING_DISMISS
                                )
                                presentationController.showFallDownToast(
                                        R.string.invalid_password,
                                        R.string.invalid_password_message
                                )
                                _binding?.telephonePassword?.setError("")
                            },
                            1000
                    )
                }
            } else {
                presentationController.showFallDownToast(
                        R.string.error_telephone_current,
                        R.string.error_check_and_try_again
                )
                // Red text marks the field as being in error until the next edit resets it; the
                // stroke and the shake make that state visible.
                val colour = ContextCompat.getColor(requireContext(), R.color.red)
                binding.telephone.setTextColor(colour)
                binding.changeTelephone.strokeColor = colour
                binding.changeTelephone.startAnimation(animErrorShake)
            }
        } else {
            presentationController
                    .showFallDownToast(
                            R.string.error_telephone,
                            R.string.error_check_and_try_again
                    )
            val colour = ContextCompat.getColor(requireContext(), R.color.red)
            binding.telephone.setTextColor(colour)
            binding.changeTelephone.strokeColor = colour
            binding.changeTelephone.startAnimation(animErrorShake)
        }
    }

    private fun getSelected(parent: AdapterView<*>): CountryFlagAdapter.Entry {
        // The cast fails if the spinner has no selection or holds an item that is not an Entry.
        return (parent.selectedItem as CountryFlagAdapter.Entry)
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        binding.intDialCode.text = getSelected(parent).name
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}

    override fun onClick(v: View?) {
        // Views are matched by identity against the binding, so a click after the view is gone is
        // ignored.
        if (_binding != null) {
            when (v) {
                binding.countryCaret -> {
                    // The caret has no dropdown of its own; it forwards the click so the spinner
                    // opens.
                    binding.country.performClick()
                }
                binding.changeTelephoneConfirm -> {
                    confirmTelephoneNumber()
                }
            }
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        handleContainerColour(hasFocus)
    }

    /**
     * Error colour wins over focus: a field with red text keeps a red stroke. Otherwise the stroke
     * shows the active colour while focused and is transparent when not.
     */
    private fun handleContainerColour(hasFocus: Boolean) {
        if (hasFocus) {
            binding.changeTelephone.strokeColor = if (binding.telephone.currentTextColor != errorColour) {
                ContextCompat.getColor(requireContext(), R.color.custom_edit_text_active)
            } else {
                errorColour
            }
        } else {
            binding.changeTelephone.strokeColor = if (binding.telephone.currentTextColor != errorColour) {
                Color.TRANSPARENT
            } else {
                errorColour
            }
        }
    }

    override fun onBackKeyPressed() {
        super.onBackKeyPressed()
        Utility.hideKeyboard(binding.root)
    }

    @Subscribe
    fun handleSaveProfileResponse(saveProfileResponse: EVENT_SAVE_PROFILE_RESPONSE?) {
        // Used for both the direct save and the token save; on success the screen closes by
        // popping the back stack.
        presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_DISMISS)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handleSaveProfileError(saveProfileError: EVENT_SAVE_PROFILE_ERROR?) {
        presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_DISMISS)
        presentationController.showFallDownToast(
                R.string.error_connection,
                R.string.error_check_and_try_again
        )
    }

    @Subscribe
    fun handleValidateTelephone(validateTelephone: EVENT_VALIDATE_TELEPHONE) {
        // A payload whose content is false lets the change go ahead; a payload with true content
        // shows the not-unique error, and a null payload is treated as a connection failure.
        if (validateTelephone.payload != null && !validateTelephone.payload.content) {
            val validationMethod = settingsController.validationMethod
            val telephoneNumber = getTelephone()
            val countryCode = getCountryCode()
            // Saving these lets a later confirm with the same number skip revalidation, and lets
            // the token path on recreation save them.
            parameters.apply {
                putString(PARAM_TELEPHONE, telephoneNumber)
                putString(PARAM_COUNTRY_CODE, countryCode)
            }
            if (validationMethod.isNone || validationMethod.isEmail) {
                presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_SHOW)
                ProfileController.saveProfile(
                        telephoneNumber = telephoneNumber,
                        countryCode = countryCode
                )
            } else {
                // Clears any stored code timeout before the validation code screen receives the
                // bundle.
                parameters.putSerializable(
                        "codeTimeout",
                        null
                )
                presentationController.showChangeValidationCodeFragment(parameters)
            }
        } else if (validateTelephone.payload != null) {
            presentationController.showFallDownToast(
                    R.string.error_telephone_unique,
                    R.string.error_check_and_try_again
            )
            val colour = ContextCompat.getColor(requireContext(), R.color.red)
            binding.telephone.setTextColor(colour)
            binding.changeTelephone.strokeColor = colour
            binding.changeTelephone.startAnimation(animErrorShake)
        } else {
            presentationController.showFallDownToast(
                    R.string.error_connection,
                    R.string.error_check_and_try_again
            )
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean =
            when (actionId) {
                // Only the GO action from the password field is handled, and only while the
                // confirm card is enabled; returning false leaves the key to default handling.
                EditorInfo.IME_ACTION_GO -> {
                    if (binding.changeTelephoneConfirm.isEnabled) {
                        confirmTelephoneNumber()
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }

    /**
     * Attached to both fields, so an edit in either one hides the toast and clears the red error
     * state.
     */
    private val textWatcher = object : TextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            presentationController.hideFallDownToast(true)
            binding.telephone.setTextColor(defaultEditTextColour)
            handleContainerColour(binding.telephone.hasFocus())
            // The card enables once the number is non-empty and the password has at least two
            // characters; a one-character password keeps it disabled.
            binding.changeTelephoneConfirm.isEnabled = binding.telephone.text.isNotEmpty() && binding.telephonePassword.length > 1
        }
    }
}
