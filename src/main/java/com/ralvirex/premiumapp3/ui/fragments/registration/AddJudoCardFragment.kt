/*
 * Provides the card-entry form for the Judo payment path on top of the shared add-card screen. The
 * name and address fields are always hidden, and the postcode and country fields appear only when
 * AVS is enabled in settings. addCard reads the form and hands it to ProfileController. The
 * outcome comes back as EventBus events, handled by the subscriber methods here: a toast when the
 * card is declined, navigation on success, shared error handling on failure, and a
 * card-verification screen when 3-D Secure is required.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_3D_SECURE_REQUIRED
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_JUDOPAY_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.adapters.CountryFlagAdapter
import com.judokit.android.api.model.response.toCardVerificationModel
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

class AddJudoCardFragment : AddCardFragment()
{
    companion object
    {
        val FRAGMENT_TAG = AddJudoCardFragment::class.java.simpleName

        fun show(presentationController: PresentationController, input: Bundle?) =
            presentationController.show(AddJudoCardFragment(), FRAGMENT_TAG, input)
    }

    /**
     * Read once when the instance is created, so a settings change affects only fragments created
     * afterwards.
     */
    private val isAvsEnabled: Boolean = settingsController.isJudoAVSEnabled

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Judo initialisation is requested before the base class runs its own onCreate.
        ProfileController.judoPayInitialise()
        super.onCreate(savedInstanceState)
    }

    override fun setupFields()
    {
        binding.firstNameContainer.isVisible = false
        binding.lastNameContainer.isVisible = false
        binding.firstAddressContainer.isVisible = false
        binding.secondAddressContainer.isVisible = false
        binding.cityContainer.isVisible = false
        binding.stateContainer.isVisible = false
        binding.postcodeContainer.isVisible = isAvsEnabled
        binding.countryContainer.isVisible = isAvsEnabled
        if (isAvsEnabled)
        {
            val flags: Array<String> = settingsController.creditCardCountries.values.toTypedArray()
            val countryAdapter = CountryFlagAdapter(requireContext(), flags, true)
            binding.country.adapter = countryAdapter
            binding.country.onItemSelectedListener = this
            // Starts the spinner on the adapter's default country instead of its first entry.
            binding.country.setSelection(countryAdapter.defaultPosition())
        }
    }

    override fun addCard()
    {
        // Strips every non-digit, so "4111 1111-1111 1111" becomes "4111111111111111" before it is
        // sent.
        val cardNumber = binding.cardNumber.text.toString().replace(Regex("[^0-9]"), "")
        val cvv = binding.cvv.text.toString()
        val expiryDate = binding.expiryDate.text.toString()
        var postCode: String? = null
        var country: String? = null
        if (isAvsEnabled)
        {
            postCode = binding.postcode.text.toString()
            // Uses the selected spinner country when the spinner is visible, otherwise the device
            // locale's country; a null country code becomes an empty string. When AVS is off,
            // postcode and country both stay null.
            country = (if (binding.country.isVisible) getSelected(binding.country).code else Locale.getDefault().country) ?: ""
        }
        ProfileController.registerJudoCard(cardNumber, cvv, expiryDate, postCode, country)
    }

    @Subscribe
    fun handleJudoPayCreditCardDeclined(event: EVENT_REGISTER_JUDOPAY_CREDIT_CARD_ERROR)
    {
        EVENT_UI_SHOW_TOAST(
            title = R.string.credit_card_declined_title,
            message = R.string.credit_card_declined_default_message
        )
    }

    @Subscribe
    fun handleSaveCreditCardJudoSuccess(event: EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS)
    {
        presentationController.hideKeyboard(binding.root)
        // During registration a successful save moves on to the profile image step; otherwise the
        // user is returned to the previous screen.
        if (parameters.getBoolean("IS_REGISTERING"))
        {
            presentationController.showProfileImageFragment()
        }
        else
        {
            presentationController.popBackStack()
        }
    }

    @Subscribe
    fun handleSaveCreditCardJudoError(event: EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR)
    {
        // Passes null to the base class's shared save-error handling.
        onSaveCreditCardError(null);
    }

    @Subscribe
    fun handleRegister3dSecureRequired(event: EVENT_REGISTER_3D_SECURE_REQUIRED)
    {
        // Converts the event's data into a card verification model and opens the verification
        // screen with it.
        presentationController.showCardVerificationFragment(event.data.toCardVerificationModel())
    }
}
