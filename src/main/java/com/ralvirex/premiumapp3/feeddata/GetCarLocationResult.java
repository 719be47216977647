/*
 * Holds a vehicle position report under "Content" and exposes it as a map LatLng, a heading, a
 * call sign and a whole-minute ETA. Each outer accessor reads the nested Content object, so it
 * must be non-null before any of them is called.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCarLocationResult extends BaseResult {

	@SerializedName("Content")
	public Content content;


	public LatLng getVehicleLatLng() {
		return new LatLng(this.content.getVehicleLatitude(), this.content.getVehicleLongitude());
	}

	public float getVehicleHeading() {
		return this.content.getHeading();
	}

	public String getVehicleCallSign(){
		return this.content.getVehicleCallSign();
	}

	public Long getETAMinutes() {
		// The boxed seconds are unboxed and divided with truncation, so 150 seconds gives 2
		// minutes and anything under 60 gives 0.
		return this.content.getEtaSeconds() / 60L;
	}


	/**
	 * Flat mirror of the capitalized JSON keys; Gson fills these package-private fields directly,
	 * and the outer class reads them only through the getters below.
	 */
	public static class Content implements Serializable {

		@SerializedName("LocationLatitude")
		double locationLatitude;

		@SerializedName("LocationLongitude")
		double locationLongitude;

		@SerializedName("Heading")
		float heading;

		@SerializedName("Distance")
		float distance;

		@SerializedName("Speed")
		double speed;

		@SerializedName("EtaSeconds")
		long etaSeconds;

		@SerializedName("LocationDateTime")
		String locationDateTime;

		@SerializedName("VehicleCallSign")
		String vehicleCallSign;


		public double getVehicleLatitude(){
			return this.locationLatitude;
		}

		public double getVehicleLongitude(){
			return this.locationLongitude;
		}

		public float getHeading(){
			return heading;
		}

		/**
		 * Boxes the primitive field, so the value is never null; a missing JSON key leaves it at
		 * 0.
		 */
		public Long getEtaSeconds(){
			return etaSeconds;
		}

		public String getVehicleCallSign(){
			return vehicleCallSign;
		}

	}
}
