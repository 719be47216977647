/*
 * Gives map fragments built on SupportMapFragment shared controllers, map constants, a non-null
 * map accessor and event-bus registration tied to the lifecycle. setBusRegisterBackgroundEvents
 * picks the registration window: true registers in onCreate and unregisters in onDestroy, false
 * registers in onStart and unregisters in onStop. The flag is read when those callbacks run, so it
 * must be set before onCreate to take effect. mIsBusRegistered stops the subscriber from being
 * registered or unregistered twice.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle

import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

abstract class MapViewBaseFragment : SupportMapFragment() {

    companion object {
        const val GOOGLE_MAPS_ANIMATION_DURATION_MS = 300
        const val STANDARD_ZOOM_LEVEL = 14f
    }

    /**
     * Subclasses assign this once a map is available; the setter only stores the value.
     */
    protected var _map: GoogleMap? = null
        set(value) {
            field = value
        }

    protected val addressController: AddressController = AddressController.addressController()
    protected val bookingController: BookingController = BookingController.bookingController()
    protected val settingsController: SettingsController = SettingsController.settingsController()

    /**
     * Throws if _map has not been assigned, so it may be used only after a subclass sets it.
     */
    protected val map: GoogleMap
        get() = _map!!

    // When true the bus is registered from onCreate to onDestroy, otherwise from onStart to onStop
    fun setBusRegisterBackgroundEvents(backgroundEvents: Boolean) {
        mBusRegisterBackgroundEvents = backgroundEvents
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate and onStart pass opposite flags, so exactly one of them registers. With the
        // flag false, onCreate passes false and does nothing, and onStart passes true and
        // registers.
        registerBus(mBusRegisterBackgroundEvents)
    }

    override fun onStart() {
        super.onStart()
        registerBus(!mBusRegisterBackgroundEvents)
    }

    private fun registerBus(backgroundEvents: Boolean) {
        if (backgroundEvents) {
            if (!mIsBusRegistered) {
                Bus.registerSubscriber(this)
                mIsBusRegistered = true
            }
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterBus(!mBusRegisterBackgroundEvents)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so the subscriber is removed while the fragment is
        // still valid.
        unregisterBus(mBusRegisterBackgroundEvents)
        super.onDestroy()
    }

    private fun unregisterBus(backgroundEvents: Boolean) {
        if (backgroundEvents) {
            if (mIsBusRegistered) {
                Bus.unregisterSubscriber(this)
                mIsBusRegistered = false
            }
        }
    }

    @Suppress("unused")
    protected fun setMyLocationEnabled(enabled: Boolean) {
        // Without location permission this starts a permission check instead and leaves the
        // my-location layer unchanged.
        if (PermissionsController.hasModulePermission(PermissionsController.Modules.Location))
            map.isMyLocationEnabled = enabled
        else
            PermissionsController.checkModulePermission(PermissionsController.Modules.Location, false)
    }

    /**
     * Declared at the end of the class but initialised at construction, so both hold false before
     * onCreate runs.
     */
    private var mBusRegisterBackgroundEvents = false
    private var mIsBusRegistered = false
}
