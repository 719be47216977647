/*
 * Response wrapper whose Content key holds the vehicle markers, ETA details and an average ETA.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetVehicleMarkersResult extends BaseResult {

	@SerializedName("Content")
	public VehicleMarkersContent content;

	public static class VehicleMarkersContent implements Serializable {

		@SerializedName("VehicleMarkers")
		public List<VehicleMarker> vehicleMarkers;
		/**
		 * Filled from the JSON key ROUTE_TYPE, not from a key named after the field.
		 */
		@SerializedName("ROUTE_TYPE")
		public ETADetails etaDetails;
		/**
		 * Boxed, so it stays null when the key is missing.
		 */
		@SerializedName("AverageEta")
		public Long averageEta;

	}

}
