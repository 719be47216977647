/*
 * Shows an email address passed in by the caller and lets the user return to the landing page
 * carrying that address. show stores the address, which may be null, under PARAM_EMAIL.
 * onViewCreated reads it from parameters, displays it or the text "error", and hides the login
 * button when no address was given. Tapping login copies the address into the
 * LandingPageFragment's parameters and pops back to that fragment; the back key pops to the same
 * place. Top padding follows the window insets both at view creation and on each EVENT_INSETS.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ForgotEmailDisplayBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.Utility

import org.greenrobot.eventbus.Subscribe

class ForgotEmailDisplayFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val PARAM_EMAIL = "email"

        private val FRAGMENT_TAG = ForgotEmailDisplayFragment::class.java.simpleName

        /**
         * A null email is stored as is, which later hides the login button.
         */
        fun show(presentationController: PresentationController, email: String?) {
            val bundle = Bundle()
            bundle.putString(PARAM_EMAIL, email)
            val fragment = ForgotEmailDisplayFragment()
            presentationController.show(fragment, FRAGMENT_TAG, bundle)
        }
    }

    private var _binding: ForgotEmailDisplayBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun setupAnimations() {
        // Passes the background, title, description, email and login views to the shared
        // registration animation setup.
        Utility.setupRegisterAnimations(this, R.id.forgotEmailDisplayBackground, R.id.forgotEmailDisplayTitle,
                R.id.forgotEmailDisplayDescription, R.id.forgotEmailDisplayEmail, R.id.forgotEmailDisplayLogin)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = ForgotEmailDisplayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") eventInsets: EVENT_INSETS? = null) {
        // Skips padding when the view is gone, since binding would throw.
        if (_binding != null) {
            presentationController.getInsets()?.let {
                binding.forgotEmailDisplayBackground.setPadding(0, it.systemWindowInsetTop, 0, 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset()
        // Login button colour comes from the settings' confirm colour.
        binding.forgotEmailDisplayLogin.setCardBackgroundColor(settingsController.getConfirmColour())
        binding.forgotEmailDisplayLogin.isSelected = true

        binding.forgotEmailDisplayLogin.setOnClickListener(this)
        // The title gets the listener too, but onClick acts only on the login view, so title taps
        // do nothing.
        binding.forgotEmailDisplayTitle.setOnClickListener(this)
        // The "error" default shows only when no address was stored. In that case the login button
        // is also hidden, so the fallback text is never sent anywhere.
        binding.forgotEmailDisplayEmail.text = parameters.getString(PARAM_EMAIL, "error")

        if (parameters.getString(PARAM_EMAIL) == null) {
            binding.forgotEmailDisplayLogin.visibility = View.GONE
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        if (_binding != null) {
            // The address is written into the landing fragment's parameters before the pop, so it
            // is there when that fragment shows again. The cast assumes a LandingPageFragment is
            // registered under that tag.
            if (v == binding.forgotEmailDisplayLogin) {
                (parentFragmentManager.findFragmentByTag(LandingPageFragment.FRAGMENT_TAG) as LandingPageFragment)
                        .parameters.putString(PARAM_EMAIL, parameters.getString(PARAM_EMAIL))
                presentationController.popBackStack(LandingPageFragment.FRAGMENT_TAG, 0)
            }
        }
    }

    override fun onBackKeyPressed() {
        // The back key is ignored while this fragment is not visible, so a press meant for a
        // screen on top does not pop to the landing page.
        if (isVisible) {
            presentationController.popBackStack(LandingPageFragment.FRAGMENT_TAG, 0)
        }
    }
}
