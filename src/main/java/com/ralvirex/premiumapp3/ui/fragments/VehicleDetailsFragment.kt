/*
 * Shows the currently selected vehicle for a booking: its name, passenger and luggage counts,
 * description, image, quoted price and pickup time. onViewCreated looks up the vehicle through
 * settingsController using bookingController's selected specification and fills the fixed fields.
 * It then calls handleBookingUpdate directly to draw the price and pickup text. That method is
 * also marked @Subscribe for greenrobot EventBus, so later booking updates redraw the same views.
 * The image comes from ImageController's cache or is downloaded, and handleBitmapLoaded swaps it
 * in when the matching index arrives. The companion's show opens the fragment and passes the
 * shared view's transition name in the arguments.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.transition.Fade
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.VehicleDetailsFragmentBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.DetailsTransition
import com.ralvirex.premiumapp3.utils.Utility
import com.ralvirex.premiumapp3.utils.longMonthFormat
import com.ralvirex.premiumapp3.utils.timeFormat
import com.ralvirex.premiumapp3.utils.yearTimeFormat
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe

class VehicleDetailsFragment : BaseFragment() {
    private var _binding: VehicleDetailsFragmentBinding? = null
    /**
     * Non-null accessor that is only valid between onCreateView and onDestroyView; outside that
     * window the !! throws.
     */
    private val binding get() = _binding!!
    /**
     * Set in onViewCreated; handleBitmapLoaded dereferences it with !!, so it relies on
     * onViewCreated having run first.
     */
    private var vehicle: TranslatedSettings.VehicleSpecifications? = null

    /**
     * The shared image uses DetailsTransition in both directions. The rest of the screen fades
     * over 350 ms, decelerating on the way in and accelerating on the way out. Each Fade instance
     * is reused for the pair of transitions it is assigned to.
     */
    override fun setupAnimations() {
        sharedElementEnterTransition = DetailsTransition()
        sharedElementReturnTransition = DetailsTransition()

        Fade().apply {
            duration = 350
            interpolator = DecelerateInterpolator()
        }.also {
            enterTransition = it
            reenterTransition = it
        }

        Fade().apply {
            duration = 350
            interpolator = AccelerateInterpolator()
        }.also {
            exitTransition = it
            returnTransition = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Inflate the layout for this fragment
        _binding = VehicleDetailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the destroyed view hierarchy be released while the
        // fragment object lives on, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the name that show stored under PARAM_TRANSITION_NAME, so the framework can pair
        // carImage with the source view; it is null if the source view had no transition name.
        ViewCompat.setTransitionName(binding.carImage, parameters.getString(PARAM_TRANSITION_NAME, null))
        // The !! uses below assume this lookup returns a vehicle.
        vehicle = settingsController.getVehicleSpecification(bookingController.vehicleSpecification)

        binding.carTypeText.text = vehicle!!.name

        binding.passengerIcon.text = RalvirexIcons.Icon.aci_passengers.formattedName
        binding.passengerValue.text = vehicle!!.passengerCount.toString()

        binding.luggageIcon.text = RalvirexIcons.Icon.aci_luggage.formattedName
        binding.luggageValue.text = vehicle!!.luggageCount.toString()

        // ORing the flag keeps any existing paint flags and strikes through the pre-discount price
        // shown next to the discounted one.
        binding.originalQuoteText.paintFlags = binding.originalQuoteText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        binding.vehicleDescription.text = vehicle!!.description
        binding.pickupText.setTextColor(settingsController.highlightColour)
        binding.vehicleInfo.setTextColor(settingsController.highlightColour)

        val vehicleIndex = vehicle!!.position
        val bitmap = ImageController.getVehicleBitmap(vehicleIndex)

        // A cached bitmap is shown at once. Otherwise the loader spins and a download starts;
        // handleBitmapLoaded replaces the loader when the bitmap arrives.
        if (bitmap != null) {
            binding.carImage.setImageBitmap(bitmap)
            binding.carImage.visibility = View.VISIBLE
            binding.carImageLoader.visibility = View.GONE
        } else {
            binding.carImage.visibility = View.GONE
            binding.carImageLoader.visibility = View.VISIBLE
            ImageController.downloadVehicleBitmap(vehicleIndex)
        }

        // The handler ignores its argument and reads everything from bookingController, so passing
        // null renders the current booking state for the first draw.
        handleBookingUpdate(null)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
    }

    @Subscribe
    fun handleBookingUpdate(bookingUpdate: EVENT_BOOKING_UPDATE?) {
        val quoteCurrency = bookingController.quoteCurrency
        val quote = bookingController.quote
        val quoteState = bookingController.quoteState
        val fixedPrice = bookingController.isFixedPrice

        binding.vehicleInfo.text = if (fixedPrice) settingsController.fixedPriceInfo else settingsController.estimatedPriceInfo

        setQuoteAmount(quoteState, quoteCurrency, quote, fixedPrice)
        setOriginalQuote(quoteState, quoteCurrency, quote, bookingController.promoDiscount, fixedPrice)
        setupPickupEta()
    }

    @Subscribe
    fun handleBitmapLoaded(bitmapLoaded: EVENT_VEHICLE_BITMAP_LOADED) {
        val index = bitmapLoaded.index

        // Bitmap events for other vehicles are ignored; only this vehicle's position triggers a
        // swap.
        if (vehicle!!.position == index) {
            val bitmap = ImageController.getVehicleBitmap(index)

            if (bitmap != null) {
                binding.carImage.setImageBitmap(ImageController.getVehicleBitmap(index))
                binding.carImage.visibility = View.VISIBLE
                binding.carImageLoader.visibility = View.GONE
            }
        }
    }

    private fun setQuoteAmount(quoteState : BookingController.QuoteState,
                               currencyType: String,
                               value: Double,
                               isFixed: Boolean) {
        // Stops any animation still running on the quote text before its visibility and content
        // change.
        binding.quoteText.clearAnimation()

        // GOOD shows the price, CALCULATING swaps in the loader, and any other state leaves the
        // text visible but blank.
        if (quoteState == BookingController.QuoteState.GOOD) {
            binding.quoteText.visibility = View.VISIBLE
            binding.quoteTextLoader.visibility = View.GONE

            if (isFixed) {
                binding.quoteText.text = Utility.getFormattedPrice(currencyType, value)
            } else {
                // Non-fixed prices are shown as a range. If either bound is null the text is
                // cleared. If the upper bound is empty, only the lower bound is shown. For
                // example, ["10.00", "12.00"] gives "10.00 - 12.00" and ["10.00", ""] gives
                // "10.00".
                val quoteRange = settingsController.getQuoteRange(currencyType, value.toFloat())

                if (quoteRange[0] == null || quoteRange[1] == null)
                    binding.quoteText.text = ""
                else
                    binding.quoteText.text = if (quoteRange[1]!!.isEmpty()) quoteRange[0] else String.format("%s - %s", quoteRange[0], quoteRange[1])
            }
        } else if (quoteState == BookingController.QuoteState.CALCULATING) {
            binding.quoteText.visibility = View.GONE
            binding.quoteTextLoader.visibility = View.VISIBLE
        } else {
            binding.quoteText.visibility = View.VISIBLE
            binding.quoteTextLoader.visibility = View.GONE
            binding.quoteText.text = ""
        }
    }

    private fun setOriginalQuote(quoteState : BookingController.QuoteState,
                                 currencyType: String,
                                 quote: Double,
                                 promoDiscount: Double,
                                 isFixed: Boolean) {

        // The pre-discount price appears only for a GOOD quote with a positive discount. For
        // example, quote 18.0 plus promoDiscount 2.0 gives an original of 20.0. It uses the same
        // fixed-or-range formatting as setQuoteAmount, but hides the view instead of leaving it
        // blank.
        if (quoteState == BookingController.QuoteState.GOOD && promoDiscount > 0) {
            val originalQuote = quote + promoDiscount

            if (isFixed) {
                binding.originalQuoteText.text = Utility.getFormattedPrice(currencyType, originalQuote)
                binding.originalQuoteText.visibility = View.VISIBLE
            } else {
                val originalQuoteRange = settingsController.getQuoteRange(currencyType, originalQuote.toFloat())

                if (originalQuoteRange[0] == null || originalQuoteRange[1] == null) {
                    binding.originalQuoteText.text = ""
                    binding.originalQuoteText.visibility = View.GONE
                } else {
                    binding.originalQuoteText.text = if (originalQuoteRange[1]!!.isEmpty()) originalQuoteRange[0] else String.format("%s - %s", originalQuoteRange[0], originalQuoteRange[1])
                    binding.originalQuoteText.visibility = View.VISIBLE
                }
            }
        } else {
            binding.originalQuoteText.text = ""
            binding.originalQuoteText.visibility = View.GONE
        }
    }

    /**
     * With no ETA the pickup line is hidden. With no pickupDate, the pickup time is now plus
     * pickupEta minutes. Otherwise it is a clone of pickupDate, so that the add calls below do not
     * change the controller's Calendar.
     */
    private fun setupPickupEta() {
        val pickupEta = bookingController.pickupEta
        val selectedJourneyDuration = bookingController.selectedJourneyDuration
        val pickupDate = bookingController.pickupDate

        if (pickupEta != null) {
            var pickupDateText: String? = null
            val now = Calendar.getInstance()
            val pickup = if (pickupDate == null)
                Calendar.getInstance().apply { add(Calendar.MINUTE, pickupEta.toInt()) }
            else
                pickupDate.clone() as Calendar

            // Each of date, month and year is compared on its own, and any one being later adds a
            // date prefix. A pickup in the same year uses longMonthFormat; a pickup in another
            // year uses yearTimeFormat.
            if (pickup[Calendar.DATE] > now[Calendar.DATE] || pickup[Calendar.MONTH] > now[Calendar.MONTH] || pickup[Calendar.YEAR] > now[Calendar.YEAR])
                pickupDateText = if (pickup[Calendar.YEAR] == now[Calendar.YEAR]) pickup.longMonthFormat(bookingController.timeZone) else pickup.yearTimeFormat(bookingController.timeZone)

            val pickupTime = pickup.timeFormat(bookingController.timeZone)
            var arriveByTime: String? = null

            // A duration of 0 still counts; only null or a negative value skips the arrive-by
            // time. For an immediate pickup with eta 5 and duration 20, arrive-by is 25 minutes
            // from now. For a scheduled pickup, it is pickupDate plus the duration.
            if (selectedJourneyDuration != null && selectedJourneyDuration > -1)
            {
                val arriveByDate = if (pickupDate == null)
                    Calendar.getInstance().apply { add(Calendar.MINUTE, (pickupEta + selectedJourneyDuration).toInt()) }
                else (pickupDate.clone() as Calendar).apply { add(Calendar.MINUTE, selectedJourneyDuration.toInt()) }

                arriveByTime = arriveByDate.timeFormat(bookingController.timeZone)
            }
            binding.pickupText.visibility = View.VISIBLE
            // Picks one of four strings, depending on whether an arrive-by time and a date prefix
            // exist.
            binding.pickupText.text = if (arriveByTime != null) {
                if (pickupDateText != null) {
                    getString(R.string.pick_up_and_arrive_by_colon_date, pickupDateText, pickupTime, arriveByTime)
                } else {
                    getString(R.string.pick_up_and_arrive_by_colon, pickupTime, arriveByTime)
                }
            } else {
                if (pickupDateText != null) {
                    getString(R.string.pick_up_in_colon_date, pickupDateText, pickupTime)
                } else {
                    getString(R.string.pick_up_in_colon, pickupTime)
                }
            }
        }
        else
            binding.pickupText.visibility = View.GONE
    }

    companion object {
        /**
         * Used both as the back-stack entry name and as the fragment tag in the container.
         */
        val FRAGMENT_TAG: String = VehicleDetailsFragment::class.java.simpleName
        private const val PARAM_TRANSITION_NAME = "PARAM_TRANSITION_NAME"

        /**
         * sharedView must be non-null because of the !!. If it has a transition name, that name is
         * registered as the shared element and also passed in the arguments for onViewCreated. The
         * fragment replaces fragmentContainer and can be popped from the back stack.
         * commitAllowingStateLoss lets the commit go ahead even after the host's state has been
         * saved.
         */
        fun show(presentationController: PresentationController, sharedView: View?)
        {
            val args = Bundle()

            val vehicleDetailsFragment = VehicleDetailsFragment()
            ApplicationInstance.log("Show: $FRAGMENT_TAG")

            val transaction = presentationController.beginTransaction()
            transaction.addToBackStack(FRAGMENT_TAG)
            ViewCompat.getTransitionName(sharedView!!)?.let {
                transaction.addSharedElement(sharedView, it)
                args.putString(PARAM_TRANSITION_NAME, it)
            }

            vehicleDetailsFragment.arguments = args
            transaction.replace(R.id.fragmentContainer, vehicleDetailsFragment, FRAGMENT_TAG)
            transaction.commitAllowingStateLoss()
        }
    }
}
