/*
 * Shows the confirmation screen for one booking: a read-only summary of vehicle, time, price,
 * payment, addresses, reference, vendor and pickup instructions, plus actions to cancel, call,
 * release, add to calendar or start a new booking. On each view creation it renders the booking
 * and starts a Handler loop that asks the booking controller for a status check every two minutes
 * until the view is destroyed. EventBus responses (status, user messages, payment methods, routes)
 * re-render the view or hand off to the booking screen. The hand-off plays a one-time success GIF
 * before navigating. The booking is re-read from the controller on every access instead of being
 * cached.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.CalendarContract
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingConfirmationBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.ralvirex.premiumapp3.utils.getDateText
import com.ralvirex.premiumapp3.utils.timeFormat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.greenrobot.eventbus.Subscribe
import pl.droidsonroids.gif.GifDrawable
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Views are reachable only between onCreateView and onDestroyView, so every event handler that
 * touches views first checks _binding.
 */
class BookingConfirmationFragment : BaseFragment(), View.OnClickListener {
    private var _binding: BookingConfirmationBinding? = null
    /**
     * Throws a NullPointerException if used while _binding is null, which is why methods that can
     * run outside the view lifecycle test _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Payment methods from the latest EVENT_PAYMENT_METHODS_UPDATED; stays null until that event
     * arrives, and updateView then falls back to showing cash.
     */
    private var paymentMethods: ArrayList<GetPaymentMethodsContent>? = null
    private var mHandler: Handler? = null
    /**
     * Set once the success animation begins so that repeated status or user-message events cannot
     * start the animation and navigation a second time.
     */
    private var closeAnimationStarted = false
    private var showNew = false
    /**
     * Read from the fragment parameters on every access, using the key that show() writes.
     */
    private val bookingId: Int
        get() = parameters.getInt(BOOKING_ID)
    /**
     * Looked up from the controller on each read, so two reads in one method may differ if the
     * controller's list changes in between.
     */
    private val booking: BookingContent?
        get() = bookingListController.getBooking(bookingId)
    // in minutes
    private var mSelectedJourneyDuration: Long? = null

    /**
     * Requests payment methods only on a fresh creation, not when the fragment is restored from
     * saved state. The polling handler is built here, before onViewCreated first uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            ProfileController.producePaymentMethods()
        }
        mHandler = BookingConfirmationHandler(bookingListController)
        showNew = parameters.getBoolean(SHOW_NEW)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BookingConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Removing pending status messages stops the polling loop, so no check is sent while there is
     * no view. onViewCreated starts it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mHandler?.removeMessages(BookingConfirmationHandler.PROCESS_BOOKING_STATUS)
        _binding = null
    }

    /**
     * The parameter defaults to null so onViewCreated can apply the current insets directly,
     * without waiting for an event. Only the top system-window inset is applied as padding.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null) {
            presentationController.insets?.let {
                binding.confirmPickupScreen.setPadding(
                    0,
                    it.systemWindowInsetTop,
                    0,
                    0
                )
            }
        }
    }

    /**
     * Order matters: insets and content are set before polling starts, and the new-booking button
     * follows the SHOW_NEW argument.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()

        updateView()
        processBookingStatus(bookingId)

        binding.newBookingBtn.visibility = if (showNew) View.VISIBLE else View.GONE

        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE
        )
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    /**
     * Only routes of type CONFIRMED are used; they are the routes requested by updateView for this
     * booking.
     */
    @Subscribe
    fun handleGoogleRouteResponse(google_route_response: EVENT_GET_GOOGLE_ROUTE_RESPONSE) {
        if (google_route_response.routeType == GetGoogleRoute.RouteType.CONFIRMED) {
            // Integer division truncates. A duration of 1530 gives 25 minutes, which the calendar
            // action later adds to the pickup time as the event end.
            mSelectedJourneyDuration = google_route_response.duration / 60 //Duration in minutes
        }
    }

