/*
 * Shows the screen that confirms a password-reset email was sent, putting the address passed to
 * show into its description. show stores the email in a Bundle under EMAIL and hands a new
 * instance to the PresentationController; onViewCreated reads it back from parameters. The confirm
 * button and the back key both pop the back stack to LandingPageFragment's tag, so the user leaves
 * the reset flow in one step. The view binding exists only between onCreateView and onDestroyView,
 * so the inset and click handlers check _binding before using it.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SentResetBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class SentResetFragment : BaseFragment(), View.OnClickListener {
    private var _binding: SentResetBinding? = null
    /**
     * Throws once onDestroyView has set _binding to null, so any code that can run outside the
     * view's lifetime checks _binding first.
     */
    private val binding get() = _binding!!

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(
            this,
            R.id.sentResetTitle,
            R.id.sentResetDescription,
            R.id.sentResetDescription2,
            R.id.sentResetConfirm
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SentResetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Runs both as an EventBus subscriber and as a direct call with the default null argument,
        // and returns without effect until both the view and the insets exist.
        if (_binding == null || presentationController.insets == null) return
        with(binding) {
            // Top padding equal to the system window top inset keeps the content below the status
            // bar.
            root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the current insets right away, because an inset event posted before the view
        // existed found no binding and did nothing.
        handleEventInset()
        binding.sentResetConfirm.run {
            setCardBackgroundColor(settingsController.confirmColourStateList)
            isSelected = true
            isEnabled = true
            setOnClickListener(this@SentResetFragment)
        }
        binding.sentResetDescription.text = getString(
            R.string.forgot_password_confirmed_description,
            parameters.getString(EMAIL)
        )
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        if (_binding == null) return
        if (v == binding.sentResetConfirm) confirmEmail()
    }

    private fun confirmEmail() {
        presentationController.popBackStack(LandingPageFragment.FRAGMENT_TAG, 0)
    }

    override fun onBackKeyPressed() {
        // The isVisible check keeps a hidden instance from popping the stack when the back key is
        // pressed.
        if (isVisible) presentationController.popBackStack(LandingPageFragment.FRAGMENT_TAG, 0)
    }

    companion object {
        /**
         * The class's simple name serves as the tag for this fragment's back-stack entry.
         */
        private val FRAGMENT_TAG = SentResetFragment::class.java.simpleName
        private const val EMAIL = "EMAIL"
        fun show(
            presentationController: PresentationController,
            email: String?
        ) {
            val input = Bundle()
            input.putString(EMAIL, email)
            presentationController.show(SentResetFragment(), FRAGMENT_TAG, input)
        }
    }
}
