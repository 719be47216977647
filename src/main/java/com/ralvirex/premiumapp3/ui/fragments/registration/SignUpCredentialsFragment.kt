/*
 * Collects the email and password for one sign-up step, keeping the confirm button disabled until
 * both fields hold more than five characters. Confirming checks the email format and then the
 * password against a regex string resource, and stores the password in plain and MD5-hashed form
 * in the shared parameters bundle. If the email differs from the one already stored,
 * ProfileController is asked to validate it, and navigation resumes in handleValidateEmail when an
 * EVENT_VALIDATE_EMAIL_ADDRESS arrives. Otherwise the flow goes straight to the contract screen or
 * the validation-code screen, depending on settingsController.validationMethod.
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
import com.ralvirex.premiumapp3.databinding.SignUpCredentialsBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.Utility

import java.util.Locale

import org.greenrobot.eventbus.Subscribe

/**
 * Pressing Go on the keyboard and tapping the confirm card both lead to confirmCredentials, so the
 * two routes share one validation path.
 */
class SignUpCredentialsFragment : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: SignUpCredentialsBinding? = null

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(
            this,
            R.id.credentialsCheers,
            R.id.credentialsTitle,
            R.id.credentialsDescription,
            R.id.credentialsEmail,
            R.id.credentialsPassword,
            R.id.credentialsPasswordRequirements,
            R.id.credentialsConfirm
        )
    }

    private val textWatcher: com.ralvirex.premiumapp3.utils.TextWatcher = object : com.ralvirex.premiumapp3.utils.TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presentationController.hideFallDownToast(true)

            binding!!.credentialsConfirm.isEnabled =
                (binding!!.credentialsEmail.length > 5 && binding!!.credentialsPassword.length > 5)
        }
    }

    /**
     * Returns true only when it consumes the Go action. Requiring the button to be enabled applies
     * the same length threshold as the watcher.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO && binding!!.credentialsConfirm.isEnabled()) {
            confirmCredentials()

            return true
        }

        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SignUpCredentialsBinding.inflate(inflater, container, false)

        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Does nothing when the view is gone or no insets are known yet. Only the top system inset
        // becomes padding; the other sides are set to zero.
        binding?.let {
            val insets = presentationController.insets ?: return@let
            binding!!.root.setPadding(0, insets.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called directly so the padding is applied from the cached insets without waiting for a
        // new event.
        handleEventInset()

        // The input bundle must contain "firstName", otherwise the !! calls throw.
        binding!!.credentialsCheers.text = getString(
            R.string.cheers_user_name,
            parameters!!.getString("firstName")!!.uppercase(Locale.getDefault())
        )

        binding!!.credentialsEmail.setCustomTextWatcher(textWatcher)
        binding!!.credentialsPassword.setCustomTextWatcher(textWatcher)
        binding!!.credentialsPassword.setCustomEditorAction(this)
        binding!!.credentialsConfirm.setCardBackgroundColor(settingsController!!.confirmColourStateList)
        binding!!.credentialsConfirm.setOnClickListener(this)
        binding!!.credentialsConfirm.isSelected = true
        binding!!.credentialsConfirm.isEnabled = false

        // Prefills only on first creation, so on restore the fields keep their restored text
        // instead of being overwritten from parameters.
        if (savedInstanceState == null) {
            if (parameters!!.containsKey(PARAM_EMAIL)) {
                binding!!.credentialsEmail.setText(parameters!!.getString(PARAM_EMAIL, ""))
            }

            if (parameters!!.containsKey(PARAM_PASSWORD)) {
                binding!!.credentialsPassword.setText(parameters!!.getString(PARAM_PASSWORD, ""))
            }
        }

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        if (binding != null && v == binding!!.credentialsConfirm) {
            confirmCredentials()
        }
    }

    /**
     * Email format is checked before the password, and only the first failure is reported.
     * Navigation happens only when both checks pass.
     */
    private fun confirmCredentials() {
        val passwordValidation =
            getString(R.string.password_regex_rule).toRegex()
                .containsMatchIn(binding!!.credentialsPassword.text)

        when {
            Utility.isValidEmail(binding!!.credentialsEmail.text) == false -> {
                presentationController.showFallDownToast(
                    R.string.error_email,
                    R.string.error_check_and_try_again
                )

                binding!!.credentialsEmail.setError("")
            }
            (passwordValidation == false) -> {
                presentationController.showFallDownToast(
                    R.string.error_password_invalid,
                    R.string.password_requirement
                )

                binding!!.credentialsPassword.setError("")
            }
            else -> {
                Utility.hideKeyboard(binding!!.root)

                val validationMethodId = settingsController.validationMethod

                // Holds the email already stored under PARAM_EMAIL, either from the input bundle
                // or from a previous handleValidateEmail success.
                val existingEmailAddress: String? = if (parameters!!.containsKey(PARAM_EMAIL))
                    parameters!!.getString(PARAM_EMAIL)
                else
                    null

                // Both password entries are written before the branch, so every continuation sees
                // them, including the one deferred to handleValidateEmail.
                parameters!!.putString(PARAM_PASSWORD, binding!!.credentialsPassword.text.toString())
                parameters!!.putString(PARAM_PASSWORD_HASHED, Utility.getMD5String(binding!!.credentialsPassword.text))

                // A changed email address has to be checked for uniqueness first
                if (binding!!.credentialsEmail.text != existingEmailAddress) {
                    ProfileController.validateEmailAddress(binding!!.credentialsEmail.text)
                } else if (validationMethodId.isNone || validationMethodId.isSms) {
                    presentationController.showSignUpContractFragment(
                        parameters!!
                    )
                } else {
                    presentationController.showValidationCodeFragment(
                        parameters!!
                    )
                }
            }
        }
    }

    @Subscribe
    fun handleValidateEmail(validateEmailAddress: EVENT_VALIDATE_EMAIL_ADDRESS) {
        if (validateEmailAddress.content != null && validateEmailAddress.content!!.userExists == false) {
            val validationMethodId = settingsController.validationMethod

            // Storing the accepted email makes a later confirm with the same text compare equal to
            // existingEmailAddress and skip a second check.
            parameters!!.putString(PARAM_EMAIL, binding!!.credentialsEmail.text.toString())

            if (validationMethodId.isNone || validationMethodId.isSms) {
                presentationController.showSignUpContractFragment(
                    parameters
                )
            } else {
                // Clears any earlier "codeTimeout" entry before the validation-code screen opens
                // with these parameters.
                parameters!!.putSerializable("codeTimeout", null)

                presentationController.showValidationCodeFragment(
                    parameters!!
                )
            }
        } else if (validateEmailAddress.content != null) {
            presentationController.showFallDownToast(
                R.string.error_email_unique,
                R.string.error_check_and_try_again
            )

            binding!!.credentialsEmail.setError("")
        } else {
            presentationController.showFallDownToast(
                R.string.error_connection,
                R.string.error_check_and_try_again
            )
        }
    }

    /**
     * Hides the keyboard after the base back handling has run.
     */
    override fun onBackKeyPressed() {
        super.onBackKeyPressed()
        Utility.hideKeyboard(binding!!.root)
    }

    companion object {
        private val FRAGMENT_TAG = SignUpCredentialsFragment::class.java.simpleName

        const val PARAM_EMAIL = "newEmail"
        const val PARAM_PASSWORD = "newPassword"
        const val PARAM_PASSWORD_HASHED = "newPasswordHashed"

        /**
         * Shows a new instance under the class-name tag. The input bundle becomes the parameters
         * this fragment reads and writes.
         */
        fun show(presentationController: PresentationController, input: Bundle?) {
            presentationController.show(
                SignUpCredentialsFragment(),
                FRAGMENT_TAG,
                input
            )
        }
    }
}
