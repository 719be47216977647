/*
 * Shows the app's tag line on the splash screen and fades it in once preferences are fully loaded,
 * then asks the service layer for the next UI state. The fade can be started by three callers:
 * onResume, the preferences-downloaded event and a successful login event. All three go through
 * playAnimation, whose guard lets the sequence run at most once per view. The sequence is tag text
 * set, a posted fade-in of 500 ms, and a further 500 ms delay before the UI state request. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import androidx.transition.Fade
import com.ralvirex.premiumapp3.databinding.SplashScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.utils.AnimationListener
import org.greenrobot.eventbus.Subscribe

class SplashScreenFragment : BaseFragment() {

    companion object {
        /**
         * The class's simple name is used as the tag that show hands to the presentation
         * controller with a new instance.
         */
        val FRAGMENT_TAG: String = SplashScreenFragment::class.java.simpleName

        fun show(presentationController:PresentationController) {
            presentationController.show(SplashScreenFragment(), FRAGMENT_TAG)
        }
    }

    private var _binding: SplashScreenBinding? = null

    /**
     * The getter throws if it is read outside the window between onCreateView and onDestroyView,
     * when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Entering and re-entering share one decelerating 350 ms fade, and leaving and returning share
     * an accelerating one.
     */
    override fun setupAnimations() {
        val fade = Fade()
        fade.duration = 350
        fade.interpolator = DecelerateInterpolator()
        enterTransition = fade
        reenterTransition = fade

        val exitFade = Fade()
        exitFade.duration = 350
        exitFade.interpolator = AccelerateInterpolator()
        exitTransition = exitFade
        returnTransition = exitFade
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SplashScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    override fun onResume() {
        super.onResume()
        playAnimation()
    }

    override fun onBackKeyPressed() {
        if (isVisible) {
            // The back key ends the presentation only while this fragment is visible, so a hidden
            // splash ignores it.
            presentationController.finish()
        }
    }

    @Subscribe
    fun handleEventPreferencesDownloaded(event: EVENT_APP_PREFERENCES_DOWNLOADED?) {
        playAnimation()
    }

    @Subscribe
    fun handleLoginEvent(event: EVENT_LOGIN_RESPONSE) {
        // Only a successful login retriggers the animation, and every other status is ignored.
        if (event.loginStatus == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL) {
            playAnimation()
        }
    }

    private fun playAnimation() {
        // An empty tag text means nothing has run yet; the first call that passes fills the text,
        // so later triggers fail this check. Example: if preferences arrive while paused, nothing
        // happens, and the next onResume starts it.
        if (isResumed && preferencesController.preferenceState == PreferencesController.PreferencesState.PREFERENCES_ALL_LOADED && binding.companyTag.text.isEmpty()) {
            binding.companyTag.text = settingsController.appTagLine
            // Posting defers the start to a later message on the Handler's looper, after the
            // current callback returns.
            Handler().post { startAnimationPart1() }
        }
    }

    private fun startAnimationPart1() {
        // Skips when an animation is already attached to the tag, so it is not restarted.
        if (binding.companyTag.animation == null) {
            val anim = AlphaAnimation(0f, 1f)
            anim.setAnimationListener(object : AnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                    binding.companyTag.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    // This half-second wait follows the 500 ms fade, so the request goes out about
                    // 1000 ms after the fade begins.
                    Handler().postDelayed({
                        ServiceController.sendUIStateRequest()
                    }, 500)
                }
            })
            anim.duration = 500
            binding.companyTag.startAnimation(anim)
        }
    }
}
