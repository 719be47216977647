/*
 * Feeds a RecyclerView one mixed list of address rows plus a single "my favourites" shortcut row.
 * Callers push search results, switch search mode or ask for a reload, and each of these calls
 * rebuilds the merged list in addressManagerUpdated. That list comes either from the search
 * results or from the home and work favourites plus recent addresses, depending on isSearching and
 * showFavourites. Each row is keyed by a hash of its item, which serves both as its stable id and
 * as the key that lets the fall-down animation play once per item. Binding chooses the icon, text
 * and tap handlers, and taps go to the address and presentation controllers along with the current
 * stage.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.datatype.AddressLists
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import com.ralvirex.premiumapp3.utils.isSame

import java.util.Objects

/**
 * addFavourites lets empty home and work favourite placeholders appear as rows, and showFavourites
 * decides whether favourite entries appear at all.
 */
class AddressSearchAdapter(private val addFavourites: Boolean, private val showFavourites: Boolean, private val addressController: AddressController, private val settingsController: SettingsController, private val presentationController: PresentationController, private val bookingController: BookingController) : RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder>() {

    /**
     * Chooses the source for addressManagerUpdated: search results when true, and controller
     * favourites and recents when false.
     */
    private var isSearching = false
    /**
     * Holds the search results set by setCustomAddressList and setAutocompleteAddressList, and is
     * read only in search mode.
     */
    private val addressLists = AddressLists()
    /**
     * Is not used to build the list and is only passed on to controllers when a row is tapped.
     */
    private var stage: BookingContent.StageType? = null
    /**
     * Holds AppAddress entries and possibly GO_TO_FAVOURITES, and is replaced as a whole rather
     * than edited in place.
     */
    private var mergedList: MutableList<Any> = mutableListOf()
    /**
     * Holds the ids of rows that have already played their entry animation.
     */
    private val animatedSet = HashSet<Long>()

    companion object {
        // A single shared instance: GoToFavourites has no equals or hashCode of its own, so
        // reusing this one object keeps its id and list equality the same across rebuilds.
        val GO_TO_FAVOURITES = GoToFavourites()
    }

    init {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged instead of treating
        // every row as new.
        setHasStableIds(true)
    }

    /**
     * Items that are equal and hash the same keep the same id across rebuilds, even when they are
     * separate objects.
     */
    override fun getItemId(position: Int): Long = getItemId(mergedList[position]).toLong()

    /**
     * Objects.hash wraps the single item in an array, so the result is 31 + item.hashCode().
     */
    private fun getItemId(item: Any) = Objects.hash(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val binding = AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AddressViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bindAddress(mergedList[position])
        // Runs after binding, so the animation plays on a view that already shows the row's
        // content.
        animate(holder, position)
    }

