/*
 * Lets the user change their account email by typing a new address and their password, which
 * together enable a confirm button. confirmEmail checks the address and password locally, then
 * either asks the server whether the address is free, opens the validation-code screen, or saves
 * the profile straight away. The answers come back as EventBus events to the subscribed handlers,
 * which dismiss the waiting screen and then pop back or show an error toast. The parameters bundle
 * carries the new address between this screen and the code screen, and a "validationToken" in it
 * makes the view save at once on creation.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo.IME_ACTION_GO
import android.widget.TextView

import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ChangeEmailBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility

import org.greenrobot.eventbus.Subscribe

class ChangeEmailFragment : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so callbacks that may run late check _binding first.
     */
    private var _binding: ChangeEmailBinding? = null
    private val binding
        get() = _binding!!

    private val textWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presentationController.hideFallDownToast(true)
            binding.changeEmailConfirm.isEnabled = binding.changeEmail.length > 5 && binding.emailPassword.length > 1
        }
    }

    override fun setupAnimations() { // Re-enter transition is executed when returning to this fragment
        // Enter transition is executed when this fragment is shown
        val enter = TransitionSet()
        // Enter and re-enter share this set: the title and both inputs slide down from the top and
        // the button up from the bottom, both after a 350 ms delay.
        enter.addTransition(
            Slide(Gravity.TOP).apply {
                addTarget(R.id.emailTitle)
                addTarget(R.id.changeEmail)
                addTarget(R.id.emailPassword)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            }
        )

        enter.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeEmailConfirm)
            startDelay = 350
            duration = 350
            interpolator = DecelerateInterpolator()
        })

        enterTransition = enter
        reenterTransition = enter

        // Exit transition is executed when going to the next fragment
        // Return transition is executed when going back from this fragment

        val exit = TransitionSet()
        // Exit and return share this set, which has no start delay and accelerates the views out
        // over 350 ms.
        exit.addTransition(
            Slide(Gravity.TOP).apply {
                addTarget(R.id.emailTitle)
                addTarget(R.id.changeEmail)
                addTarget(R.id.emailPassword)
                duration = 350
                interpolator = AccelerateInterpolator()
            }
        )

        exit.addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeEmailConfirm)
            duration = 350
            interpolator = AccelerateInterpolator()
        })

        exitTransition = exit
        returnTransition = exit
    }

    //UI Listeners
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == IME_ACTION_GO) {
            // The GO key only confirms while the button is enabled, so the keyboard cannot bypass
            // the length rule; returning false lets default handling continue.
            if (binding.changeEmailConfirm.isEnabled) {
                confirmEmail()
                return true
            }
        }
        return false
    }

    //Native Android Fragment overrides
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChangeEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        val insets = presentationController.insets
        if (_binding != null && insets != null) {
            binding.root.setPadding(0, insets.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()
        binding.changeEmail.setCustomTextWatcher(textWatcher)
        binding.emailPassword.setCustomTextWatcher(textWatcher)
        binding.emailPassword.setCustomEditorAction(this)
        binding.changeEmailConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.changeEmailConfirm.setOnClickListener(this)
        binding.changeEmailConfirm.isSelected = true
        // Stays disabled until the text watcher sees input that is long enough.
        binding.changeEmailConfirm.isEnabled = false

        // Coming back with a validation token means the address was already verified, so the
        // stored address is saved with the token behind the waiting screen.
        if (parameters.containsKey("validationToken")) {
            presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_SHOW)
            ProfileController.saveProfile(
                parameters.getString(PARAM_EMAIL),
                token = parameters.getString("validationToken")
            )
        }

        // Events are dispatched on construction
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        // Clicks that arrive after the view is destroyed are ignored.
        if (_binding != null && v == binding.changeEmailConfirm) {
            confirmEmail()
        }
    }

    private fun confirmEmail() {
        Utility.hideKeyboard(binding.root)
        val email = email
        // Checks run in order: the address must differ from the current user name, be a valid
        // email, and the password must match before anything is sent.
        if (ProfileController.userName == email) {
            presentationController.showFallDownToast(R.string.error_email_current, R.string.error_check_and_try_again)
            // An empty-string error marks the email field, while null clears any error left on the
            // password field.
            binding.changeEmail.setError("")
            binding.emailPassword.setError(null)
        } else if (Utility.isValidEmail(email)) {
            // The password is compared by its MD5 hash against the stored auto-login value.
            if (preferencesController.autoLoginPassword == Utility.getMD5String(password)) {
                val validationMethod = settingsController.validationMethod
                val parameters = parameters
                // A new address not yet in the parameters is checked for uniqueness first, and the
                // reply arrives in handleValidateEmail; an address already stored there was
                // checked before and goes straight on.
                if (email != parameters.getString(PARAM_EMAIL)) {
                    ProfileController.validateEmailAddress(email)
                } else {
                    // The code screen is used only when the validation method is neither none nor
                    // SMS; otherwise the profile is saved directly.
                    if (!validationMethod.isNone && !validationMethod.isSms) {
                        presentationController.showChangeValidationCodeFragment(parameters)
                    } else {
                        presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_SHOW)
                        ProfileController.saveProfile(email)
                    }
                }
            } else {
                presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_SHOW)
                // A wrong password keeps the waiting screen up for 1000 ms before the error shows;
                // the callback uses _binding? because the view may be gone by then.
                binding.root.postDelayed({
                    presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_DISMISS)
                    presentationController.showFallDownToast(R.string.invalid_password, R.string.invalid_password_message)
                    _binding?.emailPassword?.setError("")
                }, 1000)
            }
        } else {
            presentationController.showFallDownToast(R.string.error_email, R.string.error_check_and_try_again)
            binding.changeEmail.setError("")
            binding.emailPassword.setError(null)
        }
    }

    private val email: String
        get() = binding.changeEmail.text

    private val password: String
        get() = binding.emailPassword.text

    //EventBus events
    @Subscribe
    fun handleSaveProfileResponse(ev: EVENT_SAVE_PROFILE_RESPONSE?) {
        // On success the waiting screen is dismissed and this screen is popped.
        presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_DISMISS)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handleSaveProfileError(ev: EVENT_SAVE_PROFILE_ERROR) {
        presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_DISMISS)

        //Show error toast and stay on this page
        if (ev.isEmailInUse) {
            // A server report that the address is taken gets its own message; any other failure is
            // shown as a connection error.
            presentationController.showFallDownToast(R.string.email_in_use, R.string.error_check_and_try_again)
        } else {
            presentationController.showFallDownToast(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    @Subscribe
    fun handleValidateEmail(ev: EVENT_VALIDATE_EMAIL_ADDRESS) {
        // Null content means the request failed; otherwise userExists decides between going on and
        // a uniqueness error.
        if (ev.content != null && !ev.content.userExists) {
            val validationMethod = settingsController.validationMethod
            val email = email
            val parameters = parameters
            // Storing the address lets a later confirm with the same address skip the uniqueness
            // check and lets the code screen read it.
            parameters.putString(PARAM_EMAIL, email)
            if (!validationMethod.isNone && !validationMethod.isSms) {
                // Any stored code timeout is reset to null before the code screen opens.
                parameters.putSerializable("codeTimeout", null)
                presentationController.showChangeValidationCodeFragment(parameters)
            } else {
                presentationController.setProgressWaitingScreenStatus(PROGRESS_WAITING_SHOW)
                ProfileController.saveProfile(email)
            }
        } else if (ev.content != null) {
            presentationController.showFallDownToast(R.string.error_email_unique, R.string.error_check_and_try_again)
            binding.changeEmail.setError("")
        } else {
            presentationController.showFallDownToast(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    companion object {
        /**
         * Bundle key under which the new address is kept in the parameters.
         */
        const val PARAM_EMAIL = "newEmail"
        private val FRAGMENT_TAG = ChangeEmailFragment::class.java.simpleName

        fun show(presentationController: PresentationController) {
            val fragment = ChangeEmailFragment()
            // Starts with an empty bundle, so a first show never carries a validation token or
            // stored address.
            presentationController.show(fragment, FRAGMENT_TAG, Bundle())
        }
    }
}
