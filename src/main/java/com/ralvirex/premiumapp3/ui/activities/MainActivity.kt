/*
 * Hosts the app's single screen shell and turns service state into what the user sees. On a fresh
 * start it asks for app preferences and operator coverage and reads any booking id from a
 * notification intent. On recreation it restores its screen, dimmer, title and notification fields
 * from the saved bundle instead. While started it is registered on Bus, so UI state, title,
 * progress, toast, connectivity and booking-status events drive the handlers below, and most of
 * them finish by recomputing the navigation button and drawer through setActionBarState. In-app
 * updates go through the Play update manager on create and on resume.
 */
package com.ralvirex.premiumapp3.ui.activities

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ralvirex.premiumapp3.ApplicationInstance.Companion.log
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.MainActivityBinding
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_FOOTER
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.CoverageController
import com.ralvirex.premiumapp3.services.EventController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.NetworkChangeController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.controls.NoInternetSnackBar
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import org.greenrobot.eventbus.Subscribe

/* MainActivity.		
 *
 * Controller of the application 
 */
class MainActivity : AppCompatActivity() {

	/**
	 * Top-level screens recorded in screen. handleUIStateResponse compares the incoming state
	 * against this value and rebuilds the fragment stack only when the screen actually changes, so
	 * repeated responses for the same state leave the UI alone.
	 */
	private enum class Screen {
		StartingScreen, UpdateRequired, SplashScreen, MainScreen, LandingPage, GoogleDialog
	}
	
	/**
	 * Set only when the starting animation ends on an empty main screen. handleMapReady runs its
	 * fade only while this is true and then clears it, so the fade plays once even though both
	 * EVENT_MAP_READY and the delayed call can reach it.
	 */
	internal var showMap		= false
	
    private val bookingController = BookingController.bookingController()
    private val bookingListController = BookingListController.bookingListController()
	private val settingsController = SettingsController.settingsController()
	
    /**
     * Internal rather than private, so code elsewhere in the module can reach the presentation
     * controller through this activity.
     */
    internal val presentationController = PresentationController.presentationController()
    private val placeBookingController = PlaceBookingController.placeBookingController()

    /**
     * Assigned in onCreate before any listener is installed. Every handler reads it, so none may
     * run before the layout is inflated.
     */
    internal lateinit var binding	: MainActivityBinding
    
    /**
     * Starts as StartingScreen, so the first STARTING state neither pops fragments nor toggles
     * visibility again.
     */
    private var screen				: Screen? = Screen.StartingScreen
    /**
     * Starts as dismissed. This is the only status for which onBackPressed passes the press on.
     * handleProgressSpinner ignores events that repeat the current value.
     */
    private var status				: EVENT_PROGRESS_VIEW.Status? = EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS
    /**
     * Null until a title event arrives. While null, setActionBarState hides the FAB and locks the
     * drawer closed. Its isBurger, isClose, isNone and elevated flags choose the FAB icon, the
     * drawer mode and the FAB elevation.
     */
    private var actionBarTitle		: EVENT_SET_ACTION_BAR_TITLE? = null
    /**
     * Set by fragments through EVENT_SHOW_NAVIGATION_FAB. It only matters when the current title
     * is not isNone.
     */
    private var isShowNavFab		= true
    /**
     * Booking id taken from a notification intent. It is kept until the main screen has opened
     * that booking and is then cleared.
     */
    private var notificationBookingId: Int? = null
    private var notificationShowRating = false
    /**
     * True from the booking status request in getNotificationDetails until its response or error
     * arrives. While it is true, the MAIN state is ignored.
     */
    private var notificationLoading	= false
    /**
     * Nullable because onDestroy drops it. Every use in checkConnectivity relies on onCreate
     * having made it.
     */
    private var noInternetSnackBar	: NoInternetSnackBar? = null
    
    /**
     * Created in onCreate. onResume and startAppUpdate dereference it with !!, so they depend on
     * that order.
     */
    private var appUpdateManager	: AppUpdateManager? = null
     
