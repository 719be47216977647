/*
 * Asks the user to confirm cancelling a booking that setupAttributes receives, and sends the
 * cancellation when they confirm. Text and a lose-position notice change with booking status and
 * pickup time. For card bookings it requests the payment methods, and when
 * EVENT_PAYMENT_METHODS_UPDATED arrives it shows a refund warning if the booking's card method is
 * Deferred or PayOnBooking. Taps on the background or on the cancel button only close the dialog.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCancelBookingDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.CreditCardData
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe

class CancelBookingDialogFragment : CustomDialogFragment(), View.OnClickListener {
    private val bookingListController: BookingListController = BookingListController.bookingListController()
    private var _binding: FragmentCancelBookingDialogBinding? = null
    private val binding get() = _binding!!
    private var booking: BookingContent? = null
    private var paymentMethods: ArrayList<GetPaymentMethodsContent>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCancelBookingDialogBinding.inflate(inflater, container, false)
        // rootView is the base class field, set so the base dialog works on this layout.
        rootView = binding.root
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun setupAttributes(event: Any) {
        // The event must be a BookingContent; any other type throws a ClassCastException.
        booking = event as BookingContent

        binding.mainHolder.visibility = View.VISIBLE

        binding.warningIcon.text = RalvirexIcons.Icon.aci_triangle.formattedName

        binding.cancelButton.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)

        // Refund warning starts hidden and is shown only by handlePaymentMethodsUpdated.
        binding.warningIcon.visibility = View.GONE
        binding.refundTextView.visibility = View.GONE

        if (booking!!.getPaymentMethod().paymentType.isCard()) {
            ProfileController.producePaymentMethods() // Get available payment options
        }

        // Skips the lose-position notice for dispatched bookings, or for prebookings whose pickup
        // is more than 30 minutes away. Example: at 10:00 a 10:45 pickup is after 10:30, so it is
        // skipped; a 10:20 pickup shows the notice.
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, 30)
        val skipLosePosition: Boolean =
            booking!!.bookingStatus == BookingStatus.Dispatched || (booking!!.isPreBook && booking!!.getUTCPickupDate().after(calendar))

        if (!skipLosePosition) {
            binding.losePosition.visibility = View.VISIBLE
            binding.cancelButton.setText(R.string.cancel_no)
            binding.confirmButton.setText(R.string.cancel_yes)
            binding.root.setOnClickListener(this)
        } else {
            binding.losePosition.visibility = View.GONE
            binding.cancelButton.setText(R.string.booking_details_cancellation_no)
            binding.confirmButton.setText(R.string.booking_details_cancellation_yes)
            binding.root.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Ignores clicks that arrive after onDestroy has cleared the binding.
        if (_binding == null) return
        when (v) {
            binding.confirmButton -> {
                // Send booking cancellation
                bookingListController.sendCancelBooking(booking!!.bookingId)
                hideDialog()
            }

            binding.root, binding.cancelButton -> hideDialog()
        }
    }

    //region Subscribers
    @Subscribe
    fun handlePaymentMethodsUpdated(event_payment_methods_updated: EVENT_PAYMENT_METHODS_UPDATED) {
        // Drops updates that arrive while the dialog is hidden or before setupAttributes has set a
        // booking.
        if (isShowing() && booking != null) {
            paymentMethods = event_payment_methods_updated.paymentMethodsResult

            val selectedPaymentMethod = booking!!.getPaymentMethod()
            val selectedMethod = getPaymentMethod(selectedPaymentMethod)
            if (selectedMethod != null) {
                // Only card methods that are Deferred or PayOnBooking show the refund warning;
                // every other case, including no match, hides it.
                if (selectedMethod.isCardPaymentType() && (selectedMethod.getCreditCardPaymentMethod() === CreditCardData.PaymentMethod.Deferred || selectedMethod.getCreditCardPaymentMethod() === CreditCardData.PaymentMethod.PayOnBooking)) {
                    binding.warningIcon.visibility = View.VISIBLE
                    binding.refundTextView.visibility = View.VISIBLE
                } else {
                    binding.warningIcon.visibility = View.GONE
                    binding.refundTextView.visibility = View.GONE
                }
            } else {
                binding.warningIcon.visibility = View.GONE
                binding.refundTextView.visibility = View.GONE
            }
        }
    }
    //endregion

    private fun getPaymentMethod(selectedPaymentMethod: PaymentMethod?): GetPaymentMethodsContent? {
        // Linear search by id that returns the first match. It returns null if the list hasn't
        // arrived yet, if no method was given, or if no id matches.
        var selectedMethod: GetPaymentMethodsContent? = null
        paymentMethods?.let {
            if (selectedPaymentMethod != null) {
                for (method in it) {
                    if (method.getPaymentMethodId() == selectedPaymentMethod.id) {
                        selectedMethod = method
                        break
                    }
                }
            }
        }
        return selectedMethod
    }
}
