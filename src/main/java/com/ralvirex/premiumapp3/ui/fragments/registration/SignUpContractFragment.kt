/*
 * Runs the final sign-up step: the user must turn on both the terms and the privacy switches
 * before the confirm card is enabled. Confirming builds a register request from values in the
 * argument bundle, sends it through ProfileController and shows a progress screen. An
 * EVENT_REGISTER_RESPONSE hides the progress screen, then either moves on to adding a card with
 * the same bundle or shows an error toast. Back navigation depends on the validation method: with
 * email validation there is no back arrow and the back key does nothing. Every handler that can
 * run outside the view's lifetime checks _binding first.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SignUpContractBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class SignUpContractFragment : BaseFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    private var _binding: SignUpContractBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; accessing it afterwards throws.
     */
    private val binding get() = _binding!!

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(
            this,
            R.id.contractTitle,
            R.id.contractDescription,
            R.id.tosLayout,
            R.id.privacyLayout,
            R.id.contractConfirm
        )
    }

    override fun onCheckedChanged(
        buttonView: CompoundButton, isChecked: Boolean
    ) {
        // A checked switch shows its text in darkText and an unchecked one in darkTextDisabled, so
        // accepted items look active.
        val color = ContextCompat.getColor(
            requireContext(),
            if (isChecked) R.color.darkText
            else R.color.darkTextDisabled
        )
        // Comparing by reference picks which title and description pair belongs to the switch that
        // changed.
        if (binding.tosSwitch === buttonView) {
            binding.tosTitle.setTextColor(color)
            binding.tosDescription.setTextColor(color)
        } else if (binding.privacySwitch === buttonView) {
            binding.privacyTitle.setTextColor(color)
            binding.privacyDescription.setTextColor(color)
        }
        // Enabled only when both switches are on: terms on and privacy off gives false, and both
        // on gives true.
        binding.contractConfirm.isEnabled =
            binding.tosSwitch.isChecked && binding.privacySwitch.isChecked
    }

    override fun onClick(v: View?) {
        if (_binding == null) return
        // Hides the keyboard before any click action, including opening a custom tab.
        Utility.hideKeyboard(binding.root)
        if (v == binding.tosTitle) presentationController.showCustomTab(settingsController.termsURL)
        else if (v == binding.privacyTitle) presentationController.showCustomTab(settingsController.privacyURL)
        else if (v == binding.contractConfirm) confirmContract()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SignUpContractBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Called from onViewCreated with the default null argument and also as an EventBus
        // subscriber, so it returns quietly when the view or the insets are missing.
        if (_binding == null || presentationController.insets == null) return
        with(binding) {
            root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()
        binding.tosSwitch.setOnCheckedChangeListener(this)
        binding.privacySwitch.setOnCheckedChangeListener(this)

        // For each title, copies the text into a SpannableString, finds its UnderlineSpans and
        // adds a darkText colour span over the same range, then sets the styled text back.
        for (view in arrayOf<View>(binding.tosTitle, binding.privacyTitle)) {
            val privacyText = SpannableString((view as TextView).text)
            val sections = privacyText.getSpans(0, privacyText.length, UnderlineSpan::class.java)
            // Only the first underlined section gets the highlight colour
            val span = sections[0]
            privacyText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(), R.color.darkText
                    )
                ),
                privacyText.getSpanStart(span),
                privacyText.getSpanEnd(span),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            (view as TextView).text = privacyText
        }
        // Both titles are clickable and open the terms or privacy URL in onClick.
        binding.tosTitle.setOnClickListener(this)
        binding.privacyTitle.setOnClickListener(this)
        binding.contractConfirm.run {
            setCardBackgroundColor(settingsController.confirmColourStateList)
            setOnClickListener(this@SignUpContractFragment)
            isSelected = true
            // Starts disabled; onCheckedChanged enables it only after both switches are on.
            isEnabled = false
        }
        if (settingsController.getValidationMethod().isEmail) {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        } else {
            EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        }
        EVENT_SHOW_MAP(false)
    }

    override fun onBackKeyPressed() {
        // With email validation the back key is ignored, which matches the NONE navigation mode
        // set in onViewCreated.
        if (!settingsController.getValidationMethod().isEmail) super.onBackKeyPressed()
    }

    private fun confirmContract() {
        // Joins first and last name with one space, so "Ana" and "Lee" become "Ana Lee".
        val fullName = String.format(
            "%s %s", parameters.getString("firstName"), parameters.getString(
                "lastName"
            )
        )
        // Every value is read from the argument bundle given to show, under the keys shown here.
        ProfileController.sendRegisterRequest(
            fullName,
            parameters.getString("newEmail"),
            parameters.getString("newPassword"),
            parameters.getString("newPasswordHashed"),
            parameters.getString("telephone"),
            parameters.getString("countryCode"),
            parameters.getString("validationToken")
        )
        // The progress screen stays up until handleRegisterResponse dismisses it.
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
    }

    @Subscribe
    fun handleRegisterResponse(registerResponse: EVENT_REGISTER_RESPONSE) {
        // Dismissed first, whatever the outcome, so neither the success path nor an error toast is
        // hidden behind the progress screen.
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        if (registerResponse.isSuccess) {
            // Passes the same parameters bundle on, so the card screen gets all the registration
            // values.
            presentationController.showAddCardFragment(
                parameters,
                true
            )
        } else {
            if (registerResponse.errorDetails != null) {
                var error = registerResponse.errorDetails
                // Two known server messages are matched without regard to case and replaced with
                // localized strings; any other message is shown as received.
                if (error.equals("Email already in use", ignoreCase = true)) {
                    error = getString(R.string.email_in_use)
                } else if (error.equals("Phone number already registered", ignoreCase = true)) {
                    error = getString(R.string.phone_in_use)
                }
                presentationController.showFallDownToast(
                    error,
                    getString(R.string.error_check_and_try_again)
                )
            } else {
                // With no error details, a generic localized message is shown instead.
                presentationController.showFallDownToast(
                    R.string.event_registration_failed_unexpected_error,
                    R.string.error_check_and_try_again
                )
            }
        }
    }

    companion object {
        private val FRAGMENT_TAG: String = SignUpContractFragment::class.java.simpleName

        fun show(
            presentationController: PresentationController,
            input: Bundle?
        ) {
            // The caller's bundle becomes this fragment's parameters, which confirmContract later
            // reads.
            presentationController.show(SignUpContractFragment(), FRAGMENT_TAG, input)
        }
    }
}