     companion object {
        /**
         * Drawable state sets for the FAB icon. A negative attribute id marks that state as off.
         * Hamburger has neither arrow nor close, the back arrow has only arrow, and close has only
         * close.
         */
        private val STATE_HAMBURGER = intArrayOf(-R.attr.state_arrow, -R.attr.state_close)
        private val STATE_BACK_ARROW = intArrayOf(R.attr.state_arrow, -R.attr.state_close)
        private val STATE_CLOSE = intArrayOf(-R.attr.state_arrow, R.attr.state_close)

        /**
         * Bundle keys shared by onSaveInstanceState and the restore branch of onCreate. A value
         * saved under one key must be read back under the same key.
         */
        private const val SCREEN_CREATED_STATUS	= "ScreenCreated"
        private const val SHOW_NAVIGATION_FAB	= "SHOW_NAVIGATION_FAB"
        private const val DIMMER_LOADING_STATUS	= "DIMMER_LOADING_STATUS"
        private const val ACTION_BAR_TITLE 		= "ACTION_BAR_TITLE"
        private const val NOTIFICATION_BOOKING_ID	= "NOTIFICATION_BOOKING_ID"
        private const val NOTIFICATION_SHOW_RATING	= "NOTIFICATION_SHOW_RATING"
        private const val NOTIFICATION_LOADING 	= "NOTIFICATION_LOADING"
        
        /**
         * Request codes for the update flow. startAppUpdate passes UPDATE_REQUEST_CODE.
         * FORCE_UPDATE_REQUEST_CODE is only matched in onActivityResult.
         */
        const val UPDATE_REQUEST_CODE			= 542
        const val FORCE_UPDATE_REQUEST_CODE 	= 543
    }

