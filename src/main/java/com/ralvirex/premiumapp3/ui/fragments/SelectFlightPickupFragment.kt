/*
 * A screen for choosing a flight as the booking's pickup. Setting a date requests that date's
 * airlines, and the reply supplies both the adapter entries and a regex of airline codes. Typed
 * text that starts with a new code sends a flights request, and the flights reply fills the
 * dropdown. Picking a flight shows its card and enables confirm, which stores the flight as the
 * pickup and pops back. selectedDate must be set in onViewCreated before any click, picker
 * callback or timer tick, since each of them dereferences it with !!.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView

import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.materialdatetimepicker.date.DatePickerDialog
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SelectFlightPickupScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_AIRLINES_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedAddress
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.AirportsAdapter
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.dateFormat
import com.ralvirex.premiumapp3.utils.Utility

import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe

class SelectFlightPickupFragment : BaseFragment(), AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Last airline code sent in a flights request. It lets typing more flight digits after the
     * same code skip further requests, and it is reset to empty when the text stops matching.
     */
    private var mAirlineCode = ""
    /**
     * Stays null until an airlines reply with at least one entry arrives, and bindData does
     * nothing while it is null.
     */
    private var mAirportsPattern: Pattern? = null
    /**
     * Set only by showFlightDetails and read on confirm. hideFlightDetails does not clear it; it
     * only disables confirm.
     */
    private var mSelectedFlight: FlightDetails? = null
    private var airportsAdapter: AirportsAdapter? = null
    private var _binding: SelectFlightPickupScreenBinding? = null
    /**
     * Throws after onDestroyView nulls _binding, which is why the timer, clicks and the insets
     * handler guard with _binding?.let.
     */
    private val binding get() = _binding!!
    /**
     * Holds a full timestamp, not just a day. It is restored from saved state or defaults to now
     * in onViewCreated.
     */
    private var selectedDate: Calendar? = null
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment.
     */
    private val oneMinutePassedHandler = Handler()
    private val oneMinutePassedRunnable = object : Runnable {
        override fun run() {
            oneMinute()
        }
    }

    /**
     * Runs about once a minute while the view exists. If the chosen date-time has fallen behind
     * the clock, it is moved to now and only the date label is refreshed; the airline list and
     * flight field are left alone. Once _binding is null it does not repost, so the loop ends.
     */
    private fun oneMinute() {
        _binding?.let {
            val todayCal = Calendar.getInstance()
            // The check includes the time of day. For example, a date created at 10:00:30 and left
            // on today is found to be before now at the 10:01:01 tick and is replaced by that
            // moment.
            if (selectedDate!!.before(todayCal)) {
                selectedDate = todayCal
                it.dateValue.text = selectedDate!!.dateFormat(bookingController.timeZone)
            }
            oneMinutePassedHandler.postDelayed(
                oneMinutePassedRunnable,
                TimeUnit.MINUTES.toMillis(1)
            )
        }
    }

    /**
     * Titles, card and confirm slide from the top, and the two "or" views slide from the bottom.
     * On enter and reenter both groups wait 350 ms, then decelerate for 350 ms. On exit and return
     * they accelerate for 350 ms with no delay.
     */
    override fun setupAnimations() {
        val sharedTransitions = TransitionSet()
        val slide = Slide(Gravity.TOP).apply {
            addTarget(R.id.txtSelectFlightTitleText)
            addTarget(R.id.addFlightCard)
            addTarget(R.id.selectFlightConfirm)
            startDelay = 350
            duration = 350
            interpolator = DecelerateInterpolator()
        }
        sharedTransitions.addTransition(slide)
        val orSlide = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.orTime)
            addTarget(R.id.orTimePickup)
            startDelay = 350
            duration = 350
            interpolator = DecelerateInterpolator()
        }
        sharedTransitions.addTransition(orSlide)
        enterTransition = sharedTransitions
        reenterTransition = sharedTransitions
        val exitTransitions = TransitionSet()
        val slide1 = Slide(Gravity.TOP).apply {
            addTarget(R.id.txtSelectFlightTitleText)
            addTarget(R.id.addFlightCard)
            addTarget(R.id.selectFlightConfirm)
            duration = 350
            interpolator = AccelerateInterpolator()
        }
        exitTransitions.addTransition(slide1)
        val orSlide1 = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.orTime)
            addTarget(R.id.orTimePickup)
            duration = 350
            interpolator = AccelerateInterpolator()
        }
        exitTransitions.addTransition(orSlide1)
        exitTransition = exitTransitions
        returnTransition = exitTransitions
    }

    override fun onClick(v: View?) {
        _binding?.let {
            when (v) {
                // The picker opens on selectedDate and is bounded from now plus 15 minutes to one
                // year ahead.
                binding.date -> {
                    // Launch Date Picker Dialog
                    val datePickerDialog = DatePickerDialog.newInstance(
                        object : DatePickerDialog.OnDateSetListener {
                            override fun onDateSet(
                                view: DatePickerDialog,
                                year: Int,
                                monthOfYear: Int,
                                dayOfMonth: Int
                            ) {
                                // Only the date fields are replaced, so the hour and minute
                                // already in selectedDate are kept.
                                selectedDate!![Calendar.YEAR] = year
                                selectedDate!![Calendar.MONTH] = monthOfYear
                                selectedDate!![Calendar.DAY_OF_MONTH] = dayOfMonth
                                // A new date invalidates the airlines and any chosen flight, so
                                // updateFlightDate re-requests and resets them.
                                updateFlightDate()
                            }
                        },
                        selectedDate!![Calendar.YEAR],
                        selectedDate!![Calendar.MONTH],
                        selectedDate!![Calendar.DAY_OF_MONTH]
                    )
                    // Despite its name, this holds the current time plus 15 minutes.
                    val tomorrow = Calendar.getInstance()
                    tomorrow.add(Calendar.MINUTE, 15)
                    datePickerDialog.minDate = tomorrow
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.YEAR, 1)
                    datePickerDialog.maxDate = calendar
                    datePickerDialog.setAccentColor(settingsController.highlightColour)
                    datePickerDialog.show(
                        parentFragmentManager,
                        DatePickerDialog::class.java.name
                    )
                }
                // When a flight card is showing, this returns to the search with the existing text
                // refiltered and the keyboard up. Otherwise it just opens the dropdown after 350
                // ms.
                binding.flight -> {
                    // reopen the flight number search
                    if (binding.txtFlightResult.root.visibility == View.VISIBLE) {
                        hideFlightDetails()
                        binding.txtFlightNumber.requestFocus()
                        binding.txtFlightNumber.showDropDown()
                        Utility.showKeyboard(binding.txtFlightNumber)
                        airportsAdapter!!.filter.filter(
                            binding.txtFlightNumber.text.toString()
                        )
                    } else binding.txtFlightNumber.postDelayed(
                        { binding.txtFlightNumber.showDropDown() },
                        350
                    )
                }
                binding.selectFlightConfirm -> {
                    presentationController.hideKeyboard(
                        binding.root
                    )
                    // The as-cast throws unless the selected FlightDetails is an EnhancedAddress.
                    // Confirm is only enabled after showFlightDetails has set mSelectedFlight.
                    bookingController.pickup =
                        AppAddress(
                            mSelectedFlight as EnhancedAddress?
                        )
                    presentationController.popBackStack()
                }
                binding.orTimePickup -> {
                    presentationController.showSelectPickupDate()
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SelectFlightPickupScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The callbacks are removed before the binding is cleared, so no tick runs against a dead
        // view.
        oneMinutePassedHandler.removeCallbacks(oneMinutePassedRunnable)
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved as a Serializable under PICKUP_DATE and read back in onViewCreated.
        outState.putSerializable(PICKUP_DATE, selectedDate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()
        if (savedInstanceState != null) {
            selectedDate = savedInstanceState.getSerializable(PICKUP_DATE) as Calendar?
        }
        // set up event handlers
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance()
        }
        binding.date.setOnClickListener(this)
        binding.flight.setOnClickListener(this)
        binding.selectFlightConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.selectFlightConfirm.isSelected = true
        // Confirm stays disabled until a flight is picked in showFlightDetails.
        binding.selectFlightConfirm.isEnabled = false
        binding.selectFlightConfirm.setOnClickListener(this)
        binding.orTimePickup.setOnClickListener(this)
        // The adapter must exist before updateFlightDate runs below, because that method clears
        // and filters it.
        airportsAdapter = AirportsAdapter(context, settingsController)
        binding.txtFlightNumber.setAdapter(airportsAdapter)
        binding.txtFlightNumber.onItemClickListener = this
        // Input is uppercased because the airline-code pattern in bindData matches
        // case-sensitively.
        binding.txtFlightNumber.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        binding.txtFlightNumber.addTextChangedListener(object : TextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                bindData(s.toString())
            }
        })
        // Gaining focus refilters with the current text, then opens the dropdown after 350 ms.
        binding.txtFlightNumber.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    airportsAdapter!!.filter.filter(
                        binding.txtFlightNumber.text.toString()
                    )
                    binding.txtFlightNumber.postDelayed(
                        { binding.txtFlightNumber.showDropDown() },
                        350
                    )
                }
            }
        updateFlightDate()
        EVENT_SET_ACTION_BAR_TITLE()
        EVENT_SHOW_MAP(false)
        // The first tick is scheduled for one second past the next minute boundary. For example,
        // at second 45 the delay is 61 - 45 = 16 s. After that, oneMinute reposts every 60 s.
        val secs = Calendar.getInstance().get(Calendar.SECOND)
        oneMinutePassedHandler.postDelayed(
            oneMinutePassedRunnable,
            TimeUnit.SECONDS.toMillis((60 + 1 - secs).toLong())
        )
    }

    /**
     * Called once directly with null and again on each EVENT_INSETS. It pads the root by the top
     * system window inset.
     */
    @Subscribe
    fun handleEventInset(event_insets: EVENT_INSETS? = null) {
        _binding?.let {
            presentationController.insets?.let { insets ->
                binding.root.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            }
        }
    }

    /**
     * An airline entry runs the code match on its string form, which may trigger a flights request
     * without changing the field text. A flight entry shows its card.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val entry = airportsAdapter!!.getItem(position)
        if (entry is FlightAirline) {
            bindData(entry.toString())
        } else if (entry is FlightDetails) {
            // show the selected flight, hide the input and the keyboard
            showFlightDetails(entry)
        }
    }

    private fun showFlightDetails(flightDetails: FlightDetails) {
        binding.txtFlightResult.txtFlightNum.setTextColor(
            settingsController.highlightColour
        )
        binding.txtFlightResult.txtFlightNum.text =
            flightDetails.flightAirline.code + flightDetails.flightNumber
        binding.txtFlightResult.txtDepartureAirport.text =
            flightDetails.departureAirportCode
        binding.txtFlightResult.txtDepartureTime.text = flightDetails.departureTime
        binding.txtFlightResult.txtArrivalAirport.text = flightDetails.arrivalAirportCode
        binding.txtFlightResult.txtArrivalTime.text = flightDetails.arrivalTime
        binding.txtFlightResult.vUnderline.visibility = View.GONE
        mSelectedFlight = flightDetails
        // The flight takes over the current pickup's enhancedAddress, so the AppAddress built on
        // confirm keeps it; the setter also takes the terminal's meeting point or the address's point.
        mSelectedFlight!!.setEnhancedAddress(bookingController.pickup.enhancedAddress)
        binding.txtFlightResult.root.visibility = View.VISIBLE
        binding.flightArrow.visibility = View.GONE
        binding.txtFlightNumber.visibility = View.GONE
        Utility.hideKeyboard(binding.txtFlightNumber)
        binding.selectFlightConfirm.isEnabled = true
        // Moves focus to the root, off the hidden text field.
        binding.root.requestFocus()
    }

    private fun hideFlightDetails() {
        binding.txtFlightResult.root.visibility = View.GONE
        binding.flightArrow.visibility = View.VISIBLE
        binding.txtFlightNumber.visibility = View.VISIBLE
        binding.selectFlightConfirm.isEnabled = false
    }

    /**
     * Resets everything tied to the date. Clearing the text fires the watcher with an empty
     * string, which resets mAirlineCode if a pattern exists. That lets the same code request
     * flights again for the new date.
     */
    private fun updateFlightDate() {
        requestAirlines()
        binding.dateValue.text = selectedDate!!.dateFormat(bookingController.timeZone)
        binding.txtFlightNumber.setText("")
        hideFlightDetails()
        airportsAdapter!!.clearData()
        airportsAdapter!!.filter.filter("")
    }

    private fun requestAirlines() {
        bookingController.sendGetAirlinesRequest(selectedDate)
    }

    /**
     * Matches the start of the text against the known codes; group 1 is the code. With codes BA
     * and EI, typing "B" fails and clears the adapter, "BA" requests BA flights, and "BA1" matches
     * the same code and sends nothing. Alternatives are tried in list order, so an earlier shorter
     * code wins over a longer one that shares its prefix.
     */
    private fun bindData(searchString: String) {
        if (mAirportsPattern != null) {
            val matcher = mAirportsPattern!!.matcher(searchString)
            if (matcher.find()) {
                val codeEntered = matcher.group(1)
                if (codeEntered != mAirlineCode) {
                    mAirlineCode = codeEntered!!
                    bookingController.sendGetFlightsByAirportAndAirlineRequest(
                        mAirlineCode,
                        selectedDate
                    )
                }
            } else {
                mAirlineCode = ""
                airportsAdapter!!.clearData()
            }
        }
    }

    /**
     * Loads the flights into the adapter, refilters with the current text and opens the dropdown.
     */
    @Subscribe
    fun handleGetFlightsByAirportAndAirlineResponse(
        eventGetFlightsByAirportAndAirlineResponse: EVENT_FLIGHT_DETAILS_RESPONSE
    ) {
        airportsAdapter!!.setFlightDetails(
            eventGetFlightsByAirportAndAirlineResponse.flightDetails
        )
        airportsAdapter!!.filter.filter(
            binding.txtFlightNumber.text.toString()
        )
        binding.txtFlightNumber.showDropDown()
    }

    @Subscribe
    fun handleGetFlightAirlinesResponse(
        eventGetAirlinesResponse: EVENT_FLIGHT_AIRLINES_RESPONSE
    ) {
        val airlines = eventGetAirlinesResponse.airlines
        // An empty reply is ignored, leaving the previous adapter data and pattern in place.
        if (!airlines.isEmpty()) {
            airportsAdapter!!.setAirlines(airlines)
            airportsAdapter!!.filter.filter(
                binding.txtFlightNumber.text.toString()
            )
            // Builds an anchored alternation of the codes, with "*" escaped. For codes AA and B*,
            // the result is ^(AA|B\*).*.
            val regexString = StringBuilder()
            var pipe = "^("
            for (ac in airlines) {
                regexString.append(pipe)
                regexString.append(ac.code.replace("*", "\\*"))
                pipe = "|"
            }
            regexString.append(").*")
            mAirportsPattern = Pattern.compile(regexString.toString())
        }
    }

    companion object {
        /**
         * Bundle key for selectedDate in saved state.
         */
        private const val PICKUP_DATE = "PICKUP_DATE"
        val FRAGMENT_TAG = SelectFlightPickupFragment::class.java.simpleName
        /**
         * Pushes a new instance through the presentation controller under FRAGMENT_TAG.
         */
        fun show(presentationController: PresentationController) {
            presentationController.show(
                SelectFlightPickupFragment(),
                FRAGMENT_TAG
            )
        }
    }
}
