/*
 * Runs the screen where the user enters a PIN to confirm a new telephone number or email address.
 * On first show it requests a PIN and starts a countdown, or resumes one from a saved deadline.
 * The countdown re-posts itself about once a second and keeps the resend button disabled until the
 * deadline passes. For SMS validation it also listens through the SMS User Consent API so an
 * approved message can fill in and submit the PIN. Replies arrive in @Subscribe handlers, which
 * either store the returned token in the parameters bundle and pop the back stack, or show an
 * error.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ValidationCodeBinding
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CONFIRM_VALIDATION_CODE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.Utility
import com.bugsee.library.Bugsee
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * The fragment is its own click and editor-action listener, so onClick and onEditorAction handle
 * both the resend and confirm controls.
 */
class ChangeValidationCodeFragment : BaseFragment(), View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Throws if read after onDestroyView; code that can run late checks _binding first.
     */
    private val binding: ValidationCodeBinding
        get() = _binding!!

    /**
     * Absolute wall-clock deadline in milliseconds before resend is allowed; null means no code
     * has been requested on this screen yet.
     */
    private var timeoutTime: Long? = null

    private var _binding: ValidationCodeBinding? = null

    /**
     * Posts timeoutTask ticks; pending ticks are removed in onDestroyView.
     */
    private val handler = Handler()

    private var validationCodeSMSReceiver: BroadcastReceiver? = null

    companion object {

        private val FRAGMENT_TAG = ChangeValidationCodeFragment::class.java.simpleName

        /**
         * 60000 ms gives a 60-second wait between resends.
         */
        private const val TIMEOUT_DURATION = 60000
        /**
         * Matched in onActivityResult to recognise the SMS consent result.
         */
        private const val REQUEST_VALIDATION_CODE = 29789

        const val PARAM_CODE_TIMEOUT = "codeTimeout"
        const val PARAM_TOKEN = "validationToken"

        fun show(presentationController: PresentationController, input: Bundle?) {
            presentationController.show(ChangeValidationCodeFragment(), FRAGMENT_TAG, input)
        }

        /**
         * Used with matches(), so the whole message must match; for "Your PIN is 4821", group 1 is
         * "4821". Text after a line break is not matched by the dot.
         */
        const val YOUR_PIN_REGEX = "Your PIN is (.*)"

    }

    /**
     * Enter slides the texts down from the top and the confirm button up from the bottom after a
     * 350 ms delay, decelerating; exit reverses them with no delay, accelerating.
     */
    override fun setupAnimations() {
        val inSet = TransitionSet()
        val slide = Slide(Gravity.TOP)
        slide.addTarget(R.id.validationTitle)
        slide.addTarget(R.id.validationDescription)
        slide.addTarget(R.id.validationCode)
        slide.addTarget(R.id.resendLayout)
        slide.startDelay = 350L
        slide.duration = 350L
        slide.interpolator = DecelerateInterpolator()
        inSet.addTransition(slide)

        val slide2 = Slide(Gravity.BOTTOM)
        slide2.addTarget(R.id.validationCodeConfirm)
        slide2.startDelay = 350L
        slide2.duration = 350L
        slide2.interpolator = DecelerateInterpolator()
        inSet.addTransition(slide2)

        enterTransition = inSet
        reenterTransition = inSet

        val outSet = TransitionSet()
        val slide3 = Slide(Gravity.TOP)
        slide3.addTarget(R.id.validationTitle)
        slide3.addTarget(R.id.validationDescription)
        slide3.addTarget(R.id.validationCode)
        slide3.addTarget(R.id.resendLayout)
        slide3.duration = 350L
        slide3.interpolator = AccelerateInterpolator()
        outSet.addTransition(slide3)

        val slide4 = Slide(Gravity.BOTTOM)
        slide4.addTarget(R.id.validationCodeConfirm)
        slide4.duration = 350L
        slide4.interpolator = AccelerateInterpolator()
        outSet.addTransition(slide4)

        exitTransition = outSet
        returnTransition = outSet
    }

    private val textWatcher = object : com.ralvirex.premiumapp3.utils.TextWatcher() {

        // Each edit hides any error toast, switches between the empty-state italic font and the
        // bold font, and enables confirm only from four characters: "123" keeps it off, "1234"
        // turns it on.
        override fun afterTextChanged(text: Editable) {
            presentationController.hideFallDownToast(true)

            if (binding.validationCode.length == 0) {
                binding.validationCode.setTypeface(ResourcesCompat.getFont(context!!, R.font.roboto_bold_italic))
            } else {
                binding.validationCode.setTypeface(ResourcesCompat.getFont(context!!, R.font.ralvirex_bold))
            }

            binding.validationCodeConfirm.isEnabled = binding.validationCode.length > 3
        }
    }

    /**
     * Calls updateTimeout, which posts this task again while time remains, so the two form the
     * countdown loop.
     */
    private val timeoutTask: Runnable = object : Runnable {
        override fun run() {
            updateTimeout()
        }

    }

    /**
     * The Go key submits only when confirm is enabled, so a code of fewer than four characters is
     * not sent; returning true consumes the action.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO && binding.validationCodeConfirm.isEnabled) {
            confirmCode(binding.validationCode.text)
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
        // Ignores clicks that arrive after the view is destroyed.
        if (_binding == null) return
        if (v === binding.resendCode) {
            sendCode(true)
        } else if (v === binding.validationCodeConfirm) {
            confirmCode(binding.validationCode.text)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ValidationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stops SMS listening and cancels any queued tick before dropping the binding, so no receiver
     * or tick outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        unregisterSMSReceiver()
        handler.removeCallbacks(timeoutTask)
        _binding = null
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            binding.root.setPadding(
                0,
                presentationController.insets!!.systemWindowInsetTop,
                0,
                0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset()

        // Chooses both which address the description shows and whether SMS listening is set up.
        val validationMethod = settingsController.validationMethod

        if (validationMethod.isSms) {
            binding.validationDescription.text = getString(R.string.validation_code_description, parameters!!.getString("telephone"))
        } else {
            binding.validationDescription.text = getString(R.string.validation_code_description, parameters!!.getString("newEmail"))
        }
        binding.validationCode.setCustomTextWatcher(textWatcher)
        binding.validationCode.setCustomEditorAction(this)
        binding.resendCode.setOnClickListener(this)

        if (validationMethod.isSms) {
            // On success it launches the consent prompt for a result, ignoring a missing activity;
            // on timeout it registers and starts listening again. Other status codes are ignored.
            validationCodeSMSReceiver = object : BroadcastReceiver() {
                @SuppressLint("UnsafeProtectedBroadcastReceiver")
                override fun onReceive(context: Context, intent: Intent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                        val extras = intent.extras!!
                        val status = extras[SmsRetriever.EXTRA_STATUS] as Status?
                        when (status!!.statusCode) {
                            CommonStatusCodes.SUCCESS -> try {
                                val intentToYourActivity = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                                startActivityForResult(intentToYourActivity, REQUEST_VALIDATION_CODE)
                            } catch (ignored: ActivityNotFoundException) {
                            }
                            CommonStatusCodes.TIMEOUT -> listenForValidationCodeSMS()
                        }
                    }
                }
            }
            listenForValidationCodeSMS()
        }

        // Deadline priority: saved instance state, then parameters written by onBackKeyPressed;
        // with neither, a new code is requested. A restored deadline that has already passed
        // enables resend at once.
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAM_CODE_TIMEOUT)) {
            timeoutTime = savedInstanceState.getSerializable(PARAM_CODE_TIMEOUT) as Long?
        } else if (parameters!!.containsKey(PARAM_CODE_TIMEOUT)) {
            timeoutTime = parameters!!.getSerializable(PARAM_CODE_TIMEOUT) as Long?
        }

        if (timeoutTime == null) {
            sendCode(false)
        } else {
            updateTimeout()
        }

        binding.validationCodeConfirm.setCardBackgroundColor(settingsController.getConfirmColourStateList())
        binding.validationCodeConfirm.setOnClickListener(this)
        binding.validationCodeConfirm.isSelected = true
        // Starts disabled; the text watcher enables it once four characters are entered.
        binding.validationCodeConfirm.isEnabled = false

        if (savedInstanceState == null) {
            binding.validationCode.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_bold_italic))
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onBackKeyPressed() {
        if (isVisible) {
            // Keeps the deadline in the parameters so coming back to this screen resumes the
            // countdown instead of sending another code.
            parameters!!.putSerializable(PARAM_CODE_TIMEOUT, timeoutTime)
            super.onBackKeyPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved so recreation resumes the same countdown rather than requesting a new code.
        outState.putSerializable(PARAM_CODE_TIMEOUT, timeoutTime)
    }

    /**
     * The toast appears only for a manual resend; every call sends a request, sets the deadline to
     * now plus 60 s and starts ticking.
     */
    private fun sendCode(isCodeResent: Boolean) {
        if (isCodeResent) Toast.makeText(context, R.string.validate_code_resend, Toast.LENGTH_LONG).show()
        ProfileController.sendPinRequest(parameters!!.getString("telephone"), parameters!!.getString("newEmail"))

        timeoutTime = System.currentTimeMillis() + TIMEOUT_DURATION
        updateTimeout()
    }

    private fun updateTimeout() {
        // Returns early when the view is gone or no deadline exists, which also ends a loop after
        // the view is destroyed.
        if (_binding == null || timeoutTime == null) return

        val currentTimeMillis = System.currentTimeMillis()
        val timeRemaining = timeoutTime!! - currentTimeMillis
        if (timeRemaining > 0) {
            binding.timer.visibility = View.VISIBLE
            // Seconds are floored, so coerceAtLeast(1) shows 1 rather than 0 when, say, 450 ms
            // remain.
            binding.timer.text = getString(
                R.string.validation_code_timout_in_seconds,
                TimeUnit.MILLISECONDS.toSeconds(timeRemaining).coerceAtLeast(1))
            // With the clock at x.300 s the delay is 1100 - 300 = 800 ms, so the tick fires at the
            // next x.100 and the shown seconds drop by one per tick.
            binding.resendCode.isEnabled = false
            // Next tick lands just after the following whole second
            handler.postDelayed(timeoutTask, 1100 - currentTimeMillis % 1000)
        } else {
            // No re-post here, so the loop stops once the deadline has passed.
            binding.resendCode.isEnabled = true
            binding.timer.visibility = View.GONE
        }
    }

    private fun confirmCode(code: String?) {
        // Sends the telephone, new email and code; the outcome comes back only as a response or
        // error event.
        ProfileController.sendValidatePinRequest(parameters!!.getString("telephone"), parameters!!.getString("newEmail"), code)
    }

    @Subscribe
    fun handleConfirmValidationCodeResponse(validationCodeResponse: EVENT_CONFIRM_VALIDATION_CODE_RESPONSE) {
        // Stops SMS listening before leaving; onDestroyView will try to unregister again, and that
        // failure is swallowed.
        unregisterSMSReceiver()
        Utility.hideKeyboard(binding.root)
        parameters!!.putString(PARAM_TOKEN, validationCodeResponse.token)
        parameters!!.putAll(parameters)
        // Clears the stored deadline once the code is accepted.
        parameters!!.remove(PARAM_CODE_TIMEOUT)

        val data = HashMap<String, Any>()
        data["isSuccessful"] = true
        // Logs a successful confirmation to Bugsee before navigating back.
        Bugsee.event("connectionConfirmValidationCode", data)

        presentationController.popBackStack()
    }

    @Subscribe
    fun handleConfirmValidationCodeError(validationCodeError: EVENT_CONFIRM_VALIDATION_CODE_ERROR) {
        // An invalid code and any other failure show different titles; both then mark the code
        // field with an empty error.
        if (validationCodeError.isInvalidCode) {
            presentationController.showFallDownToast(
                R.string.error_validation_code,
                R.string.error_check_and_try_again)
        } else {
            presentationController.showFallDownToast(
                R.string.validation_code_error,
                R.string.error_check_and_try_again)
        }
        binding.validationCode.setError("")
    }

    private fun listenForValidationCodeSMS() {
        // Registers with SmsRetriever.SEND_PERMISSION so only holders of that permission can
        // deliver the broadcast; registration errors are ignored.
        try {
            requireActivity().registerReceiver(
                validationCodeSMSReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null)
        } catch (ignored: Exception) {
        }
        val client = SmsRetriever.getClient(requireContext())
        // A null sender means a message from any number can trigger the consent prompt.
        client.startSmsUserConsent(null)
    }

    private fun unregisterSMSReceiver() {
        // Also called when no SMS receiver was created, so the null check skips that case.
        if (validationCodeSMSReceiver != null) {
            try {
                requireActivity().unregisterReceiver(validationCodeSMSReceiver)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * If the user approves and the message matches YOUR_PIN_REGEX, the PIN is filled in and
     * submitted. On decline, missing data or no match it falls through and listening restarts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_VALIDATION_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                val extras = data.extras!!
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                if (message != null) {
                    val patternMatcher = Pattern.compile(YOUR_PIN_REGEX).matcher(message)
                    if (patternMatcher.matches()) {
                        val verificationCode = patternMatcher.group(1)!!
                        binding.validationCode.setText(verificationCode)
                        confirmCode(verificationCode)
                        return
                    }
                }
            }
            listenForValidationCodeSMS()
        }
    }
}
