/*
 * Autocomplete adapter that shows airline entries and flight entries in one list, each drawn with
 * its own row layout. setAirlines and setFlightDetails store source lists, and the filter builds
 * the shown items from them on each query; publishResults then replaces the adapter's own items.
 * getView picks the layout by the runtime type of each item and reuses a recycled row only when
 * its id matches that layout's resource id. The filter is built once and reused for every query.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FlightPickupAirlineAutoCompleteResultBinding
import com.ralvirex.premiumapp3.databinding.FlightPickupAutocompleteResultBinding
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.services.SettingsController

class AirportsAdapter(
    context: Context?,
    private val settingsController: SettingsController
) : ArrayAdapter<Any>(context!!, -1) {
    private val mInflater = LayoutInflater.from(context)
    /**
     * Source lists searched by the filter; the displayed items are separate and are only filled in
     * publishResults.
     */
    private var mFlightDetails: List<FlightDetails>? = null
    private var mAirlines: List<FlightAirline>? = null
    private var mFilter: DataObjectFilter? = null

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Any item that is not a FlightAirline is cast to FlightDetails, so an item of another
        // type would throw ClassCastException.
        return when (getItem(position)) {
            is FlightAirline -> {
                val item = getItem(position) as FlightAirline

                @SuppressLint("InflateParams") val view = if (convertView == null) {
                    createFlightPickupAirlineAutoCompleteResultBinding(parent)
                } else if (convertView.id == R.layout.flight_pickup_airline_auto_complete_result) {
                    convertView
                } else {
                    createFlightPickupAirlineAutoCompleteResultBinding(parent)
                }

                val binding = bindFlightPickupAirlineAutoCompleteResultBinding(view)

                binding.txtAirlineName.text = item.name

                binding.root
            }

            else -> {
                val item = getItem(position) as FlightDetails

                val view = if (convertView == null) {
                    createFlightPickupAutocompleteResultBinding(parent)
                } else if (convertView.id == R.layout.flight_pickup_autocomplete_result) {
                    convertView
                } else {
                    createFlightPickupAutocompleteResultBinding(parent)
                }

                val binding = bindFlightPickupAutocompleteRsultBinding(view)

                // The highlight colour is read from settings on every bind, so a changed setting
                // shows on the next row drawn.
                binding.txtFlightNum.setTextColor(settingsController.getHighlightColour())
                // Joins the airline code and flight number with no separator, e.g. code "AB" and
                // number "123" give "AB123".
                binding.txtFlightNum.text = item.flightAirline.code + item.flightNumber
                binding.txtDepartureAirport.text = item.departureAirportCode
                binding.txtDepartureTime.text = item.getDepartureTime()
                binding.txtArrivalAirport.text = item.arrivalAirportCode
                binding.txtArrivalTime.text = item.getArrivalTime()

                binding.root
            }
        }

    }

    private fun createFlightPickupAirlineAutoCompleteResultBinding(parent: ViewGroup): View {
        val viewGroup = parent as ViewGroup
        val binding = FlightPickupAirlineAutoCompleteResultBinding.inflate(mInflater, viewGroup, false)

        return binding.root
    }

    private fun bindFlightPickupAirlineAutoCompleteResultBinding(view: View): FlightPickupAirlineAutoCompleteResultBinding {
        return FlightPickupAirlineAutoCompleteResultBinding.bind(view)
    }

    private fun createFlightPickupAutocompleteResultBinding(parent: ViewGroup): View {
        val viewGroup = parent as ViewGroup
        val binding = FlightPickupAutocompleteResultBinding.inflate(mInflater, viewGroup, false)

        return binding.root
    }

    private fun bindFlightPickupAutocompleteRsultBinding(view: View): FlightPickupAutocompleteResultBinding {
        return FlightPickupAutocompleteResultBinding.bind(view)
    }

    override fun getFilter(): Filter {
        // Created lazily on first request and then returned for every later call.
        if (mFilter == null) {
            mFilter = DataObjectFilter()
        }
        return mFilter!!
    }

    override fun getItemViewType(position: Int): Int {
        // Airlines report type 1 and flights type 2, matching the branch getView takes for each.
        return if (getItem(position) is FlightAirline) {
            1
        } else {
            2
        }
    }

    fun setAirlines(airlines: List<FlightAirline>?) {
        // Changes only the source list; the shown items change when the filter next runs.
        mAirlines = airlines
        notifyDataSetChanged()
    }

    fun setFlightDetails(flightDetails: List<FlightDetails>?) {
        mFlightDetails = flightDetails
        notifyDataSetChanged()
    }

    fun clearData() {
        // Drops only the flights; airlines stay available to later queries of three or more
        // characters.
        mFlightDetails = null
        notifyDataSetChanged()
    }

    private inner class DataObjectFilter : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val fr = FilterResults()
            val filteredObjects = ArrayList<Any>()

            // Longer queries return flights first, then airlines whose filter text starts with the
            // query, ignoring case.
            if (constraint != null && constraint.length > 2) {
                val filter = constraint.toString()

                mFlightDetails?.let {
                    for (data in it) {
                        val search = data.filterText()

                        if (search.startsWith(filter, true)) {
                            filteredObjects.add(data)
                        }
                    }
                }

                mAirlines?.let {
                    for (data in it) {
                        val search = data.filterText()

                        if (search.startsWith(filter, true)) {
                            filteredObjects.add(data)
                        }
                    }

                }
            }

            // Exactly two characters searches flights only; null or shorter queries leave the
            // result empty.
            if (constraint != null && constraint.length == 2) {
                val filter = constraint.toString()

                mFlightDetails?.let {
                    for (data in it) {
                        val search = data.filterText()

                        if (search.startsWith(filter, true)) {
                            filteredObjects.add(data)
                        }
                    }
                }
            }

            fr.values = filteredObjects
            fr.count = filteredObjects.size
            return fr
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Existing items are removed first, so an empty result leaves the list empty and
            // observers are told the data is invalid.
            clear()

            if (results.count == 0) {
                notifyDataSetInvalidated()
            } else {
                @Suppress("UNCHECKED_CAST")
                addAll(results.values as List<Any>)
                notifyDataSetChanged()
            }
        }
    }
}
