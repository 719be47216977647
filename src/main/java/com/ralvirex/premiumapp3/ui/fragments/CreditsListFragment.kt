/*
 * Builds and shows the credits screen, a scrolling list of third-party libraries with their
 * licenses. When the view is created, it loads library data through AboutLibraries and appends one
 * entry built from string resources. It then drops duplicate names and entries without usable
 * credit details, sorts the rest and hands them to the recycler adapter. The adapter calls back
 * into openWebsite and openLicense. Top padding follows the system insets held by the presentation
 * controller, and all view access goes through a binding that exists only between onCreateView and
 * onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CreditsListScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.CreditsListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.entity.License
import org.greenrobot.eventbus.Subscribe
import java.util.LinkedList

class CreditsListFragment : BaseFragment(), CreditsListRecyclerAdapter.Listener
{
  companion object
  {
    // The simple class name serves as the tag under which the presentation controller shows this
    // fragment.
    val FRAGMENT_TAG: String = CreditsListFragment::class.java.simpleName

    fun show(presentationController: PresentationController)
    {
      presentationController.show(CreditsListFragment(), FRAGMENT_TAG)
    }
  }

  //----------------------------------------------------------------------------------------------
  // Fragment overrides
  //----------------------------------------------------------------------------------------------

  override fun setupAnimations()
  {
    // On entry, the title slides in from the top over 350 ms while the list scales and fades in
    // over 700 ms, both decelerating, so the list settles after the title.
    enterTransition = TransitionSet().apply {
      addTransition(Slide(Gravity.TOP).apply {
        addTarget(R.id.creditsTitle)
        duration = 350
        interpolator = DecelerateInterpolator()
      })
      addTransition(ScaleAndFade().apply {
        addTarget(R.id.creditsRecyclerView)
        duration = 700
        interpolator = DecelerateInterpolator()
      })
    }

    // The same set object is reused, so returning to this screen plays the entry animation again.
    reenterTransition = enterTransition

    // On exit, both targets accelerate out over the same 350 ms, so they leave together.
    exitTransition = TransitionSet().apply {
      addTransition(Slide(Gravity.TOP).apply {
        addTarget(R.id.creditsTitle)
        duration = 350
        interpolator = AccelerateInterpolator()
      })
      addTransition(ScaleAndFade().apply {
        addTarget(R.id.creditsRecyclerView)
        duration = 350
        interpolator = AccelerateInterpolator()
      })
    }

    returnTransition = exitTransition
  }

  //----------------------------------------------------------------------------------------------
  // Lifecycle methods
  //----------------------------------------------------------------------------------------------

  private var _binding: CreditsListScreenBinding? = null
  // This throws if used before onCreateView or after onDestroyView, so code that can run outside
  // that window checks _binding first.
  private val binding get() = _binding!!

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
  {
    _binding = CreditsListScreenBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView()
  {
    super.onDestroyView()
    // The binding is cleared after the views are destroyed, so this fragment holds no views past
    // that point.
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?)
  {
    super.onViewCreated(view, savedInstanceState)

    // Called with no event to apply insets that are already known. Later changes arrive through
    // the subscription.
    handleEventInset()

    val context = requireContext()
    // The results are copied into a mutable list so the extra entry can be appended.
    val libraries = LinkedList(Libs(context, Libs.classFields(R.string::class.java), HashMap()).libraries)

    // This entry is built entirely from string resources and marked as not open source. Both
    // license description fields use the same content string.
    val library = Library(
      "",
      author = getString(R.string.library_navigoui_author),
      authorWebsite = getString(R.string.library_navigoui_authorWebsite),
      libraryName = getString(R.string.library_navigoui_libraryName),
      libraryDescription = getString(R.string.library_navigoui_libraryDescription),
      libraryWebsite = getString(R.string.library_navigoui_libraryWebsite),
      license = License(
        "",
        licenseName = getString(R.string.library_navigoui_licenseVersion),
        licenseWebsite = getString(R.string.library_navigoui_licenseLink),
        licenseShortDescription = getString(R.string.library_navigoui_licenseContent),
        licenseDescription = getString(R.string.library_navigoui_licenseContent)),
      isOpenSource = false)

    libraries.add(library)

    // Keep the first library of each name, then drop the ones without usable credit details.
    val filteredLibraries = libraries.distinctBy { it.libraryName }.filter {
      // distinctBy keeps the first occurrence of each name. Because the hand-built entry is
      // appended last, a loaded library with the same name wins over it. A null license counts as
      // blank here, so entries without a license are excluded, as are certain named authors and
      // one named library.
      !it.license?.licenseName.isNullOrBlank() && !it.author.isNullOrBlank() && !it.libraryDescription.isNullOrBlank() && "AOSP" != it.author &&
      "Kotlin Team" != it.author && "Kevin Bourrillion" != it.author && "Time Zone Map Data" != it.libraryName
    }

    // The order comes from the Library type's own Comparable implementation.
    val sorted = filteredLibraries.sorted()

    with(binding.creditsRecyclerView) {
      layoutManager = LinearLayoutManager(context)
      adapter = CreditsListRecyclerAdapter(this@CreditsListFragment, sorted)
      // The list is never changed after this point, so the fixed size hint holds.
      setHasFixedSize(true)
    }

    // Hides the map and switches the action bar to back navigation for this screen.
    EVENT_SHOW_MAP(false)
    EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
  }

  //----------------------------------------------------------------------------------------------
  // Event methods
  //----------------------------------------------------------------------------------------------

  @Subscribe
  fun handleEventInset(eventInsets: EVENT_INSETS? = null)
  {
    // Events can arrive while the view is gone or before any insets are known. Only the top
    // system-window inset is applied, and the other sides are set to zero.
    if (_binding != null && presentationController.insets != null)
    {
      binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
    }
  }

  //----------------------------------------------------------------------------------------------
  // CreditsListRecyclerAdapter.Listener methods
  //----------------------------------------------------------------------------------------------

  override fun openWebsite(authorWebsite: String)
  {
    // Opens the URL in a custom tab. openLicense also uses this as its fallback.
    presentationController.showCustomTab(authorWebsite)
  }

  override fun openLicense(library: Library)
  {
    try
    {
      // The HTML license text is preferred and shown in a dialog. If it is blank, the license
      // website opens instead. If both are blank, nothing happens. Any exception along the way is
      // caught and ignored, so a failure leaves the screen as it was.
      if (!library.license?.licenseDescription.isNullOrBlank())
      {
        val builder = AlertDialog.Builder(requireActivity())
        // The description is rendered as HTML, so its markup appears as styled text rather than
        // raw tags.
        builder.setMessage(Html.fromHtml(library.license!!.licenseDescription))
        builder.setPositiveButton(R.string.close){ dialog, _ -> dialog.dismiss() }
        builder.create().show()
      }
      else if (!library.license?.licenseWebsite.isNullOrBlank())
      {
        openWebsite(library.license!!.licenseWebsite)
      }
    }
    catch (e: Exception) {}
  }
}
