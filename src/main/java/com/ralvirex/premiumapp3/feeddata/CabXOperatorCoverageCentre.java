/*
 * Latitude and longitude of a coverage centre, read from the JSON as public doubles.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CabXOperatorCoverageCentre implements Serializable {

	@SerializedName("Latitude")
	public double latitude;

	@SerializedName("Longitude")
	public double longitude;
}