    /**
     * An id is animated only the first time it is bound, so scrolling back to a row does not
     * replay the animation. cleanAnimatedList drops ids that leave the list, so a returning item
     * animates again.
     */
    private fun animate(holder: AddressViewHolder, position: Int) {
        if (!animatedSet.contains(getItemId(position).toLong())) {
            animatedSet.add(getItemId(position).toLong())
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(
                ApplicationInstance.context,
                R.anim.item_animation_fall_down
            ))
        }
    }

    override fun onViewDetachedFromWindow(holder: AddressViewHolder) {
        // Stops any running animation so that a detached, recycled view does not carry a
        // half-finished animation.
        holder.clearAnimation()
    }

    fun clearSearchResults() {
        addressLists.clearSearchResults()
        addressManagerUpdated()
    }

    fun setSearching(isSearching: Boolean) {
        // Skips the rebuild when the mode does not change.
        if (this.isSearching != isSearching) {
            this.isSearching = isSearching
            addressManagerUpdated()
        }
    }

    override fun getItemCount(): Int {
        return mergedList.size
    }

    /**
     * Builds a fresh list and swaps it in only if its contents differ, so repeated calls with the
     * same data keep the animation state and do not reset the RecyclerView.
     */
    fun addressManagerUpdated() {
        val newMergedList = mutableListOf<Any>()
        newMergedList.clear()
        if (isSearching) {
            if (showFavourites) {
                // With showFavourites set, search results are shown as they are, and otherwise any
                // favourite is filtered out.
                newMergedList.addAll(addressLists.searchAddressList)
            } else {
                // Skip favourites
                for (address in addressLists.searchAddressList) {
                    if (!address.isFavourite) {
                        newMergedList.add(address)
                    }
                }
            }
        } else {
            if (showFavourites) {
                // Gathers all four booking points, so that a home or work favourite already used
                // in the booking is not offered again.
                val bookingLatLngList = arrayOf(
                    bookingController.pickupLatLng,
                    bookingController.via1LatLng,
                    bookingController.via2LatLng,
                    bookingController.destinationLatLng
                )
                val homeFavourite = addressController.homeFavourites
                // The home row shows only if the pickup is not already the home favourite, an
                // empty placeholder is allowed or the favourite is set, and it lies outside the
                // 100f isSame tolerance of every booking point. Example: if addFavourites is false
                // and home is empty, the row is skipped.
                if ((!bookingController.hasPickup() || bookingController.pickup.favouriteCategory != FavouriteAddress.Category.Home)
                    && (addFavourites || !homeFavourite.isEmptyFavourite)
                    && !bookingLatLngList.any {bookingLatLng ->
                        homeFavourite.latLng.isSame(bookingLatLng, 100f)
                    }
                ) {
                    newMergedList.add(homeFavourite)
                }

                val workFavourite = addressController.workFavourites
                // Applies the same three tests as the home row, but to the work favourite.
                if ((!bookingController.hasPickup() || bookingController.pickup.favouriteCategory != FavouriteAddress.Category.Work)
                    && (addFavourites || !workFavourite.isEmptyFavourite)
                    && !bookingLatLngList.any {bookingLatLng ->
                        workFavourite.latLng.isSame(bookingLatLng, 100f)
                    }
                ) {
                    newMergedList.add(workFavourite)
                }

                // Is added in this branch even when both the home and work rows are hidden.
                newMergedList.add(GO_TO_FAVOURITES)

                val recentAddresses = addressController.recentAddresses
                for (recentAddress in recentAddresses) {
                    // Home and work entries are dropped from recents because they already have
                    // their own rows above.
                    if (recentAddress.favouriteCategory != FavouriteAddress.Category.Home &&
                        recentAddress.favouriteCategory != FavouriteAddress.Category.Work
                    ) {
                        newMergedList.add(recentAddress)
                    }
                }
            } else {
                // Without favourites, the recents are shown minus every favourite, whatever its
                // category.
                for (address in addressController.recentAddresses) {
                    // Skip favourites
                    if (!address.isFavourite) {
                        newMergedList.add(address)
                    }
                }
            }
        }
        // List equality compares elements one by one with equals, so a rebuild with the same
        // content leaves everything untouched.
        if (mergedList != newMergedList) {
            mergedList = newMergedList
            // Must run after mergedList is replaced, because it checks ids against the new list.
            cleanAnimatedList()
            notifyDataSetChanged()
        }
    }

    fun startLoading() {
        // Unlike setSearching, this always rebuilds, even when isSearching was already false.
        isSearching = false
        addressManagerUpdated()
    }

    /**
     * Collects ids first and removes them afterwards, because removing from animatedSet while
     * iterating over it would throw.
     */
    private fun cleanAnimatedList() {
        val removeSet = HashSet<Long>()
        for (id in animatedSet) {
            if (!mergedList.any { getItemId(it).toLong() == id }) {
                removeSet.add(id)
            }
        }
        animatedSet.removeAll(removeSet)
    }

    /**
     * Does not rebuild or rebind, yet tap handlers read the field when the tap happens, so the new
     * stage still takes effect on existing rows.
     */
    fun setStageType(stage: BookingContent.StageType?) {
        this.stage = stage
    }

    fun setCustomAddressList(addressesToAdd: List<PopularAddress>?) {
        // The !! throws a NullPointerException when the list passed in is null.
        addressLists.setCustomAddressList(addressesToAdd!!)
        addressManagerUpdated()
    }

    fun setAutocompleteAddressList(addressesToAdd: List<AutocompleteAddress>?) {
        addressLists.setAutocompleteAddressList(addressesToAdd!!)
        addressManagerUpdated()
    }

    /**
     * Marks the shortcut row that opens the favourites screen; it carries no data.
     */
    class GoToFavourites

    /**
     * Declared inner so its handlers can read the adapter's stage and controllers.
     */
    inner class AddressViewHolder(private val binding: AddressSearchListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindAddress(entry: Any) {
            // Holders are reused, so every bind hides the loader placeholders and shows the
            // content views.
            binding.iconCard.visibility = View.VISIBLE
            binding.addressTextView.visibility = View.VISIBLE
            binding.iconCardLoader.visibility = View.GONE
            binding.addressTextViewLoader.visibility = View.GONE
            binding.subAddressTextViewLoader.visibility = View.GONE
            // Any entry that is not an AppAddress is drawn as the favourites shortcut row.
            when(entry) {
                is AppAddress -> {
                    // Hides favIcon and clears its listener, so a recycled holder does not keep
                    // the previous row's action. The favourite branches below turn it back on.
                    binding.favIcon.visibility = View.GONE
                    binding.favIcon.setOnClickListener(null)
                    binding.favIcon.isClickable = false
                    // Icon priority is airport first, then favourite category, then recent, and a
                    // point-of-interest icon otherwise.
                    if (entry.isAirport) {
                        binding.icon.text = Icon.aci_plane.formattedName
                        binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                    } else if (entry.isFavourite) {
                        // The !! throws if an entry reports isFavourite but has no category.
                        when(entry.favouriteCategory!!) {
                            FavouriteAddress.Category.Home -> {
                                binding.icon.text = Icon.aci_home.formattedName
                                binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                            }
                            FavouriteAddress.Category.Work -> {
                                binding.icon.text = Icon.aci_work.formattedName
                                binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                            }
                            FavouriteAddress.Category.Custom -> {
                                binding.icon.text = Icon.aci_favourite_outline.formattedName
                                binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                            }
                            else -> {}
                        }
                    } else if (entry.isRecent) {
                        binding.icon.text = Icon.aci_recents.formattedName
                        binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                    } else {
                        binding.icon.text = Icon.aci_poi.formattedName
                        binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                    }
                    binding.icon.setTextColor(settingsController.highlightColour)
                    // Empty favourites get an add prompt with a plus button. Set home or work
                    // favourites get a pencil to edit them, and custom favourites show only their
                    // address lines.
                    if (entry.isFavourite) {
                        binding.addressTextView.text = entry.favouriteName
                        if (entry.isEmptyFavourite) {
                            binding.subAddressTextView.setText(R.string.favourite_add)
                            binding.favIcon.text = Icon.aci_plus.formattedName
                            binding.favIcon.visibility = View.VISIBLE
                            binding.favIcon.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    presentationController.showAddFavouriteAddress(entry.favouriteCategory, null, false)
                                }
                            })
                        } else if (entry.favouriteCategory != FavouriteAddress.Category.Custom) {
                            binding.subAddressTextView.text = entry.addressLines
                            binding.favIcon.text = Icon.aci_pencil.formattedName
                            binding.favIcon.visibility = View.VISIBLE
                            binding.favIcon.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    presentationController.showEditFavourite(entry.favouriteId, false)
                                }
                            })
                        } else {
                            binding.subAddressTextView.text = entry.addressLines
                        }
                    } else {
                        binding.addressTextView.text = entry.addressFirstLine
                        binding.subAddressTextView.text = entry.addressSecondLine
                    }
                    // Hides the second line when it ended up empty, for example when
                    // addressSecondLine is blank.
                    binding.subAddressTextView.visibility = if (binding.subAddressTextView.length() > 0) View.VISIBLE else View.GONE
                    binding.addressItemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // An empty favourite opens the add form, an autocomplete entry first
                            // needs a Places lookup, and any other entry is confirmed directly for
                            // the current stage.
                            if (entry.isEmptyFavourite) {
                                presentationController.showAddFavouriteAddress(entry.favouriteCategory, null, false)
                            } else if (entry.isAutoCompleteAddress) {
                                addressController.sendGooglePlacesLookup(entry.autocompleteAddress, stage)
                            } else {
                                addressController.handleAddressConfirm(entry, stage)
                            }
                        }
                    })
                }
                else -> {
                    // Sets the second line visible here, because the AppAddress branch may have
                    // hidden it on this recycled holder.
                    binding.subAddressTextView.visibility = View.VISIBLE
                    binding.icon.setTextColor(settingsController.highlightColour)
                    binding.icon.text = Icon.aci_favourite.formattedName
                    binding.addressTextView.setText(R.string.my_favourites)
                    binding.subAddressTextView.setText(R.string.view_my_favourites)
                    binding.addressItemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            presentationController.showFavourites(true, stage)
                        }
                    })
                    // The arrow and the whole row open the same favourites screen.
                    binding.favIcon.text = Icon.aci_right_arrow.formattedName
                    binding.favIcon.visibility = View.VISIBLE
                    binding.favIcon.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            presentationController.showFavourites(true, stage)
                        }
                    })
                }
            }
        }

        /**
         * Called from onViewDetachedFromWindow.
         */
        fun clearAnimation() {
            itemView.clearAnimation()
        }
    }

}