    /**
     * The first status check runs one interval (two minutes) after this call, not at once.
     * Clearing earlier messages keeps at most one pending check.
     */
    private fun processBookingStatus(bookingId: Int) {
        val message = Message.obtain(mHandler, BookingConfirmationHandler.PROCESS_BOOKING_STATUS)

        val bundle = Bundle()
        bundle.putInt(BookingConfirmationHandler.TRACKING_BOOKING_ID, bookingId)
        message.data = bundle

        mHandler!!.removeMessages(BookingConfirmationHandler.PROCESS_BOOKING_STATUS)
        mHandler!!.sendMessageDelayed(
            message,
            BookingConfirmationHandler.PROCESS_BOOKING_STATUS_REFRESH_INTERVAL.toLong()
        )
    }

    /**
     * Handler() with no Looper binds to the current thread's Looper, here the main thread.
     * Overriding dispatchMessage handles each message, whether or not it has a callback.
     */
    private class BookingConfirmationHandler internal constructor(
        private val bookingListController: BookingListController
    ) : Handler() {
        override fun dispatchMessage(msg: Message) {
            when (msg.what) {
                PROCESS_BOOKING_STATUS -> {
                    // Each message carries the booking id in its data bundle, so the loop keeps
                    // polling the same booking without reading fragment state.
                    val bookingId = msg.data.getInt(TRACKING_BOOKING_ID)
                    bookingListController.sendCheckBookingStatus(bookingId)
                    removeMessages(PROCESS_BOOKING_STATUS)
                    // Message.obtain(msg) copies the message, including its data. Sending the
                    // copy, after removing duplicates, reschedules the next check and keeps the
                    // loop running until onDestroyView removes it.
                    sendMessageDelayed(
                        Message.obtain(msg),
                        PROCESS_BOOKING_STATUS_REFRESH_INTERVAL.toLong()
                    )
                }
            }
        }

        companion object {
            const val PROCESS_BOOKING_STATUS = 28
            // How often will the booking status be checked in milliseconds
            const val PROCESS_BOOKING_STATUS_REFRESH_INTERVAL = 2 * 60 * 1000
            const val TRACKING_BOOKING_ID = "TRACKING_BOOKING_ID"
        }
    }

    /**
     * The event content is ignored. The booking is re-read from the controller: if it should still
     * show as confirmation, the view is refreshed; otherwise the hand-off in showBooking runs.
     * Nothing happens if the booking is gone.
     */
    @Subscribe
    fun checkBookingStatus(eventResponse: EVENT_CHECK_BOOKING_STATUS_RESPONSE?) {
        if (booking != null) {
            if (bookingListController.showBookingConfirmation(booking)) {
                updateView()
            } else {
                showBooking(booking)
            }
        }
    }

    /**
     * Buttons slide in from the bottom and header/content from the top, each after a 350 ms delay
     * over 350 ms with deceleration. Exit uses the same slides with no delay and acceleration. The
     * same sets serve both directions of navigation.
     */
    override fun setupAnimations() {
        val constant350 = 350L

        val trm5 = TransitionSet()
        val fade5 = Slide(Gravity.BOTTOM)
        fade5.addTarget(R.id.callTaxiBtn)
        fade5.addTarget(R.id.cancel)
        fade5.addTarget(R.id.newBookingBtn)
        fade5.startDelay = constant350
        fade5.duration = constant350
        fade5.interpolator = DecelerateInterpolator()
        trm5.addTransition(fade5)

        val fade6 = Slide(Gravity.TOP)
        fade6.addTarget(R.id.txtConfirmTitleText)
        fade6.addTarget(R.id.bookingRef)
        fade6.addTarget(R.id.bookingRefValue)
        fade6.addTarget(R.id.scrollView)
        fade6.startDelay = constant350
        fade6.duration = constant350
        fade6.interpolator = DecelerateInterpolator()
        trm5.addTransition(fade6)

        enterTransition = trm5
        reenterTransition = trm5

        val trmexit5 = TransitionSet()
        val fade7 = Slide(Gravity.BOTTOM)
        fade7.addTarget(R.id.callTaxiBtn)
        fade7.addTarget(R.id.cancel)
        fade7.addTarget(R.id.newBookingBtn)
        fade7.duration = constant350
        fade7.interpolator = AccelerateInterpolator()
        trmexit5.addTransition(fade7)

        val fade8 = Slide(Gravity.TOP)
        fade8.addTarget(R.id.txtConfirmTitleText)
        fade8.addTarget(R.id.bookingRef)
        fade8.addTarget(R.id.bookingRefValue)
        fade8.addTarget(R.id.scrollView)
        fade8.duration = constant350
        fade8.interpolator = AccelerateInterpolator()
        trmexit5.addTransition(fade8)

        exitTransition = trmexit5
        returnTransition = trmexit5

        // Adding the ASAP description after assignment still takes effect, because the assigned
        // sets hold these same Slide objects.
        if (parameters.getBoolean(ASAP_BOOKING, false)) {
            fade6.addTarget(R.id.confirmAsapDescription)
            fade8.addTarget(R.id.confirmAsapDescription)
        }
    }

