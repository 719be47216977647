/*
 * Lists the account's travel programs and opens the questions screen for the one tapped. On view
 * creation it pads the root below the system inset, builds the list adapter from the booking
 * controller and sets a back-navigation action bar. Inset changes arrive later through an EventBus
 * subscriber that reapplies the padding. Transitions animate the title and cover separately from
 * the list.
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
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.TravelProgramScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.TravelProgramsRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import org.greenrobot.eventbus.Subscribe

class TravelProgramFragment : BaseFragment() {
    companion object {
        val FRAGMENT_TAG: String = TravelProgramFragment::class.java.simpleName

        fun show(presentationController: PresentationController) {
            presentationController.show(TravelProgramFragment(), FRAGMENT_TAG)
        }
    }

    private var _binding: TravelProgramScreenBinding? = null

    /**
     * Reading this throws whenever _binding is null, which is before onCreateView and after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun setupAnimations() {
        // On enter, the title and white cover slide from the top while the list scales and fades,
        // all over 350 ms with deceleration. Re-entering reuses the same set.
        val enterSet = TransitionSet()
        val fade = Slide(Gravity.TOP)
        fade.addTarget(R.id.txtTravelProgramTitleText)
        fade.addTarget(R.id.whiteCover)
        fade.duration = 350
        fade.interpolator = DecelerateInterpolator()
        enterSet.addTransition(fade)
        val scaleFade: Transition = ScaleAndFade()
        scaleFade.addTarget(R.id.travelProgramRecyclerView)
        scaleFade.duration = 350
        scaleFade.interpolator = DecelerateInterpolator()
        enterSet.addTransition(scaleFade)
        enterTransition = enterSet
        reenterTransition = enterSet

        // The exit set slides only the title, leaving the white cover out, and the list's
        // scale-and-fade keeps a decelerating interpolator.
        val exitSet = TransitionSet()
        val exitFade = Slide(Gravity.TOP)
        exitFade.addTarget(R.id.txtTravelProgramTitleText)
        exitFade.duration = 350
        exitFade.interpolator = AccelerateInterpolator()
        exitSet.addTransition(exitFade)
        val exitScaleFade: Transition = ScaleAndFade()
        exitScaleFade.addTarget(R.id.travelProgramRecyclerView)
        exitScaleFade.duration = 350
        exitScaleFade.interpolator = DecelerateInterpolator()
        exitSet.addTransition(exitScaleFade)
        exitTransition = exitSet
        returnTransition = exitSet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TravelProgramScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handler is called directly with no event, so padding is set on first layout and not
        // only when an inset event arrives.
        handleEventInset()

        // The programs are read once per view creation; a tapped item is passed as it to the
        // questions screen.
        val travelPrograms = bookingController.accountTravelPrograms

        val adapter = TravelProgramsRecyclerAdapter(travelPrograms) {
            presentationController.showTravelProgramQuestionsScreen(it)
        }

        binding.travelProgramRecyclerView.adapter = adapter
        binding.travelProgramRecyclerView.layoutManager = LinearLayoutManager(context)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Events can arrive while no view exists, so this check keeps the throwing binding getter
        // from being reached.
        if (_binding != null) {
            if ((presentationController.insets) != null) {
                // Only the top padding follows the inset. For example, a 72 px top inset gives 72
                // px of top padding and zero on the other sides.
                binding.root.setPadding(0, presentationController.insets.systemWindowInsetTop, 0, 0)
            }
        }
    }
}
