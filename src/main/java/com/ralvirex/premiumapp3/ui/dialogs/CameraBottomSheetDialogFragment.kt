/*
 * Shows a bottom sheet listing every installed app that can take a photo into the URI passed under
 * URI_KEY, or pick an image, and launches the one the user taps as an explicit component. On API
 * 23 and above, a camera tap without camera permission stores the chosen app and asks for
 * permission; the bus event that follows launches that stored app. The result comes back through
 * onActivityResult, which reads the bitmap, then either scales it and uploads it or hands it to
 * EVENT_NEW_PROFILE_IMAGE, depending on SAVE_KEY, and then closes the sheet.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CameraOptionItemBinding
import com.ralvirex.premiumapp3.databinding.FragmentCameraDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import org.greenrobot.eventbus.Subscribe

class CameraBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private val settingsController: SettingsController = SettingsController.settingsController()
    private val presentationController = PresentationController.presentationController()
    private var _binding: FragmentCameraDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy, because _binding is null outside that
     * window.
     */
    private val binding get() = _binding!!
    private lateinit var captureIntent: Intent
    /**
     * Set only in the click path when a permission request is made, and read later by the
     * permission event handler.
     */
    private lateinit var cameraActivity: ResolveInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts for the whole fragment lifetime, so the permission reply can arrive
        // while the system permission UI covers the sheet.
        Bus.registerSubscriber(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregisterSubscriber(this)
        _binding = null
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCameraDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // URI_KEY is required; a missing argument throws here. The same URI is read again in
        // onActivityResult to load the captured file.
        val uri: Uri = arguments?.getParcelable<Uri>(URI_KEY)!!
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // These extras hint that the front camera should be used; camera apps that don't read them
        // simply ignore them.
        captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        captureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
        captureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        val galleryIntent: Intent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/*"
        val context: Context = requireContext()
        val packageManager: PackageManager = context.packageManager
        // Each query returns a separate list of apps. Both lists are merged so that one row is
        // inflated per app, camera apps first.
        val cameraActivities = packageManager.queryIntentActivities(captureIntent, 0)
        val galleryActivities = packageManager.queryIntentActivities(galleryIntent, 0)
        val allActivities: MutableList<ResolveInfo> = mutableListOf()
        allActivities.addAll(cameraActivities)
        allActivities.addAll(galleryActivities)
        val inflater = LayoutInflater.from(requireContext())
        for (activity in allActivities) {
            val optionBinding = CameraOptionItemBinding.inflate(inflater, binding.options, false)
            optionBinding.root.setOnClickListener {
                // contains compares against the objects from the camera query, so a row is treated
                // as a camera row only if its entry came from that list.
                val intent = if (cameraActivities.contains(activity)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!PermissionsController.hasModulePermission(PermissionsController.Modules.Camera)) {
                            cameraActivity = activity
                            PermissionsController.checkModulePermission(PermissionsController.Modules.Camera, true)
                            // The launch is deferred here; handleEventPermissionActionRequest
                            // resumes it with the stored cameraActivity once permission is
                            // granted.
                            return@setOnClickListener
                        }
                    }
                    captureIntent
                } else {
                    galleryIntent
                }
                openIntent(intent, activity)
            }
            optionBinding.appIcon.setImageDrawable(activity.loadIcon(packageManager))
            optionBinding.appName.text = activity.loadLabel(packageManager)
            binding.options.addView(optionBinding.root)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val behavior = (dialog as BottomSheetDialog).behavior
        // Any drag to STATE_EXPANDED is turned straight back to STATE_COLLAPSED, so the sheet
        // never grows past its collapsed height.
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, state: Int) {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        return dialog
    }

    @Subscribe
    fun handleEventPermissionActionRequest(event: EVENT_PERMISSION_ACTION_REQUEST) {
        // Only camera permission replies matter here; the capture intent goes to the app stored
        // when the permission was requested.
        if (event.moduleId === PermissionsController.Modules.Camera) {
            openIntent(captureIntent, cameraActivity)
        }
    }

    /**
     * Mutates the shared intent in place: each call replaces its component with the tapped app and
     * adds the read-URI grant. Launch failures are recorded to Crashlytics instead of crashing the
     * dialog.
     */
    private fun openIntent(intent: Intent, activity: ResolveInfo) {
        try {
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = intent.flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.component = ComponentName(activity.activityInfo.applicationInfo.packageName, activity.activityInfo.name)
            startActivityForResult(intent, PHOTO_REQUEST)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves the sheet open; only an OK result reaches dismiss
        // below.
        if (requestCode == PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
            val isCamera = Utility.isCamera(data)
            val uri: Uri = arguments?.getParcelable<Uri>(URI_KEY)!!
            val photo: Bitmap? = Utility.getBitmapFromIntent(context, uri, data, isCamera)
            if (photo != null) {
                var scaledBitmap: Bitmap? = null
                try {
                    // SAVE_KEY must be present, or the !! throws into the catch below.
                    val isUserProfilePicture: Boolean = arguments?.getBoolean(SAVE_KEY)!!
                    if (isUserProfilePicture) {
                        // Crops and scales to the configured profile image size before upload,
                        // while the other branch passes the full-size photo on.
                        scaledBitmap =
                            ThumbnailUtils.extractThumbnail(photo, settingsController.userProfileImageWidth, settingsController.userProfileImageHeight)
                        ProfileController.sendPassengerImageData(scaledBitmap)
                    } else {
                        EVENT_NEW_PROFILE_IMAGE(photo)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // The check keeps one bitmap from being recycled twice when photo and
                    // scaledBitmap are the same object. For camera shots, the file named by the
                    // URI's last path segment is deleted from filesDir.
                    if (photo != scaledBitmap) {
                        try {
                            photo.recycle()
                            if (isCamera && uri.lastPathSegment != null) File(requireContext().filesDir, uri.lastPathSegment!!).delete()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                    scaledBitmap?.let {
                        try {
                            it.recycle()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                    presentationController.showFallDownToast(R.string.error_profile_image, R.string.error_check_and_try_again)
                }
            } else {
                presentationController.showFallDownToast(R.string.error_profile_image, R.string.error_check_and_try_again)
            }
            // Reached on every OK result, whether it succeeded, failed to decode or threw.
            dismiss()
        }
    }

    companion object {
        const val URI_KEY = "URI_KEY"
        const val SAVE_KEY = "SAVE_KEY"
        /**
         * Request code that ties onActivityResult back to launches from openIntent.
         */
        const val PHOTO_REQUEST = 31
    }
}
