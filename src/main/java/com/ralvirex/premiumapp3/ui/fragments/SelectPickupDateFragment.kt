/*
 * Lets the user pick a pickup date and time, or choose ASAP, and stores the choice in
 * bookingController before navigating back. The working Calendar pickupDate is seeded from
 * bookingController.pickupDate or the current time, overridden by saved state, shown in two text
 * views, and changed in place by the date and time picker dialogs. A Handler runnable checks once
 * a minute and moves the pickup forward to now if it has slipped into the past. Every view update
 * is guarded by _binding, which is set in onCreateView and cleared in onDestroyView after the
 * pending runnable is removed.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.materialdatetimepicker.date.DatePickerDialog
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SelectPickupDateScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.dateFormat
import com.ralvirex.premiumapp3.utils.timeFormat

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

class SelectPickupDateFragment : BaseFragment(), View.OnClickListener {

    private var _binding: SelectPickupDateScreenBinding? = null

    /**
     * Throws if read while _binding is null, so callbacks that can outlive the view check _binding
     * before using it.
     */
    private val binding get()  = _binding!!

    /**
     * Given a non-null value in onViewCreated before any dialog, tick or save can run, which is
     * what the many !! uses below rely on.
     */
    private var pickupDate: Calendar? = null

    private val oneMinutePassedHandler = Handler()

    private val oneMinutePassedRunnable = Runnable { oneMinute() }

    /**
     * Replaces a past pickup with a fresh Calendar for now. For example, a pickup of 10:30 checked
     * at 10:31:01 becomes 10:31:01. It then schedules itself again 60 000 ms later, and stops
     * rescheduling once the view is gone.
     */
    private fun oneMinute() {
        if (_binding != null) {
            val today = Calendar.getInstance(bookingController.timeZone)
            if (pickupDate!!.before(today)) {
                pickupDate = today
                binding.dateValue.text = pickupDate!!.dateFormat(bookingController.timeZone)
                binding.timeValue.text = pickupDate!!.timeFormat(bookingController.timeZone)
            }
            oneMinutePassedHandler.postDelayed(oneMinutePassedRunnable, TimeUnit.MINUTES.toMillis(1))
        }
    }

    /**
     * Entering, the title, date card and confirm card slide in from the top while the ASAP views
     * come from the bottom, each after a 350 ms delay and lasting 350 ms with deceleration.
     * Leaving uses the same split, with no delay and with acceleration.
     */
    override fun setupAnimations() {
        var fadeInTransition: TransitionSet

        fadeInTransition = TransitionSet()

        val slideUpTransition = Slide(Gravity.TOP).apply {
            addTarget(R.id.txtSelectDateTitleText)
            addTarget(R.id.addDateCard)
            addTarget(R.id.timeConfirm)

            startDelay = 350
            duration = 350
            interpolator = DecelerateInterpolator()
        }

        fadeInTransition.addTransition(slideUpTransition)

        val slideInTransition2 = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.orAsap)
            addTarget(R.id.confirmAsapPick)

            startDelay = 350
            duration = 350
            interpolator = DecelerateInterpolator()
        }

        fadeInTransition.addTransition(slideInTransition2)

        // One set serves both the first entry and the return from a later screen.
        enterTransition = fadeInTransition
        reenterTransition = fadeInTransition

        var fadeOutTransition: TransitionSet

        fadeOutTransition = TransitionSet()

        val slideOutTransition = Slide(Gravity.TOP).apply {
            addTarget(R.id.txtSelectDateTitleText)
            addTarget(R.id.addDateCard)
            addTarget(R.id.timeConfirm)

            duration = 350
            interpolator = AccelerateInterpolator()
        }

        fadeOutTransition.addTransition(slideOutTransition)

        val slideOutTransition2 = Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.orAsap)
            addTarget(R.id.confirmAsapPick)

            duration = 350
            interpolator = AccelerateInterpolator()
        }

        fadeOutTransition.addTransition(slideOutTransition2)

        // One set serves both leaving forward and being popped.
        exitTransition = fadeOutTransition
        returnTransition = fadeOutTransition
    }

    /**
     * Matches the clicked view by identity against the binding's views, and ignores clicks that
     * arrive after the view has been destroyed.
     */
    override fun onClick(v: View) {
        if (_binding != null) {
            when (v) {
                binding.dateLayout -> showDateDialog()
                binding.timeLayout -> showTimeDialog()
                // ASAP clears the stored date. Both confirm paths pop to the
                // SelectFlightPickupFragment tag with flag 1 when that fragment is found, and
                // otherwise call the plain popBackStack().
                binding.confirmAsapPick -> {
                    sendAsapPickupDateEvent()
                    val fragment =
                        presentationController.findFragmentByTag(SelectFlightPickupFragment.FRAGMENT_TAG)
                    if (fragment != null) {
                        presentationController.popBackStack(SelectFlightPickupFragment.FRAGMENT_TAG, 1)
                    } else {
                        presentationController.popBackStack()
                    }
                }
                binding.timeConfirm -> {
                    sendPickupDateEvent()
                    val fragment =
                        presentationController.findFragmentByTag(SelectFlightPickupFragment.FRAGMENT_TAG)
                    if (fragment != null) {
                        presentationController.popBackStack(SelectFlightPickupFragment.FRAGMENT_TAG, 1)
                    } else {
                        presentationController.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * The dialog opens at the current pickup hour and minute, and uses a 24-hour clock when the
     * device setting asks for it.
     */
    private fun showTimeDialog() {
        val timeListener = object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePickerDialog,
                                   hourOfDay: Int,
                                   minute: Int,
                                   second: Int) {
                // Only the hour and minute change, so the day and any seconds carried over from
                // the old value stay as they were. The picker's second argument is ignored.
                if (_binding != null) {
                    pickupDate!![Calendar.HOUR_OF_DAY] = hourOfDay
                    pickupDate!![Calendar.MINUTE] = minute
                    binding.dateValue.text = pickupDate!!.dateFormat(bookingController.timeZone)
                    binding.timeValue.text = pickupDate!!.timeFormat(bookingController.timeZone)
                }
            }
        }

        val timePickerDialog = TimePickerDialog.newInstance(
            timeListener,
            pickupDate!![Calendar.HOUR_OF_DAY],
            pickupDate!![Calendar.MINUTE],
            DateFormat.is24HourFormat(context)
        )

        val today = Calendar.getInstance(bookingController.timeZone)

        // The lower limit applies only when the pickup falls on today in the booking time zone.
        // For example, at 14:05:30 it becomes 14:05:30, while for any later day every time is
        // allowed.
        if (pickupDate!![Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
            && pickupDate!![Calendar.YEAR] == today[Calendar.YEAR]
        ) {
            timePickerDialog.setMinTime(
                today[Calendar.HOUR_OF_DAY], today[Calendar.MINUTE],
                today[Calendar.SECOND]
            )
        }
        timePickerDialog.setAccentColor(settingsController.highlightColour)

        timePickerDialog.show(parentFragmentManager, TimePickerDialog::class.java.name)
    }

    /**
     * The dialog opens at the current pickup day and uses the same month numbering as
     * Calendar.MONTH in both directions.
     */
    private fun showDateDialog() {
        val dateListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePickerDialog,
                                   year: Int,
                                   monthOfYear: Int,
                                   dayOfMonth: Int) {
                // Year, month and day are replaced while the time of day is kept.
                if (_binding != null) {
                    pickupDate!![Calendar.YEAR] = year
                    pickupDate!![Calendar.MONTH] = monthOfYear
                    pickupDate!![Calendar.DAY_OF_MONTH] = dayOfMonth

                    binding.dateValue.text = pickupDate!!.dateFormat(bookingController.timeZone)
                    binding.timeValue.text = pickupDate!!.timeFormat(bookingController.timeZone)
                }
            }
        }

        val datePickerDialog = DatePickerDialog.newInstance(
            dateListener,
            pickupDate!![Calendar.YEAR],
            pickupDate!![Calendar.MONTH],
            pickupDate!![Calendar.DAY_OF_MONTH]
        )

        val minDate = Calendar.getInstance(bookingController.timeZone)
        // The earliest day is taken from 15 minutes ahead, so at 23:50 today is no longer offered
        // and the range starts tomorrow.
        minDate.add(Calendar.MINUTE, 15)
        datePickerDialog.setMinDate(minDate)

        val maxDate = Calendar.getInstance(bookingController.timeZone)
        // Days more than one year ahead cannot be chosen.
        maxDate.add(Calendar.YEAR, 1)
        datePickerDialog.setMaxDate(maxDate)

        datePickerDialog.setAccentColor(settingsController.highlightColour)

        datePickerDialog.show(parentFragmentManager, DatePickerDialog::class.java.name)
    }

    private fun sendPickupDateEvent() {
        // Hands over the working Calendar object itself, so any later change to pickupDate is also
        // seen through bookingController.
        bookingController.pickupDate = pickupDate
    }

    private fun sendAsapPickupDateEvent() {
        // A null pickup date is how the ASAP choice is recorded.
        bookingController.pickupDate = null
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = SelectPickupDateScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removing the callback before clearing the binding stops a queued tick from running
        // against a destroyed view.
        oneMinutePassedHandler.removeCallbacks(oneMinutePassedRunnable)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Precedence is saved state first, then the booking's stored date, then the current time.
        pickupDate = bookingController.pickupDate

        if (pickupDate == null) {
            pickupDate = Calendar.getInstance(bookingController.timeZone)
        }

        if (savedInstanceState != null) {
            // Only the instant is restored. The Calendar keeps the time zone it was created with.
            pickupDate!!.timeInMillis = savedInstanceState.getLong(TIME)
        }

        binding.dateValue.text = pickupDate!!.dateFormat(bookingController.timeZone)
        binding.timeValue.text = pickupDate!!.timeFormat(bookingController.timeZone)
        binding.asapIcon.text = RalvirexIcons.Icon.aci_asap.formattedName
        // Called directly once so that insets already known apply without waiting for an
        // EVENT_INSETS post.
        handleEventInset()
        binding.dateLayout.setOnClickListener(this)
        binding.timeLayout.setOnClickListener(this)
        binding.confirmAsapPick.setOnClickListener(this)

        // The confirm card always starts selected and enabled, since pickupDate is never null at
        // this point.
        binding.timeConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.timeConfirm.isSelected = true
        binding.timeConfirm.isEnabled = true
        binding.timeConfirm.setOnClickListener(this)

        EVENT_SET_ACTION_BAR_TITLE()
        EVENT_SHOW_MAP(false)

        // First check runs just after the next minute starts, then once a minute
        val second: Int = Calendar.getInstance(bookingController.timeZone).get(Calendar.SECOND)
        // Delays until second 1 of the next minute. For example, at second 45 the delay is 16 s,
        // and at second 0 it is 61 s.
        val nextSecond: Int = 61 - second
        oneMinutePassedHandler.postDelayed(oneMinutePassedRunnable, TimeUnit.SECONDS.toMillis(nextSecond.toLong()))
    }

    /**
     * The default null argument allows the direct call from onViewCreated. Only the top system
     * inset is used, as top padding on the root view.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the instant in milliseconds under TIME, which onViewCreated reads back.
        outState.putLong(TIME, pickupDate!!.timeInMillis)
    }

    companion object {
        private const val TIME = "TIME"

        /**
         * The simple class name doubles as the back-stack tag used by show.
         */
        private val FRAGMENT_TAG = SelectPickupDateFragment::class.java.simpleName

        fun show(presentationController: PresentationController) {
            presentationController.show(
                SelectPickupDateFragment(),
                FRAGMENT_TAG
            )
        }
    }
}
