/*
 * Turns country codes into spinner rows that each show a flag drawable and, optionally, a label.
 * The init block builds the entries list once, and every later call reads from it. In dialing mode
 * it reads a JSON map from a string resource and makes one entry per dialing code. Otherwise it
 * makes one entry per country, labelled with the locale's country name. getView and
 * getDropDownView render these entries and reuse old row views through a holder kept in the view
 * tag, and defaultPosition finds the entry that matches the device locale's country.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

open class CountryFlagAdapter(protected var context: Context, countryCodes: Array<String>, private var showCountryNames:Boolean, private val dialing:Boolean=false) : BaseAdapter() {

    /**
     * Filled only in init, and its order sets the positions used by getItem, getView and
     * defaultPosition.
     */
    private val entries: ArrayList<Entry> = ArrayList()

    inner class Entry {
        val code: String
        val name: String
        val res: Int

        constructor(code: String, name: String, res: Int) {
            this.code = code
            this.name = name
            this.res = res
        }
    }


    init {
        if (dialing) {
            // Because the map is a LinkedHashMap, entries follow the key order of the JSON, not
            // the order of countryCodes. Codes that are missing from the JSON get no entry.
            val temp=Gson().fromJson<LinkedHashMap<String, String>>(
                context.getString(R.string.dialing_codes),
                object : TypeToken<LinkedHashMap<String, String>>() {}.type
            )
            // For one country, the value "12, 34" gives two entries, "+12" and "+34". Both share
            // the same code and flag, so a code can appear at several positions.
            temp.forEach { (k,v) ->
                if (countryCodes.contains(k)) {
                    val res=getResourceId(k)
                    // A country may have several comma-separated dialing codes
                    v.split(",").forEach { code->
                        entries.add(Entry(k,"+${code.trim()}",res))
                    }

                }
            }
        } else {
            countryCodes.forEach {
                // The Locale has an empty language and uses the code as its region, so
                // displayCountry gives the country name in the current default locale.
                val loc = java.util.Locale("", it)
                val country = loc.displayCountry
                val res = getResourceId(it)
                entries.add(Entry(it, country, res))
            }
        }
    }

    private fun getResourceId (countryCode:String): Int {
        // For example, "DE" becomes "country_de", and an empty code becomes "country_other".
        val drawableName =
            "country_%s".format(if (countryCode.isNotEmpty()) countryCode.lowercase() else "other")
        val imageResource = context.resources.getIdentifier(
            drawableName,
            "drawable", context.packageName
        )

        // getIdentifier returns 0 when no drawable has that name, so codes without their own flag
        // fall back to the country_other drawable.
        return if (imageResource > 0) imageResource else R.drawable.country_other
    }

    override fun getItem(position: Int): Any {
        return entries[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return entries.size

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // In dialing mode the closed spinner shows only the flag, while the dropdown still goes
        // through processViewEntry.
        return if (!dialing) {
            processViewEntry(position, convertView, parent)
        } else{
            getDialView(position, convertView, parent)
        }
    }

    /**
     * The name is nullable so that it can hold a layout that has no countryName view.
     */
    protected class SpinnerEntry (val flag:ImageView, val name:TextView?)


    private fun getDialView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View

        val viewHolder: SpinnerEntry
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.country_flag_spinner, parent, false)
            viewHolder = SpinnerEntry(
                view.findViewById(R.id.icon),
                view.findViewById(R.id.countryName)
                )
            view.tag = viewHolder
        } else {
            view = convertView
            // This assumes that convertView was inflated by this adapter, so its tag is a
            // SpinnerEntry.
            viewHolder = view.tag as SpinnerEntry
        }

        viewHolder.flag.setImageDrawable(ContextCompat.getDrawable(context, entries[position].res))

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return processViewEntry(position, convertView, parent)
    }

    private fun processViewEntry(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View

        val viewHolder: SpinnerEntry
        if (convertView == null) {
            // The layout is chosen only on first inflation. Reused views keep whichever layout
            // they were built with.
            if (showCountryNames)
                view = LayoutInflater.from(context).inflate(R.layout.country_flag_spinner_with_name, parent, false)
            else
                view = LayoutInflater.from(context).inflate(R.layout.country_flag_spinner, parent, false)
            viewHolder = SpinnerEntry(
                view.findViewById(R.id.icon),
                view.findViewById(R.id.countryName)
            )
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as SpinnerEntry
        }

        viewHolder.flag.setImageDrawable(ContextCompat.getDrawable(context, entries[position].res))
        // The label is written only when names are shown and the layout has a countryName view.
        if (showCountryNames && viewHolder.name!=null) {
            viewHolder.name.text = entries[position].name
        }
        return view
    }

    /**
     * Compares each entry code with the default locale's country, ignoring case, and returns the
     * first match. For example, "FR" matching an entry "fr" at index 3 returns 3. If nothing
     * matches, it returns 0.
     */
    fun defaultPosition(): Int
    {
        val locale= Locale.getDefault()

        val country=locale.country

        var i=0

        for (entry in entries)
        {
            if (entry.code.equals(country, true)) return i
            i++
        }

        return 0
    }
}
