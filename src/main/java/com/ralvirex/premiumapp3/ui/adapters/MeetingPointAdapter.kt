/*
 * Shows a fixed list of meeting points with one blank row before the items and one after.
 * getItemCount adds these two rows, and onBindViewHolder maps each adapter position to a list
 * index, passing null for the padding rows. Taps on a real row send the item's list index to the
 * listener.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvirex.premiumapp3.databinding.MeetingPointListItemBinding
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular

class MeetingPointAdapter(private val list: List<EnhancedPopular.MeetingPoint>, val listener: (Int) -> Unit) :
    RecyclerView.Adapter<MeetingPointAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = MeetingPointListItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions 1..list.size map to list[position - 1]: with 3 points, rows 1 to 3 show items
        // and rows 0 and 4 are blank.
        if (position > 0 && position <= list.size)
            holder.bind(list[position - 1], position)
        else
            holder.bind(null, position)
    }

    override fun getItemCount(): Int {
        return list.size + 2
    }

    /**
     * inner so that bind can reach the adapter's listener.
     */
    inner class ViewHolder(private val binding: MeetingPointListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(meetingPoint: EnhancedPopular.MeetingPoint?, position: Int) {
            meetingPoint?.run {
                binding.txtText.text = name
                // Passes the index into list, not the adapter position.
                binding.txtText.setOnClickListener { listener(position - 1) }
                binding.txtText.isClickable = true
            } ?: kotlin.run {
                // Blank rows reset text, scale and clicks, so a recycled view does not keep an
                // item's state.
                binding.txtText.text = ""
                binding.txtText.scaleX = 1f
                binding.txtText.scaleY = 1f
                binding.txtText.setOnClickListener(null)
                binding.txtText.isClickable = false
            }

        }
    }
}
