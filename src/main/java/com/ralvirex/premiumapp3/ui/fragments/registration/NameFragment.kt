/*
 * Registration screen that collects a first and last name. Each edit in either field runs the
 * shared text watcher, which enables the confirm button once both fields hold at least two
 * characters. The button, or the keyboard's Go action, calls confirmName. That trims both values
 * and checks them against a pattern for two or more characters with no digits. On success it
 * writes them into the parameters bundle and opens the sign-up credentials screen. The binding
 * exists only between onCreateView and onDestroyView, so the event and click handlers check it
 * before use.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.NameBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility

import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe

class NameFragment : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener {
    companion object {
        private val FRAGMENT_TAG = NameFragment::class.java.simpleName
        /**
         * The input bundle becomes this fragment's parameters, from which onViewCreated prefills
         * any names already given.
         */
        fun show(presentationController: PresentationController, input: Bundle?) {
            presentationController.show(NameFragment(), FRAGMENT_TAG, input)
        }

        /**
         * These keys are used both to read prefilled names from the parameters bundle and to write
         * the confirmed names back into it.
         */
        const val PARAM_FIRST_NAME = "firstName"
        const val PARAM_LAST_NAME = "lastName"
    }

    /**
     * Compiled in onViewCreated and dereferenced in confirmName, so confirmName must only run
     * after the view is created.
     */
    private var nameChecker: Pattern? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: NameBinding get() = _binding!!
    private var _binding: NameBinding? = null

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(this, R.id.nameTitle, R.id.nameDescription, R.id.nameFirstName, R.id.nameLastName, R.id.nameConfirm)
    }

    /**
     * Only the Go action while confirm is enabled is consumed. Any other action returns false, so
     * the default editor handling still runs. Only the last-name field registers this listener.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_GO) {
            if(binding.nameConfirm.isEnabled) {
                confirmName()
                return true
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs on each insets event and once directly from onViewCreated with no event. Padding is
     * applied only while a view exists and insets are known.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Setup top padding for inset.
        if(_binding != null && presentationController.insets != null) {
            binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()
        // At least two characters, no digits
        nameChecker = Pattern.compile("^[^0-9]{2,}$")

        // Set Text Changed listeners
        binding.nameFirstName.setCustomTextWatcher(textWatcher)
        binding.nameLastName.setCustomTextWatcher(textWatcher)

        // Set other listeners
        binding.nameLastName.setCustomEditorAction(this)
        binding.nameConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.nameConfirm.isSelected = true
        binding.nameConfirm.setOnClickListener(this)

        // Initialise button state
        binding.nameConfirm.isEnabled = false

        // Prefill happens only on a fresh creation, not when the fragment is restored from saved
        // state.
        if(savedInstanceState == null) {
            if(parameters.containsKey(PARAM_FIRST_NAME)) {
                binding.nameFirstName.setText(parameters.getString(PARAM_FIRST_NAME, ""))
            }

            if(parameters.containsKey(PARAM_LAST_NAME)) {
                binding.nameLastName.setText(parameters.getString(PARAM_LAST_NAME, ""))
            }
        }

        // Back navigation is only offered when there is no other validation step before this screen
        if(settingsController.validationMethod.isNone || settingsController.validationMethod.isEmail) {
            EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        } else {
            EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        }

        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        if(_binding != null) {
            if(v == binding.nameConfirm) {
                confirmName()
            }
        }
    }

    /**
     * Acts only while visible. When a validation step other than email came before this screen,
     * back sends the whole task to the background. Otherwise it hides the keyboard and falls
     * through to the normal back handling.
     */
    override fun onBackKeyPressed() {
        if(isVisible) {
            val validationMethod = settingsController.validationMethod
            if (!validationMethod.isNone && !validationMethod.isEmail) {
                requireActivity().moveTaskToBack(true)
            } else {
                Utility.hideKeyboard(binding.root)
                super.onBackKeyPressed()
            }
        }
    }

    private fun confirmName() {
        Utility.hideKeyboard(binding.root)

        // For example, "  Al " trims to "Al" and matches, while "R2" (digit) and "A" (one
        // character) fail. The button counts raw characters, so " A" enables it but is rejected
        // here.
        val firstName = binding.nameFirstName.text.trim().toString()
        val lastName = binding.nameLastName.text.trim().toString()
        val isFirstNameValid = nameChecker!!.matcher(firstName).matches()
        val isLastNameValid= nameChecker!!.matcher(lastName).matches()
        if(isFirstNameValid && isLastNameValid) {
            // The same bundle is modified in place and passed on, so the next screen gets
            // everything this one received plus the two names.
            parameters
                .apply {
                    putString(PARAM_FIRST_NAME, firstName)
                    putString(PARAM_LAST_NAME, lastName)
                }

            presentationController.showSignUpCredentialsFragment(parameters)
        } else {
            presentationController.showFallDownToast(R.string.error_name, R.string.error_check_and_try_again)
            // Only the failing fields are marked; a field that now passes has its earlier mark
            // cleared.
            binding.nameFirstName.setError(if(isFirstNameValid) null else "")
            binding.nameLastName.setError(if(isLastNameValid) null else "")
        }
    }

    /**
     * Shared by both fields, and any edit also dismisses a visible error toast.
     */
    private val textWatcher: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presentationController.hideFallDownToast(true)
            // "length > 1" means two or more characters, counted before trimming.
            binding.nameConfirm.isEnabled = (binding.nameFirstName.length > 1 && binding.nameLastName.length > 1)
        }
    }
}