    /**
     * With the exit and return slides cleared, leaving for the booking screen after the success
     * animation does not slide this screen's views out.
     */
    private fun driverFoundAnimations() {
        exitTransition = null
        returnTransition = null
    }

    /**
     * Handles user event messages the same way as status responses, ignoring the event's content.
     */
    @Subscribe
    fun handleUserEventMessage(event: EVENT_UI_USER_EVENT_MESSAGE?) {
        if (booking != null) {
            if (bookingListController.showBookingConfirmation(booking)) {
                updateView()
            } else {
                showBooking(booking)
            }
        }
    }

    /**
     * Can run several times: at view creation, and after status, user-message and payment-method
     * events. Each run rewrites the fields and listeners from the current booking. It does nothing
     * when the view is gone or the booking is missing.
     */
    private fun updateView() {
        if (_binding != null) {
            val util = settingsController
            val asapBooking = parameters.getBoolean(ASAP_BOOKING, false)
            val mBookingContent = booking
            if (mBookingContent != null) {
                // get route to get journey duration if needed
                if (mBookingContent.hasDestination()) {
                    bookingListController.sendGetGoogleConfirmedBooking(
                        mBookingContent.fromAddressLatLng,
                        mBookingContent.via1AddressLatLng,
                        mBookingContent.via2AddressLatLng,
                        mBookingContent.toAddressLatLng
                    )
                }
                //style the icons
                binding.cancelIcon.text = RalvirexIcons.Icon.aci_cancel.formattedName
                binding.callTaxiIcon.text = RalvirexIcons.Icon.aci_phone.formattedName
                binding.newBookingIcon.text = RalvirexIcons.Icon.aci_plus.formattedName

                // Adds the underline flag while keeping existing paint flags.
                binding.calendarLink.paintFlags =
                    binding.calendarLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG;
                binding.calendarLink.setOnClickListener(this)
                binding.cancelAction.setOnClickListener(this)
                binding.newBookingBtn.setOnClickListener(this)
                binding.callTaxiBtn.setOnClickListener(this)
                binding.readyButton.setOnClickListener(this)

                val selectedPickupDate = mBookingContent.pickupDate

                val vehicleName =
                    util.getMatchingVehicleSpecification(mBookingContent)
                binding.carDetail.icon.text = RalvirexIcons.Icon.aci_vehicle.formattedName
                binding.carDetail.icon.setTypeface(null, Typeface.BOLD)
                binding.carDetail.text.text = vehicleName.name
                binding.timeDetail.icon.text = RalvirexIcons.Icon.aci_time.formattedName
                binding.timeDetail.icon.setTypeface(null, Typeface.BOLD)
                binding.timeDetail.text.text = selectedPickupDate.timeFormat()

                // Payment shown by priority: a payment account name first, then the matching
                // cached payment method, and otherwise cash. Cash also appears while the method
                // list has not loaded.
                binding.paymentDetail.icon.setTypeface(null, Typeface.BOLD)
                if (mBookingContent.hasPaymentAccount()) {
                    binding.paymentDetail.icon.text = RalvirexIcons.Icon.aci_work.formattedName
                    binding.paymentDetail.text.text = mBookingContent.paymentAccount
                } else {
                    val paymentType = getPaymentMethod(mBookingContent.paymentMethod)
                    if (paymentType == null) {
                        binding.paymentDetail.icon.text = RalvirexIcons.Icon.aci_cash.formattedName
                        binding.paymentDetail.text.setText(R.string.booking_screen_cash)
                    } else {
                        binding.paymentDetail.icon.text =
                            Utility.getPaymentMethodIcon(paymentType)
                        binding.paymentDetail.text.text = getDescription(paymentType)
                    }
                }

                // With a promo discount the struck-through value is the total price, next to the
                // discounted price shown elsewhere.
                if (mBookingContent.promoDiscount > 0) {
                    binding.promoDetail.icon.text = RalvirexIcons.Icon.aci_promo.formattedName

                    binding.promoDetail.text.text = mBookingContent.formattedTotalPrice
                    binding.promoDetail.text.paintFlags =
                        binding.promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }

                // Each address box is set to read-only display: plain text, no background, and
                // edit, move, add/remove-via and selection controls hidden.
                binding.pickupBox.title.setText(R.string.pickup_title)
                binding.pickupBox.txtAddress.setText(
                    mBookingContent.fromAddress.addressLines
                )
                binding.pickupBox.txtAddress.background = null
                binding.pickupBox.txtAddress.isVisible = true
                binding.pickupBox.editAddress.isVisible = false
                binding.pickupBox.moveIcon.isVisible = false
                binding.pickupBox.moveDiv.isVisible = false
                binding.pickupBox.removeViaIcon.isVisible = false
                binding.pickupBox.addViaIcon.isVisible = false
                binding.pickupBox.selected.isVisible = false

                binding.via1Box.title.setText(R.string.via_title)
                binding.via1Box.txtAddress.isVisible = true
                binding.via1Box.txtAddress.background = null
                binding.via1Box.editAddress.isVisible = false
                binding.via1Box.moveIcon.isVisible = false
                binding.via1Box.moveDiv.isVisible = false
                binding.via1Box.removeViaIcon.isVisible = false
                binding.via1Box.addViaIcon.isVisible = false
                binding.via1Box.selected.isVisible = false
                if (mBookingContent.hasVia1()) {
                    binding.via1Box.txtAddress.setText(
                        mBookingContent.via1Address.addressLines
                    )
                } else {
                    // Via boxes without an address are hidden as a whole, title included.
                    binding.via1Box.root.isVisible = false
                }

                binding.via2Box.title.setText(R.string.via_title)
                binding.via2Box.txtAddress.isVisible = true
                binding.via2Box.txtAddress.background = null
                binding.via2Box.editAddress.isVisible = false
                binding.via2Box.moveIcon.isVisible = false
                binding.via2Box.moveDiv.isVisible = false
                binding.via2Box.removeViaIcon.isVisible = false
                binding.via2Box.addViaIcon.isVisible = false
                binding.via2Box.selected.isVisible = false
                if (mBookingContent.hasVia2()) {
                    binding.via2Box.txtAddress.setText(
                        mBookingContent.via2Address.addressLines
                    )
                } else {
                    binding.via2Box.root.isVisible = false
                }

                binding.destinationBox.title.setText(R.string.dropoff_title)
                binding.destinationBox.txtAddress.isVisible = true
                binding.destinationBox.txtAddress.background = null
                binding.destinationBox.editAddress.isVisible = false
                binding.destinationBox.moveIcon.isVisible = false
                binding.destinationBox.moveDiv.isVisible = false
                binding.destinationBox.removeViaIcon.isVisible = false
                binding.destinationBox.addViaIcon.isVisible = false
                binding.destinationBox.selected.isVisible = false

                if (mBookingContent.hasDestination()) {
                    binding.destinationBox.txtAddress.setText(
                        mBookingContent.toAddress.addressLines
                    )
                } else {
                    //as directed
                    binding.destinationBox.txtAddress.setText(R.string.booking_list_screen_as_directed)
                }

                binding.bookingRefValue.text =
                    getString(R.string.ref_value, mBookingContent.bookingReferenceShort.trim { it <= ' ' })

                // The vendor row is shown for every vendorId except this one fixed value.
                if ("72877" != mBookingContent.vendorId) {
                    binding.txtVendor.text = mBookingContent.vendorName
                    binding.layoutVendor.visibility = View.VISIBLE
                } else {
                    binding.layoutVendor.visibility = View.GONE
                }

                // Instructions appear only for a non-empty pickup message. The label is shown only
                // if it is also non-empty, and the ready button only for flight bookings.
                if (mBookingContent.pickupMessage?.isNotEmpty() == true) {

                    if (!mBookingContent.pickupMessageLabel.isNullOrEmpty()) {
                        binding.instructionsLabel.visibility = View.VISIBLE
                        binding.instructionsLabel.text = mBookingContent.pickupMessageLabel
                    }

                    binding.instructionsCard.visibility = View.VISIBLE
                    binding.instructionsDescription.text = mBookingContent.pickupMessage

                    if (mBookingContent.isFlight) {
                        //its a flight booking, make the driver ready button visible.
                        binding.readyButton.visibility = View.VISIBLE
                    }
                }

                binding.destinationBox.dottedLine.isVisible = false
                binding.destinationBox.div.isVisible = false

                // ASAP bookings show the price in dateCostDetail and hide the time and calendar
                // link. Scheduled bookings use dateCostDetail for the date and costDetail for the
                // price.
                if (asapBooking) {
                    binding.txtConfirmTitleText.text =
                        getString(R.string.confirm_asap_screen_title)
                    binding.confirmAsapDescription.visibility = View.VISIBLE
                    binding.asapDetail.visibility = View.VISIBLE
                    binding.calendarLink.visibility = View.GONE
                    binding.timeDetail.root.visibility = View.GONE

                    binding.dateCostDetail.icon.text = RalvirexIcons.Icon.aci_tag.formattedName
                    binding.dateCostDetail.icon.setTypeface(null, Typeface.BOLD)
                    binding.dateCostDetail.text.text = mBookingContent.formattedPrice
                } else {
                    binding.dateCostDetail.icon.text =
                        RalvirexIcons.Icon.aci_calendar.formattedName
                    binding.dateCostDetail.text.text = selectedPickupDate.getDateText()
                    binding.costDetail.icon.text = RalvirexIcons.Icon.aci_tag.formattedName
                    binding.costDetail.icon.setTypeface(null, Typeface.BOLD)
                    binding.costDetail.text.text = mBookingContent.formattedPrice
                }
            }
        }
    }

