/*
 * Shows the stored cities in a RecyclerView, slides the title and scales and fades the list on
 * transitions, and pads the screen below the system top inset. The static show() passes a new
 * instance to PresentationController under its class-name tag. The view binding exists only
 * between onCreateView and onDestroyView, so the inset handler checks it before use, since it can
 * run outside that span. Once the view is created, the screen hides the map and asks for a
 * back-navigation action bar.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CitiesListScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.CitiesListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import org.greenrobot.eventbus.Subscribe

class CitiesListFragment : BaseFragment() {
    private var _binding: CitiesListScreenBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; code that may run outside that
     * span checks _binding instead.
     */
    private val binding: CitiesListScreenBinding
        get() = _binding!!

    companion object {
        val FRAGMENT_TAG = CitiesListFragment::class.java.simpleName
        fun show(presentationController: PresentationController){
            presentationController.show(CitiesListFragment(), FRAGMENT_TAG)
        }
    }

    /**
     * Enter and reenter share one set, and exit and return share another. On entry the list takes
     * 700 ms against the title's 350 ms, so it settles after the title. On exit both take 350 ms
     * and speed up.
     */
    override fun setupAnimations() {
        run {
            val enter: TransitionSet = TransitionSet().apply {
                addTransition(Slide(Gravity.TOP).apply {
                    duration = 350L
                    addTarget(R.id.igoTitle)
                    interpolator = DecelerateInterpolator()
                })
                addTransition(ScaleAndFade().apply {
                    duration = 700L
                    addTarget(R.id.citiesRecyclerView)
                    interpolator = DecelerateInterpolator()
                })
            }
            enterTransition = enter
            reenterTransition = enter
        }

        run {
            val exit: TransitionSet = TransitionSet().apply {
                addTransition(Slide(Gravity.TOP).apply {
                    duration = 350L
                    addTarget(R.id.igoTitle)
                    interpolator = AccelerateInterpolator()
                })
                addTransition(ScaleAndFade().apply {
                    duration = 350L
                    addTarget(R.id.citiesRecyclerView)
                    interpolator = AccelerateInterpolator()
                })
            }
            exitTransition = exit
            returnTransition = exit
        }

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CitiesListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy while the fragment instance may stay
        // alive on the back stack.
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called with no event, so insets already held by the controller are applied without
        // waiting for the next EVENT_INSETS.
        handleEventInset()

        val context = getContext()
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)

        with (binding.citiesRecyclerView){
            this.layoutManager = layoutManager
            // The adapter gets a new array built from the cities at view creation, so later
            // changes appear only when the view is rebuilt.
            adapter = CitiesListRecyclerAdapter(settingsController.cities.toTypedArray())
        }
        binding.citiesRecyclerView.setHasFixedSize(true)


        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Pads only when a view exists and insets are known. Left, right and bottom padding are
        // reset to zero.
        if (!(_binding == null || presentationController.insets == null )){
            binding.root.setPadding( 0, presentationController.insets!!.systemWindowInsetTop,0, 0)
        }
    }

}
