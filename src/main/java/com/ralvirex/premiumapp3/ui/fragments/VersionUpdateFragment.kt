/*
 * Shows a screen asking the user to update the app and starts that update when they tap the update
 * button. In onCreate the Play Core update manager is asked for update info in the background. The
 * info is kept only when an update is available and an immediate update is allowed. When the
 * button is tapped, the kept info starts an in-app immediate update; if there is no info, or the
 * flow fails or does not start, the store listing is shown instead. The close button and the back
 * key both end the flow through the presentation controller.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.ralvirex.premiumapp3.databinding.VersionUpdateRequiredBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType

class VersionUpdateFragment : BaseFragment(), View.OnClickListener
{
    private var _binding: VersionUpdateRequiredBinding? = null

    // Throws if read while no view exists, so it may only be used between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    // Null until the update-info task succeeds with a usable update, and reset to null when it
    // does not, so onClick can tell whether an in-app flow is possible.
    private var appUpdateInfo: AppUpdateInfo? = null
    private var appUpdateManager: AppUpdateManager? = null

    companion object
    {
        private val FRAGMENT_TAG = VersionUpdateFragment::class.java.simpleName

        fun show(presentationController: PresentationController) =
            presentationController.show(VersionUpdateFragment(), FRAGMENT_TAG)
    }

    override fun setupAnimations()
    {
        enterTransition = ScaleAndFade().apply {
            duration = 350L
            interpolator = DecelerateInterpolator()
        }
        // The same transition objects are reused, so entering and re-entering look the same, as do
        // exiting and returning.
        reenterTransition = enterTransition
        exitTransition = ScaleAndFade().apply {
            duration = 350L
            interpolator = AccelerateInterpolator()
        }
        returnTransition = exitTransition
    }

    override fun onClick(v: View?)
    {
        // A click delivered after onDestroyView would find no binding, so it is ignored rather
        // than crashing on the binding getter.
        if (_binding == null)
        {
            return
        }

        when
        {
            v == binding.updateBtn ->
            {
                // Starts as true so that the store listing is the fallback in every case where the
                // in-app flow is not started: no info yet, a thrown SendIntentException, or a
                // false result from startUpdateFlowForResult.
                var forcePlayStore = true
                if (appUpdateInfo != null)
                {
                    try
                    {
                        forcePlayStore = !appUpdateManager!!.startUpdateFlowForResult(
                            appUpdateInfo!!,
                            AppUpdateType.IMMEDIATE,
                            requireActivity(),
                            543)
                    }
                    catch (e: IntentSender.SendIntentException)
                    {
                        // Falls back to the store listing
                    }
                }
                if (forcePlayStore)
                {
                    presentationController.showStoreListing()
                }
            }

            v == binding.close -> presentationController.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The info lookup runs in the background, so a tap before it succeeds still has null info
        // and goes straight to the store listing.
        AppUpdateManagerFactory.create(requireContext()).also { appUpdateManager = it }
            .appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == 2 /* UPDATE_AVAILABLE*/
                    && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                {
                    appUpdateInfo = info
                }
                else
                {
                    appUpdateInfo = null
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View
    {
        _binding = VersionUpdateRequiredBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        binding.updateBtn.setOnClickListener(this)
        binding.close.setOnClickListener(this)

        // Hides the map and removes action-bar navigation while this screen is shown.
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
    }

    override fun onBackKeyPressed() = presentationController.finish()
}
