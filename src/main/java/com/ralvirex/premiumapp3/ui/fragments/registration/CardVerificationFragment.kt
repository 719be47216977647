/*
 * Runs a card verification (3-D Secure) page inside a web view and turns its outcome into
 * navigation and messages. The companion show method packs a CardVerificationModel into the
 * arguments. onViewCreated registers this fragment as the web view's callback, then reads the
 * model back and passes its ACS URL, md, paReq and receipt id to authorize. The web view reports
 * page start, page load and authorization completion through send, which drives the progress
 * indicator and hands the result to ProfileController. Later, save-card success or error events
 * decide where the back stack is popped to.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.transition.Fade

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CardVerificationFragmentBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentFragment
import com.judokit.android.model.CardVerificationModel
import com.judokit.android.ui.cardverification.WebViewCallback
import com.judokit.android.ui.cardverification.model.WebViewAction

import org.greenrobot.eventbus.Subscribe

class CardVerificationFragment : BaseFragment(), WebViewCallback {
    companion object {
        private val FRAGMENT_TAG = CardVerificationFragment::class.java.simpleName
        const val CARD_VERIFICATION = "CARD_VERIFICATION"

        fun show(presentationController: PresentationController, cardVerificationModel: CardVerificationModel) {
            val bundle = Bundle()
            bundle.putParcelable(CARD_VERIFICATION, cardVerificationModel)
            val fragment = CardVerificationFragment()
            presentationController.show(fragment, FRAGMENT_TAG, bundle)
        }
    }

    /**
     * Cleared in onDestroyView so the fragment does not keep the destroyed view tree; event
     * handlers test this nullable field rather than binding, whose !! would throw.
     */
    private var _binding: CardVerificationFragmentBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = CardVerificationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called directly, with the default null event, so the top padding is applied on first
        // display and not only when an EVENT_INSETS arrives.
        handleEventInset()
        // Set before authorize so the web view already has a callback when its first page actions
        // are reported.
        binding.cardVerificationWebView.setView(this)
        val cardVerificationModel = arguments?.getParcelable<CardVerificationModel>(CARD_VERIFICATION)

        // When the arguments lack the model, nothing is authorized and the web view stays idle.
        cardVerificationModel?.also { model ->
            binding.cardVerificationWebView.authorize(
                model.acsUrl,
                model.md,
                model.paReq,
                model.receiptId)
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onBackKeyPressed() {
        presentationController.popBackStack()
    }

    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") eventInsets: EVENT_INSETS? = null) {
        // Bus events can arrive while no view exists, between onDestroyView and the next
        // onCreateView.
        if (_binding != null) {
            presentationController.getInsets()?.let {
                binding.root.setPadding(0, it.systemWindowInsetTop, 0, 0)
            }
        }
    }

    /**
     * Entering and re-entering fade in with deceleration; exiting and returning fade out with
     * acceleration; both last 350 ms.
     */
    override fun setupAnimations() {
        val enterTransition = Fade()
        enterTransition.duration = 350L
        enterTransition.interpolator = DecelerateInterpolator()
        this.enterTransition = enterTransition
        this.reenterTransition = enterTransition

        val exitTransition = Fade()
        exitTransition.duration = 350L
        exitTransition.interpolator = AccelerateInterpolator()
        this.exitTransition = exitTransition
        this.returnTransition = exitTransition
    }

    // WebViewCallback
    override fun send(action: WebViewAction) {
        // Page start shows the waiting indicator and page load dismisses it, so each page load
        // forms a show/dismiss pair.
        when (action) {
            is WebViewAction.OnPageStarted -> {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            }
            is WebViewAction.OnPageLoaded -> {
                // The web view becomes visible only after a page has loaded, and it is hidden
                // again once authorization completes.
                binding.cardVerificationWebView.visibility = View.VISIBLE
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            }
            is WebViewAction.OnAuthorizationComplete -> {
                // Receipt id and verification result go to ProfileController; this screen is left
                // only through the save success or error handlers below or the back key.
                ProfileController.complete3DSecure(action.receiptId, action.cardVerificationResult)
                binding.cardVerificationWebView.visibility = View.GONE
            }
        }
    }

    @Subscribe
    fun handleSaveCreditCardJudoSuccess(@Suppress("UNUSED_PARAMETER") event: EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS) {
        // Returns to the payment selection screen by popping to its tag, leaving this screen.
        presentationController.popBackStack(SelectPaymentFragment.FRAGMENT_TAG, 0)
    }

    @Subscribe
    fun handleSaveCreditCardJudoError(@Suppress("UNUSED_PARAMETER") event: EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR) {
        // Toast hiding is switched off before leaving, so the declined-card toast raised after the
        // pop can appear.
        setShouldHideToast(false)
        presentationController.popBackStack()
        EVENT_UI_SHOW_TOAST(R.string.credit_card_declined_title, R.string.credit_card_declined_default_message)
    }
}
