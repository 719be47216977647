/*
 * Lets the user enter a promotion code, submit it for a best-offer search, or remove the code
 * already on the booking. onCreateView inflates the view and resolves its colours, and
 * onViewCreated wires it up. Confirm, clear and remove clicks, plus the keyboard done action, lead
 * to saveCode, clearCode and removeCode. saveCode stores the trimmed code in PromotionController
 * and sends a request whose answer arrives later as an EVENT_SEARCH_PROMO_RESPONSE. Its subscriber
 * either applies the code to the booking and leaves the screen, or colours the field as an error.
 * The binding exists only between onCreateView and onDestroyView, so handlers that can run outside
 * that window check _binding first.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.transition.Slide
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PromotionsCodeFrameBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PromotionController
import com.ralvirex.premiumapp3.services.data.JourneyDetails
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.TextWatcher
import org.greenrobot.eventbus.Subscribe

class PromotionFragment : BaseFragment(), TextView.OnEditorActionListener,
    View.OnClickListener {

    companion object {
        private val FRAGMENT_TAG = PromotionFragment::class.java.simpleName

        /**
         * Shows a new instance with an empty argument bundle through the given controller, using
         * the class's simple name as its tag.
         */
        fun show(presentationController: PresentationController) {
            val args = Bundle()
            presentationController.show(PromotionFragment(), FRAGMENT_TAG, args)
        }
    }

    private var _binding: PromotionsCodeFrameBinding? = null

    /**
     * Non-null view of _binding that throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * These four colours stay 0 until onCreateView resolves them, and every later state change
     * reuses them.
     */
    private var errorBackgroundColour = 0
    private var normalBackgroundColour = 0
    private var normalBorderColour = 0
    private var errorBorderColour = 0

    /**
     * Both transitions slide the same five views from the top. Entering waits 350 ms, then
     * decelerates over 350 ms. Leaving starts at once and accelerates over 350 ms. One object
     * serves both enter and reenter, and a second serves both exit and return.
     */
    public override fun setupAnimations() {
        //Set up the enter transition
        var transition = Slide(Gravity.TOP)
        transition.addTarget(R.id.txtPromoTitleText)
        transition.addTarget(R.id.txtPromoDescriptionText)
        transition.addTarget(R.id.promoEntryCard)
        transition.addTarget(R.id.removePromo)
        transition.addTarget(R.id.promoConfirm)
        transition.startDelay = 350L
        transition.duration = 350L
        transition.interpolator = DecelerateInterpolator()
        enterTransition = transition
        reenterTransition = transition
        //Set up the exit transition
        transition = Slide(Gravity.TOP)
        transition.addTarget(R.id.txtPromoTitleText)
        transition.addTarget(R.id.txtPromoDescriptionText)
        transition.addTarget(R.id.promoEntryCard)
        transition.addTarget(R.id.removePromo)
        transition.addTarget(R.id.promoConfirm)
        transition.duration = 350L
        transition.interpolator = AccelerateInterpolator()
        exitTransition = transition
        returnTransition = transition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PromotionsCodeFrameBinding.inflate(inflater, container, false)
        // Resolved here because requireContext needs the fragment to be attached. The _2 shade
        // fills the card on error and the plain error shade draws its border.
        errorBackgroundColour = ContextCompat.getColor(requireContext(), R.color.custom_edit_text_error_2)
        errorBorderColour = ContextCompat.getColor(requireContext(), R.color.custom_edit_text_error)
        normalBorderColour = ContextCompat.getColor(requireContext(), R.color.custom_edit_text_active)
        normalBackgroundColour = ContextCompat.getColor(requireContext(), R.color.darkerBackground)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the destroyed view hierarchy from being held while the
        // fragment instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the current top inset straight away instead of waiting for the next
        // EVENT_INSETS. Passing null works because the handler ignores its argument.
        handleEventInset(null)

        binding.promoConfirm.setOnClickListener(this)
        binding.promoClear.setOnClickListener(this)
        binding.removePromo.setOnClickListener(this)

        //Promo box - when DONE key on keyboard is pressed.
        binding.promo.setOnEditorActionListener(this)

        //Clear button
        binding.promoClear.text = RalvirexIcons.Icon.aci_close.formattedName

        // call the method for enabling/disabling the buttons
        binding.promo.addTextChangedListener(object : TextWatcher() {
            // Any edit returns the field from error colours to normal, hides a failure toast and
            // re-evaluates the confirm button.
            override fun afterTextChanged(s: Editable) {
                updateSaveBtnState()
                binding.promoClear.visibility = if (binding.promo.length() > 0) View.VISIBLE else View.INVISIBLE
                binding.promoEntryContainer.strokeColor = normalBorderColour
                binding.promoEntryCard.setCardBackgroundColor(normalBackgroundColour)
                EVENT_UI_HIDE_TOAST(true)
            }
        })

        binding.promoConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.promoConfirm.isSelected = true
        updateSaveBtnState()
        binding.promoClear.visibility = if (binding.promo.length() > 0) View.VISIBLE else View.INVISIBLE
        binding.promoEntryContainer.strokeColor = normalBorderColour

        //Set up the text box, last saved promo code from booking screen
        val promoFromPresentation = bookingController.promoCode
        // Prefills only on first creation, so text restored after recreation is not overwritten.
        // The remove button appears only when the booking already holds a non-empty code.
        if (savedInstanceState == null && promoFromPresentation != null) {
            if (promoFromPresentation.isNotEmpty()) {
                binding.promo.setText(promoFromPresentation)
                binding.promo.setSelection(binding.promo.length()) //Move the cursor to the end.
                binding.removePromo.visibility = View.VISIBLE
            }
        }

        //Set title bar text.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)

        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        // Clicks can arrive after onDestroyView, when reading binding would throw.
        if (_binding == null) return

        // Matches the clicked view by identity against the bound views; any other view is ignored.
        when (v) {
            binding.promoConfirm -> saveCode()
            binding.promoClear -> clearCode()
            binding.removePromo -> removeCode()
        }
    }

    private fun clearCode() {
        binding.promoEntryContainer.strokeColor = normalBorderColour
        binding.promoEntryCard.setCardBackgroundColor(normalBackgroundColour)
        // Setting the text fires the watcher, which also refreshes the confirm button and hides
        // the clear button.
        binding.promo.setText("")
        EVENT_UI_HIDE_TOAST(true)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The action id is masked against IME_ACTION_DONE, so any id carrying that bit triggers a
        // save while the confirm button is enabled. Returning false leaves the event unconsumed,
        // so the editor's default handling still runs.
        if (v.id == R.id.promo && (actionId and EditorInfo.IME_ACTION_DONE) == EditorInfo.IME_ACTION_DONE &&
            binding.promoConfirm.isEnabled
        ) {
            saveCode()
        }
        return false
    }

    private fun saveCode() {
        // Trims every character up to and including space from both ends, and a blank entry
        // becomes null rather than an empty string. For example, "  SAVE10 " is stored as
        // "SAVE10".
        PromotionController.promoCode = binding.promo.text.toString().trim { it <= ' ' }.ifEmpty { null }

        // Only the promo code and the search type are specific to this screen. The result is not
        // returned here but delivered later to handleSearchBestOfferResponse.
        val request = JourneyDetails(
            "",
            SearchBestOfferPapp.SearchType.Promo,
            false,
            false,
            PromotionController.promoCode,
            null,
            bookingController,
            settingsController
        )
        PromotionController.internalGetBestOfferRequest(request)
    }

    private fun removeCode() {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.promo_remove_title,
            R.string.promo_remove_message,
            style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
            purpose = CustomMessageDialogFragment.DialogPurpose.CONFIRM,
            confirmListener = object : CustomMessageDialogFragment.OnConfirmListener {
                override fun onConfirm(inputText: String?) {
                    // Confirming clears the booking's code and closes the screen. Dismissing the
                    // dialog leaves the code in place.
                    bookingController.handlePromotionCodeChange(null)
                    onBackKeyPressed()
                }
            }
        )
    }

    /**
     * Also called directly from onViewCreated with null. It pads only the top, so content sits
     * below the top system window inset. It does nothing while there is no view or no known
     * insets.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS?) {
        if (_binding == null) return
        if (presentationController.insets == null) return

        binding.root.setPadding(0, presentationController.insets.systemWindowInsetTop, 0, 0)
    }

    /**
     * Does nothing while the fragment is not visible. Otherwise it clears the pending code in
     * PromotionController, so a later visit starts with none.
     */
    override fun onBackKeyPressed() {
        if (isVisible) {
            EVENT_UI_HIDE_TOAST(true)
            PromotionController.promoCode = null
            presentationController.hideKeyboard(binding.promo)
            super.onBackKeyPressed()
        }
    }

    @Subscribe
    fun handleSearchBestOfferResponse(searchBestOfferResponse: EVENT_SEARCH_PROMO_RESPONSE) {
        // Responses that arrive while this screen is not visible are dropped.
        if (isVisible) {
            if (searchBestOfferResponse.isSuccess) {
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.promo_success_title,
                    R.string.promo_success_message,
                    style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
                    purpose = CustomMessageDialogFragment.DialogPurpose.CONFIRM,
                )
                binding.promoEntryContainer.strokeColor = normalBorderColour
                binding.promoEntryCard.setCardBackgroundColor(normalBackgroundColour)
                // The pending code must reach the booking before onBackKeyPressed sets
                // PromotionController.promoCode to null, so these two calls cannot be swapped.
                bookingController.handlePromotionCodeChange(PromotionController.promoCode)
                onBackKeyPressed()
            } else {
                EVENT_UI_SHOW_TOAST(
                    getString(R.string.booking_screen_error_dialog_title),
                    searchBestOfferResponse.failureReason!!
                )
                binding.promoEntryCard.setCardBackgroundColor(errorBackgroundColour)
                binding.promoEntryContainer.strokeColor = errorBorderColour
                // After a failure PromotionController.promoCode still holds the rejected code, so
                // the button stays disabled until the user types something different.
                updateSaveBtnState()
            }
        }
    }

    /**
     * Enabled only when the text is not blank and differs from both the booking's code and the
     * last submitted code. For example, if the booking holds "A" and "B" was last submitted,
     * typing "A" or "B" disables the button and "C" enables it.
     */
    private fun updateSaveBtnState() {
        val oldCode = bookingController.promoCode.orEmpty()
        val currentCode = PromotionController.promoCode.orEmpty()
        val enteredCode = binding.promo.text.toString()
        binding.promoConfirm.isEnabled = enteredCode.isNotBlank() && enteredCode != oldCode && enteredCode != currentCode
    }
}
