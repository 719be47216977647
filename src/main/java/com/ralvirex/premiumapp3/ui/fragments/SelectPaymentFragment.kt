/*
 * Lists the user's payment methods so one can be picked, and offers a button that opens the
 * add-card screen. show() packs three flags into a Bundle, and onCreate reads them back under the
 * same keys. onStart asks ProfileController for the methods, and the answer comes back later as
 * EVENT_PAYMENT_METHODS_UPDATED, which is filtered and passed to the adapter. Responses to
 * deleting a method, saving a card or changing the default each request the list again, so they
 * all end in that same update handler. The binding exists only between onCreateView and
 * onDestroyView.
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
import com.ralvirex.premiumapp3.databinding.SelectPaymentScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.bugsee.library.Bugsee

import org.greenrobot.eventbus.Subscribe

class SelectPaymentFragment : BaseFragment(), View.OnClickListener {

	/**
	 * Created in onViewCreated, and updatePaymentMethodsDetails dereferences it with !!, so list
	 * updates need the view to have been created first.
	 */
	private var mPaymentMethodListAdapter : PaymentMethodListRecyclerAdapter? = null
	/**
	 * Holds only the in-use entries of the latest result. The same list instance is cleared,
	 * refilled and handed to the adapter on every update.
	 */
	private val mCurrentPaymentMethods = ArrayList<GetPaymentMethodsContent>()
	/**
	 * These keys must match the literal strings written in show(), or the flags are not found.
	 */
	private val ALLOW_CASH = "allowCash"
	private val ALLOW_ACCOUNT = "allowAccount"
	private val MANAGE = "manage"

	private var allowCash: Boolean = false
	private var allowAccount: Boolean = false
	private var manage: Boolean = false
	/**
	 * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window throws
	 * a NullPointerException, so event handlers check _binding first.
	 */
	private var _binding: SelectPaymentScreenBinding? = null
	private val binding get():SelectPaymentScreenBinding{
		return _binding!!
	}

	companion object {
		val FRAGMENT_TAG: String = SelectPaymentFragment::class.java.simpleName
		/**
		 * The Bundle keys here must stay in step with ALLOW_CASH, ALLOW_ACCOUNT and MANAGE, which
		 * onCreate uses to read them.
		 */
		fun show(presentationController: PresentationController, allowCash: Boolean, allowAccount: Boolean, manage: Boolean) {
			val parameters = Bundle()
			parameters.putBoolean("allowCash", allowCash)
			parameters.putBoolean("allowAccount", allowAccount)
			parameters.putBoolean("manage", manage)
			presentationController.show(SelectPaymentFragment(), FRAGMENT_TAG, parameters)
		}
	}

	/**
	 * On enter, the title and white cover slide down from the top, the list scales and fades, and
	 * the confirm card slides up from the bottom, each over 350 ms.
	 */
	override fun setupAnimations() {
		val enterFwdTransitionSet = TransitionSet()

		val selectPaymentScreenTitle = Slide(Gravity.TOP)
		selectPaymentScreenTitle.addTarget(R.id.txtSelectPaymentTitleText)
		selectPaymentScreenTitle.addTarget(R.id.whiteCover)
		selectPaymentScreenTitle.duration = 350
		selectPaymentScreenTitle.interpolator = DecelerateInterpolator()
		enterFwdTransitionSet.addTransition(selectPaymentScreenTitle)

		val selectPaymentFragmentCardRecyclerViewAnimation = ScaleAndFade()
		selectPaymentFragmentCardRecyclerViewAnimation.addTarget(R.id.paymentRecyclerView)
		selectPaymentFragmentCardRecyclerViewAnimation.duration = 350
		selectPaymentFragmentCardRecyclerViewAnimation.interpolator = DecelerateInterpolator()
		enterFwdTransitionSet.addTransition(selectPaymentFragmentCardRecyclerViewAnimation)

		val selectPaymentScreenConfirmAnimation = Slide(Gravity.BOTTOM)
		selectPaymentScreenConfirmAnimation.addTarget(R.id.selectPaymentConfirm)
		selectPaymentScreenConfirmAnimation.duration = 350
		selectPaymentScreenConfirmAnimation.interpolator = DecelerateInterpolator()
		enterFwdTransitionSet.addTransition(selectPaymentScreenConfirmAnimation)


		// The same set serves a first entry and a return from a screen shown on top.
		enterTransition = enterFwdTransitionSet
		reenterTransition = enterFwdTransitionSet

		// Exit and return

		val exitReturnTransitionSet = TransitionSet()

		// The exit set leaves out the white cover, and its slides accelerate where the enter
		// slides decelerate.
		val selectPaymentScreenTitleExit = Slide(Gravity.TOP)
		selectPaymentScreenTitleExit.addTarget(R.id.txtSelectPaymentTitleText)
		selectPaymentScreenTitleExit.duration = 350
		selectPaymentScreenTitleExit.interpolator = AccelerateInterpolator()
		exitReturnTransitionSet.addTransition(selectPaymentScreenTitleExit)


		val selectPaymentFragmentCardRecyclerViewAnimationExit = ScaleAndFade()
		selectPaymentFragmentCardRecyclerViewAnimationExit.addTarget(R.id.paymentRecyclerView)
		selectPaymentFragmentCardRecyclerViewAnimationExit.duration = 350
		selectPaymentFragmentCardRecyclerViewAnimationExit.interpolator = DecelerateInterpolator()
		exitReturnTransitionSet.addTransition(selectPaymentFragmentCardRecyclerViewAnimationExit)

		val selectPaymentScreenConfirmAnimationExit = Slide(Gravity.BOTTOM)
		selectPaymentScreenConfirmAnimationExit.addTarget(R.id.selectPaymentConfirm)
		selectPaymentScreenConfirmAnimationExit.duration = 350
		selectPaymentScreenConfirmAnimationExit.interpolator = AccelerateInterpolator()
		exitReturnTransitionSet.addTransition(selectPaymentScreenConfirmAnimationExit)

		exitTransition = exitReturnTransitionSet
		returnTransition = exitReturnTransitionSet
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Reads the flags written by show(). They are passed unchanged to the adapter when the
		// view is built.
		val parameters = this.parameters
		allowCash = parameters.getBoolean(ALLOW_CASH)
		allowAccount = parameters.getBoolean(ALLOW_ACCOUNT)
		manage = parameters.getBoolean(MANAGE)
	}

	override fun onStart() {
		super.onStart()
		// Runs on every start, so the list refreshes when the user comes back from the add-card
		// screen. The result arrives asynchronously through handlePaymentMethodsUpdated.
		ProfileController.producePaymentMethods()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		_binding = SelectPaymentScreenBinding.inflate(inflater,container,false)
		return binding.root

	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding=null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Called directly, with no event, so that insets known before the view existed are applied
		// at once.
		handleEventInset()

		// Setup list view adapter, List View to display the available payment types
		mPaymentMethodListAdapter = PaymentMethodListRecyclerAdapter(requireContext(), allowCash, allowAccount, manage) { paymentMethod ->

			// Store the selected method and go back
			bookingController.handlePaymentMethodSelected(paymentMethod)
			// Selection closes the screen straight away, after the booking controller has stored
			// the chosen method.
			onBackKeyPressed()
		}

		binding.paymentRecyclerView.adapter = mPaymentMethodListAdapter
		binding.paymentRecyclerView.layoutManager = LinearLayoutManager(context)

		// Setup fab background colour
		binding.selectPaymentConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
		// Marked selected and enabled so the colour state list shows its active colour.
		binding.selectPaymentConfirm.isSelected = true
		binding.selectPaymentConfirm.isEnabled=true
		binding.selectPaymentConfirm.setOnClickListener(this)

		// Puts the action bar into back-navigation mode and hides the map behind this screen.
		EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)

		// Hide google maps if necessary
		EVENT_SHOW_MAP(false)
	}

	/**
	 * The button shows only when at least one entry has paymentMethodType 2. For example, types
	 * [1, 3] hide it and [3, 2] show it. A null or empty list hides it. This method gets the
	 * unfiltered result, so entries that are not in use still count.
	 */
	private fun updateFab(availableMethods: List<GetPaymentMethodsContent>?) {
		if (availableMethods == null || availableMethods.isEmpty()) {
			binding.selectPaymentConfirm.visibility = View.GONE
			return
		}

		var fabVisible = false
		for (content in availableMethods) {
			if (content.paymentMethodType == 2) {
				fabVisible = true
				break
			}
		}

		// If we found a credit card (don't make assumption that they are in the list or the order) then make fab visible
		if (fabVisible) {
			binding.selectPaymentConfirm.visibility = View.VISIBLE
		} else {
			binding.selectPaymentConfirm.visibility = View.GONE
		}
	}

	@Subscribe
	fun handleEventInset(@Suppress("UNUSED_PARAMETER") eventInsets : EVENT_INSETS? = null) {
		// An insets event can arrive while the view is destroyed, so this does nothing without a
		// binding. Only the top system inset is applied, as top padding on the root.
		if (_binding!=null && presentationController.insets != null) {
			binding.root.setPadding(0,  presentationController.insets!!.systemWindowInsetTop, 0, 0);
		}

	}

	// Update the list of payment methods
	private fun updatePaymentMethodsDetails(paymentMethodResult: ArrayList<GetPaymentMethodsContent>) {
		// Keeps entries whose isInUse is true. For example, a result of [A(in use), B(not), C(in
		// use)] gives the adapter [A, C].
		mCurrentPaymentMethods.clear()
		for (content in paymentMethodResult) {
			if (content.isInUse) {
				mCurrentPaymentMethods.add(content)
			}
		}
		mPaymentMethodListAdapter!!.setPaymentMethods(mCurrentPaymentMethods)
	}

	/**
	 * Receive event with a list of payment methods available to the logged in user
	 *
	 * @param event_payment_methods_updated event
	 */
	@Subscribe
	fun handlePaymentMethodsUpdated(event_payment_methods_updated: EVENT_PAYMENT_METHODS_UPDATED) {
		val paymentMethodResult = event_payment_methods_updated.paymentMethodsResult
		// A null result changes nothing, so the list and button keep their previous state.
		if (paymentMethodResult != null) {
			updatePaymentMethodsDetails(paymentMethodResult)
			updateFab(paymentMethodResult)
		}

	}

	@Subscribe
	fun handlePaymentMethodDeleted(event_delete_payment_response: EVENT_DELETE_PAYMENT_RESPONSE?) {
		// Logs a successful-deletion event to Bugsee before requesting a fresh list.
		val data : MutableMap<String,Any> = HashMap()
		data["isSuccessful"]=true
		Bugsee.event("connectionDeletePaymentMethod", data)

		// The refreshed list returns through handlePaymentMethodsUpdated, which drops the deleted
		// method from the adapter.
		ProfileController.sendGetPaymentMethodsRequest()
	}

	@Subscribe
	fun handleSaveJudoPayCreditCard(event_save_judopay_credit_card_SUCCESS: EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS?) {
		// Same pattern as deletion: log success, then reload so the new card appears and the
		// button visibility is recomputed.
		val data : MutableMap<String,Any> = HashMap()
		data["isSuccessful"]=true
		Bugsee.event("connectionSaveJudoPayCreditCardUsingToken", data)

		ProfileController.sendGetPaymentMethodsRequest()
	}

	@Subscribe
	fun handleSetDefaultPaymentTypeResponse(event_set_default_payment_response: EVENT_SET_DEFAULT_PAYMENT_RESPONSE?) {
		// Refresh the payment methods after the default payment type changes
		ProfileController.sendGetPaymentMethodsRequest()
	}

	/**
	 * Receive clicks on the view from OnclickListener. Currently this is only the FAB
	 *
	 * @param v The view that was clicked
	 */
	override fun onClick(v: View?) {
		// A click that lands after the view is destroyed is ignored rather than touching a null
		// binding.
		if(_binding!=null)
		{
			// The listener is registered only on selectPaymentConfirm, and the comparison is by
			// identity.
			if (v === binding.selectPaymentConfirm) {
				val fargs = Bundle()
				// Pass the user's e-mail and telephone to the add card screen
				fargs.putString("newEmail", ProfileController.userName)
				fargs.putString("telephone", ProfileController.telephone)
				// Opens the add-card screen. A saved card comes back here as
				// EVENT_SAVE_JUDOPAY_CREDIT_CARD_SUCCESS.
				presentationController.showAddCardFragment(fargs, false)
			}
		}
		}

}
