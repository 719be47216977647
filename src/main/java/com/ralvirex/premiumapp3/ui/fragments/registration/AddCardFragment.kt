package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddCardBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.ui.adapters.CountryFlagAdapter
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import java.util.EnumSet

/**
 * The card form shared by the card providers. Subclasses choose which optional fields are shown
 * (setupFields) and send the card (addCard). The confirm button is enabled only while every shown
 * field passes its check.
 */
abstract class AddCardFragment : BaseFragment(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    protected val binding: AddCardBinding get() = _binding!!
    private var _binding: AddCardBinding? = null

    /**
     * The result of the Luhn and card type check of the current card number.
     */
    protected var mCardNumberValidation: EnumSet<Utility.CreditCardTypes> = EnumSet.noneOf(Utility.CreditCardTypes::class.java)

    private val isRegistering get() = parameters.getBoolean("IS_REGISTERING")

    abstract fun setupFields()

    abstract fun addCard()

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(this, R.id.cardTitle, R.id.cardDetails, R.id.cardConfirmContainer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Setup top padding for inset.
        if (_binding != null && presentationController.insets != null) {
            binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()
        // Neither provider takes an issue number or a start date.
        binding.issueContainer.isVisible = false
        binding.issueDesc.isVisible = false
        binding.startDateContainer.isVisible = false
        binding.startDateDesc.isVisible = false
        setupFields()
        for (field in listOf(binding.cardNumber, binding.expiryDate, binding.cvv, binding.postcode, binding.firstName,
                binding.lastName, binding.firstAddress, binding.secondAddress, binding.city, binding.state)) {
            field.addTextChangedListener(textWatcher)
        }
        // Skipping is only offered during registration.
        binding.cardSkip.isVisible = isRegistering
        binding.cardSkip.setOnClickListener(this)
        binding.addCardConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.addCardConfirm.isSelected = true
        binding.addCardConfirm.setOnClickListener(this)
        decideDoneButton()
        EVENT_SET_ACTION_BAR_TITLE(false, if (isRegistering) EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE else EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    override fun onClick(v: View?) {
        if (_binding != null) {
            presentationController.hideFallDownToast(true)
            if (v == binding.addCardConfirm) {
                presentationController.hideKeyboard(binding.root)
                addCard()
            } else if (v == binding.cardSkip) {
                presentationController.hideKeyboard(binding.root)
                presentationController.showProfileImageFragment()
            }
        }
    }

    override fun onBackKeyPressed() {
        if (isVisible) {
            // During registration the account already exists, so there is no earlier screen to
            // return to.
            if (isRegistering) requireActivity().moveTaskToBack(true) else super.onBackKeyPressed()
        }
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        presentationController.hideFallDownToast(true)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}

    protected fun getSelected(parent: AdapterView<*>): CountryFlagAdapter.Entry {
        return parent.selectedItem as CountryFlagAdapter.Entry
    }

    /**
     * Enables confirm only when the card number passes the Luhn check for a supported type, the
     * expiry is a month from now on, the CVV has 3 or 4 digits and every other shown field is
     * filled.
     */
    protected fun decideDoneButton() {
        if (_binding == null) return
        val number = binding.cardNumber.text.toString().replace(Regex("[^0-9]"), "")
        // Judo accepts every card type; the custom provider only the types in the settings.
        val allCardsSupported = settingsController.creditCardProvider != Utility.CreditCardProvider.Custom
        mCardNumberValidation = Utility.luhnCheck(number,
                if (allCardsSupported) emptyList() else settingsController.validCreditCardTypes, allCardsSupported)
        binding.cardNumber.error = if (mCardNumberValidation.contains(Utility.CreditCardTypes.UNSUPPORTED))
            settingsController.customerUnsupportedCreditCardTypeMessage else null
        val required = listOf(binding.postcodeContainer to binding.postcode.text, binding.firstNameContainer to binding.firstName.text,
                binding.lastNameContainer to binding.lastName.text, binding.firstAddressContainer to binding.firstAddress.text,
                binding.cityContainer to binding.city.text, binding.stateContainer to binding.state.text)
        binding.addCardConfirm.isEnabled = mCardNumberValidation.contains(Utility.CreditCardTypes.VALID)
                && isExpiryValid(binding.expiryDate.text.toString())
                && binding.cvv.text.toString().matches(Regex("[0-9]{3,4}"))
                && required.none { (container, text) -> container.isVisible && text.isBlank() }
    }

    /**
     * Accepts MMYY with any separator, e.g. "07/29", for the current month or later.
     */
    private fun isExpiryValid(expiry: String): Boolean {
        val digits = expiry.replace(Regex("[^0-9]"), "")
        if (digits.length != 4) return false
        val month = digits.substring(0, 2).toInt()
        val now = Calendar.getInstance()
        val year = digits.substring(2).toInt() + now[Calendar.YEAR] / 100 * 100
        return month in 1..12 && year * 12 + month >= now[Calendar.YEAR] * 12 + now[Calendar.MONTH] + 1
    }

    /**
     * Shows the declined toast with the server's text, or the default message when there is none.
     */
    protected fun onSaveCreditCardError(errorText: String?) {
        presentationController.showFallDownToast(getString(R.string.credit_card_declined_title),
                errorText ?: getString(R.string.credit_card_declined_default_message))
    }

    private val textWatcher: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            decideDoneButton()
        }
    }
}
