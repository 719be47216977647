/*
 * Collects a credit card in a form built on AddCardFragment, showing only the optional fields that
 * the settings list, and submits it through ProfileController. setupFields sets which containers
 * are visible, and onItemSelected shows the state field only for the US. addCard later reads those
 * same visibility flags to decide which fields to copy, so setupFields must run before it. The
 * save result comes back as EventBus events that the two @Subscribe handlers receive.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_RESPONSE
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.data.CustomCreditCardData
import com.ralvirex.premiumapp3.ui.adapters.CountryFlagAdapter
import com.ralvirex.premiumapp3.utils.Utility
import com.bugsee.library.Bugsee
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import java.util.Locale

class AddSageCardFragment : AddCardFragment() {

    override fun setupFields() {
        val optionalFields = settingsController.customCreditCardOptionalFields
        // The optional container is hidden whatever the settings contain; each field is then shown
        // or hidden on its own.
        binding.optionalContainer.visibility = View.GONE
        if (optionalFields.contains(Utility.CreditCardFields.POSTCODE)) binding.postcodeContainer.visibility = View.VISIBLE
        else binding.postcodeContainer.visibility = View.GONE
        binding.countryContainer.visibility = if (optionalFields.contains(Utility.CreditCardFields.COUNTRY)) View.VISIBLE else View.GONE
        if (optionalFields.contains(Utility.CreditCardFields.NAME)) {
            binding.firstNameContainer.visibility = View.VISIBLE
            binding.lastNameContainer.visibility = View.VISIBLE
        } else {
            binding.firstNameContainer.visibility = View.GONE
            binding.lastNameContainer.visibility = View.GONE
        }
        if (optionalFields.contains(Utility.CreditCardFields.ADDRESS)) {
            binding.firstAddressContainer.visibility = View.VISIBLE
            binding.secondAddressContainer.visibility = View.VISIBLE
            binding.cityContainer.visibility = View.VISIBLE
        } else {
            binding.firstAddressContainer.visibility = View.GONE
            binding.secondAddressContainer.visibility = View.GONE
            binding.cityContainer.visibility = View.GONE
        }
        // The spinner is set up only when the country field is visible. The listener is attached
        // before setSelection, so the default country also goes through onItemSelected.
        if (binding.countryContainer.visibility == View.VISIBLE) {
            binding.state.visibility = View.VISIBLE
            val countries: Array<String> = settingsController.applicableCountryCodes
            val adapter = CountryFlagAdapter(requireContext(), countries, true)
            binding.country.adapter = adapter
            binding.country.onItemSelectedListener = this
            binding.country.setSelection(adapter.defaultPosition())
        }
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        super.onItemSelected(parent, view, position, id)
        val country = getSelected(parent)
        // Uppercasing lets a lowercase "us" code match too. For other countries the hidden state
        // field is cleared, with its error, so an old value cannot affect decideDoneButton or the
        // request.
        when (country.code.uppercase()) {
            "US" -> {
                binding.stateContainer.visibility = View.VISIBLE
                decideDoneButton()
            }
            else -> {
                binding.stateContainer.visibility = View.GONE
                binding.state.error = null
                binding.state.setText("")
                decideDoneButton()
            }
        }
    }

    override fun addCard() {
        // Keeps digits only, so spaces or separators typed into the card number or expiry are
        // dropped.
        val number = binding.cardNumber.text.toString().replace("[^0-9]".toRegex(), "")
        val expire = binding.expiryDate.text.toString().replace("[^0-9]".toRegex(), "")
        // Expects the expiry digits in MMYY order; with fewer than three digits the substring or
        // toInt call throws.
        val expireMonth = expire.substring(0, 2)
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        // Swaps the last two digits of the current year for YY, keeping the current century. A YY
        // lower than the current year's last two digits is therefore placed earlier in this
        // century, not in the next one.
        val expireYear = (currentYear + expire.substring(2).toInt() - currentYear % 100).toString()
        val cvv = binding.cvv.text.toString()
        val postcode = binding.postcode.text.toString()
        // When the country spinner is hidden, the country of the device locale is used; a null
        // code becomes an empty string.
        val countryCode = (if (binding.countryContainer.visibility == View.VISIBLE) getSelected(binding.country).code else Locale.getDefault().country) ?: ""
        val data = CustomCreditCardData()
        data.creditCardNumber = number
        data.creditCardTypeName = Utility.getCustomCreditCardTypeCode(
            mCardNumberValidation
        )
        data.expirationMonth = expireMonth
        data.expirationYear = expireYear
        data.cvcCode = cvv
        // Only visible fields are copied, so hidden ones keep whatever CustomCreditCardData starts
        // with.
        if (binding.postcodeContainer.visibility == View.VISIBLE) data.postcode = postcode
        if (binding.firstNameContainer.visibility == View.VISIBLE) {
            // This trim removes every character up to and including space, control characters as
            // well as blanks.
            data.firstName = binding.firstName.text.toString().trim { it <= ' ' }
            data.lastName = binding.lastName.text.toString().trim { it <= ' ' }
        }
        if (binding.firstAddressContainer.visibility == View.VISIBLE) {
            data.address1 = binding.firstAddress.text.toString()
            data.address2 = binding.secondAddress.text.toString()
            data.city = binding.city.text.toString()
        }
        data.country = countryCode
        // The state is sent only for US, matching when onItemSelected shows its container.
        if (data.country.uppercase() == "US") data.state = binding.state.text.toString()
        // The waiting screen is shown before the request, because the answer arrives later as an
        // event.
        presentationController.setProgressWaitingScreenStatus(
            EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
        )
        ProfileController.sendSaveCreditCard(data)
    }

    // Receiving async data response.
    @Subscribe
    fun handleSaveCreditCardResponse(event: EVENT_SAVE_CREDIT_CARD_RESPONSE?) {
        val data = HashMap<String, Any?>()
        data["isSuccessful"] = true
        presentationController.hideKeyboard(binding.root)
        // IS_REGISTERING decides the next step: go on to the profile image while registering,
        // otherwise go back.
        val isRegistering = parameters.getBoolean("IS_REGISTERING")
        data["isRegistering"] = isRegistering
        if (isRegistering) {
            presentationController.showProfileImageFragment()
        } else {
            presentationController.popBackStack()
        }
        Bugsee.event("connectionSaveCreditCard", data)
    }

    // Receiving async error response.
    @Subscribe
    fun handleSaveCreditCardError(event: EVENT_SAVE_CREDIT_CARD_ERROR) {
        var errorText: String? = null
        // Only the details of the first message are shown; with no messages, null goes to
        // onSaveCreditCardError.
        val messages: List<BaseResult.Message>? = event.content.info.messages
        if (!messages.isNullOrEmpty()) errorText = messages[0].details
        onSaveCreditCardError(errorText)
    }

    companion object {
        private val FRAGMENT_TAG: String = AddSageCardFragment::class.java.simpleName
        fun show(presentationController: PresentationController, input: Bundle?) {
            presentationController.show(AddSageCardFragment(), FRAGMENT_TAG, input)
        }
    }
}
