/*
 * Registers a custom icon font with the Iconics library, where each Icon entry pairs a name with a
 * glyph character in R.font.ralvirex_icons. The characters map is built lazily from the enum and
 * feeds iconCount and icons. getIcon resolves a key back to its entry by exact enum name. Each
 * entry reports this object as its typeface, so icon and font point at each other.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.R
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import java.util.LinkedList

object RalvirexIcons : ITypeface {
    /**
     * Keys are the enum constant names, such as "aci_home", and the map is built once on first
     * access.
     */
    override val characters: Map<String, Char> by lazy { Icon.values().associate { it.name to it.character } }

    override val iconCount: Int
        get() = characters.size

    override val icons: List<String>
        get() = characters.keys.toCollection(LinkedList())

    override val mappingPrefix: String
        get() = "aci"

    override val fontName: String
        get() = "App Icons"

    override val fontRes: Int
        get() = R.font.ralvirex_icons

    override val version: String
        get() = "0.1"

    override val author: String
        get() = "Alex Example"

    override val description: String
        get() = "Custom app icons"

    override val url: String
        get() = "https://www.vendor.example"

    override val license: String
        get() = ""

    override val licenseUrl: String
        get() = ""

    override fun getIcon(key: String): IIcon {
        // valueOf throws IllegalArgumentException for an unknown key, so callers must pass the
        // exact entry name, including the aci_ prefix.
        return Icon.valueOf(key)
    }

    /**
     * Each character must match a glyph in R.font.ralvirex_icons; entry order does not affect
     * lookup by name.
     */
    enum class Icon(override val character: Char) : IIcon {
        aci_calendar_tick('\ue900'),
        aci_cash('\ue901'),
        aci_chat('\ue902'),
        aci_close('\ue903'),
        aci_credit_card('\ue904'),
        aci_current_location('\ue905'),
        aci_envelope('\ue906'),
        aci_evening('\ue907'),
        aci_favourite('\ue908'),
        aci_favourite_outline('\ue909'),
        aci_home('\ue90a'),
        aci_luggage('\ue90b'),
        aci_map_pin('\ue90c'),
        aci_map_pin_via('\ue90d'),
        aci_morning('\ue90e'),
        aci_move('\ue90f'),
        aci_passengers('\ue910'),
        aci_pencil('\ue911'),
        aci_phone('\ue912'),
        aci_plane('\ue913'),
        aci_plus('\ue914'),
        aci_poi('\ue915'),
        aci_promo('\ue916'),
        aci_right_arrow('\ue917'),
        aci_left_arrow('\ue926'),
        aci_search('\ue918'),
        aci_set_on_map('\ue919'),
        aci_small_right_arrow('\ue91a'),
        aci_tag('\ue91b'),
        aci_tick('\ue91c'),
        aci_time('\ue91d'),
        aci_vehicle('\ue91e'),
        aci_visa('\ue91f'),
        aci_work('\ue920'),
        aci_afternoon('\ue921'),
        aci_airport('\ue922'),
        aci_bigger_vehicle('\ue923'),
        aci_burger_menu('\ue924'),
        aci_calendar('\ue925'),
        aci_recents('\ue927'),
        aci_asap('\ue928'),
        aci_share('\ue929'),
        aci_driver('\ue92a'),
        aci_office('\ue92b'),
        aci_cancel('\ue92c'),
        aci_your_rides('\ue92d'),
        aci_wallet('\ue92e'),
        aci_steering_wheel('\ue92f'),
        aci_star_outline('\ue930'),
        aci_star('\ue932'),
        aci_trash('\ue933'),
        aci_mastercard('\ue934'),
        aci_amex('\ue935'),
        aci_globe('\ue936'),
        aci_basket('\ue937'),
        aci_add_note('\ue938'),
        aci_triangle('\ue93a'),
        aci_maestro('\ue940');

        /**
         * Every entry resolves to the enclosing typeface object, which supplies the font resource
         * that draws its character.
         */
        override val typeface: ITypeface by lazy { RalvirexIcons }
    }
}
