package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetVehicleMarkersResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * Request for vehicle markers around a point. The inputs go into a local parameters bundle so the
 * getters can report what was asked for once the response arrives. The separate body bundle is
 * what gets sent.
 */
public class GetVehicleMarkers extends BaseClass {

    private static class MetaData {
        private static final String VEHICLE_SPECIFICATION = "vehicleSpecification";
        private static final String LATITUDE = "latitude";
        private static final String LONGITUDE = "longitude";
        private static final String INCLUDE_ETA = "includeEta";
        private static final String NUMBER = "number";
        private static final String RADIUS = "radius";
        private static final String TIME = "time";
    }

    @SerializedName("GetVehicleMarkersResult")
    public GetVehicleMarkersResult payload;

    @Override
    public boolean isSuccess() {
        // A parsed result with no content counts as a failure.
        return payload != null && payload.content != null;
    }

    /**
     * @return The specification flag of the vehicles.
     */
    public int getVehicleSpecification() {
        return parameters.getInt(MetaData.VEHICLE_SPECIFICATION);
    }

    /**
     * @return The position of bounds.center
     */
    public LatLng getLatLng() {
        // Rebuilt from the two stored doubles. Each reads as 0.0 if it was never stored.
        return new LatLng(parameters.getDouble(MetaData.LATITUDE), parameters.getDouble(MetaData.LONGITUDE));
    }

    /**
     * @return True if giving a ETA, otherwise false.
     */
    public boolean isIncludeETA() {
        return parameters.getBoolean(MetaData.INCLUDE_ETA);
    }

    /**
     * @return The number of anticipated minimum vehicles.
     */
    public int getNumberOfVehicles() {
        return parameters.getInt(MetaData.NUMBER);
    }

    /**
     * @return The radius of bounds.
     */
    public int getRadius() {
        return parameters.getInt(MetaData.RADIUS);
    }

    /**
     * @return The returned vehicle markers content.
     */
    public GetVehicleMarkersResult.VehicleMarkersContent getVehicle() {
        // Unguarded, so call it only after isSuccess() returns true; otherwise payload may be
        // null.
        return payload.content;
    }

    /**
     * @return The time at which the request was built.
     */
    public long getTime() {
        // Epoch milliseconds from the moment perform() built the request. It is kept locally and
        // never sent in the body.
        return parameters.getLong(MetaData.TIME);
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param position                The position to use.
     * @param vehicleSpecification    The specification of vehicles requested.
     * @param includeEta              True if with ETA, otherwise false.
     * @param radius                  The radius of the bounds.
     * @param numberOfMinimumVehicles The number of anticipated minimum vehicles.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<GetVehicleMarkers>> perform(LatLng position, int vehicleSpecification, boolean includeEta, int radius, int numberOfMinimumVehicles) {
        Bundle parameters = new Bundle();

        // Save the values.
        parameters.putDouble(MetaData.LATITUDE, position.latitude);
        parameters.putDouble(MetaData.LONGITUDE, position.longitude);
        parameters.putBoolean(MetaData.INCLUDE_ETA, includeEta);
        parameters.putInt(MetaData.NUMBER, numberOfMinimumVehicles);
        parameters.putInt(MetaData.RADIUS, radius);
        parameters.putInt(MetaData.VEHICLE_SPECIFICATION, vehicleSpecification);
        // Taken before execution starts, so it marks when the request was built, not when the
        // response came back.
        parameters.putLong(MetaData.TIME, System.currentTimeMillis());

        Bundle body = new Bundle();
        body.putDouble(MetaData.LATITUDE, position.latitude);
        body.putDouble(MetaData.LONGITUDE, position.longitude);
        // The body carries the radius as a double, while the parameters keep the int that
        // getRadius() reads.
        body.putDouble(MetaData.RADIUS, radius);
        body.putBoolean(MetaData.INCLUDE_ETA, includeEta);
        body.putInt(MetaData.VEHICLE_SPECIFICATION, vehicleSpecification);
        body.putInt(MetaData.NUMBER, numberOfMinimumVehicles);

        // Now we need to execute and await.
        return new Tasks.Builder<>(GetVehicleMarkers.class)
                .setUrl(AppGlobals.getVehicleMarkers())
                .setParameters(parameters)
                .setBody(body)
                .execute();
    }
}
