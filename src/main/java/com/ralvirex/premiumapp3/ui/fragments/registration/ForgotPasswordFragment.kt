/*
 * Lets the user ask for a password-reset email for an address typed into one field. Typing enables
 * the confirm button, and the button or the GO key runs confirmEmail. That method checks the
 * address, shows the waiting screen and asks ProfileController to send the email. The result
 * arrives as an EVENT_SEND_PASSWORD_EMAIL_RESPONSE through an EventBus subscriber. An address
 * passed to show is filled in on first creation only, and is submitted at once when it is not
 * blank.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ForgotPasswordBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SEND_PASSWORD_EMAIL_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class ForgotPasswordFragment() : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener {
    companion object {
        private val FRAGMENT_TAG = ForgotPasswordFragment::class.java.simpleName
        private const val EMAIL_PARAM = "EMAIL_PARAM"

        /**
         * Stores the optional email under EMAIL_PARAM so onCreate can prefill it; a null email is
         * still a key, so containsKey is true and it is read back as an empty string.
         */
        fun show(presentationController: PresentationController, email: String?) {
            val params = Bundle()
            params.putString(EMAIL_PARAM, email)
            presentationController.show(ForgotPasswordFragment(), FRAGMENT_TAG, params)
        }
    }

    /**
     * Consumes GO only while the confirm button is enabled, so the keyboard obeys the same length
     * rule as the button; any other action returns false for default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_GO && binding.forgotPasswordConfirm.isEnabled) {
            confirmEmail()
            return true
        }

        return false
    }

    private var _binding: ForgotPasswordBinding? = null
    /**
     * Non-null access to _binding; reading it before onCreateView or after onDestroyView throws.
     */
    private val binding: ForgotPasswordBinding get() = _binding!!

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(this,
            R.id.forgotTitle,
            R.id.forgotEmail,
            R.id.forgotDescription,
            R.id.forgotPasswordConfirm
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped when restoring saved state, so a recreated fragment neither refills the field
        // nor sends a second request.
        if (savedInstanceState == null && parameters.containsKey(EMAIL_PARAM)) {
            val fragment = this

            // Posted so the email text is set once the view has been created
            Handler().post {
                // The empty default also covers a null email stored by show, so isNotBlank never
                // sees null.
                val email = parameters.getString(EMAIL_PARAM, "")
                fragment.binding.forgotEmail.setText(email)

                if (email.isNotBlank()) {
                    confirmEmail()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ForgotPasswordBinding.inflate(inflater, container, false)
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

        binding.forgotEmail.setCustomTextWatcher(this.textWatcher)
        binding.forgotEmail.setCustomEditorAction(this)

        binding.forgotPasswordConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.forgotPasswordConfirm.isSelected = true
        binding.forgotPasswordConfirm.setOnClickListener(this)
        // Starts disabled; the text watcher enables it as the email is typed.
        binding.forgotPasswordConfirm.isEnabled = false

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        if (_binding != null) {
            if (v == binding.forgotPasswordConfirm) {
                confirmEmail()
            }
        }
    }

    override fun onBackKeyPressed() {
        // Pops only when visible, so a back press reaching a hidden instance does nothing.
        if (this.isVisible) {
            presentationController.popBackStack()
        }
    }

    private val textWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presentationController.hideFallDownToast(true)
            binding.forgotEmail.setError(null)
            // Only enable once the entry is longer than 5 characters
            binding.forgotPasswordConfirm.isEnabled = (binding.forgotEmail.length > 5)
        }
    }

    @Subscribe
    fun handleSendPassword(response: EVENT_SEND_PASSWORD_EMAIL_RESPONSE) {
        // Every outcome dismisses the waiting screen first. Success hands the typed address to the
        // sent-reset screen, an unknown account also flags the field, and any other failure only
        // shows the connection toast.
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (response.isSuccess) {
            presentationController.showSentResetFragment(binding.forgotEmail.text)
        } else if (response.isNoAccountWithEmail) {
            EVENT_UI_SHOW_TOAST(R.string.password_reset_no_account, R.string.password_reset_no_account_check)
            binding.forgotEmail.setError("")
        } else {
            // Something went wrong with the connectivity
            EVENT_UI_SHOW_TOAST(R.string.error_connection, R.string.error_check_and_try_again)
        }
    }

    /**
     * Only a valid address shows the waiting screen and starts the request, whose result comes
     * back in handleSendPassword; an invalid one gets a fall-down toast and an error marker
     * instead.
     */
    private fun confirmEmail() {
        Utility.hideKeyboard(binding.root)
        if (Utility.isValidEmail(binding.forgotEmail.text)) {
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            ProfileController.sendPasswordEmail(binding.forgotEmail.text)
        } else {
            presentationController.showFallDownToast(R.string.error_email, R.string.error_check_and_try_again)
            binding.forgotEmail.setError("")
        }
    }
}
