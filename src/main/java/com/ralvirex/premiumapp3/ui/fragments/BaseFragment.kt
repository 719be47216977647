/*
 * Base for the app's fragments. It gives each subclass controller references, an arguments bundle
 * that always exists, lifecycle logging and managed bus registration. Normally a fragment
 * registers on the bus in onStart and unregisters in onStop. With the background flag set, it also
 * registers in onCreate and onViewCreated and stays registered until onDestroy. setupAnimations
 * runs from onCreate, so subclasses configure transitions before the fragment is shown. The flags
 * must be set before the lifecycle step that reads them.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.utils.Bus

/**
 * Subclasses must implement setupAnimations.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Each controller is fetched once per fragment instance, when the instance is constructed.
     */
    protected val settingsController: SettingsController = SettingsController.settingsController()
    protected val presentationController: PresentationController = PresentationController.presentationController()
    protected val preferencesController: PreferencesController = PreferencesController.preferencesController()
    protected val bookingController: BookingController = BookingController.bookingController()
    protected val addressController: AddressController = AddressController.addressController()
    protected val vehicleController: VehicleController = VehicleController.vehicleController()
    protected val bookingListController: BookingListController = BookingListController.bookingListController()
    protected val placeBookingController: PlaceBookingController = PlaceBookingController.placeBookingController()

    /**
     * False by default, which limits bus registration to the span from onStart to onStop.
     */
    private var mBusRegisterBackgroundEvents = false

    /**
     * True by default, so the toast is hidden whenever the view is destroyed.
     */
    private var shouldHideToast = true

    abstract fun setupAnimations()

    /**
     * When no arguments were supplied, this creates and attaches an empty bundle. Reads such as
     * getBoolean then return their defaults instead of failing on null.
     */
    val parameters: Bundle
        get() {
            var args = arguments
            if (args == null) {
                args = Bundle()
                arguments = args
            }
            return args
        }

    override fun onResume() {
        ApplicationInstance.log("onResume: " + this.javaClass.simpleName)
        super.onResume()
    }

    override fun onPause() {
        ApplicationInstance.log("onPause: " + this.javaClass.simpleName)
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ApplicationInstance.log("onCreate: " + this.javaClass.simpleName)

        super.onCreate(savedInstanceState)

        // Runs in onCreate so the transitions exist before the fragment's entry transition is
        // started.
        setupAnimations()

        // Register bus events for the background thread
        if (mBusRegisterBackgroundEvents) {
            // The isRegisteredSubscriber check keeps registration from repeating across onCreate,
            // onViewCreated and onStart.
            if (!Bus.isRegisteredSubscriber(this)) {
                Bus.registerSubscriber(this)
            }
        }
    }

    /**
     * Takes effect only if called before the onCreate or onViewCreated registration, and before
     * onStop for keeping the subscription.
     */
    fun setBusRegisterBackgroundEvents(busRegisterBackgroundEvents: Boolean) {
        mBusRegisterBackgroundEvents = busRegisterBackgroundEvents
    }

    fun setShouldHideToast(shouldHideToast: Boolean) {
        this.shouldHideToast = shouldHideToast
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ApplicationInstance.log("onViewCreated: " + this.javaClass.simpleName)

        super.onViewCreated(view, savedInstanceState)

        // Register bus events for the background thread here as well
        if (mBusRegisterBackgroundEvents) {
            if (!Bus.isRegisteredSubscriber(this)) {
                Bus.registerSubscriber(this)
            }
        }
    }

    override fun onStart() {
        ApplicationInstance.log("onStart: " + this.javaClass.simpleName)
        super.onStart()

        // Normal activation
        if (!Bus.isRegisteredSubscriber(this)) {
            Bus.registerSubscriber(this)
        }
    }

    override fun onStop() {
        ApplicationInstance.log("onStop: " + this.javaClass.simpleName)
        super.onStop()

        // In background mode the fragment stays subscribed while stopped, for example while it
        // sits on the back stack.
        if (!mBusRegisterBackgroundEvents) {
            // Unregister all events for this fragment
            if (Bus.isRegisteredSubscriber(this)) {
                Bus.unregisterSubscriber(this)
            }
        }
    }

    override fun onDestroyView() {
        ApplicationInstance.log("onDestroyView: " + this.javaClass.simpleName)
        super.onDestroyView()

        // Subclasses can opt out through setShouldHideToast, so a toast can survive this view's
        // destruction.
        if (shouldHideToast) {
            presentationController.hideFallDownToast(true)
        }
    }

    override fun onDestroy() {
        ApplicationInstance.log("onDestroy: " + this.javaClass.simpleName)
        super.onDestroy()

        // Unregister all events for this fragment
        if (Bus.isRegisteredSubscriber(this)) {
            Bus.unregisterSubscriber(this)
        }
    }

    /**
     * The default back action pops only while visible; subclasses override it to add steps such as
     * hiding the keyboard.
     */
    open fun onBackKeyPressed() {
        if (isVisible) {
            presentationController.popBackStack()
        }
    }

    companion object {
        /**
         * Shared length in milliseconds for subclass transitions, used both as a duration and as a
         * start delay.
         */
        const val ANIMATION_DURATION_MS: Long = 350
    }
}