    /* Activity Lifecycle
     *
     */
    /* onCreate
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
		log("onCreate: MainActivity") 
		super.onCreate(savedInstanceState)
		
		// For vectors in lower API versions
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

	    // These controllers receive the new instance on every creation, including after a
	    // rotation, and before the layout exists.
	    presentationController.setActivity(this)
	    PermissionsController.setActivity(this)
	    LocationController.activity = this

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Indefinite, so it stays up until checkConnectivity dismisses it.
        noInternetSnackBar =  NoInternetSnackBar.make(binding.coordinatorLayout, Snackbar.LENGTH_INDEFINITE)

        // Saved instance
        if (savedInstanceState == null || !ServiceController.isPreferencesAttempted) {
            // This branch runs on a fresh start, or on a recreation that happened before
            // preferences were attempted. It clears any restored fragments, starts the preference
            // and coverage requests, and reads notification extras from the launching intent.
            presentationController.popAllFragments()
            
    		settingsController.sendGetAppPreferences()
    		CoverageController.sendGetCabXOperatorCoverage()
    		
    		getNotificationDetails(intent)
        } else {
			// Recreation path. It restores what onSaveInstanceState wrote. A missing boolean reads
			// as false, and a missing serializable casts to null.
			screen = savedInstanceState.getSerializable(SCREEN_CREATED_STATUS) as Screen?
			isShowNavFab = savedInstanceState.getBoolean(SHOW_NAVIGATION_FAB)
			status = savedInstanceState.getSerializable(DIMMER_LOADING_STATUS) as EVENT_PROGRESS_VIEW.Status?
			actionBarTitle = savedInstanceState.getSerializable(ACTION_BAR_TITLE) as EVENT_SET_ACTION_BAR_TITLE?
			notificationBookingId = savedInstanceState.getSerializable(NOTIFICATION_BOOKING_ID) as Int?
			notificationShowRating = savedInstanceState.getBoolean(NOTIFICATION_SHOW_RATING)
			notificationLoading = savedInstanceState.getBoolean(NOTIFICATION_LOADING)
			
			// The app was already past the starting animation, so the drawer layout is shown
			// directly.
			binding.startingAnimation.visibility = View.GONE
			binding.drawerLayout.visibility = View.VISIBLE
        }

        // Hidden until setActionBarState decides from the title and the state.
        binding.navigationFab.hide()
        // A transparent scrim means opening the drawer does not dim the content behind it.
        binding.drawerLayout.setScrimColor(Color.TRANSPARENT)

        // With a burger title the FAB opens the drawer. Otherwise it acts as Back, which
        // onBackPressed ignores while the dimmer is showing.
        binding.navigationFab.setOnClickListener {
            if (actionBarTitle != null && actionBarTitle!!.isBurger) {
				presentationController.drawerOpen()
            } else {
                onBackPressed()
            }
        }

        // Listen to back stack changed
        supportFragmentManager.addOnBackStackChangedListener { setActionBarState() }

        // The status bar goes dark while the drawer is dragging, settling or open, and light
        // otherwise. For example, after a close finishes, IDLE with the drawer shut gives light.
        // oldState skips a repeated state.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            private var oldState : Int = 0
            override fun onDrawerStateChanged(newState: Int) {
                if (newState != oldState) {
                    if (newState == DrawerLayout.STATE_DRAGGING || newState == DrawerLayout.STATE_SETTLING ||
                            binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        setStatusBarDark()
                    } else {
                        setStatusBarLight()
                    }
                }
                oldState = newState
            }
        })

        // Mutating first keeps the white tint off any other user of the same drawable. SRC_IN
        // keeps the spinner's shape and paints it white.
        val drawable = binding.loadingProgressBar.indeterminateDrawable.mutate()
        drawable.setColorFilter(
            ContextCompat.getColor(this, R.color.white),
            PorterDuff.Mode.SRC_IN
        )

        binding.loadingProgressBar.indeterminateDrawable = drawable

        // The top system inset pushes the toast below the status bar and moves the FAB down by the
        // same amount. The insets are returned as received, so child views still get them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.coordinatorLayout) { _, insets ->
            presentationController.setInsets(insets)
            binding.toast.setPadding(0, insets.systemWindowInsetTop, 0, 0)
	        binding.navigationFab.translationY = insets.systemWindowInsetTop.toFloat()
	        EVENT_INSETS()
            insets
        }

		// Check for app updates
        appUpdateManager = AppUpdateManagerFactory.create(this)

		// Returns a task that resolves to the update info
		val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo

		// Starts the immediate flow only when an update is available and the immediate type is
		// allowed for it.
		appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
		    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
				startAppUpdate(appUpdateInfo)
	        }
		}
    }

    /* onStart
     * 
     */
    override fun onStart() {
    	log("onStart: MainActivity") 
        super.onStart()

		// Registering before sendUIStateRequest at the end of this method lets the response reach
		// handleUIStateResponse.
		Bus.registerSubscriber(this)
		
		// The drawer is handed over here, before any handler calls drawerOpen, drawerUnlockOpen or
		// drawerLockClosed.
		presentationController.setDrawer(binding.drawerLayout)
        
        // Remove any notifications
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager!!.cancelAll()

        // These are started after this app's notifications are cleared, and onStop stops them
        // again. handleUIStateResponse checks ServiceController.isRunning, so it only acts between
        // the two.
        ServiceController.startRunning()
        NetworkChangeController.start()
        EventController.startEventsCycle()
        
        ServiceController.sendUIStateRequest()
    }
    
