/*
 * Lets the user edit a note for the driver on a full-screen form, and writes it to
 * bookingController only when the confirm button is tapped. The note is seeded from
 * bookingController in onCreate, replaced by any saved instance state in onViewCreated, and then
 * put into the text field. A text watcher keeps confirm enabled only while the field differs from
 * the stored note. The binding exists only between onCreateView and onDestroyView, so the click
 * and inset handlers return early once it is null.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.DriverNoteScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe

class DriverNoteFragment : BaseFragment(), View.OnClickListener {

    private var _binding: DriverNoteScreenBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, which is why later
     * callbacks check _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Text to place in the field when the view is built: the stored note, unless saved state
     * overrides it.
     */
    private var driverNote = ""

    companion object {
        private val FRAGMENT_TAG = DriverNoteFragment::class.java.simpleName
        /**
         * Bundle key for the typed but unconfirmed text, written in onSaveInstanceState and read
         * back in onViewCreated.
         */
        const val DRIVER_NOTE = "DRIVER_NOTE"

        fun show(presentationController: PresentationController) {
            presentationController.show(DriverNoteFragment(), FRAGMENT_TAG)
        }
    }

    override fun setupAnimations() {
        // Define enter and exit transitions
        val slideUpTransition = TransitionSet()
        val slideUp = Slide(Gravity.TOP)
        slideUp.addTarget(R.id.txtDriverNoteTitleText)
        slideUp.addTarget(R.id.txtDriverNoteDescriptionText)
        slideUp.addTarget(R.id.driverNoteContainer)
        // Enter slides wait 350 ms and then run 350 ms, so content settles about 700 ms in; the
        // exit slides below have no delay.
        slideUp.startDelay = 350
        slideUp.duration = 350
        slideUp.interpolator = DecelerateInterpolator()
        val slideUpBottom = Slide(Gravity.BOTTOM)
        slideUpBottom.addTarget(R.id.noteConfirm)
        slideUpBottom.startDelay = 350
        slideUpBottom.duration = 350
        slideUpBottom.interpolator = DecelerateInterpolator()
        slideUpTransition.addTransition(slideUp)
        slideUpTransition.addTransition(slideUpBottom)

        // Set enter and reenter transitions
        enterTransition = slideUpTransition
        reenterTransition = slideUpTransition

        val closeDownTransition = TransitionSet()
        val closeUp = Slide(Gravity.TOP)
        closeUp.addTarget(R.id.txtDriverNoteTitleText)
        closeUp.addTarget(R.id.txtDriverNoteDescriptionText)
        closeUp.addTarget(R.id.driverNoteContainer)
        closeUp.duration = 350
        closeUp.interpolator = AccelerateInterpolator()
        val closeDown = Slide(Gravity.BOTTOM)
        closeDown.addTarget(R.id.noteConfirm)
        closeDown.duration = 350
        closeDown.interpolator = AccelerateInterpolator()
        closeDownTransition.addTransition(closeUp)
        closeDownTransition.addTransition(closeDown)


        // Set exit and return transitions
        exitTransition = closeDownTransition
        returnTransition = closeDownTransition
    }

    /**
     * Only the confirm button is handled; any other view matches no branch and nothing happens.
     */
    override fun onClick(view: View?) {
        if (_binding == null) {
            return
        }

        when (view) {
            binding.noteConfirm -> {
                Utility.hideKeyboard(binding.driverNote)
                // Only this step changes bookingController; an empty field stores an empty string
                // rather than null.
                bookingController.driverNote = binding.driverNote.text.toString()
                presentationController.popBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null note becomes "", so "no note" and "empty note" compare as equal later.
        driverNote = bookingController.driverNote ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DriverNoteScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.let {
            // Restores text typed before the fragment was recreated, even if it was never
            // confirmed.
            driverNote = it.getString(DRIVER_NOTE, "")
        }

        binding.driverNote.addTextChangedListener(object : TextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                val driverNote = bookingController.driverNote ?: ""
                // Compares against bookingController's note, not the driverNote field. For
                // example, if "Gate 4" is stored and the user retypes "Gate 4", confirm is
                // disabled again.
                binding.noteConfirm.isEnabled = !editable.toString().equals(driverNote)
                // The counter shows the current character count; this code sets no cap on input
                // length.
                binding.driverNoteCount.text = getString(
                    R.string.out_of_250,
                    editable.length
                )
            }

        })

        binding.driverNote.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        binding.driverNote.setHorizontallyScrolling(false)
        // Together with turning off horizontal scrolling, this lets the text wrap over as many
        // lines as needed.
        binding.driverNote.maxLines = Integer.MAX_VALUE
            // Done clears focus and hides the keyboard, then returns true to consume the action;
            // other actions return false.
            binding.driverNote.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.driverNote.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    textView: TextView,
                    i: Int,
                    keyEvent: KeyEvent?
                ): Boolean {
                    var consumed = false
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        binding.driverNote.clearFocus()
                        Utility.hideKeyboard(textView)
                        consumed = true
                    }
                    return consumed
                }
            })

        // Runs after the watcher is attached, so the watcher also fills the counter for the
        // initial text.
        binding.driverNote.setText(driverNote)

        // Applies insets that presentationController already holds, without waiting for an event.
        handleEventInset()

        binding.noteConfirm.setOnClickListener(this)
        binding.noteConfirm.setCardBackgroundColor(settingsController.getConfirmColourStateList())
        binding.noteConfirm.isSelected = true

        val originalDriverNote = bookingController.driverNote ?: ""
        // Sets the starting state explicitly; restored text that differs from the stored note
        // starts with confirm enabled.
        binding.noteConfirm.isEnabled = !binding.driverNote.text.toString().equals(originalDriverNote)

        // Setup action bar
        EVENT_SET_ACTION_BAR_TITLE()
        EVENT_SHOW_MAP(false)
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Returns when the view is gone or no insets are known yet; only top padding is applied.
        if (_binding == null || presentationController.insets == null) {
            return;
        }
        binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0);
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves what is in the field, not the confirmed note.
        outState.putString(DRIVER_NOTE, binding.driverNote.text.toString())
    }

    override fun onBackKeyPressed() {
        super.onBackKeyPressed()
        // Hides the keyboard after the base back handling runs.
        Utility.hideKeyboard(binding.driverNote)
    }
}
