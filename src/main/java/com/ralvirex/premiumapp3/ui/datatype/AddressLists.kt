/*
 * Keeps two address sources, custom popular addresses and autocomplete results, each converted to
 * AppAddress. Replacing either source rebuilds one combined search list, with custom entries
 * placed before autocomplete ones.
 */
package com.ralvirex.premiumapp3.ui.datatype

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress

class AddressLists {
    private val mCustomAddressList: MutableList<AppAddress> = mutableListOf()
    private val mAutocompleteList: MutableList<AppAddress> = mutableListOf()
    private val mSearchAddressList: MutableList<AppAddress> = mutableListOf()

    /**
     * Returns the backing list itself as read-only, so a caller holding it sees later rebuilds.
     */
    val searchAddressList: List<AppAddress>
        get() = mSearchAddressList

    fun setAutocompleteAddressList(autocompleteList: List<AutocompleteAddress>) {
        mAutocompleteList.clear()
        for (address in autocompleteList) mAutocompleteList.add(AppAddress(address))
        refreshAddresses()
    }

    fun setCustomAddressList(customAddressList: List<PopularAddress>) {
        mCustomAddressList.clear()
        for (address in customAddressList) mCustomAddressList.add(AppAddress(address))
        refreshAddresses()
    }

    /**
     * Rebuilt from scratch each time, so setting one source keeps the other's last contents: 2
     * custom and 3 autocomplete give 5 entries, custom first.
     */
    private fun refreshAddresses() {
        mSearchAddressList.clear()
        mSearchAddressList.addAll(mCustomAddressList)
        mSearchAddressList.addAll(mAutocompleteList)
    }

    fun clearSearchResults() {
        mAutocompleteList.clear()
        mCustomAddressList.clear()
        mSearchAddressList.clear()
    }
}
