/*
 * Lets the user change their password after re-entering the current one. A shared watcher enables
 * the confirm button from the field lengths. The button, or the Go key in the confirm field, runs
 * confirmEmailandPassword. That method validates in a fixed order and either flags fields with a
 * toast or calls ProfileController.sendChangePassword. EventBus handlers for the change response
 * and error dismiss the progress screen, then pop back or show a connection error.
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
import com.ralvirex.premiumapp3.databinding.ChangePasswordBinding
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility

import kotlin.text.Regex

import org.greenrobot.eventbus.Subscribe

class ChangePasswordFragment : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView. Delayed and event-driven code checks
     * it before touching views.
     */
    private var _binding: ChangePasswordBinding? = null
    private val binding get() = _binding!!

    /**
     * On enter and reenter, the title, requirements and the three fields slide in from the top and
     * the confirm button from the bottom, decelerating after a 350 ms delay. On exit and return,
     * the same targets slide out at once, accelerating.
     */
    override fun setupAnimations() {
        val duration = 350L
        var transitionSet = TransitionSet()
        var fireTransition: Transition = Slide(Gravity.TOP).apply {
            addTarget(R.id.passwordTitle)
            addTarget(R.id.passwordRequirements)
            addTarget(R.id.newPassword)
            addTarget(R.id.oldPassword)
            addTarget(R.id.confirmPassword)
            startDelay = duration
            setDuration(duration)
            interpolator = DecelerateInterpolator()
        }
        transitionSet.addTransition(fireTransition)

        fireTransition = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changePasswordConfirm)
            startDelay = duration
            setDuration(duration)
            interpolator = DecelerateInterpolator()
        }
        transitionSet.addTransition(fireTransition)

        enterTransition = transitionSet
        reenterTransition = transitionSet

        transitionSet = TransitionSet()
        fireTransition = Slide(Gravity.TOP).apply {
            addTarget(R.id.passwordTitle)
            addTarget(R.id.passwordRequirements)
            addTarget(R.id.newPassword)
            addTarget(R.id.oldPassword)
            addTarget(R.id.confirmPassword)
            setDuration(duration)
            interpolator = AccelerateInterpolator()
        }
        transitionSet.addTransition(fireTransition)

        fireTransition = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.changePasswordConfirm)
            setDuration(duration)
            interpolator = AccelerateInterpolator()
        }
        transitionSet.addTransition(fireTransition)

        exitTransition = transitionSet
        returnTransition = transitionSet
    }

    /**
     * Only the confirm field's Go action reaches here. It is ignored while confirm is disabled, so
     * the keyboard cannot skip the length gate.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO && binding.changePasswordConfirm.isEnabled) {
            confirmEmailandPassword()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = ChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * onViewCreated calls this directly, so the top inset padding is applied without waiting for
     * an event. The _binding check drops events that arrive when there is no view.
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

        binding.oldPassword.setCustomTextWatcher(textWatcher)
        binding.newPassword.setCustomTextWatcher(textWatcher)
        binding.confirmPassword.setCustomTextWatcher(textWatcher)
        binding.confirmPassword.setCustomEditorAction(this)

        binding.changePasswordConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.changePasswordConfirm.setOnClickListener(this)
        binding.changePasswordConfirm.setSelected(true)
        binding.changePasswordConfirm.setEnabled(false)

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )

        EVENT_SHOW_MAP(false)
    }

    /**
     * Every edit hides any visible toast. Confirm is enabled only when the new and confirm
     * passwords have at least six characters each and the old password is non-empty. For example,
     * lengths of 6, 5 and 1 keep it disabled.
     */
    private val textWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presentationController.hideFallDownToast(true)
            binding.changePasswordConfirm.setEnabled(binding.newPassword.length > 5 && binding.confirmPassword.length > 5 && binding.oldPassword.length > 0)
        }
    }

    /**
     * All four checks are computed up front but reported in order, stopping at the first failure.
     * New and confirm must match, new must differ from old, new must satisfy password_regex_rule,
     * and the old password must pass the stored-value check. Example: new "abc123" with confirm
     * "abc124" reports the mismatch even if the old password is also wrong.
     */
    private fun confirmEmailandPassword() {
        Utility.hideKeyboard(binding.root)

        val sNewPassword = binding.newPassword.text
        val sConfirmPassword = binding.confirmPassword.text
        val sOldPassword = binding.oldPassword.text

        val bPasswordChanged = sNewPassword != sOldPassword
        val bPasswordMatches = sNewPassword == sConfirmPassword
        // containsMatchIn succeeds if any part of the text matches. The resource pattern must
        // therefore anchor itself to constrain the whole password.
        val bPasswordIsValid = Regex(getString(R.string.password_regex_rule)).containsMatchIn(binding.newPassword.text)
        // True means the Utility.getMD5String value of the entered old password differs from
        // preferencesController.autoLoginPassword, which is treated as a wrong old password.
        val bPasswordCheck = preferencesController.autoLoginPassword != Utility.getMD5String(sOldPassword)

        if (!bPasswordMatches) {
            presentationController.showFallDownToast(
                R.string.error_password_dont_match,
                R.string.error_check_and_try_again
            )
            binding.newPassword.setError("")
            binding.confirmPassword.setError("")
        } else if (!bPasswordChanged) {
            presentationController.showFallDownToast(
                R.string.error_password_same,
                R.string.error_check_and_try_again
            )
            binding.newPassword.setError("")
            binding.confirmPassword.setError("")
        } else if (!bPasswordIsValid) {
            presentationController.showFallDownToast(
                R.string.error_password_invalid,
                R.string.password_requirement
            )
            binding.newPassword.setError("")
            binding.confirmPassword.setError("")
        } else if (bPasswordCheck) {
            presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            // A wrong old password keeps the progress screen up for 1000 ms before the toast.
            // _binding?. covers the view being destroyed in that time.
            binding.root.postDelayed({
                presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                presentationController.showFallDownToast(
                    R.string.invalid_password,
                    R.string.invalid_password_message
                )
                _binding?.oldPassword?.setError("")
            }, 1000)
        } else {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            // The new password is sent both as its Utility.getMD5String value and as entered. The
            // result comes back through the two handlers below, which dismiss the progress screen.
            ProfileController.sendChangePassword(Utility.getMD5String(sNewPassword), sNewPassword)
        }
    }

    /**
     * Dismisses the progress screen and leaves this screen. The event's content is not read.
     */
    @Subscribe
    fun handleChangePasswordResponse(changePasswordResponse: EVENT_CHANGE_PASSWORD_RESPONSE?) {
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        presentationController.popBackStack()
    }

    /**
     * Dismisses the progress screen but stays on this screen, so the user can try again.
     */
    @Subscribe
    fun handleChangePasswordError(changePasswordError: EVENT_CHANGE_PASSWORD_ERROR?) {
        presentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        presentationController.showFallDownToast(R.string.error_connection, R.string.error_check_and_try_again)
    }

    /**
     * Guarded by _binding because a click can arrive when no view exists.
     */
    override fun onClick(v: View?) {
        if (_binding != null) {
            if (v == binding.changePasswordConfirm) {
                confirmEmailandPassword()
            }
        }
    }

    companion object {
        private val FRAGMENT_TAG = ChangePasswordFragment::class.java.simpleName

        /**
         * Opens a fresh instance with an empty argument bundle, tagged by the class's simple name.
         */
        fun show(presentationController: PresentationController) {
            presentationController.show(ChangePasswordFragment(), FRAGMENT_TAG, Bundle())
        }
    }
}
