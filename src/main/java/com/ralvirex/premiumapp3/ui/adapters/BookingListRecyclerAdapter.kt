/*
 * Splits bookings into upcoming and completed groups and shows one group at a time in a
 * RecyclerView, with a date heading only where a row's pickup day differs from the row above.
 * setBookingList fills both groups, and setDisplayCompleted picks the group that getData returns.
 * Counts, ids, lookups and binding all read through getData, so changing the flag changes the
 * whole visible list. Each row's holder draws the pickup and destination boxes, badges and dot
 * styles, and sends taps to the listener with the booking at the row's current position.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingListItemBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.utils.getFriendlyDate
import java.util.Calendar

class BookingListRecyclerAdapter(
    private val mContext: Context,
    internal val listener: (BookingContent) -> Unit
) : RecyclerView.Adapter<BookingListRecyclerAdapter.BookingListViewHolder>() {

    private val mCompletedBookings = ArrayList<BookingContent>()
    private val mUpcomingBookings = ArrayList<BookingContent>()
    private var isDisplayCompleted = false

    init {
        // getItemId turns each bookingId into the stable id, so bookingIds should be unique within
        // the group being shown.
        this.setHasStableIds(true)
    }

    fun setDisplayCompleted(value: Boolean) {
        isDisplayCompleted = value
        // A full refresh is needed because every position now maps into the other group.
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<BookingContent> {
        return if (isDisplayCompleted) {
            mCompletedBookings
        } else {
            mUpcomingBookings
        }
    }

    fun getBookingForPosition(position: Int): BookingContent? {
        val data = getData()
        // The bounds check returns null for position -1, which onBindViewHolder relies on when it
        // asks for the row above the first one.
        return if (data.isNotEmpty() && position > -1 && position < data.size) {
            data[position]
        } else {
            null
        }
    }

    override fun getItemId(position: Int): Long {
        // Unlike getBookingForPosition, this has no bounds check, so the position must be valid
        // for the current group.
        return getData()[position].bookingId.toLong()
    }

    override fun getItemCount(): Int {
        return getData().size
    }

    fun setBookingList(bookingList: ArrayList<BookingContent>) {
        // Clearing both groups first means each call replaces the earlier data rather than adding
        // to it. Within each group, bookings keep the order of the input list.
        mUpcomingBookings.clear()
        mCompletedBookings.clear()

        for (booking in bookingList) {
            if (booking.isUpcoming) {
                mUpcomingBookings.add(booking)
            } else {
                mCompletedBookings.add(booking)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingListViewHolder {
        val binding = BookingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookingListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BookingListViewHolder, position: Int) {
        // At position 0 the previous booking is null, so isSameDay is false and the date is shown.
        // For rows picked up on 3 May, 3 May and 4 May, only rows 0 and 2 show a date.
        val previousBooking = getBookingForPosition(position - 1)
        val booking = getBookingForPosition(position)!!

        holder.bind(booking, !isSameDay(previousBooking, booking))
    }

    private fun isSameDay(previousBooking : BookingContent?, booking : BookingContent): Boolean {

        if (previousBooking == null)
            return false
        val c : Calendar = previousBooking.pickupDate
        val cc : Calendar = booking.pickupDate

        // Compares the year, month and day-of-month fields of each Calendar, so the time of day is
        // ignored.
        return (c.get(Calendar.YEAR) == cc.get(Calendar.YEAR)) && (c.get(Calendar.MONTH) == cc.get(
            Calendar.MONTH
        )) && (c.get(Calendar.DAY_OF_MONTH) == cc.get(Calendar.DAY_OF_MONTH))
    }

    inner class BookingListViewHolder(
        private val binding : BookingListItemBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {


        fun bind(booking: BookingContent, shouldDisplayDate: Boolean) {

            if (shouldDisplayDate) {
                binding.pickupDate.text = booking.pickupDate.getFriendlyDate()
                binding.pickupDate.visibility = View.VISIBLE
            } else {
                // GONE removes the heading's space, so rows without a date are shorter.
                binding.pickupDate.visibility = View.GONE
            }

            // Pickup
            binding.pickupBox.title.setText(R.string.pickup_title)
            binding.pickupBox.address.text = booking.fromAddress.addressLines
            binding.pickupBox.address.visibility = View.VISIBLE

            // The pickup box uses the hollow dot and the destination box uses the filled dot.
            binding.pickupBox.dot.visibility = View.GONE
            binding.pickupBox.dotHollow.visibility = View.VISIBLE

            // Destination
            binding.destinationBox.title.setText(R.string.dropoff_title)
            // When there is no destination, the destination box shows the "as directed" string
            // instead of an address.
            binding.destinationBox.address.text =
                if (booking.hasDestination()) booking.toAddress.addressLines else mContext.getString(
                    R.string.booking_list_screen_as_directed
                )
            binding.destinationBox.address.visibility = View.VISIBLE

            binding.destinationBox.dottedLine.visibility = View.GONE
            binding.destinationBox.div.visibility = View.GONE

            binding.destinationBox.dot.visibility = View.VISIBLE
            binding.destinationBox.dotHollow.visibility = View.GONE

            binding.bookingContentLayout.setOnClickListener {
                // The booking is looked up from adapterPosition at tap time rather than captured
                // from bind. If the holder no longer maps to a valid position, the lookup gives
                // null and the tap is ignored.
                val pos = getBookingForPosition(adapterPosition)
                if (pos != null) {
                    listener(pos)
                }
            }

            // Holders are recycled, so each branch sets both badges and all dot styles to keep a
            // previous booking's look from carrying over.
            if (booking.isCurrent) {
                binding.activeBadge.visibility = View.VISIBLE
                binding.cancelledBadge.visibility = View.GONE

                binding.pickupBox.dotHollow.setBackgroundResource(R.drawable.job_unselected_active_hollow)
                binding.pickupBox.dottedLine.setColour(ContextCompat.getColor(mContext, R.color.dots_active))
                binding.destinationBox.dot.setBackgroundResource(R.drawable.job_unselected_active)
            } else {
                // Compares by reference. Only a Cancelled booking that is not current shows the
                // cancelled badge.
                if (booking.bookingStatus === BookingStatus.Cancelled) {
                    binding.cancelledBadge.visibility = View.VISIBLE
                    binding.activeBadge.visibility = View.GONE
                } else {
                    binding.activeBadge.visibility = View.GONE
                    binding.cancelledBadge.visibility = View.GONE
                }
                binding.pickupBox.dotHollow.setBackgroundResource(R.drawable.job_unselected_hollow)
                binding.pickupBox.dottedLine.setColour(ContextCompat.getColor(mContext, R.color.dots))

                binding.destinationBox.dot.setBackgroundResource(R.drawable.job_unselected)
            }
        }
    }
}
