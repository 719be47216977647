/*
 * Lets the user change their last name after confirming their password. A shared text watcher on
 * the two fields enables the confirm button. The button, or the Go key in the password field, runs
 * confirmName. That method either flags a field with a toast, or shows a progress screen and asks
 * ProfileController to save the trimmed name. The outcome arrives as EventBus events, whose
 * handlers dismiss the progress screen and then either pop back or show a connection error.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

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

import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ChangeLastNameBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility

import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe

class ChangeLastNameFragment : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Holds the views only between onCreateView and onDestroyView. The binding getter throws
     * outside that window, which is why delayed and event-driven code below checks _binding first.
     */
    private var _binding: ChangeLastNameBinding? = null
    private val binding get() = _binding!!

    /**
     * On enter and reenter, the title and both fields slide in from the top and the confirm button
     * from the bottom, decelerating after a 350 ms delay. On exit and return, the same targets
     * slide out at once, accelerating.
     */
    override fun setupAnimations() {
        val duration = 350L
        var transitionSet = TransitionSet()
        var fireTransition: Transition = Slide(Gravity.TOP).apply {
            addTarget(R.id.lastNameTitle)
            addTarget(R.id.changeLastName)
            addTarget(R.id.lastNamePassword)
            startDelay = duration
            setDuration(duration)
            interpolator = DecelerateInterpolator()
        }
        transitionSet.addTransition(fireTransition)

        fireTransition = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeLastNameConfirm)
            startDelay = duration
            setDuration(duration)
            interpolator = DecelerateInterpolator()
        }
        transitionSet.addTransition(fireTransition)

        enterTransition = transitionSet
        reenterTransition = transitionSet

        transitionSet = TransitionSet()
        fireTransition = Slide(Gravity.TOP).apply {
            addTarget(R.id.lastNameTitle)
            addTarget(R.id.changeLastName)
            addTarget(R.id.lastNamePassword)
            setDuration(duration)
            interpolator = AccelerateInterpolator()
        }
        transitionSet.addTransition(fireTransition)

        fireTransition = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changeLastNameConfirm)
            setDuration(duration)
            interpolator = AccelerateInterpolator()
        }
        transitionSet.addTransition(fireTransition)

        exitTransition = transitionSet
        returnTransition = transitionSet
    }

    /**
     * Compiled in onViewCreated. confirmName dereferences it with !!, so confirmName must only run
     * after the view exists.
     */
    private var nameChecker: Pattern? = null

    /**
     * Only the password field's Go action is wired here. It is ignored while confirm is disabled,
     * so the keyboard cannot skip the length gate. Returning true consumes the action.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO && binding.changeLastNameConfirm.isEnabled) {
            confirmName()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = ChangeLastNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Pads only the top of the root by the system window top inset. onViewCreated calls it
     * directly with no event, so the padding is set without waiting for one.
     */
    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            binding.root.setPadding(0, presentationController.insets.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()

        // Accepts two or more characters with no ASCII digit. "Li" and "O'Neil" match, while "O2"
        // and "L" do not.
        nameChecker = Pattern.compile("^[^0-9]{2,}$")

        binding.changeLastName.setCustomTextWatcher(textWatcher)
        binding.lastNamePassword.setCustomTextWatcher(textWatcher)
        binding.lastNamePassword.setCustomEditorAction(this)

        binding.changeLastNameConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.changeLastNameConfirm.setOnClickListener(this)
        binding.changeLastNameConfirm.setSelected(true)
        binding.changeLastNameConfirm.setEnabled(false)

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )

        EVENT_SHOW_MAP(false)
    }

    /**
     * Any edit hides a visible toast. It enables confirm only when name and password each have at
     * least two characters. The raw, untrimmed length is used, so " a" enables the button but is
     * later trimmed to "a" and rejected by nameChecker.
     */
    private val textWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presentationController.hideFallDownToast(true)
            binding.changeLastNameConfirm.setEnabled(binding.changeLastName.length > 1 && binding.lastNamePassword.length > 1)
        }
    }

    /**
     * The checks stop at the first failure. The trimmed name must differ from
     * ProfileController.lastName and must match nameChecker. Then the password's
     * Utility.getMD5String value must equal preferencesController.autoLoginPassword. Only after
     * that is saveProfile called, and the progress screen stays up until a save event handler
     * dismisses it.
     */
    private fun confirmName() {
        Utility.hideKeyboard(binding.root)

        val sLast = this.lastName

        if (ProfileController.lastName != sLast) {
            if (nameChecker!!.matcher(sLast).matches()) {
                if (preferencesController.autoLoginPassword == Utility.getMD5String(this.password)) {
                    presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                    ProfileController.saveProfile(lastName = sLast)
                } else {
                    presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                    binding.root.postDelayed({
                        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                        presentationController.showFallDownToast(
                            R.string.invalid_password,
                            R.string.invalid_password_message
                        )
                        _binding?.lastNamePassword?.setError("")
                    }, 1000)
                }
            } else {
                presentationController.showFallDownToast(
                    R.string.error_single_name,
                    R.string.error_check_and_try_again
                )
                binding.changeLastName.setError("")
                binding.lastNamePassword.setError(null)
            }
        } else {
            presentationController.showFallDownToast(
                R.string.error_name_current,
                R.string.error_check_and_try_again
            )
            binding.changeLastName.setError("")
            binding.lastNamePassword.setError(null)
        }
    }

    private val password: String
        get() = binding.lastNamePassword.text

    // Entered last name with leading and trailing whitespace/control characters removed
    private val lastName: String
        get() {
            // fillCount is 0 while the front is being skipped and becomes 1 once trimming moves to
            // the back. Any character at or below the space code counts as separation.
            var fillCount = 0
            var startAt: Int
            val fillValue: Byte = 0

            val buffer = binding.changeLastName.text
            startAt = fillValue.toInt()
            var endAt = buffer.length - 1

            while (startAt <= endAt) {
                val chkChar = buffer[if (fillCount == 0) startAt else endAt]
                val isChkCharSeparation = chkChar <= ' '

                if (fillCount == 0) {
                    if (isChkCharSeparation) {
                        startAt++
                        continue
                    }

                    fillCount = 1
                } else {
                    if (!isChkCharSeparation) {
                        break
                    }

                    endAt--
                }
            }

            // Example: "  Li " moves startAt from 0 to 2 and switches at 'L'. It then drops the
            // trailing space, so endAt is 3, giving subSequence(2, 4) = "Li". Empty or all-space
            // input ends with startAt = endAt + 1 and yields an empty string.
            return buffer.subSequence(startAt, endAt + 1).toString()
        }

    /**
     * Dismisses the progress screen shown by confirmName and leaves this screen. The event's
     * content is not read.
     */
    @Subscribe
    fun handleSaveProfileResponse(saveProfileResponse: EVENT_SAVE_PROFILE_RESPONSE?) {
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handleSaveProfileError(saveProfileError: EVENT_SAVE_PROFILE_ERROR?) {
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        presentationController.showFallDownToast(R.string.error_connection, R.string.error_check_and_try_again)
    }

    /**
     * Guarded by _binding because a click may be delivered when no view exists.
     */
    override fun onClick(v: View?) {
        if (_binding != null) {
            if (v == binding.changeLastNameConfirm) {
                confirmName()
            }
        }
    }

    companion object {
        private val FRAGMENT_TAG = ChangeLastNameFragment::class.java.simpleName

        /**
         * Creates a fresh instance with an empty argument bundle, tagged by the class's simple
         * name.
         */
        fun show(presentationController: PresentationController) {
            presentationController.show(ChangeLastNameFragment(), FRAGMENT_TAG, Bundle())
        }
    }
}
