/*
 * Maps app modules to Android runtime permissions and decides when to explain and when to ask for
 * them. The system request goes through the activity given to setActivity, so that must be set
 * before any request. moduleHasExplained and moduleHasAsked hold per-module progress: automatic
 * checks show an explanation at most once and request at most once, while user-triggered checks
 * always request. A request is postponed, retrying each second, until ServiceController is running
 * and past BOOTSTRAP. The module ordinal serves as the request code, and
 * onRequestPermissionsResult raises EVENT_PERMISSION_ACTION_REQUEST when every permission was
 * granted.
 */
package com.ralvirex.premiumapp3.services

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Bus
import java.util.EnumMap
import java.util.HashSet

object PermissionsController
{
    private var activity: FragmentActivity? = null

    fun setActivity(activity: FragmentActivity?) {
        this.activity = activity
    }

    // Only Location carries an explanation dialog. Its confirm button re-runs the check as
    // user-triggered so the request goes out. Cancelling marks the module as asked, so later
    // automatic checks stay silent.
    enum class Modules(private val _showDialog: (() -> Unit)? = null) {
        Location (
                fun () {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        title = R.string.location_permission_title,
                        message = R.string.location_permission_message,
                        style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                        purpose = CustomMessageDialogFragment.DialogPurpose.REQUEST,
                        confirmListener = object : CustomMessageDialogFragment.OnConfirmListener{
                            override fun onConfirm(text: String?) {
                                checkModulePermission(Location, true)
                            }
                        },
                        cancelListener = object : CustomMessageDialogFragment.OnCancelListener{
                            override fun onCancel() {
                                moduleHasAsked.add(Location)
                            }
                        }
                    )
                }
            ),
        Telephony,
        Camera,
        MakeCall;

        val hasExplanation: Boolean = this._showDialog != null
        /**
         * Read only after hasExplanation is true, because the lambda is null for every module
         * except Location.
         */
        val showDialog: () -> Unit
            get() = this._showDialog!!
    }

    private val modulePermission: MutableMap<Modules, List<String>> = EnumMap(Modules::class.java)
    private val moduleHasExplained: MutableSet<Modules> = HashSet()
    // This is internal rather than private because the Location cancel listener adds to it.
    internal val moduleHasAsked: MutableSet<Modules> = HashSet()
    private val mHandler = Handler()
    private const val RECHECK_FRAGMENT_SHOW_INTERVAL_MS = 1000

    init {
        modulePermission[Modules.Location] = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
        modulePermission[Modules.Telephony] = listOf(
            Manifest.permission.READ_PHONE_STATE)
        modulePermission[Modules.MakeCall] = listOf(
            Manifest.permission.CALL_PHONE)
        modulePermission[Modules.Camera] = listOf(
            Manifest.permission.CAMERA)
        Bus.registerSubscriber(this)
    }

    @JvmStatic
    fun hasModulePermission(module: Modules) = modulePermission[module]!!.none {
        ContextCompat.checkSelfPermission(ApplicationInstance.context, it) == PackageManager.PERMISSION_DENIED
    }

    @JvmStatic
    fun checkModulePermission(module: Modules, userTriggered: Boolean) {
        checkModulePermission(module, getModulePermissions(module), userTriggered)
    }

    private fun getModulePermissions(modules: Modules) = modulePermission[modules]!!

    // The loop stops at the first permission not granted, so one call produces at most one dialog
    // or request. For example, an automatic check of Location with coarse location denied shows
    // the dialog once; later automatic calls do nothing. For Camera, which has no explanation, the
    // first automatic call requests, and after that only user-triggered calls request.
    private fun checkModulePermission(module: Modules, permissionsToCheck: List<String>, userTriggered: Boolean) {
        for (permission in permissionsToCheck) {
            if (ContextCompat.checkSelfPermission(ApplicationInstance.context, permission) == PackageManager.PERMISSION_GRANTED) continue
            // Show MessageDialog describing the need (asyncronously) and afterwards ASK for permission
            if (!moduleHasAsked.contains(module) && !userTriggered && module.hasExplanation) {
                if (!moduleHasExplained.contains(module)) {
                    moduleHasExplained.add(module)
                    module.showDialog()
                }
            }
            else if (!moduleHasAsked.contains(module) || userTriggered) {
                handlePermissionsProblem(module)
            }
            break
        }
    }

    private fun requestRequiredPermissions(module: Modules) {
        // The module is marked as asked before the system dialog appears, so a check during it
        // will not queue a second automatic request.
        moduleHasAsked.add(module)
        val permissions = getModulePermissions(module).toTypedArray()
        ActivityCompat.requestPermissions(activity!!, permissions, module.ordinal)
    }

    internal fun handlePermissionsProblem(module: Modules) {
        // While the service is not ready, the check is posted again every
        // RECHECK_FRAGMENT_SHOW_INTERVAL_MS until it is.
        if (ServiceController.state !== ServiceController.UIState.BOOTSTRAP && ServiceController.isRunning) {
            requestRequiredPermissions(module)
        }
        else {
            // Recheck until service will be started
            mHandler.postDelayed ({handlePermissionsProblem(module)}, RECHECK_FRAGMENT_SHOW_INTERVAL_MS.toLong())
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // requestCode must be a Modules ordinal sent by requestRequiredPermissions, or indexing
        // values() throws.
        val module = Modules.values()[requestCode]
        // If request is cancelled, the result arrays are empty.
        if ((grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })) {
            EVENT_PERMISSION_ACTION_REQUEST(module)
        }
    }

}
