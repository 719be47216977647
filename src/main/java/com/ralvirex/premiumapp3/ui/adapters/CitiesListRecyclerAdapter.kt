/*
 * A RecyclerView adapter that shows a fixed array of CityEntry items as list rows.
 * onCreateViewHolder inflates one IgoListItemBinding per row, and onBindViewHolder passes the
 * entry at each position to ViewHolder.bind, which writes the city and county texts. The array is
 * never changed here, so the item count always equals its size.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.IgoListItemBinding
import com.ralvirex.premiumapp3.ui.datatype.CityEntry
import com.ralvirex.premiumapp3.utils.RalvirexIcons

class CitiesListRecyclerAdapter ( private val mCities: Array<CityEntry>) : RecyclerView.Adapter<CitiesListRecyclerAdapter.ViewHolder>() {

    class ViewHolder(private val binding: IgoListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(entry:CityEntry) {
            binding.city.text=entry.city
            binding.county.text=entry.county
            // Every row gets the same text from RalvirexIcons.Icon.aci_globe, whatever the entry
            // holds.
            binding.location.text= RalvirexIcons.Icon.aci_globe.formattedName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = IgoListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mCities[position])
    }

    override fun getItemCount() = mCities.size
}
