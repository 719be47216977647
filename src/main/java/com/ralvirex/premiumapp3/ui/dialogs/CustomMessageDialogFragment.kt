/*
 * Shows one message dialog at a time in response to show events on the event bus, optionally with
 * a text entry field, confirm and cancel buttons or icons, and a colour set by the dialog's
 * purpose. The fragment and its view are reused for every message: setupAttributes resets each
 * control from the event, then showDialog fades the root in. Confirm, cancel, back or enter lead
 * to hideDialog, which fades the root out. The state runs HIDDEN, SHOWING, SHOWN, HIDING and back
 * to HIDDEN. A show event that arrives while the state is not HIDDEN is held and replayed 300 ms
 * after the fade out ends.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TextWatcher

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomMessageDialogFragment : DialogFragment(), View.OnKeyListener,
    View.OnFocusChangeListener, View.OnClickListener {
    private var _binding: FragmentCustomSingleDialogBinding? = null
    /**
     * Throws if used while no view exists, between onDestroyView and the next onCreateView, so
     * callbacks that can run then check _binding first.
     */
    private val binding get() = _binding!!

    enum class DialogPurpose {
        QUESTION, CONFIRM, TICKED, WARNING, INFORMATION, REQUEST
    }

    enum class DialogStyle {
        ONE_BUTTON, TWO_BUTTON, ONE_ICON, TWO_ICON
    }

    /**
     * Records whether the current hide came from a cancel, so fadeOutListener can decide whether
     * to call the cancel listener once the animation ends.
     */
    var mIsCancel = false
    private fun confirmPressed() {
        // The text is read before hideDialog runs, because hideDialog clears the field.
        val text = binding.editTextView.text.toString()
        hideKeyboard()
        // A required length of 0 means any text is accepted, including empty text.
        if (mIsTextEntry && mTextMinRequiredLength != 0) {
            // The enter key can confirm even while the confirm button is disabled, so the
            // length is checked here as well.
            if (binding.editTextView.length() != mTextMinRequiredLength) return
        }
        hideDialog(false)
        // Listeners get an empty string when no text entry is shown. Otherwise they get the text
        // read before the field was cleared.
        mOnConfirmListener?.let {
            if (!mIsTextEntry) {
                it.onConfirm("")
            } else {
                it.onConfirm(text)
            }
        }

    }

    /**
     * Clicks can arrive after the view is destroyed, so a missing binding makes this do nothing.
     */
    override fun onClick(view: View?) {
        if (_binding == null) return
        when (view) {
            binding.confirmButton, binding.confirmIcon -> confirmPressed()
            binding.cancelButton, binding.cancelIcon -> hideDialog(true)
            else -> return
        }
    }

    /**
     * The state is set to HIDING before the fade starts, because fadeOutListener only finishes the
     * hide while that state still holds.
     */
    fun hideDialog(isCancel: Boolean) {
        currentState = DialogState.HIDING
        binding.editTextView.setText("")
        fadeOut(isCancel)
    }

    private fun fadeOut(isCancel: Boolean) {
        // If the fragment is not visible or is hidden, no animation runs, so fadeOutListener never
        // runs for this hide.
        if (!isVisible || isHidden) return
        mIsCancel = isCancel
        val fadeOutAnimation = ObjectAnimator.ofFloat(binding.root, "alpha", 0f)
        fadeOutAnimation.duration = 300
        fadeOutAnimation.addListener(fadeOutListener)
        fadeOutAnimation.start()
    }

    // region Status
    internal enum class DialogState {
        SHOWING,
        SHOWN,
        HIDING,
        HIDDEN
    }

    /**
     * Shared helper that shows and hides the soft keyboard for the text field.
     */
    private val presentationController = PresentationController.presentationController()
    /**
     * Set to HIDDEN in onCreate. Events are only shown directly while it is HIDDEN.
     */
    internal var currentState: DialogState? = null
    /**
     * Holds at most one waiting event. A later event replaces any earlier one that has not been
     * shown yet.
     */
    internal var newTransitionDialogInfo: EVENT_UI_SHOW_MESSAGE_DIALOG? = null
    /**
     * Main-thread handler that runs the delayed replay of a waiting event, so that callback can be
     * removed by reference.
     */
    internal val handler = Handler(Looper.getMainLooper())
    private var mIsTextEntry = false
    /**
     * Confirm is enabled only when the text length equals this value exactly. For example, with 4
     * the text "123" keeps confirm disabled and "1234" enables it.
     */
    private var mTextMinRequiredLength = 0

    // endregion Status
    // region Listeners
    private val textWatcher: TextWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Only added as a text watcher when the required length is above 0, so this never
            // compares against 0.
            if (s.length == mTextMinRequiredLength) {
                binding.confirmButton.setAlpha(1.toFloat())
                binding.confirmButton.setEnabled(true)
                binding.confirmIcon.setAlpha(1.toFloat())
                binding.confirmIcon.setEnabled(true)
            } else {
                binding.confirmButton.setAlpha(0.5.toFloat())
                binding.confirmButton.setEnabled(false)
                binding.confirmIcon.setAlpha(0.5.toFloat())
                binding.confirmIcon.setEnabled(false)
            }
        }
    }
    private val fadeOutListener: AnimatorListener = object : AnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            // A fade out whose state has already moved on makes no further changes.
            if (currentState == DialogState.HIDING) {
                currentState = DialogState.HIDDEN
                binding.root.visibility = View.GONE
                binding.mainHolder.visibility = View.INVISIBLE
                if (mIsCancel && mOnCancelListener != null) {
                    // The cancel callback is posted so it runs after this animation callback
                    // returns. Hides started by confirm or back pass false, so they never reach
                    // it.
                    Handler().post {
                        mOnCancelListener!!.onCancel()
                    }
                }
                // A waiting event is shown 300 ms after the fade out ends. Any earlier pending
                // replay is removed first, so only one replay is scheduled.
                if (newTransitionDialogInfo != null) {
                    handler.removeCallbacks(animTransitionDelayed)
                    handler.postDelayed(animTransitionDelayed, 300)
                }
            }
        }
    }
    private val fadeInListener: AnimatorListener = object : AnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            // A hide that began during the fade in has already moved the state on.
            if (currentState != DialogState.SHOWING) return
            currentState = DialogState.SHOWN
            if (mIsTextEntry) {
                // Focus is moved to the field only after the fade in finishes, and the keyboard is
                // shown only while the fragment still has a context.
                binding.editTextView.requestFocus()
                context?.let { presentationController.showKeyboard(binding.editTextView) }
            }
        }
    }
    private var mOnConfirmListener: OnConfirmListener? = null
    private var mOnCancelListener: OnCancelListener? = null
    fun interface OnConfirmListener {
        fun onConfirm(inputText: String?)
    }

    fun interface OnCancelListener {
        fun onCancel()
    }

    // endregion Listeners
    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // Starts HIDDEN so the first show event is displayed directly rather than held.
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not per view. Events arriving while no view
        // exists are ignored.
        Bus.registerSubscriber(this)
        currentState = DialogState.HIDDEN
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here to match the registration in onCreate. Events stop reaching the
        // fragment once it is destroyed.
        Bus.unregisterSubscriber(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes a pending replay of a waiting event. If it ran anyway, handleUIShowDialog would
        // ignore it because the binding is gone.
        handler.removeCallbacks(animTransitionDelayed)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
        binding.confirmIcon.setOnClickListener(this)
        binding.cancelIcon.setOnClickListener(this)
    }

    // endregion Lifecycle
    // region Setup
    private fun setupAttributes(transitionDialogInfo: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        // Every control is reset from the event each time, because values from the previous dialog
        // would otherwise remain on the reused view.
        mIsCancel = false
        binding.root.setOnKeyListener(this)
        binding.mainHolder.visibility = View.VISIBLE
        binding.titleTextView.text = transitionDialogInfo.title
        // The purpose chooses only the card colour. QUESTION, INFORMATION and TICKED share one
        // colour.
        when(transitionDialogInfo.purpose) {
            DialogPurpose.REQUEST -> {
                binding.mainHolder.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dark_navy))
            }
            DialogPurpose.WARNING -> {
                binding.mainHolder.setCardBackgroundColor(Color.RED)
            }
            DialogPurpose.QUESTION, DialogPurpose.INFORMATION, DialogPurpose.TICKED -> {
                binding.mainHolder.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pickup_instruction_colour))
            }
            DialogPurpose.CONFIRM -> {
                binding.mainHolder.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.new_navy))
            }
        }
        // ONE and TWO choose whether the cancel control is shown. BUTTON and ICON choose between
        // the text buttons and the icon controls.
        when(transitionDialogInfo.style) {
            DialogStyle.ONE_BUTTON -> {
                binding.confirmButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.cancelIcon.visibility = View.GONE
                binding.confirmIcon.visibility = View.GONE
            }
            DialogStyle.TWO_BUTTON -> {
                binding.confirmButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.GONE
                binding.confirmIcon.visibility = View.GONE
            }
            DialogStyle.ONE_ICON -> {
                binding.confirmButton.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.confirmIcon.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.GONE
            }
            DialogStyle.TWO_ICON -> {
                binding.confirmButton.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.confirmIcon.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.VISIBLE
            }
        }
        binding.messageTextView.text = transitionDialogInfo.message
        // The message area is hidden when the message is empty.
        binding.messageScrollView.visibility = if (binding.messageTextView.length() > 0) View.VISIBLE else View.GONE

        mIsTextEntry = transitionDialogInfo.isTextEntry
        if (mIsTextEntry) {
            // For example, numeric plus secure gives TYPE_CLASS_NUMBER with the number password
            // variation. Secure alone gives class text with the text password variation, and
            // neither flag gives plain text.
            var inputType = InputType.TYPE_CLASS_TEXT
            if (transitionDialogInfo.isNumericEntry) {
                inputType = InputType.TYPE_CLASS_NUMBER
                if (transitionDialogInfo.isSecureTextEntry) inputType =
                    inputType or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            } else if (transitionDialogInfo.isSecureTextEntry) {
                inputType = inputType or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            binding.editTextView.inputType = inputType
            binding.editTextView.hint = transitionDialogInfo.textEntryPlaceholder
            binding.editTextView.visibility = View.VISIBLE
            binding.editTextView.setOnKeyListener(this)
            binding.editTextView.onFocusChangeListener = this

            // If we have required length, don't enable the confirm button until valid text
            // entered.
            mTextMinRequiredLength = transitionDialogInfo.minTextLength
            // When a length is required, confirm starts disabled and half transparent, and the
            // watcher enables it once the text matches.
            if (mTextMinRequiredLength > 0) {
                binding.confirmButton.alpha = 0.5.toFloat()
                binding.confirmButton.isEnabled = false
                binding.confirmIcon.alpha = 0.5.toFloat()
                binding.confirmIcon.isEnabled = false
                binding.editTextView.addTextChangedListener(textWatcher)
            } else {
                binding.confirmButton.alpha = 1.toFloat()
                binding.confirmButton.isEnabled = true
                binding.confirmIcon.alpha = 1.toFloat()
                binding.confirmIcon.isEnabled = true
                // Removes a watcher left over from a previous dialog that required a length.
                binding.editTextView.removeTextChangedListener(textWatcher)
            }
            // A maximum of 0 or less sets an empty filter array, which drops a length filter left
            // from an earlier dialog.
            if (transitionDialogInfo.maxTextLength > 0) binding.editTextView.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(transitionDialogInfo.maxTextLength)) else binding.editTextView.filters =
                arrayOfNulls<InputFilter>(0)
        } else {
            // Remove anything related to text parsing.
            mTextMinRequiredLength = 0
            binding.confirmButton.alpha = 1.toFloat()
            binding.confirmButton.isEnabled = true
            binding.confirmIcon.alpha = 1.toFloat()
            binding.confirmIcon.isEnabled = true
            binding.editTextView.hint = null
            binding.editTextView.visibility = View.GONE
            binding.editTextView.setOnKeyListener(null)
            binding.editTextView.onFocusChangeListener = null
        }
        binding.confirmButton.text = transitionDialogInfo.confirmString
        binding.cancelButton.text = transitionDialogInfo.cancelString
        binding.confirmIcon.text = RalvirexIcons.Icon.aci_tick.formattedName
        binding.cancelIcon.text = RalvirexIcons.Icon.aci_close.formattedName
        mOnConfirmListener = transitionDialogInfo.confirmListener
        mOnCancelListener = transitionDialogInfo.cancelListener
        // The root takes focus so its key listener gets back and enter presses when there is no
        // text field.
        binding.root.requestFocus()
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key releases are handled. Key presses and other keys return false, so the normal
        // handling still runs.
        if (event.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back hides with isCancel false, so the cancel listener is not called.
                hideDialog(false)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter on the field or the root confirms, and confirmPressed checks the required
                // length itself.
                confirmPressed()
                return true
            }
        }
        return false
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Losing focus on the text field hides the keyboard.
        if (!hasFocus) hideKeyboard()
    }

    // endregion Setup
    // region Show/hide
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUIShowDialog(transitionDialogInfo: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        // Events that arrive while no view exists are dropped and are not held for later.
        if (_binding == null) return
        // Includes SHOWN. A waiting event is only shown after the current dialog is hidden by
        // confirm, cancel or back, then replayed by fadeOutListener.
        if (currentState != DialogState.HIDDEN) {
            // Queue the new info - when the currently shown dialog hides, use the
            // new info to transition to another dialog
            newTransitionDialogInfo = transitionDialogInfo
        } else {
            // No dialog showing currently, go directly to showing the dialog
            newTransitionDialogInfo = null
            // When the delayed replay calls this, the state is HIDDEN, so the waiting event is
            // cleared here and shown.
            showDialog(transitionDialogInfo)
        }
    }

    private fun showDialog(transitionDialogInfo: EVENT_UI_SHOW_MESSAGE_DIALOG?) {
        if (transitionDialogInfo == null) return
        ApplicationInstance.log("Show: " + this.javaClass.simpleName)
        // Attributes are applied while the root is still transparent, before the fade in makes it
        // visible.
        setupAttributes(transitionDialogInfo)
        currentState = DialogState.SHOWING
        hideKeyboard()
        // The root is made visible first because fadeOutListener set it to GONE. The alpha
        // animation then fades it in from 0.
        binding.root.visibility = View.VISIBLE
        val fadeInAnimation = ObjectAnimator.ofFloat(binding.root, "alpha", 1f)
        fadeInAnimation.duration = 300
        fadeInAnimation.addListener(fadeInListener)
        fadeInAnimation.start()
    }

    // endregion Show/hide
    // region Utils
    fun hideKeyboard() {
        val activity = this.activity
        // Skips the call when there is no activity or no view, because the helper needs the text
        // field.
        if (activity != null && _binding != null) presentationController.hideKeyboard(binding.editTextView)
    }

    internal val animTransitionDelayed: Runnable = object : Runnable {
        override fun run() {
            // Goes back through handleUIShowDialog rather than showDialog, so the state check runs
            // again.
            newTransitionDialogInfo?.let { handleUIShowDialog(it) }
        }
    }
    fun isShowing(): Boolean {
        // SHOWING counts as showing, so a dialog that is still fading in reports true.
        return currentState == DialogState.SHOWN || currentState == DialogState.SHOWING
    }

    companion object {
    }
    // endregion Utils
}