    /* onResume
     *
     */
    override fun onResume() {
    	log("onResume: MainActivity") 
        super.onResume()

		// Check for app updates
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
        	if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
				// Resumes an immediate update that was already in progress when the user left the
				// app and came back.
				startAppUpdate(appUpdateInfo)
	        }
		}
    }

    /* onPause
     *
     */
    override fun onPause() {
    	log("onPause: MainActivity") 
        super.onPause()
    }

    /* onStop
     *
     */
    override fun onStop() {
        // Services and location updates stop before the activity leaves Bus, and no handler runs
        // while the activity is stopped.
        ServiceController.stopRunning()
        NetworkChangeController.stop()
        LocationController.stopLocationUpdates()
        EventController.stopEventProcessing()

		Bus.unregisterSubscriber(this)

        super.onStop()
    }

    /* onDestroy
     *
     */
    override fun onDestroy() {
    	log("onDestroy: MainActivity")
		// Removes the starting animation listeners, so their end callback cannot open the map for
		// a destroyed activity.
		binding.startingAnimation.removeAllAnimatorListeners()
        if (isFinishing) {
            // Only if we're finishing, not when rotating
            placeBookingController.clear()
            bookingController.clear()
            
			// Clears these flags, so the next creation after finishing starts with login and the
			// booking list not yet attempted.
			ServiceController.setIsLoginAttempted(false)
            ServiceController.setIsBookingListAttempted(false)
        }
        super.onDestroy()
        // Dropped after super.onDestroy. Later reads of it with !! would fail.
        noInternetSnackBar = null
    }

    /* onSaveInstanceState
     *
     */
    override fun onSaveInstanceState(outState: Bundle) {
		// Written under the keys onCreate reads. The booking id goes in as a Serializable, so a
		// null id comes back as null rather than 0.
		outState.putSerializable(SCREEN_CREATED_STATUS, screen)
		outState.putBoolean(SHOW_NAVIGATION_FAB, isShowNavFab)
		outState.putSerializable(DIMMER_LOADING_STATUS, status)
		outState.putSerializable(ACTION_BAR_TITLE, actionBarTitle)
		outState.putSerializable(NOTIFICATION_BOOKING_ID, notificationBookingId)
		outState.putBoolean(NOTIFICATION_SHOW_RATING, notificationShowRating)
		outState.putBoolean(NOTIFICATION_LOADING, notificationLoading)
        super.onSaveInstanceState(outState)
    }

    /**
     * Passes only the request code and the grant results on. The permission names are not
     * forwarded.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    	PermissionsController.onRequestPermissionsResult(requestCode, grantResults)
    }

    /* Intents
     * 
     */
    /* onNewIntent
     * 
     */
    override fun onNewIntent(intent: Intent) {
        // The activity is reused for a new notification. Its details are read first, then a fresh
        // UI state is requested so the MAIN branch can open that booking.
        log("onNewIntent: MainActivity")
        super.onNewIntent(intent)
        
        getNotificationDetails(intent)
        
        ServiceController.sendUIStateRequest()
    }

    /* onBackPressed
     * 
     */
    override fun onBackPressed() {
		// Back presses are dropped while the dimmer is shown, or while the status is anything
		// other than dismissed.
		if (status == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS) {
			presentationController.onBackPressed()
        }
    }

    /* onActivityResult
     * 
     */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		log("onActivityResult: MainActivity")
		super.onActivityResult(requestCode, resultCode, data)
		
		// Returning from the Google Play services dialog
		if (requestCode == 9000) {
			// A fresh UI state is requested so the screen matches whatever the dialog changed.
			ServiceController.sendUIStateRequest()
		}
		
		// Forced update failed (result 1), so show the store listing
		if (requestCode == FORCE_UPDATE_REQUEST_CODE && resultCode == 1) {
			presentationController.showStoreListing()
		}
   }
   
	/* Private methods
	 * 
	 */
	/* getNotificationDetails
	 * 
	 */
	private fun getNotificationDetails(intent: Intent) {
		// A missing extra gives null and replaces any earlier id. Rating is requested only when
		// the intent action equals "event_rate_booking".
		notificationBookingId = intent.getSerializableExtra("booking_id") as Int?
		notificationShowRating = ("event_rate_booking" == intent.action)
		
        // Clear the notification extras so they aren't handled again
        intent.removeExtra("booking_id")
        intent.removeExtra("event_type")
        intent.removeExtra("event_rate_booking")
        
        // With an id, loading is marked and the booking status is requested. Both handleBooking
        // overloads then clear loading and ask for UI state again, so MAIN waits for that round
        // trip.
        if (notificationBookingId != null) {
			notificationLoading = true
			bookingListController.sendCheckBookingStatus(notificationBookingId!!)
        }
	}
	
	/* startAppUpdate
	 *
	 * Starts the Immediate App Update flow.
	 */
	private fun startAppUpdate(appUpdateInfo : AppUpdateInfo) {
		// Always uses the immediate type with UPDATE_REQUEST_CODE.
		try {
		    appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, UPDATE_REQUEST_CODE)
		} catch (e: IntentSender.SendIntentException) {
		}
	}

	/* setActionBarState
	 * 
	 * Set up the action bar visible state 
	 */
	private fun setActionBarState() {
        // Called after back stack changes, title changes, FAB visibility changes and every UI
        // state response. It recomputes the status bar, the FAB and the drawer lock from scratch
        // each time.
        val state = ServiceController.state
        
		// The status bar is dark for the Google dialog, or when the drawer is open in MAIN, and
		// light in every other case.
		if (state == ServiceController.UIState.UPDATE_GOOGLE) {
			setStatusBarDark()
		} else if (binding.drawerLayout.isDrawerOpen(GravityCompat.START) && state == ServiceController.UIState.MAIN) {
			setStatusBarDark()
		} else {
			setStatusBarLight()
		}
		
		// During BOOTSTRAP, or before any title has arrived, there is no navigation. The FAB is
		// hidden and the drawer cannot be opened.
		if (state == ServiceController.UIState.BOOTSTRAP || actionBarTitle == null) {
			binding.navigationFab.hide()
			binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
		} else {
			// Burger takes priority over close. A title with both isBurger and isClose shows the
			// hamburger, and one with neither shows the back arrow.
			val imageState : IntArray = if (actionBarTitle!!.isBurger) {
				STATE_HAMBURGER
			} else if (actionBarTitle!!.isClose) {
				STATE_CLOSE
			} else {
				STATE_BACK_ARROW
			}
			binding.navigationFab.setImageState(imageState, true)

			// The drawer can be swiped open only on burger screens. Every other title locks it
			// closed.
			if (actionBarTitle!!.isBurger) {
				presentationController.drawerUnlockOpen()
			} else {
				presentationController.drawerLockClosed()
			}
			
			// isNone hides the FAB even when isShowNavFab is true. Otherwise isShowNavFab decides
			// visibility after the elevation is set.
			if (actionBarTitle!!.isNone) {
				binding.navigationFab.hide()
			} else {
				if (actionBarTitle!!.elevated) {
					binding.navigationFab.elevate()
				} else {
					binding.navigationFab.flat()
				}
		
				if (isShowNavFab) {
					binding.navigationFab.show()
				} else {
					binding.navigationFab.hide()
				} 
			}
		}
	}
	
    /* setStatusBarLight
     * 
     * Set the status bar to invert its color
     */
    private fun setStatusBarLight() {
        // On M and later, the light status bar flag is ORed into the existing flags, so other
        // system UI flags are kept. Below M, a translucent status bar color is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.coordinatorLayout.systemUiVisibility = binding.coordinatorLayout.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.black_transparent80)
        }
    }

    /* setStatusBarDark
     * 
     * Set the status bar to its normal color
     */
    private fun setStatusBarDark() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clears only the light status bar flag by ANDing with its inverse, leaving the other
            // flags as they were.
            binding.coordinatorLayout.systemUiVisibility = binding.coordinatorLayout.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.black_transparent80)
        }
    }

    /* Bus Events
     * 
     */
    /* handleUIStateResponse
     * 
     */
    @Subscribe
    fun handleUIStateResponse(event_ui_state_response: EVENT_UI_STATE_RESPONSE?) {
        
		// Responses that arrive while services are stopped are ignored.
		if (ServiceController.isRunning) {
            val state = ServiceController.state
            log("State: $state")
            
            // Each non-MAIN branch follows the same pattern. Only when the screen changes does it
            // pop all fragments and show its own screen. It then always refreshes the action bar
            // and stops location updates.
            when (state) {
	        	ServiceController.UIState.STARTING -> {
	            	// STARTING is the only state that shows the starting animation and hides the
	            	// drawer layout.
	            	if (screen !== Screen.StartingScreen) {
	            		screen = Screen.StartingScreen
	            		presentationController.popAllFragments()
	            		
	            		binding.startingAnimation.visibility = View.VISIBLE
	            		binding.drawerLayout.visibility = View.GONE
	            	}
					setActionBarState()
					LocationController.stopLocationUpdates()
				}
	            ServiceController.UIState.BOOTSTRAP -> {
	            	// BOOTSTRAP shows the splash screen, and setActionBarState then keeps the FAB
	            	// hidden and the drawer locked.
	            	if (screen !== Screen.SplashScreen) {
	            		screen = Screen.SplashScreen
	            		presentationController.popAllFragments()
	    				presentationController.showSplashScreen()
	    				
	    				binding.startingAnimation.visibility = View.GONE
	            		binding.drawerLayout.visibility = View.VISIBLE
	            	}
					setActionBarState()
					LocationController.stopLocationUpdates()
	            }
	            ServiceController.UIState.UPDATE_GOOGLE -> {
	            	// The Google dialog state also turns the status bar dark through
	            	// setActionBarState.
	            	if (screen !== Screen.GoogleDialog) {
	            		screen = Screen.GoogleDialog
	            		presentationController.popAllFragments()
	    				presentationController.showGoogleDialog()
	    				
	    				binding.startingAnimation.visibility = View.GONE
	            		binding.drawerLayout.visibility = View.VISIBLE
	            	}
					setActionBarState()
					LocationController.stopLocationUpdates()
	            }
	            ServiceController.UIState.REGISTRATION_OR_LOGIN -> {
	            	if (screen !== Screen.LandingPage) {
	            		screen = Screen.LandingPage
	            		presentationController.popAllFragments()
	    				presentationController.showLandingScreen()
	    				
	    				binding.startingAnimation.visibility = View.GONE
	            		binding.drawerLayout.visibility = View.VISIBLE
	            	}
					setActionBarState()
					LocationController.stopLocationUpdates()
	            }
	            ServiceController.UIState.UPDATE_REQUIRED -> {
	            	if (screen !== Screen.UpdateRequired) {
	            		screen = Screen.UpdateRequired
	            		presentationController.popAllFragments()
	    				presentationController.showUpdateRequiredScreen()
	    				
	    				binding.startingAnimation.visibility = View.GONE
	            		binding.drawerLayout.visibility = View.VISIBLE
	            	}
					setActionBarState()
					LocationController.stopLocationUpdates()
	            }
	            ServiceController.UIState.MAIN -> {
	            	if (notificationLoading) {
	            		// Ignore any UI State Requests until the booking has loaded - will then be able to handle the notification
	            		return
	            	} else if (screen !== Screen.MainScreen) {
	            		// First arrival at the main screen. The fragment stack is rebuilt from the
	            		// ASAP booking and the current bookings.
	            		screen = Screen.MainScreen
	            		presentationController.popAllFragments()
            			
                        val booking = bookingListController.getASAPUpcomingBooking()
                        val bookings = bookingListController.getCurrentBookings()
                        
                        // There's nothing to display - so show the animation
                        if (notificationBookingId == null && booking == null && bookings.isEmpty()) {
                        
                        	// The animated intro runs only on a first arrival while the starting
                        	// animation is still visible. Otherwise the map is shown at once.
                        	if (binding.startingAnimation.visibility == View.VISIBLE) {
                        		// Animate the Lottie
    							binding.startingAnimation.visibility = View.VISIBLE
                                binding.drawerLayout.visibility = View.GONE
                                
                                binding.companyName.setShadowLayer(25f, 0f, 33f, Color.GRAY)
                                binding.companySlogan.setShadowLayer(25f, 0f, 33f, Color.GRAY)
                                binding.companySlogan.text = settingsController.appTagLine
                                
                                // At its start, the listener reveals the loading background, the
                                // title and the drawer layout beneath the animation. At its end,
                                // it opens the map and calls handleMapReady after 2500 ms.
                                // Whichever of that call and EVENT_MAP_READY comes first runs the
                                // fade, and the second finds showMap false.
                                val listener	= object : AnimatorListener() {
									override fun onAnimationStart(animation: Animator) {
										binding.loadingBackground.visibility = View.VISIBLE
										binding.companyTitle.visibility = View.VISIBLE
										binding.drawerLayout.visibility = View.VISIBLE
									}

									override fun onAnimationEnd(animation: Animator) {
										showMap = true
										presentationController.showMap()
										presentationController.showCurrentLocationScreen(true)
										
										Handler().postDelayed({ handleMapReady(null) }, 2500)
									}
								}
								// A listener is added per play. onDestroy removes all of them.
								binding.startingAnimation.addAnimatorListener(listener)
							    binding.startingAnimation.playAnimation()
                        	} else {
                        		presentationController.showMap()
								presentationController.showCurrentLocationScreen(false)
                    		
                    			binding.startingAnimation.visibility = View.GONE
                                binding.drawerLayout.visibility = View.VISIBLE
                        	}
                        } else {
                        	// Example: for notification booking 42, an ASAP booking with id 42 or
                        	// no ASAP booking opens booking 42. An ASAP booking 7 shows booking 7
                        	// instead, and 42 is dropped.
                        	presentationController.showMap()
							presentationController.showCurrentLocationScreen(false)
                    		
                    		binding.startingAnimation.visibility = View.GONE
                            binding.drawerLayout.visibility = View.VISIBLE
                            
                            // If we have a notification booking and we're the ASAP booking or a CURRENT booking then don't override the booking screen
                            if (notificationBookingId != null && (booking == null || booking.bookingId == notificationBookingId)) {
                                presentationController.openNotificationBooking(bookingListController.getBooking(notificationBookingId!!), notificationShowRating)
                            } else if (booking != null) {
                            	presentationController.showBookingScreen(booking)
                            } else if (!bookings.isEmpty()) {
                                // A single current booking opens directly. Two or more show the
                                // list.
                                if (bookings.size == 1) {
                                    presentationController.showBookingScreen(bookings[0])
                                } else {
                                    presentationController.showBookingListScreen()
                                }
                            }
                        }
                        
                        // Cleared, so later responses do not open the same booking again.
                        notificationBookingId = null
                        notificationShowRating = false
	            		
	        		} else if (notificationBookingId != null) {
                        // Already on the main screen, so any booking in progress is cleared and
                        // the stack returns home before the notified booking opens.
                        bookingController.clear()
                        placeBookingController.clear()
                        presentationController.popToHomeFragment()

                        presentationController.openNotificationBooking(bookingListController.getBooking(notificationBookingId!!), notificationShowRating)
                        notificationBookingId = null
                        notificationShowRating = false
	        		}
	        		setActionBarState()
	        		// Location updates run only in MAIN. Every other state stops them.
	        		LocationController.startLocationUpdates()
	        		
	        		if (binding.startingAnimation.visibility != View.VISIBLE) {
	                	// If the starting animation is not visible then need to send a FOOTER visible request
	                	EVENT_SHOW_FOOTER(View.VISIBLE)
	                }
	            }
	            else -> {}
            }
        }
    }
    
    /* handleMapReady
     *
     * Display the app by switching to the map and fading out the loading animation.
     */
    @Subscribe
    fun handleMapReady(eventShowMap: EVENT_MAP_READY?) {
    	if (showMap) {
			// Each of the four animators waits 500 ms and runs for 500 ms, so the fade finishes
			// about 1000 ms after this call while the title slides up 100 px. Only loadingAlpha
			// carries the listener, and because the timings match, its end also hides the other
			// views.
			val loadingAlpha 	= ObjectAnimator.ofFloat(binding.loadingBackground		, View.ALPHA, 1.0f, 0.0f)
			val titleY			= ObjectAnimator.ofFloat(binding.companyTitle			, View.TRANSLATION_Y, 0.0f, -100.0f)
			val titleAlpha 		= ObjectAnimator.ofFloat(binding.companyTitle			, View.ALPHA, 1.0f, 0.0f)
			val lottieAlpha 	= ObjectAnimator.ofFloat(binding.startingAnimation		, View.ALPHA, 1.0f, 0.0f)
			
			val listener		= object : AnimatorListener() {
				override fun onAnimationStart(animation: Animator) {
					super.onAnimationStart(animation)

					// Show the footer
                    EVENT_SHOW_FOOTER(View.VISIBLE)
				}
				override fun onAnimationEnd(animation: Animator) {
					binding.loadingBackground.visibility = View.GONE
					binding.companyTitle.visibility = View.GONE
					binding.startingAnimation.visibility = View.GONE
				}
			}

			loadingAlpha.addListener(listener)
			loadingAlpha.startDelay = 500
			titleY.startDelay = 500
			titleAlpha.startDelay = 500
			lottieAlpha.startDelay = 500
			loadingAlpha.duration = 500
			titleY.duration = 500
			titleAlpha.duration = 500
			lottieAlpha.duration = 500
			
			titleAlpha.start()
	        titleY.start()
			loadingAlpha.start()
			lottieAlpha.start()
		}
		
		// Cleared even when no fade ran.
		showMap = false
	}
    
    /* handleShowNavigationFab
     *
     * Allow fragments to show / hide the Navigation FAB
     */
    @Subscribe
    fun handleShowNavigationFab(showNavigationFab: EVENT_SHOW_NAVIGATION_FAB) {
        // Stored, then applied through setActionBarState, which still hides the FAB for isNone
        // titles.
        isShowNavFab = showNavigationFab.isShow
        setActionBarState()
    }

    /* checkConnectivity
     *
     */
    @Subscribe
    fun checkConnectivity(connectivityChanged: EVENT_CONNECTIVITY_CHECK?) {
        // The snackbar is shown only if not already shown or queued, and dismissed only if it is,
        // so repeated events neither stack nor flash it.
        if (!NetworkChangeController.isConnected) {
            if (!noInternetSnackBar!!.isShownOrQueued) {
                noInternetSnackBar!!.show()
            }
        } else if (noInternetSnackBar!!.isShownOrQueued) {
            noInternetSnackBar!!.dismiss()
        }
    }
    
    /* handleBooking
     *
     */
    @Subscribe
    fun handleBooking(booking		: EVENT_CHECK_BOOKING_STATUS_RESPONSE?) {
    	// The response and error overloads end loading the same way. A failed lookup still lets
    	// the MAIN state proceed.
    	if (notificationLoading) {
	    	notificationLoading = false
	        ServiceController.sendUIStateRequest()
    	}
    }
    
    /* handleBooking
     *
     */
    @Subscribe
    fun handleBooking(booking		: EVENT_CHECK_BOOKING_STATUS_ERROR?) {
    	if (notificationLoading) {
	    	notificationLoading = false
	        ServiceController.sendUIStateRequest()
    	}
    }

    /* handleProgressSpinner
     *
     */
    @Subscribe
    fun handleProgressSpinner(eventProgressView: EVENT_PROGRESS_VIEW) {
    	// Repeated statuses are ignored. Any other status is still stored before the else branch
    	// returns, so it also blocks Back.
    	val newStatus = eventProgressView.progressViewStatus

		if (status != newStatus) {
		    status = newStatus
		    
		    when (newStatus) {
		    	// The panel is made visible first, then faded in over 250 ms, slowing toward the
		    	// end.
		    	EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW -> {
                    binding.dimmerPanel.visibility = View.VISIBLE
                    val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
                    fadeInAnimation.interpolator = DecelerateInterpolator()
                    fadeInAnimation.duration = 250
                    binding.dimmerPanel.startAnimation(fadeInAnimation)
		    	}
		    	EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS -> {
                    // Fades out over 500 ms, speeding up. The panel is removed only if services
                    // are still running when the fade ends.
                    val fadeInAnimation = AlphaAnimation(1.0f, 0.0f)
                    fadeInAnimation.interpolator = AccelerateInterpolator()
                    fadeInAnimation.duration = 500
                    val listener = object : AnimationListener() {
                    	override fun onAnimationEnd(animation: Animation) {
                    		if (ServiceController.isRunning) {
                                binding.dimmerPanel.visibility = View.GONE
                    		}
	                    }
                    }
                    fadeInAnimation.setAnimationListener(listener)
                    binding.dimmerPanel.startAnimation(fadeInAnimation)
		    	}
		    	else -> return				// Do nothing
		    }
		}
    }

    /* handleShowToast
     *
     */
    @Subscribe
    fun handleShowToast(showToast: EVENT_UI_SHOW_TOAST?) {
        // Any toast event, including a null one, fails at the !!.
        binding.toast.show(showToast!!)
    }

    /* handleHideToast
     *
     */
    @Subscribe
    fun handleHideToast(showToast: EVENT_UI_HIDE_TOAST) {
		// The event decides whether the toast leaves with or without animation.
		binding.toast.dismiss(showToast.isWithAnimation)
    }

    /* handleActionBarTitleChange
     *
     */
    @Subscribe
    fun handleActionBarTitleChange(titleChange: EVENT_SET_ACTION_BAR_TITLE?) {
		// A null title is accepted. setActionBarState then hides the FAB and locks the drawer.
		actionBarTitle = titleChange
        setActionBarState()
    }
}
