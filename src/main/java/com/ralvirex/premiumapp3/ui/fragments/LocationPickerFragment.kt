/*
 * Lets the user pick an address for a booking stage, or a favourite when the stage is null, by
 * moving the map under a fixed pin. onViewCreated reads the stage, takes the address from saved
 * state or the booking controller, and issues map setup events. From then on it reacts to EventBus
 * events. Map movement clears the address and loops the pin animation. A found address for the
 * same stage fills the views. Requests are forwarded to the address controller. handleAddress is
 * the one place that syncs the views with mAddress and isMapMoving. Confirming, by button or by
 * the keyboard's Done action, may first apply edited text, then hands the address to the address
 * controller and navigates away.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LocationPickerScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_FOUND
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_REQUEST_ADDRESS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PermissionsController.Modules.Location
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import com.ralvirex.premiumapp3.utils.Utility
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.google.android.gms.maps.model.LatLng

import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is its own global layout, click and editor action listener, so `this` is what gets
 * registered with the view tree, the buttons and the edit field.
 */
class LocationPickerFragment
	: BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TextView.OnEditorActionListener {

	// A null stage means favourite mode: favourite titles, addressLines instead of addressText,
	// and no navigation after confirming.
	private var stage: BookingContent.StageType? = null
	private var mLocation: LatLng? = null
	// Null while the map moves or a lookup is pending. LocationController.FAILED_ADDRESS is
	// compared by identity (===) as the marker for a failed lookup.
	private var mAddress: AppAddress? = null
	// Set only by handleMapMoving. While true, confirming is blocked and found addresses are
	// ignored.
	private var isMapMoving:Boolean = false

	private var _binding: LocationPickerScreenBinding? = null
	// Throws between onDestroyView and the next onCreateView, so callbacks that can run then check
	// _binding first.
	private val binding get() = _binding!!

	companion object {
		private const val PARAM_STAGE: String = "PARAM_STAGE"
		private const val ADDRESS: String = "ADDRESS"
		val FRAGMENT_TAG: String = LocationPickerFragment::class.java.simpleName

		/**
		 * The stage goes into the arguments as a Serializable. Passing null opens the picker in
		 * favourite mode.
		 */
		fun show(presentationController: PresentationController, stage: BookingContent.StageType?) {
			val parameters = Bundle()
			parameters.putSerializable(PARAM_STAGE, stage)

			presentationController.show(LocationPickerFragment(), FRAGMENT_TAG, parameters)
		}
	}

	// Enter slides the address card and background down from the top and the confirm card up from
	// the bottom, and fades in the pin, all over 350 ms. Exit reverses the motion with
	// accelerating curves. Reenter reuses the enter set and return reuses the exit set.
	override fun setupAnimations() {
		// Setup enter transition
		val transitionSetEnter = TransitionSet()
		val slideFromTop = Slide(Gravity.TOP)
		slideFromTop.addTarget(R.id.pickAddressCard)
		slideFromTop.addTarget(R.id.backgroundLayout)
		slideFromTop.duration = 350
		slideFromTop.interpolator = DecelerateInterpolator()
		transitionSetEnter.addTransition(slideFromTop)

		val slideFromBottom = Slide(Gravity.BOTTOM)
		slideFromBottom.addTarget(R.id.locationPickerConfirm)
		slideFromBottom.duration = 350
		slideFromBottom.interpolator = DecelerateInterpolator()
		transitionSetEnter.addTransition(slideFromBottom)

		val fadeIn = Fade()
		fadeIn.addTarget(R.id.pickupLocation)
		fadeIn.duration = 350
		// A factor of 2 makes the fade start slowly and finish quickly, compared with the default
		// factor of 1.
		fadeIn.interpolator = AccelerateInterpolator(2.0f)
		transitionSetEnter.addTransition(fadeIn)

		enterTransition = transitionSetEnter

		// reenter transition
		reenterTransition = transitionSetEnter

		// Setup exit transition
		val transitionSetExit = TransitionSet()
		val slideToTop = Slide(Gravity.TOP)
		slideToTop.addTarget(R.id.pickAddressCard)
		slideToTop.addTarget(R.id.backgroundLayout)
		slideToTop.duration = 350
		slideToTop.interpolator = AccelerateInterpolator()
		transitionSetExit.addTransition(slideToTop)

		val fadeOut = Fade()
		fadeOut.addTarget(R.id.pickupLocation)
		fadeOut.duration = 350
		fadeOut.interpolator = AccelerateInterpolator()
		transitionSetExit.addTransition(fadeOut)

		val slideToBottom = Slide(Gravity.BOTTOM)
		slideToBottom.addTarget(R.id.locationPickerConfirm)
		slideToBottom.duration = 350
		slideToBottom.interpolator = AccelerateInterpolator()
		transitionSetExit.addTransition(slideToBottom)

		exitTransition = transitionSetExit

		// return transition
		returnTransition = transitionSetExit
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
		_binding = LocationPickerScreenBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		// The listener was added in onViewCreated. Removing it here keeps it from outliving this
		// view hierarchy.
		binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
		super.onDestroyView()
		_binding = null
	}

	@Subscribe
	@Suppress("UNUSED_PARAMETER")
	fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
		if (_binding != null && presentationController.insets != null) {
			val layoutParamsTop = binding.backgroundView.layoutParams
			layoutParamsTop.height = (presentationController.insets!!.systemWindowInsetTop + Utility.getDPToPixels(61)).toInt()
			binding.backgroundView.layoutParams = layoutParamsTop

			binding.locationScreen.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Get stage type from arguments
		stage = parameters.getSerializable(PARAM_STAGE) as StageType?

		// Restore address if available
		mAddress = if (savedInstanceState != null) {
			savedInstanceState.getSerializable(ADDRESS) as AppAddress?
		} else {
			when (stage){
				StageType.PICKUP -> {
					bookingController.getPickup()
				}
				StageType.VIA_1 -> {
					bookingController.getVia1()
				}
				StageType.VIA_2 -> {
					bookingController.getVia2()
				}
				StageType.DROP_OFF -> {
					bookingController.getDestination()
				}
				// Favourite mode starts without an address, so the map falls back to the best
				// known location.
				null -> {
					null
				}
				else -> {
					bookingController.getDestination()
				}
			}
		}

		handleEventInset()
		binding.myLocationIcon.setOnClickListener(this)

		when (stage) {
			StageType.PICKUP -> {
				binding.title.setText(R.string.pickup_title)
				binding.locationPickerConfirmTxt.setText(R.string.confim_pickup)
			}
			StageType.VIA_1 -> {
				binding.title.setText(R.string.via_title)
				binding.locationPickerConfirmTxt.setText(R.string.confirm_stop)
			}
			StageType.VIA_2 -> {
				binding.title.setText(R.string.via_title)
				binding.locationPickerConfirmTxt.setText(R.string.confirm_stop)
			}
			StageType.DROP_OFF -> {
				binding.title.setText(R.string.dropoff_title)
				binding.locationPickerConfirmTxt.setText(R.string.confirm_destination)
			}
			null -> {
				binding.title.setText(R.string.favourite_title)
				binding.locationPickerConfirmTxt.setText(R.string.confirm_favourite)
			}
			else -> {
				binding.title.setText(R.string.dropoff_title)
				binding.locationPickerConfirmTxt.setText(R.string.confirm_destination)
			}
		}

		binding.myLocationIcon.text = Icon.aci_current_location.formattedName
		binding.locationPickerConfirm.setCardBackgroundColor(settingsController.getConfirmColourStateList())
		binding.locationPickerConfirm.isSelected = true
		binding.locationPickerConfirm.setOnClickListener(this)

		binding.editBtn.text = Icon.aci_pencil.formattedName
		binding.editBtn.textSize = 20f

		// The Done action and the edit button are wired only when the settings allow address
		// editing.
		if (settingsController.isAllowAddressEdit) {
			binding.editAddress.setOnEditorActionListener(this)

			binding.editBtn.visibility = View.VISIBLE
			binding.editBtn.setOnClickListener(this)
		} else {
			binding.editAddress.setOnEditorActionListener(null)

			binding.editBtn.visibility = View.GONE
			binding.editBtn.setOnClickListener(null)
		}

		binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)

		// Set up map configuration
		EVENT_MAP_CONFIG(MapViewFragment.STATE.SET_ADDRESS)
		// Clears the GPS-pickup and centre-on-me flags, so the chosen location comes from where
		// the user puts the pin.
		addressController.setPickupFromGPS(false)
		LocationController.isCentreOnMe = false
		// Move map to given address location or best known location
		if (!mAddress.isNullIsland()) {
			mLocation = mAddress!!.latLng
		} else {
			mLocation = LocationController.bestLatLng
		}
		EVENT_MOVE_MAP_POSITION(mLocation!!, false)
		EVENT_SET_ACTION_BAR_TITLE(false)
		EVENT_SHOW_MAP(true)
		EVENT_SHOW_NAVIGATION_FAB(true)
	}

	// Top padding is card height + 61 dp + top inset, and bottom padding is confirm card height +
	// 10 dp. The pin is shifted by half their difference so it sits at the centre of the visible
	// map area. Example: top 400 and bottom 200 give translationY 200 − 100 = 100. This needs
	// presentationController.insets to be set.
	override fun onGlobalLayout() {
		if (_binding != null && isVisible) {
			val top = presentationController.insets!!.systemWindowInsetTop
			val heightTop = (binding.pickAddressCard.height + Utility.getDPToPixels(61) + top).toInt()
			val heightBottom = (binding.locationPickerConfirm.height + Utility.getDPToPixels(10)).toInt()
			EVENT_UI_UPDATE_MAP_PADDING(0, heightTop, 0, heightBottom)
			binding.currentLocationGraphic.translationY = (
					(heightTop / 2) -
					(heightBottom / 2)
			).toFloat()
		}
	}

	// Back leaves the screen only when the editor is closed. Otherwise it just closes the editor.
	override fun onBackKeyPressed() {
		if(isVisible){
			if(binding.editAddress.visibility == View.GONE){
				presentationController.popBackStack()
			} else {
				stopEditingAddress()
			}
		}
	}

	// Returns to the read-only address view and the pencil icon at 20, and hides the keyboard.
	private fun stopEditingAddress() {
		binding.txtAddress.visibility = View.VISIBLE
		binding.editAddress.visibility = View.GONE
		binding.editBtn.text = Icon.aci_pencil.formattedName
		binding.editBtn.textSize = 20f
		Utility.hideKeyboard(binding.editAddress)
	}

	// Done confirms only when the map is still and the address is valid. Returning false leaves
	// the event unconsumed.
	override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (!isMapMoving && mAddress != null && mAddress !== LocationController.FAILED_ADDRESS) {
				handleEditedAddress(v)

				confirmAddress()
			}
		}
		return false
	}

	// Navigation happens only for a stage. It pops up to and including an AddAddressFragment or
	// UpdateAddressFragment found by tag. If there is neither, it opens the booking screen when a
	// booking exists, or otherwise pops once.
	private fun confirmAddress(){
		addressController.handleAddressConfirm(mAddress, stage)
		if (stage != null) {
			if (presentationController.findFragmentByTag(AddAddressFragment.FRAGMENT_TAG) != null) {
				presentationController.popBackStack(AddAddressFragment.FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
			} else if (presentationController.findFragmentByTag(UpdateAddressFragment.FRAGMENT_TAG) != null) {
				presentationController.popBackStack(UpdateAddressFragment.FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
			} else if (bookingController.hasBooking()) {
				presentationController.showBookingScreen()
			} else {
				presentationController.popBackStack()
			}
		}
	}

	override fun onClick(v: View?) {
		// Clicks that arrive after the view is destroyed are ignored.
		if (_binding == null) return

		when (v) {
			// Closes the editor, marks the map as centred on the user, moves the map to the
			// current location and requests the address there.
			binding.myLocationIcon -> {
				stopEditingAddress()
				addressController.setPickupFromGPS(false)
				LocationController.isCentreOnMe = true
				val latLng = LocationController.currentLatLng
				EVENT_MOVE_MAP_POSITION(latLng)
				EVENT_REQUEST_ADDRESS(latLng, false)
			}
			binding.locationPickerConfirm -> {
				// Same guard as onEditorAction and the confirm button's enabled state. Edited text
				// is applied only when editing is allowed.
				if(!isMapMoving && mAddress != null && mAddress !== LocationController.FAILED_ADDRESS){
					if (settingsController.isAllowAddressEdit) {
						handleEditedAddress(binding.editAddress)
					}

					confirmAddress()
				}
			}
			binding.editBtn -> {
				// Toggles the editor. Opening it shows the close icon at 16 and selects the span
				// from the first to the last digit. When there are no digits, a leading space is
				// added once.
				if(binding.editAddress.visibility == View.GONE){
					LocationController.isCentreOnMe = false
					addressController.setPickupFromGPS(false)
					// The my-location button is shown only with location permission.
					if(PermissionsController.hasModulePermission(Location)) binding.myLocation.show()
					binding.txtAddress.visibility = View.GONE
					binding.editBtn.text = Icon.aci_close.formattedName
					binding.editBtn.textSize = 16f
					binding.editAddress.visibility = View.VISIBLE

					val addressText = binding.editAddress.text.toString()
					if(Utility.containsDigit(addressText)){
						val digitPositions = Utility.findFirstAndLastDigit(addressText)
						binding.editAddress.setSelection(digitPositions.firstDigitIndex, digitPositions.lastDigitIndex)
					} else {
						if(!Utility.containsSpaceAsFirstCharacter(binding.editAddress)){
							// No digits to select, prefix the text with a space
							binding.editAddress.setText(Utility.addSpaceAsFirstCharacter(binding.editAddress))
						}
					}

					Utility.showKeyboard(binding.editAddress)
				} else {
					stopEditingAddress()
				}
			}
		}
	}

	// Trims every character at or below space, which includes control characters. The result is
	// compared with the same field handleAddress displays: addressText for stages, addressLines
	// for favourites. It is applied only when it is non-empty and changed. Callers guarantee
	// mAddress is non-null.
	private fun handleEditedAddress(v: TextView) {
		// Trim address lines
		val addressText = v.text.toString().trim { it <= ' ' }

		if (stage != null) {
			if (addressText.isNotEmpty() && addressText != mAddress!!.addressText){
				mAddress!!.setEditedAddressLines(addressText)
			}
		} else if (addressText.isNotEmpty() && addressText != mAddress!!.addressLines) {
			mAddress!!.setEditedAddressLines(addressText)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Read back in onViewCreated so the address survives recreation.
		outState.putSerializable(ADDRESS, mAddress)
		super.onSaveInstanceState(outState)
	}

	// A known address is re-announced with its stage. Otherwise one lookup is requested at
	// mLocation, which is then cleared so later resumes use the current map position.
	override fun onResume() {
		super.onResume()

		if (mAddress != null) {
			EVENT_ADDRESS_FOUND(mAddress!!, stage)
		} else if (mLocation != null) {
			EVENT_REQUEST_ADDRESS(mLocation!!, false)
			mLocation = null
		} else {
			EVENT_REQUEST_ADDRESS(LocationController.mapLatLng, false)
		}

		// Start animation
		binding.currentLocationGraphic.repeatCount = 0
		// Plays frames 0 to 132 of the pin once.
		binding.currentLocationGraphic.setMinAndMaxFrame(0, 132)
		binding.currentLocationGraphic.playAnimation()
		
		handleAddress()
	}

	// Does nothing unless resumed. Everything it changes depends only on mAddress, isMapMoving,
	// the stage and the settings.
	private fun handleAddress(){
		if(!isResumed) return

		// The my-location button is offered only when the map is not already centred on the user
		// and location permission is granted.
		if(!LocationController.isCentreOnMe && PermissionsController.hasModulePermission(Location)){
			binding.myLocation.show()
		} else {
			binding.myLocation.hide()
		}
		
		if (isMapMoving) stopEditingAddress()

		if (mAddress != null && !isMapMoving) {
			// INVISIBLE rather than GONE keeps the button's layout space. Favourites, and setups
			// where editing is disallowed, hide it.
			binding.editBtn.visibility = if(settingsController.isAllowAddressEdit && !mAddress!!.isFavourite) View.VISIBLE else View.INVISIBLE
			binding.loadingProgressBar.visibility = View.GONE

			// Address has not been found
			if (mAddress === LocationController.FAILED_ADDRESS) {
				binding.txtAddress.setText(R.string.error_no_address_found)
				binding.editAddress.setText(R.string.error_no_address_found)
			}
		} else {
			if(settingsController.isAllowAddressEdit) binding.editBtn.visibility = View.INVISIBLE
			binding.loadingProgressBar.visibility = View.VISIBLE
		}

		// Show address if found
		if (mAddress != null && mAddress !== LocationController.FAILED_ADDRESS && !isMapMoving) {
			if (stage != null) {
				binding.txtAddress.text = mAddress!!.addressText
				binding.editAddress.setText(mAddress!!.addressText)
			} else {
				binding.txtAddress.text = mAddress!!.addressLines
				binding.editAddress.setText(mAddress!!.addressLines)
			}
		} else {
			if (mAddress !== LocationController.FAILED_ADDRESS) {
				binding.txtAddress.text = ""
				binding.editAddress.setText("")
			}
		}

		// Set button enabled state
		binding.locationPickerConfirm.isEnabled = !isMapMoving && mAddress !== LocationController.FAILED_ADDRESS && mAddress != null
	}

	@Subscribe
	fun handleRequestAddress(requestAddress: EVENT_REQUEST_ADDRESS) {
		// Forwarded only while resumed, and tagged with this fragment's stage so the result can be
		// matched.
		if (isResumed) {
			addressController.requestAddress(requestAddress.latLng, stage, requestAddress.isGPS)
		}
	}

	@Subscribe
	fun handleAddressFound(addressFound: EVENT_ADDRESS_FOUND) {
		// Drops results for other stages and any that arrive while the map is moving.
		if (isResumed && addressFound.stageType == stage && !isMapMoving) {
			mAddress = addressFound.address

			handleAddress()
		}
	}

	@Subscribe
	fun handleMapMoving(eventMapMove: EVENT_MAP_MOVE) {
		// Keeping the previous value lets the animation react only to the start and stop edges.
		val wasMapMoving = isMapMoving
		isMapMoving = eventMapMove.isMoving

		if (isMapMoving) {
			// Cancels the pending lookup and clears the address, which disables confirming until a
			// new result arrives.
			addressController.cancelCurrentAddressByLatLong()
			mAddress = null

			if(!wasMapMoving){
				// The loop starts from the current frame if it is at most 115, otherwise from 0,
				// and runs to 115. After the first repeat it narrows to frames 25 to 115, so
				// frames 0 to 24 play only once.
				val currentFrame = if(binding.currentLocationGraphic.frame <= 115) binding.currentLocationGraphic.frame else 0

				binding.currentLocationGraphic.repeatCount = ValueAnimator.INFINITE
				binding.currentLocationGraphic.setMinAndMaxFrame(currentFrame, 115)
				binding.currentLocationGraphic.playAnimation()
				binding.currentLocationGraphic.removeAllAnimatorListeners()
				binding.currentLocationGraphic.addAnimatorListener(object : AnimatorListener() {
					override fun onAnimationRepeat(animation: Animator) {
						binding.currentLocationGraphic.setMinAndMaxFrame(25, 115)
					}
				})
			}
		} else if(wasMapMoving) {
			val frame = binding.currentLocationGraphic.frame
			// Maps the loop frame to a ratio: 0 below 30, rising as (frame − 30)/30 up to 59, 1
			// from 60 to 79, then falling as 1 − (frame − 80)/35. The play position jumps to 120 +
			// ratio × 9. Example: frame 45 gives 0.5 and frame 124, and frame 90 gives about 0.71
			// and frame 126.
			val ratio = if(frame < 30) 0f else if(frame < 60) (frame - 30).toFloat() / 30f else if(frame < 80) 1f else 1 - (frame - 80).toFloat() / 35f
			binding.currentLocationGraphic.repeatCount = 0
			binding.currentLocationGraphic.setMinAndMaxFrame(25, 132)
			binding.currentLocationGraphic.frame = (ratio * 9).toInt() + 120
			binding.currentLocationGraphic.removeAllAnimatorListeners()
			binding.currentLocationGraphic.addAnimatorListener(object : AnimatorListener() {
				// Resets the minimum frame and the position so the next playback starts from frame
				// 0.
				override fun onAnimationEnd(animation: Animator) {
					binding.currentLocationGraphic.setMinFrame(0)
					binding.currentLocationGraphic.frame = 0
				}
			})
		}

		// Runs on both start and stop events, so the views always follow the new isMapMoving.
		handleAddress()
	}
}