    /**
     * Card methods with card data read as the card string with the last four digits, and cards
     * without data as the generic card text. PayPal and account types use their own description,
     * and every other type reads as cash.
     */
    private fun getDescription(paymentType: GetPaymentMethodsContent): String {
        return when (paymentType.paymentType) {
            PaymentMethod.PaymentType.CREDIT_CARD -> {
                if (paymentType.creditCardData != null) {
                    getString(
                        R.string.booking_card,
                        Utility.getCreditCardLastFour(
                            paymentType.creditCardData?.creditCardLastFour
                        )
                    )
                } else getString(R.string.booking_screen_card)
            }
            PaymentMethod.PaymentType.PAYPAL,
            PaymentMethod.PaymentType.PERSONAL_ACCOUNT,
            PaymentMethod.PaymentType.TRAVEL_ACCOUNT,
            PaymentMethod.PaymentType.PURSE_ACCOUNT -> {
                paymentType.description
            }
            else -> {
                getString(R.string.booking_screen_cash)
            }
        }
    }

    /**
     * Linear search by id; the first match wins. Returns null when the list has not arrived, the
     * booking has no payment method, or no id matches.
     */
    private fun getPaymentMethod(bookingPayment: PaymentMethod?): GetPaymentMethodsContent? {
        val paymentMethods = paymentMethods
        if (paymentMethods != null && bookingPayment != null) {
            for (method in paymentMethods) {
                if (method.paymentMethodId == bookingPayment.id) return method
            }
        }
        return null
    }

