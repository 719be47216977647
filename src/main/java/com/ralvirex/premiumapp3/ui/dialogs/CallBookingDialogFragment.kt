/*
 * Dialog offering to call the driver, the office or the booking's vendor. setupAttributes receives
 * the booking, shows only the rows that have a usable number, sets their icons and sends their
 * clicks to this fragment. onClick passes the chosen number to presentationController and then
 * hides the dialog.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.FragmentCallBookingDialogBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.RalvirexIcons

class CallBookingDialogFragment : CustomDialogFragment(), View.OnClickListener {
    private var _binding: FragmentCallBookingDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy, which is why onClick checks _binding
     * first.
     */
    private val binding get() = _binding!!
    private lateinit var booking: BookingContent

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCallBookingDialogBinding.inflate(inflater, container, false)
        rootView = binding.root
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun setupAttributes(event: Any) {
        // The event must be a BookingContent; any other type throws ClassCastException.
        booking = event as BookingContent
        binding.mainHolder.visibility = View.VISIBLE

        // The driver row is shown only for a current booking whose driver number is not null or
        // empty.
        if (booking.isCurrent && !booking.driverTelephoneNumber.isNullOrEmpty())
            binding.callDriverLayout.visibility = View.VISIBLE
        else binding.callDriverLayout.visibility = View.GONE

        // The vendor row is hidden when the vendor id is "72877" or the vendor phone is null or
        // empty.
        if ("72877" != booking.vendorId && !booking.vendorPhone.isNullOrEmpty()) {
            binding.callIgoLayout.visibility = View.VISIBLE
            binding.callIgoTxt.text = booking.vendorName
        } else binding.callIgoLayout.visibility = View.GONE

        binding.callOfficeIcon.text = RalvirexIcons.Icon.aci_office.formattedName
        binding.callDriverIcon.text = RalvirexIcons.Icon.aci_driver.formattedName
        binding.callDriverPhoneIcon.text = RalvirexIcons.Icon.aci_phone.formattedName
        binding.callOfficePhoneIcon.text = RalvirexIcons.Icon.aci_phone.formattedName
        binding.callIgoPhoneIcon.text = RalvirexIcons.Icon.aci_phone.formattedName

        binding.callDriverLayout.setOnClickListener(this)
        binding.callOfficeLayout.setOnClickListener(this)
        binding.callIgoLayout.setOnClickListener(this)
        // Taps on the root outside the three rows close the dialog without placing a call.
        binding.root.setOnClickListener(this)
    }

    private fun callTelephoneNumber(telephoneNumber: String) {
        presentationController.callTelephoneNumber(telephoneNumber)
        hideDialog()
    }

    /**
     * booking is lateinit, but the listeners are attached only after it has been assigned.
     */
    override fun onClick(v: View?) {
        if (_binding != null) {
            if (v == binding.callDriverLayout) callTelephoneNumber(booking.driverTelephoneNumber)
            else if (v == binding.callOfficeLayout) callTelephoneNumber(settingsController.taxiServiceTelephoneNumber)
            else if (v == binding.callIgoLayout) callTelephoneNumber(booking.vendorPhone)
            else if (v == binding.root) hideDialog()
        }
    }
}
