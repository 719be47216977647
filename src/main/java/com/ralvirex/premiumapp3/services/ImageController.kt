/*
 * Holds downloaded vehicle, driver and profile bitmaps in memory and loads them with Picasso. Each
 * download method makes a Target, keeps it in targetList and starts a load into it. On success the
 * Target stores the bitmap, drops itself from the list and fires the matching loaded event.
 * Vehicle failures schedule the same download again after a delay. Callers read results through
 * the getters or profileBitmap once the event arrives.
 */
package com.ralvirex.premiumapp3.services

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.util.SparseArray
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BlobPreference
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Objects

@Suppress("HardCodedStringLiteral", "Recycle")
object ImageController {

    /**
     * Both controllers resolve on first use, not when this object is created.
     */
    private val settingsController: SettingsController by lazy { SettingsController.settingsController() }
    private val preferencesController: PreferencesController by lazy { PreferencesController.preferencesController() }

    /**
     * Keyed by the same index that selects the entry in settingsController.getVehicleImages().
     */
    private val vehicleBitmapMap = SparseArray<Bitmap?>()
    /**
     * Keyed by Objects.hash(bookingId, callSign), so callers must pass the same pair to
     * getDriverBitmap.
     */
    private val driverBitmapMap = SparseArray<Bitmap?>()
    var profileBitmap: Bitmap? = null
        private set
    /**
     * Picasso keeps only weak references to Targets, so this list holds each one strongly until
     * its callback runs.
     */
    private val targetList = ArrayList<Target>()
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * touches this object.
     */
    private val handler = Handler()


    // vehicle image ------------------------------------------------------------------------------

    private fun addVehicleBitmap(bitmap: Bitmap?, index: Int) {
        vehicleBitmapMap.put(index, bitmap)
    }

    fun getVehicleBitmap(index: Int) = vehicleBitmapMap[index]


    // profile bitmap -----------------------------------------------------------------------------

    fun addProfileBitmap(bitmap: Bitmap) {
        profileBitmap = bitmap
    }

    /**
     * Unlike fullClear, this keeps vehicle bitmaps, which do not depend on the current user or
     * booking.
     */
    @JvmStatic
    fun clear() {
        profileBitmap = null
        driverBitmapMap.clear()
    }

    @JvmStatic
    fun fullClear() {
        profileBitmap = null
        driverBitmapMap.clear()
        vehicleBitmapMap.clear()
    }

    // driver image -------------------------------------------------------------------------------

    private fun addDriverBitmap(bookingId: Int, vehicleCallSign: String, bitmap: Bitmap?) {
        // Objects.hash gives 31 * (31 + bookingId) + callSign.hashCode(), so booking 2 maps to
        // 1023 + callSign.hashCode().
        driverBitmapMap.put(Objects.hash(bookingId, vehicleCallSign), bitmap)
    }

    fun getDriverBitmap(bookingId: Int, vehicleCallSign: String): Bitmap? =
        driverBitmapMap[Objects.hash(bookingId, vehicleCallSign)]


    // images -------------------------------------------------------------------------------------

    private fun removeTarget(imageTarget: Target) {
        targetList.remove(imageTarget)
    }

    /**
     * A null preference fires the loaded event at once, so listeners are not left waiting. In that
     * case getVehicleBitmap(index) keeps whatever it held before.
     */
    fun downloadVehicleBitmap(index: Int) {
        val preference = settingsController.getVehicleImages()[index]
        if (preference != null) {
            val target = VehicleImageTarget(index)
            targetList.add(target)

            val value = preference.value
            // Adding the signature to the URL gives a new cache key whenever the signature
            // changes, even if the URL stays the same.
            val key = value + preference.signature

            Picasso.get()
                .load(value)
                .stableKey(key)
                .resize(512, 512)
                .centerInside()
                .into(target)
        } else EVENT_VEHICLE_BITMAP_LOADED(index)
    }

    private fun retryDownloadVehicleBitmap(index: Int) {
        // Runs downloadVehicleBitmap again after 15 seconds, which reads the settings afresh. If
        // the entry is gone by then, only the event fires.
        handler.postDelayed({ downloadVehicleBitmap(index) }, 15000)
    }

    fun downloadProfileImage() {
        val target = ProfileImageTarget()
        targetList.add(target)

        val value = AppGlobals.passengerImage
        // Adding the stored image date means a newer profile image is not served from Picasso's
        // cache under the old key.
        val key = value + preferencesController.passengerImageDate.toString()

        Picasso.get()
            .load(value)
            .stableKey(key)
            .resize(
                settingsController.userProfileImageWidth,
                settingsController.userProfileImageHeight
            )
            .centerInside()
            .into(target)
    }

    fun downloadDriverImage(bookingId: Int, callSign: String) {
        val target = DriverImageTarget(bookingId, callSign)
        targetList.add(target)

        val value =
            Uri.Builder()
                .scheme("HTTPS")
                .encodedAuthority("papp.taxi-api.example")
                .appendPath("TaxiProApi.svc")
                .appendPath("GetDriverImageForBooking")
                .appendPath("ExampleCabsPremiumAppV3_0000_1")
                .appendPath("00000")
                .appendPath(bookingId.toString())
                .build().toString()
        // The call sign is part of the cache key, so the same booking with another vehicle loads a
        // fresh image.
        val key = value + callSign

        Picasso.get()
            .load(value)
            .stableKey(key)
            .into(target)
    }

    // target class for Picasso -------------------------------------------------------------------

    private abstract class Target : com.squareup.picasso.Target {

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

        /**
         * Subclasses call super to release the Target, then do their own work.
         */
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            removeTarget(this)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            removeTarget(this)
        }
    }

    private class VehicleImageTarget(private val index: Int) : Target() {

        /**
         * The bitmap is stored before the event fires, so listeners can read it through
         * getVehicleBitmap.
         */
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            addVehicleBitmap(bitmap, index)
            super.onBitmapLoaded(bitmap, from)
            EVENT_VEHICLE_BITMAP_LOADED(index)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            super.onBitmapFailed(e, errorDrawable)
            retryDownloadVehicleBitmap(index)
        }
    }

    private class ProfileImageTarget : Target() {

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            addProfileBitmap(bitmap)
            super.onBitmapLoaded(bitmap, from)
            EVENT_PROFILE_BITMAP_LOADED()
        }

        /**
         * The event fires on failure too, and profileBitmap keeps its previous value.
         */
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            super.onBitmapFailed(e, errorDrawable)
            EVENT_PROFILE_BITMAP_LOADED()
        }
    }

    private class DriverImageTarget(private val bookingId: Int, private val callSign: String) : Target() {

        /**
         * There is no failure override, so a failed driver load only releases the Target and fires
         * no event.
         */
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            addDriverBitmap(bookingId, callSign, bitmap)
            super.onBitmapLoaded(bitmap, from)
            EVENT_DRIVER_BITMAP_LOADED(bookingId)
        }
    }
}
