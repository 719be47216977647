package com.ralvirex.premiumapp3.ui.fragments.registration

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ValidationCodeBinding
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.ranges.coerceAtLeast

import org.greenrobot.eventbus.Subscribe

class ValidationCodeFragment : BaseFragment(), View.OnClickListener,
    TextView.OnEditorActionListener {
    // View binding.
    private var _binding: ValidationCodeBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView. Access outside that window
     * throws.
     */
    private val binding: ValidationCodeBinding get() = _binding!!

    private var timeoutTime: Long? = null
    /**
     * This is created with the fragment, so the countdown runnables run on that thread's looper.
     */
    private val handler = Handler()

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(
            this,
            R.id.validationTitle,
            R.id.validationDescription,
            R.id.validationCode,
            R.id.resendLayout,
            R.id.validationCodeConfirm,
        )
    }

    // Validate code after entering on keyboard.
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_GO -> {
                if (binding.validationCodeConfirm.isEnabled) {
                    confirmCode(binding.validationCode.text)
                    return true
                }
                false
            }
            else -> false
        }
    }

    override fun onClick(v: View?) {
        // Clicks can still arrive after onDestroyView has cleared the binding.
        if (_binding == null)
            return

        when (v) {
            binding.resendCode -> {
                sendCode(true)
            }
            binding.validationCodeConfirm -> {
                confirmCode(binding.validationCode.text)
            }
        }
    }

    companion object {
        private val FRAGMENT_TAG: String = ValidationCodeFragment::class.java.simpleName
        fun show(presentationController: PresentationController, bundle: Bundle?) =
            presentationController.show(ValidationCodeFragment(), FRAGMENT_TAG, bundle)

        // Fragment parameter values.
        const val PARAM_TOKEN = "validationToken"
        const val PARAM_CODE_TIMEOUT = "codeTimeout"

        // Timeout duration in ms.
        private const val TIMEOUT_DURATION = 60000

        const val YOUR_PIN_REGEX = "Your PIN is (.*)"

        private const val REQUEST_VALIDATION_CODE = 29789
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate root view.
        _binding = ValidationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterSMSReceiver()
        // This stops the one-second update loop from re-posting itself once the view is gone.
        handler.removeCallbacks(timeoutTask)
        _binding = null
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Insets may be published before the view exists or after it is destroyed. Padding is only
        // applied when both the view and the insets are present.
        if (_binding == null || presentationController.insets == null)
            return

        // Pad the root view below the top system window inset.
        binding.root.setPadding(0, presentationController.insets.systemWindowInsetTop, 0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply any insets that are already available.
        handleEventInset()

        // Depending on validation method, show where the code was sent to.
        val validationMethod = settingsController.getValidationMethod()
        // The description shows the telephone for SMS validation, and otherwise the new email
        // address.
        if (validationMethod.isSms()) {
            binding.validationDescription.text = getString(R.string.validation_code_description,
                parameters.getString("telephone"))
        } else {
            binding.validationDescription.text = getString(R.string.validation_code_description,
                parameters.getString("newEmail"))
        }

        binding.validationCode.setCustomTextWatcher(textWatcher)
        binding.validationCode.setCustomEditorAction(this)
        binding.resendCode.setOnClickListener(this)

        if (validationMethod.isSms()) {
            validationCodeSMSReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                        val extras: Bundle = intent.extras!!
                        val status: Status = extras[SmsRetriever.EXTRA_STATUS] as Status
                        when (status.statusCode) {
                            CommonStatusCodes.SUCCESS -> {
                                // Get consent intent.
                                try {
                                    val consentIntent: Intent? =
                                        extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                                    // The consent result comes back through onActivityResult with
                                    // REQUEST_VALIDATION_CODE. Without an activity to handle it,
                                    // the SMS is ignored and no new listener is started.
                                    startActivityForResult(
                                        consentIntent,
                                        REQUEST_VALIDATION_CODE
                                    )
                                } catch (e: ActivityNotFoundException) {
                                }
                            }
                            // On timeout, registerReceiver runs again for the same receiver
                            // instance.
                            CommonStatusCodes.TIMEOUT -> {
                                // Timed out - start a new listener.
                                listenForValidationCodeSMS()
                            }
                        }
                    }
                }
            }

            // Listen for sms to retrieve the validation code.
            listenForValidationCodeSMS()
        }

        // Restore any saved data and update view.
        if (savedInstanceState != null && savedInstanceState.containsKey(
                PARAM_CODE_TIMEOUT
            )
        ) timeoutTime =
            savedInstanceState.getSerializable(PARAM_CODE_TIMEOUT) as Long? else if (parameters.containsKey(
                PARAM_CODE_TIMEOUT
            )
        ) timeoutTime = parameters.getSerializable(PARAM_CODE_TIMEOUT) as Long?

        if (timeoutTime == null) {
            // No previous timeout.
            sendCode(false)
        } else {
            // Update timeout.
            updateTimeout()
        }

        // Handle colour changes on widgets.
        binding.validationCodeConfirm.setCardBackgroundColor(settingsController.getConfirmColourStateList())

        // Set confirm buttons click handlers.
        binding.validationCodeConfirm.setOnClickListener(this)

        // The confirm button starts selected and disabled.
        binding.validationCodeConfirm.isSelected = true
        binding.validationCodeConfirm.isEnabled = false

        // Set the default font based on whether we're starting the view, or back navigating (restoring the view).
        if (savedInstanceState == null) {
            // Use the empty-field font.
            binding.validationCode.setTypeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.roboto_bold_italic
                )
            )
        }

        // Set action bar navigation to back.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)

        // Hide the map.
        EVENT_SHOW_MAP(false)
    }

    override fun onBackKeyPressed() {
        // Copying the timeout into parameters keeps the countdown if this screen is shown again
        // with the same parameters. Without it, returning would send a new code.
        if (isVisible) {
            // Need to put the timer to the parameters for when the back button is used but the timer hasn't finished or not run once yet.
            // Otherwise it wouldn't be used.
            parameters.putSerializable(PARAM_CODE_TIMEOUT, timeoutTime)
            super.onBackKeyPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When null is stored, no code was sent yet, and onViewCreated requests one on restore.
        // Otherwise the stored absolute time resumes the countdown. Saved state takes priority
        // over parameters.
        outState.putSerializable(PARAM_CODE_TIMEOUT, timeoutTime)
    }

    // Update the font and confirm button state as the code changes.
    private val textWatcher: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Any edit dismisses the error toast shown after a rejected code.
            presentationController.hideFallDownToast(true)

            // The empty field uses the italic font, matching the initial state set in
            // onViewCreated.
            if (binding.validationCode.length == 0) {
                binding.validationCode.setTypeface(
                    ResourcesCompat.getFont(
                        requireContext(),
                        R.font.roboto_bold_italic
                    )
                )
            } else {
                binding.validationCode.setTypeface(
                    ResourcesCompat.getFont(
                        requireContext(), R.font.ralvirex_bold
                    )
                )
            }

            // Enable confirm once more than three characters are entered.
            binding.validationCodeConfirm.isEnabled = binding.validationCode.length > 3
        }
    }

    // Request a validation code from the server.
    private fun sendCode(retry: Boolean) {
        // The toast appears only on a user-requested resend, not on the first automatic send.
        if (retry) Toast.makeText(context, R.string.validate_code_resend, Toast.LENGTH_LONG).show()

        // Request validation code from server.
        ProfileController.sendPinRequest(
            parameters.getString("telephone"),
            parameters.getString("newEmail")
        )

        // Set resend timeout time.
        timeoutTime = System.currentTimeMillis() + TIMEOUT_DURATION

        // Update timeout display.
        updateTimeout()
    }

    // Runnable that invokes timeout updating.
    private val timeoutTask: Runnable = object : Runnable {
        override fun run() {
            updateTimeout()
        }
    }

    // Update timeout view.
    private fun updateTimeout() {
        if (_binding == null || timeoutTime == null)
            return

        // Check if timeout has elapsed and update views.
        val startTime = System.currentTimeMillis()
        // timeoutTime is an absolute wall-clock time in ms, so the remaining time is recomputed on
        // every tick and after recreation, rather than counted down.
        val timeout = timeoutTime!! - startTime
        if (timeout > 0) {
            // Show timeout and ensure button is disabled.
            binding.timer.visibility = View.VISIBLE
            binding.timer.text = getString(
                R.string.validation_code_timout_in_seconds,
                TimeUnit.MILLISECONDS.toSeconds(timeout).coerceAtLeast(1)
            )
            binding.resendCode.isEnabled = false

            // Queue handler to re-invoke.
            handler.postDelayed(timeoutTask, 1100 - startTime % 1000)
        } else {
            // Enable the button and hide timeout.
            binding.resendCode.isEnabled = true
            binding.timer.visibility = View.GONE
        }
    }

    // Send the user entered validation code back to the server.
    private fun confirmCode(codeText: String?) {
        // If we have been going through the 'Forgot and Re-Display Email' flow, we need to send a different PIN validation request.
        if (parameters.getBoolean(
                "forgotEmail",
                false
            )
        ) {
            ProfileController.sendValidatePinForEmailRequest(
                parameters.getString("telephone"),
                codeText
            )
        } else {
            ProfileController.sendValidatePinRequest(
                parameters.getString("telephone"),
                parameters.getString("newEmail"),
                codeText
            )
        }
    }

    // Validation code accepted - proceed to display the email.
    @Subscribe
    fun handleConfirmValidationCodeForEmailResponse(validationCodeForEmailResponse: EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_RESPONSE) {
        // Stops a later SMS from opening the consent prompt once the code is accepted.
        unregisterSMSReceiver()
        Utility.hideKeyboard(binding.root)

        // Switch to display fragment with new email address.
        parameters.putString("email", validationCodeForEmailResponse.token)
        // Clearing the timeout stops a stale countdown from being carried along in the shared
        // parameters.
        parameters.remove(PARAM_CODE_TIMEOUT)
        presentationController.showForgotEmailDisplayFragment(validationCodeForEmailResponse.token)
    }

    // Validation code not accepted - show an error.
    @Subscribe
    fun handleConfirmValidationCodeForEmailError(validationCodeForEmailError: EVENT_CONFIRM_VALIDATION_CODE_FOR_EMAIL_ERROR) {
        if (validationCodeForEmailError.isInvalidCode) {
            presentationController.showFallDownToast(
                R.string.error_validation_code,
                R.string.error_check_and_try_again
            )
        } else {
            presentationController.showFallDownToast(
                R.string.validation_code_error,
                R.string.error_check_and_try_again
            )
        }
        binding.validationCode.setError("")
    }

    // Validation code accepted - proceed to the next sign-up step.
    @Subscribe
    fun handleConfirmValidationCodeResponse(validationCodeResponse: EVENT_CONFIRM_VALIDATION_CODE_RESPONSE) {
        // Stops a later SMS from opening the consent prompt once the code is accepted.
        unregisterSMSReceiver()
        Utility.hideKeyboard(binding.root)
        parameters.putString(PARAM_TOKEN, validationCodeResponse.token)
        // The same parameters go to the next step, so the timeout is removed before handing them
        // over.
        parameters.remove(PARAM_CODE_TIMEOUT)

        val validationMethod = settingsController.getValidationMethod()
        // SMS validation continues to the name step, and email validation continues to the
        // contract step.
        if (validationMethod.isSms()) {
            presentationController.showNameFragment(parameters)
        } else {
            presentationController.showSignUpContractFragment(parameters)
        }
    }

    // Validation code not accepted - show an error.
    @Subscribe
    fun handleConfirmValidationCodeError(validationCodeError: EVENT_CONFIRM_VALIDATION_CODE_ERROR) {
        if (validationCodeError.isInvalidCode) {
            presentationController.showFallDownToast(
                R.string.error_validation_code,
                R.string.error_check_and_try_again
            )
        } else {
            presentationController.showFallDownToast(
                R.string.validation_code_error,
                R.string.error_check_and_try_again
            )
        }
        binding.validationCode.setError("")
    }

    private fun listenForValidationCodeSMS() {
        try {
            // Requiring SEND_PERMISSION limits this receiver to broadcasts from a sender holding
            // that permission.
            requireActivity().registerReceiver(
                validationCodeSMSReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null
            )
        } catch (e: Exception) {
        }
        // A null sender lets a message from any number trigger the consent prompt. This is called
        // again after each timeout and after each failed or declined result.
        SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
    }

    // The sms retriever broadcast receiver.
    private var validationCodeSMSReceiver: BroadcastReceiver? = null

    private fun unregisterSMSReceiver() {
        // This stays null when the validation method is not SMS, so nothing is unregistered.
        if (validationCodeSMSReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // That happens here on a second call, such as after a successful confirm followed
                // by onDestroyView.
                requireActivity().unregisterReceiver(validationCodeSMSReceiver)
            } catch (e: Exception) {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are ignored. Every failure path under this code falls
        // through and restarts the SMS listener.
        if (requestCode == REQUEST_VALIDATION_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                // Get SMS message contents
                val message: String? =
                    data.extras!!.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                if (message != null) {
                    // Regex has a capture group for the PIN returned by the server in the message
                    val matcher = Pattern.compile(YOUR_PIN_REGEX).matcher(
                        message
                    )
                    if (matcher.matches()) {
                        val code = matcher.group(1)
                        // Setting the text runs the text watcher, which updates the font and
                        // confirm button. The code is then sent straight away without waiting for
                        // the button.
                        binding.validationCode.setText(code)
                        confirmCode(code)
                        return
                    }
                }
            }
            // One of the checks above failed, so retry listener.
            listenForValidationCodeSMS()
        }
    }
}
