/*
 * Drives the sign-in screen: an email field, a password field, a confirm button, and links to
 * password recovery, sign-up and, under SMS validation, email recovery. One text watcher serves
 * both fields and enables the button once each holds text. The button or the password field's GO
 * key runs confirmSignIn, which validates the email, shows the waiting screen and sends a login
 * request with an MD5 hash of the password. The results come back through EventBus subscribers.
 * handleLoginEvent reports failures, and handleUIStateResponse dismisses the waiting screen once
 * the service state reaches MAIN or UPDATE_REQUIRED. An email left in the parameters under
 * PARAM_LOGIN_EMAIL is copied into the field on the next resume.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LandingPageBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class LandingPageFragment() : BaseFragment(), View.OnClickListener, TextView.OnEditorActionListener {
    companion object {
        val FRAGMENT_TAG = LandingPageFragment::class.java.simpleName
        const val PARAM_LOGIN_EMAIL = "email"

        fun show(presentationController: PresentationController) {
            presentationController.show(LandingPageFragment(), FRAGMENT_TAG)
        }
    }

    private var _binding: LandingPageBinding? = null
    private val binding get() = _binding!!

    /**
     * Attached only to the password field. GO submits only while the confirm button is enabled,
     * which means both fields are non-empty; otherwise it returns false for default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_GO && binding.landingPageConfirm.isEnabled) {
            confirmSignIn(binding.landingEmail.text)
            return true
        }

        return false
    }

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(this,
            R.id.landingTitle,
            R.id.landingEmail,
            R.id.forgottenEmail,
            R.id.landingPassword,
            R.id.forgottenPassword,
            R.id.landingPageConfirm,
            R.id.alternatively,
            R.id.signUpContainer,
        )
    }

    /**
     * Every branch except confirm hides the keyboard before navigating. Sign-up and
     * forgotten-email open the same telephone screen with false and true. Forgotten-password
     * passes the typed email on to the recovery screen.
     */
    override fun onClick(v: View?) {
        if (_binding != null) {
            if (v == binding.forgottenPassword) {
                Utility.hideKeyboard(binding.root)
                presentationController.showForgotPasswordFragment(binding.landingEmail.text)
            } else if (v == binding.landingPageConfirm) {
                confirmSignIn(binding.landingEmail.text)
            } else if (v == binding.signUp) {
                Utility.hideKeyboard(binding.root)
                presentationController.showTelephoneFragment(false)
            } else if (v == binding.forgottenEmail) {
                Utility.hideKeyboard(binding.root)
                presentationController.showTelephoneFragment(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LandingPageBinding.inflate(inflater, container, false)

        // Only the SMS validation method makes the forgotten-email link visible; otherwise it
        // keeps the visibility the layout gives it.
        val validationMethod = settingsController.validationMethod

        if (validationMethod.isSms) {
            binding.forgottenEmail.visibility = View.VISIBLE
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The null default lets onViewCreated call this directly; the root is padded below the top
     * system window inset only while the binding and insets both exist.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null) {
            if (presentationController.insets != null) {
                binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset()

        val validationMethod = settingsController.validationMethod

        if (validationMethod.isSms) {
            binding.forgottenEmail.setOnClickListener(this)
            binding.forgottenEmail.visibility = View.VISIBLE
        }

        binding.landingEmail.setCustomTextWatcher(this.textWatcher)
        binding.landingPassword.setCustomTextWatcher(this.textWatcher)
        binding.landingPassword.setCustomEditorAction(this)

        binding.forgottenEmail.setOnClickListener(this)
        binding.forgottenPassword.setOnClickListener(this)

        binding.landingPageConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.landingPageConfirm.isSelected = true
        // Starts disabled until the text watcher sees text in both fields.
        binding.landingPageConfirm.isEnabled = false
        binding.landingPageConfirm.setOnClickListener(this)
        binding.signUp.setOnClickListener(this)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    override fun onResume() {
        super.onResume()

        // Used once: removing the key after the field is filled stops a later resume from
        // overwriting what the user has typed since.
        val email: String? = parameters.getString(PARAM_LOGIN_EMAIL)
        if (email != null) {
            binding.landingEmail.setText(email)
            parameters.remove(PARAM_LOGIN_EMAIL)
        }
    }

    override fun onBackKeyPressed() {
        // Back here finishes through the presentation controller rather than popping the stack,
        // and only while this fragment is visible.
        if (this.isVisible) {
            presentationController.finish()
        }
    }

    /**
     * The watcher checks _binding because it can fire while no view exists. Email "a" with an
     * empty password keeps the button disabled, and one password character enables it; the email
     * format is checked only on submit.
     */
    private val textWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            if (_binding != null) {
                presentationController.hideFallDownToast(true)
                binding.landingPageConfirm.isEnabled =
                    (binding.landingEmail.length != 0 && binding.landingPassword.length != 0)
            }
        }
    }

    /**
     * The emailAddress argument is what gets sent, while validation reads the email field; both
     * callers pass that field's text. Registration mode is switched off before the request. A
     * failed check clears the password marker and flags only the email.
     */
    private fun confirmSignIn(emailAddress: String) {
        if (Utility.isValidEmail(binding.landingEmail.text)) {
            Utility.hideKeyboard(binding.root)
            ServiceController.setIsRegistering(false)
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            val md5hash = Utility.getMD5String(binding.landingPassword.text)
            ProfileController.sendLoginRequest(emailAddress, md5hash, false)
        } else {
            presentationController.showFallDownToast(R.string.error_email, R.string.error_check_and_try_again)
            binding.landingPassword.setError(null)
            binding.landingEmail.setError("")
        }
    }

    /**
     * Success only hides the keyboard and leaves the waiting screen up; every failure dismisses
     * it. A time-out shows the connection toast. A version-out-of-date status, or any failed auto
     * sign-in, shows nothing here. Every other status is treated as wrong credentials and flags
     * both fields. For example, LOGIN_TIME_OUT with isAutoSignIn true enters the first branch but
     * fails the inner check, so no toast appears.
     */
    @Subscribe
    fun handleLoginEvent(event: EVENT_LOGIN_RESPONSE) {
        // Sign in was successful. Hide the keyboard.
        if (event.loginStatus === EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL) {
            Utility.hideKeyboard(view)
            return
        }

        // Sign in was unsuccessful. Stop showing the progress spinner.
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        // Report reasons for why the login failed.
        if (event.loginStatus === EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_TIME_OUT
            || event.loginStatus === EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE || event.isAutoSignIn) {
            // Perform reason specific reporting if appropriate.
            if (event.loginStatus !== EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE && !event.isAutoSignIn) {
                presentationController.showFallDownToast(R.string.error_connection, R.string.error_check_and_try_again)
            }
        } else {
            presentationController.showFallDownToast(R.string.error_email_password,
                R.string.error_check_and_try_again)

            // Also highlight the error on the form when possible.
            binding.landingEmail.setError("")
            binding.landingPassword.setError("")
        }
    }

    /**
     * Reads ServiceController.state rather than the event, which may be null. Only MAIN or
     * UPDATE_REQUIRED dismisses the waiting screen, which handleLoginEvent leaves showing after a
     * successful login.
     */
    @Subscribe
    fun handleUIStateResponse(event: EVENT_UI_STATE_RESPONSE?) {
        if (ServiceController.state === ServiceController.UIState.MAIN
            || ServiceController.state === ServiceController.UIState.UPDATE_REQUIRED) {
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        }
    }
}
