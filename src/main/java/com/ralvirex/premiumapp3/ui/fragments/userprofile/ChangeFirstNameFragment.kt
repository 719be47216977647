/*
 * Lets the user change their profile first name after re-entering their password. onCreateView
 * inflates the binding and onViewCreated wires it up: one text watcher, shared by both fields,
 * keeps the confirm button enabled only while each field holds at least two characters. Tapping
 * that button, or pressing Go in the password field, runs confirmName. It rejects an unchanged
 * name, a name that fails the pattern, or a password that does not match the stored value;
 * otherwise it shows the progress screen and asks ProfileController to save. The save result comes
 * back through @Subscribe handlers, which dismiss the progress screen and either pop the back
 * stack or show a connection error.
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
import androidx.core.view.WindowInsetsCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ChangeFirstNameBinding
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

class ChangeFirstNameFragment : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener {
    /**
     * The !! throws if this is read outside the view's lifetime, so code that can run after
     * onDestroyView reads _binding instead.
     */
    private val binding get() = _binding!!
    private var _binding: ChangeFirstNameBinding? = null
    /**
     * Compiled in onViewCreated; confirmName dereferences it with !!, so it must not run before
     * the view is set up.
     */
    private var nameChecker: Pattern? = null

    /**
     * The three fields slide from the top and the confirm button from the bottom. Entering waits
     * 350 ms and decelerates, while exiting starts at once and accelerates. One set serves both
     * enter and reenter, and another serves both exit and return.
     */
    override fun setupAnimations() {
        val enterTransitionSet = TransitionSet()

        val slideInFieldsTransition = Slide(Gravity.TOP)
        slideInFieldsTransition.addTarget(R.id.firstNameTitle)
        slideInFieldsTransition.addTarget(R.id.changeFirstName)
        slideInFieldsTransition.addTarget(R.id.firstNamePassword)
        slideInFieldsTransition.startDelay = 350
        slideInFieldsTransition.duration = 350
        slideInFieldsTransition.interpolator = DecelerateInterpolator()
        enterTransitionSet.addTransition(slideInFieldsTransition)

        val slideInConfirmTransition = Slide(Gravity.BOTTOM)
        slideInConfirmTransition.addTarget(R.id.changeFirstNameConfirm)
        slideInConfirmTransition.startDelay = 350
        slideInConfirmTransition.duration = 350
        slideInConfirmTransition.interpolator = DecelerateInterpolator()
        enterTransitionSet.addTransition(slideInConfirmTransition)

        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet

        val exitTransitionSet = TransitionSet()

        val slideOutFieldsTransition = Slide(Gravity.TOP)
        slideOutFieldsTransition.addTarget(R.id.firstNameTitle)
        slideOutFieldsTransition.addTarget(R.id.changeFirstName)
        slideOutFieldsTransition.addTarget(R.id.firstNamePassword)
        slideOutFieldsTransition.duration = 350
        slideOutFieldsTransition.interpolator = AccelerateInterpolator()
        exitTransitionSet.addTransition(slideOutFieldsTransition)

        val slideOutConfirmTransition = Slide(Gravity.BOTTOM)
        slideOutConfirmTransition.addTarget(R.id.changeFirstNameConfirm)
        slideOutConfirmTransition.duration = 350
        slideOutConfirmTransition.interpolator = AccelerateInterpolator()
        exitTransitionSet.addTransition(slideOutConfirmTransition)

        exitTransition = exitTransitionSet
        returnTransition = exitTransitionSet
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Requiring the button to be enabled makes the Go key obey the same length rule as a tap;
        // returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_GO && binding.changeFirstNameConfirm.isEnabled) {
            confirmName()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangeFirstNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS?) {
        // The insets can still be null before any have been delivered, and the view may already be
        // gone when an event arrives.
        if (_binding != null && presentationController.insets != null) {
            val insets: WindowInsetsCompat = presentationController.insets
            val topInset = insets.systemWindowInsetTop // returns top inset

            binding.root.setPadding(
                0,
                topInset,
                0,
                0
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called directly with a null event so the current top inset is applied at once rather
        // than on the next inset event.
        handleEventInset(null)

        // Two or more characters, none of them a digit: "Jo" passes, while "J" and "Jo3" fail.
        // Spaces and punctuation are allowed.
        nameChecker = Pattern.compile("^[^0-9]{2,}$")

        binding.changeFirstName.setCustomTextWatcher(textWatcher)
        binding.firstNamePassword.setCustomTextWatcher(textWatcher)

        binding.firstNamePassword.setCustomEditorAction(this)

        binding.changeFirstNameConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.changeFirstNameConfirm.setOnClickListener(this)
        binding.changeFirstNameConfirm.isSelected = true
        // Starts disabled; only the text watcher turns it on.
        binding.changeFirstNameConfirm.isEnabled = false

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
        EVENT_SHOW_MAP(false)
    }

    private fun confirmName() {
        Utility.hideKeyboard(binding.root)
        // The trimmed name is read once here so that every check, and the save, use the same
        // value.
        val newFirstName = firstName
        // The checks run in order: unchanged name, then the pattern, then the password. The two
        // name failures mark only the name field and clear any password error.
        if (ProfileController.firstName == newFirstName) {
            presentationController.showFallDownToast(
                R.string.error_name_current,
                R.string.error_check_and_try_again
            )
            binding.changeFirstName.setError("")
            binding.firstNamePassword.setError(null)
        } else if (!nameChecker!!.matcher(newFirstName).matches()) {
            presentationController.showFallDownToast(
                R.string.error_single_name,
                R.string.error_check_and_try_again
            )
            binding.changeFirstName.setError("")
            binding.firstNamePassword.setError(null)
        } else if (preferencesController.autoLoginPassword == Utility.getMD5String(password)) {
            presentationController.setProgressWaitingScreenStatus(
                EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            ProfileController.saveProfile(firstName = newFirstName)
        } else {
            presentationController.setProgressWaitingScreenStatus(
                EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            // On a wrong password the progress screen stays up for one second before the toast
            // appears. The callback goes through _binding? because the view may be destroyed
            // within that second.
            binding.root.postDelayed({
                presentationController.setProgressWaitingScreenStatus(
                    EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                presentationController.showFallDownToast(
                    R.string.invalid_password,
                    R.string.invalid_password_message
                )
                _binding?.firstNamePassword?.setError("")
            }, 1000)
        }
    }

    /**
     * Strips leading and trailing characters whose code is at or below a space, as String.trim
     * does. For "  Ann \n", start moves to 2 and end falls from 6 to 4, giving "Ann". For empty or
     * all-blank text, start ends one past end, so subSequence yields "".
     */
    private val firstName: String
        get() {
            val firstName = binding.changeFirstName.text
            var start = 0
            var end = firstName.length - 1
            var startWord = true
            while (start <= end) {
                val c = firstName[if (startWord) start else end].code
                val space = c <= ' '.code
                if (startWord) {
                    if (!space) {
                        startWord = false
                    } else {
                        start++
                    }
                } else {
                    if (!space) {
                        break
                    }
                    end--
                }
            }
            return firstName.subSequence(start, end + 1).toString()
        }

    private val password: String
        get() {
            // Unlike the name, the password is used exactly as typed, without trimming.
            return binding.firstNamePassword.text
        }

    @Subscribe
    fun handleSaveProfileResponse(saveProfileResponse: EVENT_SAVE_PROFILE_RESPONSE?) {
        // On success the progress screen is dismissed before the fragment is popped, so the screen
        // is not left showing.
        presentationController.setProgressWaitingScreenStatus(
            EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        presentationController.popBackStack()
    }

    @Subscribe
    fun handleSaveProfileError(saveProfileError: EVENT_SAVE_PROFILE_ERROR?) {
        // On failure the fragment stays open with its fields intact, so the user can retry.
        presentationController.setProgressWaitingScreenStatus(
            EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        presentationController.showFallDownToast(
            R.string.error_connection,
            R.string.error_check_and_try_again
        )
    }

    override fun onClick(v: View?) {
        // The _binding check keeps a click that arrives after the view is destroyed from throwing.
        if (_binding != null && v == binding.changeFirstNameConfirm) {
            confirmName()
        }
    }

    /**
     * One instance serves both fields, so an edit to either one re-evaluates the button. It uses
     * raw, untrimmed lengths, so "  " counts as two characters.
     */
    private val textWatcher: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Hides any error toast as soon as the user edits either field.
            presentationController.hideFallDownToast(true)
            binding.changeFirstNameConfirm.isEnabled =
                binding.changeFirstName.length > 1 && binding.firstNamePassword.length > 1
        }
    }

    companion object {
        /**
         * The tag is the class's simple name, passed to the presentation controller along with a
         * fresh instance on each call to show.
         */
        private val FRAGMENT_TAG = ChangeFirstNameFragment::class.java.simpleName

        fun show(
            presentationController: PresentationController
        ) {
            presentationController.show(
                ChangeFirstNameFragment(), FRAGMENT_TAG
            )
        }
    }
}
