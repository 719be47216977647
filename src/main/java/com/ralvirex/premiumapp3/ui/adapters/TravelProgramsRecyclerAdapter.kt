/*
 * Shows travel programs as tappable cards, each with a name and, when the program has a balance, a
 * budget line. Stable ids taken from accountId let RecyclerView match rows across data changes.
 * Binding is done by the holder, so both onBindViewHolder and the reattach hook refill a row from
 * the same list entry. A tap passes the bound program to the caller's listener.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.TravelProgramListItemBinding
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.utils.RalvirexIcons

class TravelProgramsRecyclerAdapter(private val travelPrograms: List<GetTravelProgramContent>, private val listener: (GetTravelProgramContent) -> Unit) : RecyclerView.Adapter<TravelProgramsRecyclerAdapter.ViewHolder>() {

    init {
        // Must be set before an observer registers. Ids come from accountId, so each program in
        // the list needs a distinct one.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return travelPrograms[position].accountId.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(TravelProgramListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(travelPrograms[position])
    }

    // rebind whenever the row comes back on screen
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // RecyclerView.Adapter.bindViewHolder ends in onBindViewHolder, so a reattached row is
        // refilled from travelPrograms at its current adapter position.
        bindViewHolder(holder, holder.adapterPosition)
    }

    override fun getItemCount(): Int {
        return travelPrograms.size
    }

    inner class ViewHolder(private val binding: TravelProgramListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindViewHolder(travelProgram: GetTravelProgramContent){

            binding.arrow.text = RalvirexIcons.Icon.aci_small_right_arrow.formattedName

            binding.txtPaymentTitle.text = travelProgram.name

            // Visibility depends only on hasBalance(), while the text below depends only on
            // budget, so the two are set independently.
            binding.txtPaymentDescription.visibility = if(travelProgram.hasBalance()) View.VISIBLE else View.GONE
            when (val budget = travelProgram.budget) {
                // A missing budget clears the line using the empty string resource.
                null -> binding.txtPaymentDescription.setText(R.string.empty)
                else -> binding.txtPaymentDescription.text = ApplicationInstance.context.getString(budget.displayString, budget.amount)
            }
            // The listener receives the program that was bound when this click listener was set.
            binding.card.setOnClickListener{
                listener.invoke(travelProgram)
            }

        }
    }
}
