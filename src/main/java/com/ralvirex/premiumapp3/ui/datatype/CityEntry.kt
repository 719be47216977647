/*
 * Holds a city name and its county, both fixed at construction.
 */
package com.ralvirex.premiumapp3.ui.datatype

class CityEntry(val city: String, val county: String)
