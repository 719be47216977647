/*
 * Shows a user's saved favourite addresses as a list with an icon, a name, an address line and an
 * action icon on each row. setFavourites copies a new list into the adapter's own storage, sorts
 * it and adds blank Home or Work entries when none exist. The adapter then binds each stored entry
 * to a ViewHolder. The ViewHolder picks the icons and text for that entry and sends row taps and
 * action taps to the single shared listener, with a flag telling them apart.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FavouritesListItemBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.RalvirexIcons

class FavouritesListRecyclerAdapter(
    private val colour: Int,
    private val listener: (FavouriteAddress, Boolean) -> Unit
) :
    RecyclerView.Adapter<FavouritesListRecyclerAdapter.ViewHolder>() {

    /**
     * The adapter's own copy of the list, filled only by setFavourites, so changes to the caller's
     * list do not reach it.
     */
    private val favourites = mutableListOf<FavouriteAddress>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FavouritesListItemBinding.inflate(inflater, parent, false)
        // Each holder gets the colour given to the adapter, so every row's icon is tinted alike.
        return ViewHolder(binding, colour)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(favourites[position], listener)
    }

    override fun getItemCount(): Int {
        return favourites.size
    }

    /**
     * A null argument is ignored and the current rows stay as they are.
     */
    fun setFavourites(favourites: List<FavouriteAddress>?) {
        if (favourites != null) {
            this.favourites.clear()
            this.favourites.addAll(favourites)

            // first records whether a Home entry exists and second whether a Work entry exists.
            var hasHomeOrWork = false to false

            this.favourites.forEach {
                if (it.category == FavouriteAddress.Category.Home) {
                    hasHomeOrWork = true to hasHomeOrWork.second
                } else if (it.category == FavouriteAddress.Category.Work) {
                    hasHomeOrWork = hasHomeOrWork.first to true
                }
            }

            // Orders by category first, then by favouriteId within the same category.
            this.favourites.sortWith(Comparator { f1, f2 ->
                val lhs = f1.category
                val rhs = f2.category
                if (lhs > rhs) {
                    return@Comparator 1
                } else if (lhs < rhs) {
                    return@Comparator - 1;
                } else {
                    return@Comparator f1.favouriteId.compareTo(f2.favouriteId)
                }
            })

            // if there is no 'home' or 'work' favourite then add one for the user to customise
            if (!hasHomeOrWork.second) {
                // Work is inserted at 0 before Home is, so when both are missing Home ends up
                // first: a list with only one Custom entry becomes [Home, Work, Custom].
                this.favourites.add(
                    0,
                    FavouriteAddress(FavouriteAddress.Category.Work)
                )
            }
            if (!hasHomeOrWork.first) {
                this.favourites.add(
                    0,
                    FavouriteAddress(FavouriteAddress.Category.Home)
                )
            }

            notifyDataSetChanged()

        }
    }

    override fun getItemId(position: Int): Long {
        // Entries with equal favouriteId strings get the same item id.
        return favourites[position].favouriteId.hashCode().toLong()
    }

    class ViewHolder(private val binding: FavouritesListItemBinding, private val colour: Int) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            entry: FavouriteAddress,
            listener: (FavouriteAddress, Boolean) -> Unit
        ) {
            binding.icon.setTextColor(colour)

            // The !! throws if an entry has no category; categories other than these three leave
            // the icon text unchanged.
            when (entry.category!!) {
                FavouriteAddress.Category.Custom -> {
                    binding.icon.text = RalvirexIcons.Icon.aci_favourite_outline.formattedName
                }
                FavouriteAddress.Category.Home -> {
                    binding.icon.text = RalvirexIcons.Icon.aci_home.formattedName
                }
                FavouriteAddress.Category.Work -> {
                    binding.icon.text = RalvirexIcons.Icon.aci_work.formattedName
                }
                else -> {
                }
            }

            binding.name.text = entry.name

            // An empty entry shows a plus icon and an add prompt instead of an address.
            if (entry.isEmpty()) {
                binding.action.text = RalvirexIcons.Icon.aci_plus.formattedName
                binding.address.setText(R.string.favourite_add)
            } else {
                binding.action.text = RalvirexIcons.Icon.aci_pencil.formattedName
                binding.address.text = entry.addressText
            }

            // The flag is false for a tap on the row and true for a tap on the action icon.
            binding.root.setOnClickListener { listener(entry, false) }
            binding.action.setOnClickListener { listener(entry, true) }
        }
    }
}
