/*
 * Builds the about screen: it shows the app title, business address and contact links taken from
 * settingsController, and sends each tap to a presentationController action. setupAnimations
 * prepares matching enter and exit transitions for the top frame, background and links list.
 * onCreateView creates the view binding, onViewCreated fills and wires it, and onDestroyView
 * clears it. handleEventInset and onClick may run when no view exists, so both check _binding
 * before use. The companion show method creates a fresh fragment and hands it to
 * presentationController under a class-name tag.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AboutScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import org.greenrobot.eventbus.Subscribe

class AboutFragment : BaseFragment(), View.OnClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws because of the !! below.
     */
    private var _binding: AboutScreenBinding? = null
    private val binding get() = _binding!!

    /**
     * Enter and reenter share one set, and exit and return share another, all at 350 ms. Each set
     * targets three views by id: the top frame slides from or to the top, the background runs
     * ScaleAndFade, and the links list slides from or to the bottom. The enter set uses a
     * decelerate interpolator, so views move fast and settle. The exit set uses an accelerate
     * interpolator, so views start slowly and speed off-screen.
     */
    override fun setupAnimations() {
        val enterSet = TransitionSet()

        val slide = Slide(Gravity.TOP).apply {
            duration = 350
            addTarget(R.id.aboutTopFrame)
            interpolator = DecelerateInterpolator()
        }
        enterSet.addTransition(slide)

        val scale = ScaleAndFade().apply {
            duration = 350
            addTarget(R.id.aboutBg)
            interpolator = DecelerateInterpolator()
        }

        enterSet.addTransition(scale)

        val listViewSlide = Slide(Gravity.BOTTOM).apply {
            duration = 350
            addTarget(R.id.links)
            interpolator = DecelerateInterpolator()
        }

        enterSet.addTransition(listViewSlide)

        // The same set is used for reenter, so coming back to this screen from one shown over it
        // plays the same entry motion.
        enterTransition = enterSet
        reenterTransition = enterSet

        val exitSet = TransitionSet()

        val slideBackToTop = Slide(Gravity.TOP).apply {
            duration = 350
            addTarget(R.id.aboutTopFrame)
            interpolator = AccelerateInterpolator()
        }
        exitSet.addTransition(slideBackToTop)

        val fadeBackToBlack = ScaleAndFade().apply {
            duration = 350
            addTarget(R.id.aboutBg)
            interpolator = AccelerateInterpolator()
        }
        exitSet.addTransition(fadeBackToBlack)

        val listViewSlideBackToBottom = Slide(Gravity.BOTTOM).apply {
            duration = 350
            addTarget(R.id.links)
            interpolator = AccelerateInterpolator()
        }
        exitSet.addTransition(listViewSlideBackToBottom)

        exitTransition = exitSet
        returnTransition = exitSet
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        _binding = AboutScreenBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, because the fragment object can outlive
        // its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called directly with the default null event so the top padding is applied from the
        // current insets at once, not only when the next EVENT_INSETS arrives.
        handleEventInset()

        binding.appTitle.text = settingsController.appTitle // Populate the title
        binding.address.text = settingsController.businessAddress // Populate the business address

        // Only display links which are set in the settings
        binding.phone.visibility =
            when (settingsController.taxiServiceTelephoneNumber.isNullOrBlank()) {
                // Blank includes whitespace-only text. For example, a number of "  " counts as
                // blank, so the row is GONE and takes no space in the layout.
                true -> {
                    View.GONE
                }
                false -> {
                    View.VISIBLE
                }
            }

        binding.email.visibility =
            when (settingsController.email.isNullOrBlank()) {
                true -> {
                    View.GONE
                }
                false -> {
                    View.VISIBLE
                }
            }

        binding.website.visibility =
            when (settingsController.website.isNullOrBlank()) {
                true -> {
                    View.GONE
                }
                false -> {
                    View.VISIBLE
                }
            }

        binding.facebook.visibility =
            when (settingsController.facebook.isNullOrBlank()) {
                true -> {
                    View.GONE
                }
                false -> {
                    View.VISIBLE
                }
            }

        binding.twitter.visibility =
            when (settingsController.twitter.isNullOrBlank()) {
                true -> {
                    View.GONE
                }
                false -> {
                    View.VISIBLE
                }
            }

        // Check if this is a national app - if not, hide iGo controls
        // Also check that we actually have cities - if not, hide iGo controls
        binding.igoContainer.visibility =
            when (settingsController.isNationalApp && settingsController.cities.size > 0) {
                // Both tests must pass. A national app with an empty cities list gives false, so
                // the container is hidden.
                true -> {
                    View.VISIBLE
                }
                false -> {
                    View.GONE
                }
            }

        // Set up click listeners for UI elements
        binding.phone.setOnClickListener(this)
        // One listener, this fragment, serves every tappable view, and onClick tells the views
        // apart.
        binding.email.setOnClickListener(this)
        binding.website.setOnClickListener(this)
        binding.facebook.setOnClickListener(this)
        binding.twitter.setOnClickListener(this)
        binding.viewIgo.setOnClickListener(this)
        binding.viewCredits.setOnClickListener(this)
        binding.viewTos.setOnClickListener(this)
        binding.viewPrivacyPolicy.setOnClickListener(this)

        // The map isn't displayed on this screen
        EVENT_SHOW_MAP(false)
        // Set master fragment view title
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }

    /**
     * Ignores the event's contents and always reads the latest insets from presentationController,
     * so an event and a direct call act the same. Only the top padding follows the system window
     * inset, and the left, right and bottom padding are set to 0. It does nothing if the view is
     * gone or no insets are known yet.
     */
    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") eventInsets: EVENT_INSETS? = null) {
        val insets = presentationController.insets
        if (_binding != null && insets != null) {
            binding.root.setPadding(
                0,
                insets.systemWindowInsetTop,
                0,
                0
            )
        }
    }

    /**
     * Matches v by reference against each bound view. A view that matches none, or a click after
     * the view is destroyed, does nothing. The website, terms and privacy links open in a custom
     * tab, while the facebook and twitter links go through openWebPage.
     */
    override fun onClick(v: View?) {
        if (_binding != null) {
            when (v) {
                binding.email -> {
                    presentationController.sendEmail(settingsController.email)
                }
                binding.phone -> {
                    presentationController.callTelephoneNumber()
                }
                binding.website -> {
                    presentationController.showCustomTab(settingsController.website)
                }
                binding.facebook -> {
                    presentationController.openWebPage(settingsController.facebookUrl)
                }
                binding.twitter -> {
                    presentationController.openWebPage(settingsController.twitter)
                }
                binding.viewIgo -> {
                    presentationController.showCitiesList()
                }
                binding.viewCredits -> {
                    presentationController.showCredits()
                }
                binding.viewTos -> {
                    presentationController.showCustomTab(settingsController.termsURL)
                }
                binding.viewPrivacyPolicy -> {
                    presentationController.showCustomTab(settingsController.privacyURL)
                }
            }
        }
    }

    companion object {
        /**
         * Used as a TAG when displaying a fragment
         */
        private val FRAGMENT_TAG: String = AboutFragment::class.java.simpleName

        /**
         * Display AboutFragment
         */
        fun show(presentationController: PresentationController) {
            // Each call creates a new instance with no arguments, so the screen always reads its
            // data fresh from settingsController.
            val about = AboutFragment()
            presentationController.show(about, FRAGMENT_TAG)
        }
    }
}
