/*
 * Gson model for one coverage area: an id, a name, a centre point and an integer radius, plus
 * rating, reference and time fields, of which only the centre, radius and id have getters.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CabXCoverageElement implements Serializable {

	@SerializedName("Centre")
	CabXOperatorCoverageCentre centre;

	@SerializedName("Id")
	String id;

	@SerializedName("Name")
	String name;

	@SerializedName("Radius")
	int radius;

	@SerializedName("Rating")
	int rating;

	@SerializedName("Reference")
	String reference;

	@SerializedName("Time")
	String time;

	public CabXOperatorCoverageCentre getCentre() {
		return centre;
	}

	public int getRadius() {
		return radius;
	}

	public String getId() {
		return id;
	}
}