    /**
     * Stores the list and re-renders, so the payment row moves from the cash fallback to the real
     * method once the list arrives.
     */
    @Subscribe
    fun handlePaymentMethodsUpdated(event_payment_methods_updated: EVENT_PAYMENT_METHODS_UPDATED) {
        paymentMethods = event_payment_methods_updated.paymentMethodsResult
        updateView()
    }

    /**
     * A cancellation response leaves the screen by the same route as the back key.
     */
    @Subscribe
    fun handleBookingCancellation(event: EVENT_BOOKING_CANCELLATION_RESPONSE?) {
        onBackKeyPressed()
    }

    /**
     * Confirms a release response with a one-icon message dialog; the screen stays where it is.
     */
    @Subscribe
    fun handleReleaseBookingResponse(
        releaseBookingResponse: EVENT_RELEASE_BOOKING_RESPONSE?
    ) {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            R.string.booking_details_released,
            R.string.booking_details_released_message,
            style = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
            purpose = CustomMessageDialogFragment.DialogPurpose.CONFIRM
        )
    }

    /**
     * Clicks are matched by view identity. The cancel button's listener is on cancelAction, the
     * whole action area.
     */
    override fun onClick(v: View?) {

        if (_binding != null) {
            val mBookingContent = booking

            if (v == binding.cancelAction) {
                if (mBookingContent != null) {
                    presentationController.showCancelBookingDialog(mBookingContent)
                }
            } else if (v == binding.callTaxiBtn) {
                // The booking is passed on even when null; unlike cancel, there is no null check
                // here.
                presentationController.callBooking(mBookingContent)
            } else if (v == binding.newBookingBtn) {
                // Leaving for a new booking asks for confirmation first, and pops to the home
                // fragment only when the user confirms.
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.are_you_sure_dialog_title,
                    R.string.are_you_sure_dialog_message,
                    style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                    purpose = CustomMessageDialogFragment.DialogPurpose.CONFIRM,
                    confirmListener = object :
                        CustomMessageDialogFragment.OnConfirmListener {
                        override fun onConfirm(inputText: String?) {
                            presentationController.popToHomeFragment()
                        }
                    })
            } else if (v == binding.readyButton) {
                bookingListController.sendBookingReleaseRequest(bookingId)
            } else if (v == binding.calendarLink) {
                // Any failure here, including a missing booking hitting the !! or no app handling
                // ACTION_INSERT, is logged to Crashlytics and shown as an error toast.
                try {
                    val beginTime: Calendar = mBookingContent!!.utcPickupDate
                    val intent = Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(
                            CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                            beginTime.getTimeInMillis()
                        )
                        .putExtra(
                            CalendarContract.Events.TITLE,
                            getString(R.string.calendar_title, getString(R.string.app_name))
                        )
                        .putExtra(
                            CalendarContract.Events.DESCRIPTION,
                            getString(
                                R.string.calendar_description,
                                mBookingContent.fromAddress.addressFirstLine,
                                mBookingContent.toAddress.addressFirstLine
                            )
                        )
                        .putExtra(
                            CalendarContract.Events.EVENT_LOCATION,
                            mBookingContent.fromAddress.addressLines
                        )
                    // The end time is set only once a confirmed route gave a duration. Example:
                    // pickup at T with a duration of 25 gives T + 1,500,000 ms.
                    if (mSelectedJourneyDuration != null) {
                        intent.putExtra(
                            CalendarContract.EXTRA_EVENT_END_TIME,
                            mBookingContent.utcPickupDate.timeInMillis +
                                    TimeUnit.MINUTES.toMillis(mSelectedJourneyDuration!!)
                        )
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    EVENT_UI_SHOW_TOAST(
                        R.string.add_to_cal_err,
                        R.string.add_to_call_err_msg,
                        R.color.red,
                        5000
                    )
                }
            }
        }
    }

    /**
     * If the controller says details should show, a success GIF plays once and then the booking
     * screen opens with this booking. Otherwise the booking screen opens with no booking argument.
     */
    private fun showBooking(mBookingContent: BookingContent?) {
        if (bookingListController.showBookingDetails(mBookingContent)) {
            if (!closeAnimationStarted) {
                closeAnimationStarted = true
                try {
                    driverFoundAnimations()

                    // A 250 ms fade-in. On its start the GIF view is shown and the action-bar
                    // navigation is removed, so the user cannot leave while it plays.
                    val fadeIn =
                        ObjectAnimator.ofFloat(binding.successAnimation, View.ALPHA, 0f, 1f)
                    fadeIn.duration = 250
                    fadeIn.addListener(object : AnimatorListener() {
                        override fun onAnimationStart(animation: Animator) {
                            binding.successAnimation.isVisible = true
                            EVENT_SET_ACTION_BAR_TITLE(
                                navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
                            )
                        }
                    })
                    fadeIn.start()

                    // The view's drawable must be a GifDrawable. If it is not, or the binding is
                    // gone, the exception is caught and navigation happens at once.
                    val drawable1 = binding.successAnimation.drawable as GifDrawable
                    // GifDrawable listeners fire when a loop of the animation completes. After 100
                    // ms the GIF is stopped and the booking screen opens.
                    drawable1.addAnimationListener {
                        Handler().postDelayed({
                            drawable1.stop() //stop when done
                            presentationController.showBookingScreen(mBookingContent)
                        }, 100)
                    }
                    drawable1.start()
                } catch (e: Exception) {
                    presentationController.showBookingScreen(mBookingContent) //move on with app if anything goes wrong
                }
            }
        } else {
            presentationController.showBookingScreen()
        }
    }

    /**
     * Checks run in order: details over a list pops back through the details fragment. Otherwise a
     * present home fragment is popped to. Otherwise details alone are popped. Otherwise the back
     * stack pops once.
     */
    override fun onBackKeyPressed() {
        val detailsShown =
            presentationController.findFragmentByTag(BookingDetailsFragment.FRAGMENT_TAG) != null
        val listShown =
            presentationController.findFragmentByTag(BookingListFragment.FRAGMENT_TAG) != null
        val homeShown =
            presentationController.findFragmentByTag(PlaceBookingFragment.FRAGMENT_TAG) != null
        if (detailsShown && listShown) {
            presentationController.popBackStack(
                BookingDetailsFragment.FRAGMENT_TAG,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } else if (homeShown) {
            presentationController.popToHomeFragment()
        } else if (detailsShown) {
            presentationController.popBackStack(
                BookingDetailsFragment.FRAGMENT_TAG,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } else {
            presentationController.popBackStack()
        }
    }

    companion object {
        /**
         * The simple class name, "BookingConfirmationFragment", used as the tag when showing the
         * fragment.
         */
        val FRAGMENT_TAG: String = BookingConfirmationFragment::class.java.simpleName
        private const val BOOKING_ID = "BOOKING_ID"
        private const val SHOW_NEW = "SHOW_NEW"
        private const val ASAP_BOOKING = "ASAP_BOOKING"

        /**
         * The only way shown to build the arguments: the booking id, whether to offer a new
         * booking, and whether the booking is ASAP are all read back through parameters.
         */
        fun show(
            presentationController: PresentationController,
            bookingId: Int,
            showNew: Boolean,
            asapBooking: Boolean
        ) {
            val b = Bundle()
            b.putInt(BOOKING_ID, bookingId)
            b.putBoolean(SHOW_NEW, showNew)
            b.putBoolean(ASAP_BOOKING, asapBooking)
            presentationController.show(BookingConfirmationFragment(), FRAGMENT_TAG, b)
        }
    }
}
