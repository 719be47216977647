/*
 * Holds typed references to the views of the current_location layout, so callers can reach them
 * without doing their own lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up every required id under that root in a fixed order. It wraps the views found
 * under addDestination, addPickup, suggestion1 and suggestion2 in their own binding objects, then
 * hands every result to the private constructor. If any lookup returns null, bind stops and throws
 * with the name of the failing id, so an instance exists only when every referenced view was
 * found. All fields are final and set once, so a binding points at the same views for its whole
 * life.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Implements ViewBinding, whose single method is getRoot. Callers put getRoot() on screen and then
 * work through the public fields.
 */
public final class CurrentLocationBinding implements ViewBinding {
  /**
   * The outermost view of the layout. It is private and exposed through getRoot, and is typed as
   * FrameLayout because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Stored as the StageBoxBinding built from the view with id addDestination, not as that view
   * itself. Callers reach that view's children through this binding's fields.
   */
  @NonNull
  public final StageBoxBinding addDestination;

  /**
   * Built the same way as addDestination, from the view with id addPickup.
   */
  @NonNull
  public final StageBoxBinding addPickup;

  @NonNull
  public final MaterialCardView addressCard;

  @NonNull
  public final RelativeLayout addressesContainer;

  @NonNull
  public final CardView backgroundBookingCard;

  @NonNull
  public final MaterialCardView bottomSheetBackground;

  @NonNull
  public final RelativeLayout bottomSheetLayout;

  @NonNull
  public final FrameLayout currentLocationTopFrame;

  @NonNull
  public final FloatingButton deliveryLink;

  @NonNull
  public final IconicsTextView deliveryLinkIcon;

  /**
   * bind only finds this list. It sets no adapter or layout manager, so the caller must supply
   * both before any rows appear.
   */
  @NonNull
  public final RecyclerView destinationRecyclerView;

  @NonNull
  public final MaterialCardView enhancedPopularBar;

  @NonNull
  public final RelativeLayout enhancedPopularLayout;

  @NonNull
  public final CoordinatorLayout footer;

  @NonNull
  public final TextView greeting;

  @NonNull
  public final LinearLayout greetingContainer;

  @NonNull
  public final FrameLayout highlightParent;

  @NonNull
  public final IconicsTextView latestBookingArrow;

  @NonNull
  public final CardView latestBookingButton;

  @NonNull
  public final RelativeLayout latestBookingContainer;

  @NonNull
  public final TextView latestBookingDateText;

  @NonNull
  public final IconicsTextView latestBookingIcon;

  @NonNull
  public final TextView latestBookingTimeText;

  @NonNull
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final RelativeLayout locationEnable;

  @NonNull
  public final MaterialCardView locationEnableBar;

  @NonNull
  public final TextView locationEnableBtn;

  @NonNull
  public final LinearLayout locationPinLayout;

  @NonNull
  public final TextView locationPinText;

  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsTextView myLocationIcon;

  /**
   * Held as a plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View pill;

  @NonNull
  public final IconicsTextView popularIcon;

  @NonNull
  public final TextView popularMessage;

  @NonNull
  public final TextView popularTitle;

  @NonNull
  public final RelativeLayout popupLayout;

  @NonNull
  public final RelativeLayout searchDropOff;

  @NonNull
  public final MaterialCardView setOnMapCard;

  @NonNull
  public final IconicsTextView setOnMapIcon;

  @NonNull
  public final RelativeLayout sizeContainer;

  /**
   * Like addDestination, this is a binding built from the found view, here an
   * AddressSearchListItemBinding.
   */
  @NonNull
  public final AddressSearchListItemBinding suggestion1;

  /**
   * The second suggestion binding, built from its own id after suggestion1.
   */
  @NonNull
  public final AddressSearchListItemBinding suggestion2;

  @NonNull
  public final LinearLayout suggestionsContainer;

  @NonNull
  public final IconicsTextView todIcon;

  @NonNull
  public final TextView whereAreWeGoingBtn;

  @NonNull
  public final LinearLayout whereContainer;

  @NonNull
  public final IconicsTextView whereIcon;

  /**
   * Private, so an instance can only come from bind or the inflate overloads that call it. The
   * argument order must match the call at the end of bind. Many parameters share a type, so a
   * swapped pair would still compile but would point fields at the wrong views.
   */
  private CurrentLocationBinding(@NonNull FrameLayout rootView,
      @NonNull StageBoxBinding addDestination, @NonNull StageBoxBinding addPickup,
      @NonNull MaterialCardView addressCard, @NonNull RelativeLayout addressesContainer,
      @NonNull CardView backgroundBookingCard, @NonNull MaterialCardView bottomSheetBackground,
      @NonNull RelativeLayout bottomSheetLayout, @NonNull FrameLayout currentLocationTopFrame,
      @NonNull FloatingButton deliveryLink, @NonNull IconicsTextView deliveryLinkIcon,
      @NonNull RecyclerView destinationRecyclerView, @NonNull MaterialCardView enhancedPopularBar,
      @NonNull RelativeLayout enhancedPopularLayout, @NonNull CoordinatorLayout footer,
      @NonNull TextView greeting, @NonNull LinearLayout greetingContainer,
      @NonNull FrameLayout highlightParent, @NonNull IconicsTextView latestBookingArrow,
      @NonNull CardView latestBookingButton, @NonNull RelativeLayout latestBookingContainer,
      @NonNull TextView latestBookingDateText, @NonNull IconicsTextView latestBookingIcon,
      @NonNull TextView latestBookingTimeText, @NonNull LottieAnimationView loadingAnim,
      @NonNull RelativeLayout locationEnable, @NonNull MaterialCardView locationEnableBar,
      @NonNull TextView locationEnableBtn, @NonNull LinearLayout locationPinLayout,
      @NonNull TextView locationPinText, @NonNull FloatingButton myLocation,
      @NonNull IconicsTextView myLocationIcon, @NonNull View pill,
      @NonNull IconicsTextView popularIcon, @NonNull TextView popularMessage,
      @NonNull TextView popularTitle, @NonNull RelativeLayout popupLayout,
      @NonNull RelativeLayout searchDropOff, @NonNull MaterialCardView setOnMapCard,
      @NonNull IconicsTextView setOnMapIcon, @NonNull RelativeLayout sizeContainer,
      @NonNull AddressSearchListItemBinding suggestion1,
      @NonNull AddressSearchListItemBinding suggestion2,
      @NonNull LinearLayout suggestionsContainer, @NonNull IconicsTextView todIcon,
      @NonNull TextView whereAreWeGoingBtn, @NonNull LinearLayout whereContainer,
      @NonNull IconicsTextView whereIcon) {
    // Plain assignments with no checks, because bind has already ruled out null for every
    // argument. Each field refers to the very view object found in the tree, so changes made
    // through a field show on screen.
    this.rootView = rootView;
    this.addDestination = addDestination;
    this.addPickup = addPickup;
    this.addressCard = addressCard;
    this.addressesContainer = addressesContainer;
    this.backgroundBookingCard = backgroundBookingCard;
    this.bottomSheetBackground = bottomSheetBackground;
    this.bottomSheetLayout = bottomSheetLayout;
    this.currentLocationTopFrame = currentLocationTopFrame;
    this.deliveryLink = deliveryLink;
    this.deliveryLinkIcon = deliveryLinkIcon;
    this.destinationRecyclerView = destinationRecyclerView;
    this.enhancedPopularBar = enhancedPopularBar;
    this.enhancedPopularLayout = enhancedPopularLayout;
    this.footer = footer;
    this.greeting = greeting;
    this.greetingContainer = greetingContainer;
    this.highlightParent = highlightParent;
    this.latestBookingArrow = latestBookingArrow;
    this.latestBookingButton = latestBookingButton;
    this.latestBookingContainer = latestBookingContainer;
    this.latestBookingDateText = latestBookingDateText;
    this.latestBookingIcon = latestBookingIcon;
    this.latestBookingTimeText = latestBookingTimeText;
    this.loadingAnim = loadingAnim;
    this.locationEnable = locationEnable;
    this.locationEnableBar = locationEnableBar;
    this.locationEnableBtn = locationEnableBtn;
    this.locationPinLayout = locationPinLayout;
    this.locationPinText = locationPinText;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.pill = pill;
    this.popularIcon = popularIcon;
    this.popularMessage = popularMessage;
    this.popularTitle = popularTitle;
    this.popupLayout = popupLayout;
    this.searchDropOff = searchDropOff;
    this.setOnMapCard = setOnMapCard;
    this.setOnMapIcon = setOnMapIcon;
    this.sizeContainer = sizeContainer;
    this.suggestion1 = suggestion1;
    this.suggestion2 = suggestion2;
    this.suggestionsContainer = suggestionsContainer;
    this.todIcon = todIcon;
    this.whereAreWeGoingBtn = whereAreWeGoingBtn;
    this.whereContainer = whereContainer;
    this.whereIcon = whereIcon;
  }

  /**
   * Returns the same root view that was given to bind, ready for setContentView or for adding to a
   * container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to produce layout
   * params for. The caller attaches the root itself.
   */
  @NonNull
  public static CurrentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater turn the root's layout_ attributes into layout params of
   * that parent's type. Attaching is a separate step below. Callers must pass a non-null parent
   * whenever attachToParent is true.
   */
  @NonNull
  public static CurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the inflater returns the layout's own root rather than the parent, and
    // bind needs that root to search from.
    View root = inflater.inflate(R.layout.current_location, parent, false);
    // Adding the view after inflation has the same effect as attaching during inflation, while
    // root is still the view that gets returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a failed lookup throws with root already added to parent.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id, in the order the fields are
   * declared, and returns a binding only if every one is found. The first missing id ends the
   * search, and the exception names that id. A view of another class under an expected id fails
   * with ClassCastException at its assignment instead.
   */
  @NonNull
  public static CurrentLocationBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so that on any exit from the labeled block it names the view
    // that was not found.
    int id;
    // A labeled block: every break missingId skips the return and lands on the throw at the end,
    // while a full pass returns from inside the block.
    missingId: {
      id = R.id.addDestination;
      View addDestination = rootView.findViewById(id);
      // For addDestination and addPickup the test is inverted. The code goes deeper only when the
      // view exists, and a null result falls out of the ifs to the same throw, with id still
      // naming the missing view.
      if (addDestination != null) {
        // The found view is wrapped in its own binding right away, before any later lookup runs.
        StageBoxBinding binding_addDestination = StageBoxBinding.bind(addDestination);
        id = R.id.addPickup;
        // addPickup is searched only after addDestination was found and bound. If both are
        // missing, the message names addDestination.
        View addPickup = rootView.findViewById(id);
        if (addPickup != null) {
          StageBoxBinding binding_addPickup = StageBoxBinding.bind(addPickup);
          id = R.id.addressCard;
          MaterialCardView addressCard = rootView.findViewById(id);
          // From here on, a missing view leaves the block through break missingId instead of by
          // nesting. The outcome is the same, by a flatter route.
          if (addressCard == null) {
            break missingId;
          }
          id = R.id.addressesContainer;
          RelativeLayout addressesContainer = rootView.findViewById(id);
          if (addressesContainer == null) {
            break missingId;
          }
          id = R.id.backgroundBookingCard;
          CardView backgroundBookingCard = rootView.findViewById(id);
          if (backgroundBookingCard == null) {
            break missingId;
          }
          id = R.id.bottomSheetBackground;
          MaterialCardView bottomSheetBackground = rootView.findViewById(id);
          if (bottomSheetBackground == null) {
            break missingId;
          }
          id = R.id.bottomSheetLayout;
          RelativeLayout bottomSheetLayout = rootView.findViewById(id);
          if (bottomSheetLayout == null) {
            break missingId;
          }
          id = R.id.currentLocationTopFrame;
          FrameLayout currentLocationTopFrame = rootView.findViewById(id);
          if (currentLocationTopFrame == null) {
            break missingId;
          }
          id = R.id.deliveryLink;
          FloatingButton deliveryLink = rootView.findViewById(id);
          if (deliveryLink == null) {
            break missingId;
          }
          id = R.id.deliveryLinkIcon;
          IconicsTextView deliveryLinkIcon = rootView.findViewById(id);
          if (deliveryLinkIcon == null) {
            break missingId;
          }
          id = R.id.destinationRecyclerView;
          RecyclerView destinationRecyclerView = rootView.findViewById(id);
          if (destinationRecyclerView == null) {
            break missingId;
          }
          id = R.id.enhancedPopularBar;
          MaterialCardView enhancedPopularBar = rootView.findViewById(id);
          if (enhancedPopularBar == null) {
            break missingId;
          }
          id = R.id.enhancedPopularLayout;
          RelativeLayout enhancedPopularLayout = rootView.findViewById(id);
          if (enhancedPopularLayout == null) {
            break missingId;
          }
          id = R.id.footer;
          CoordinatorLayout footer = rootView.findViewById(id);
          if (footer == null) {
            break missingId;
          }
          id = R.id.greeting;
          TextView greeting = rootView.findViewById(id);
          if (greeting == null) {
            break missingId;
          }
          id = R.id.greetingContainer;
          LinearLayout greetingContainer = rootView.findViewById(id);
          if (greetingContainer == null) {
            break missingId;
          }
          id = R.id.highlightParent;
          FrameLayout highlightParent = rootView.findViewById(id);
          if (highlightParent == null) {
            break missingId;
          }
          id = R.id.latestBookingArrow;
          IconicsTextView latestBookingArrow = rootView.findViewById(id);
          if (latestBookingArrow == null) {
            break missingId;
          }
          id = R.id.latestBookingButton;
          CardView latestBookingButton = rootView.findViewById(id);
          if (latestBookingButton == null) {
            break missingId;
          }
          id = R.id.latestBookingContainer;
          RelativeLayout latestBookingContainer = rootView.findViewById(id);
          if (latestBookingContainer == null) {
            break missingId;
          }
          id = R.id.latestBookingDateText;
          TextView latestBookingDateText = rootView.findViewById(id);
          if (latestBookingDateText == null) {
            break missingId;
          }
          id = R.id.latestBookingIcon;
          IconicsTextView latestBookingIcon = rootView.findViewById(id);
          if (latestBookingIcon == null) {
            break missingId;
          }
          id = R.id.latestBookingTimeText;
          TextView latestBookingTimeText = rootView.findViewById(id);
          if (latestBookingTimeText == null) {
            break missingId;
          }
          id = R.id.loadingAnim;
          LottieAnimationView loadingAnim = rootView.findViewById(id);
          if (loadingAnim == null) {
            break missingId;
          }
          id = R.id.locationEnable;
          RelativeLayout locationEnable = rootView.findViewById(id);
          if (locationEnable == null) {
            break missingId;
          }
          id = R.id.locationEnableBar;
          MaterialCardView locationEnableBar = rootView.findViewById(id);
          if (locationEnableBar == null) {
            break missingId;
          }
          id = R.id.locationEnableBtn;
          TextView locationEnableBtn = rootView.findViewById(id);
          if (locationEnableBtn == null) {
            break missingId;
          }
          id = R.id.locationPinLayout;
          LinearLayout locationPinLayout = rootView.findViewById(id);
          if (locationPinLayout == null) {
            break missingId;
          }
          id = R.id.locationPinText;
          TextView locationPinText = rootView.findViewById(id);
          if (locationPinText == null) {
            break missingId;
          }
          id = R.id.myLocation;
          FloatingButton myLocation = rootView.findViewById(id);
          if (myLocation == null) {
            break missingId;
          }
          id = R.id.myLocationIcon;
          IconicsTextView myLocationIcon = rootView.findViewById(id);
          if (myLocationIcon == null) {
            break missingId;
          }
          id = R.id.pill;
          // Requested as View, so no narrower type is checked for this id.
          View pill = rootView.findViewById(id);
          if (pill == null) {
            break missingId;
          }
          id = R.id.popularIcon;
          IconicsTextView popularIcon = rootView.findViewById(id);
          if (popularIcon == null) {
            break missingId;
          }
          id = R.id.popularMessage;
          TextView popularMessage = rootView.findViewById(id);
          if (popularMessage == null) {
            break missingId;
          }
          id = R.id.popularTitle;
          TextView popularTitle = rootView.findViewById(id);
          if (popularTitle == null) {
            break missingId;
          }
          id = R.id.popupLayout;
          RelativeLayout popupLayout = rootView.findViewById(id);
          if (popupLayout == null) {
            break missingId;
          }
          id = R.id.searchDropOff;
          RelativeLayout searchDropOff = rootView.findViewById(id);
          if (searchDropOff == null) {
            break missingId;
          }
          id = R.id.setOnMapCard;
          MaterialCardView setOnMapCard = rootView.findViewById(id);
          if (setOnMapCard == null) {
            break missingId;
          }
          id = R.id.setOnMapIcon;
          IconicsTextView setOnMapIcon = rootView.findViewById(id);
          if (setOnMapIcon == null) {
            break missingId;
          }
          id = R.id.sizeContainer;
          RelativeLayout sizeContainer = rootView.findViewById(id);
          if (sizeContainer == null) {
            break missingId;
          }
          id = R.id.suggestion1;
          // suggestion1 is fetched as a plain View and checked for null before it is given to
          // AddressSearchListItemBinding.bind.
          View suggestion1 = rootView.findViewById(id);
          if (suggestion1 == null) {
            break missingId;
          }
          AddressSearchListItemBinding binding_suggestion1 = AddressSearchListItemBinding.bind(suggestion1);
          id = R.id.suggestion2;
          View suggestion2 = rootView.findViewById(id);
          if (suggestion2 == null) {
            break missingId;
          }
          // Done only after suggestion2 is known to exist, so a missing suggestion2 is reported
          // under its own id rather than by a failure inside the nested bind.
          AddressSearchListItemBinding binding_suggestion2 = AddressSearchListItemBinding.bind(suggestion2);
          id = R.id.suggestionsContainer;
          LinearLayout suggestionsContainer = rootView.findViewById(id);
          if (suggestionsContainer == null) {
            break missingId;
          }
          id = R.id.todIcon;
          IconicsTextView todIcon = rootView.findViewById(id);
          if (todIcon == null) {
            break missingId;
          }
          id = R.id.whereAreWeGoingBtn;
          TextView whereAreWeGoingBtn = rootView.findViewById(id);
          if (whereAreWeGoingBtn == null) {
            break missingId;
          }
          id = R.id.whereContainer;
          LinearLayout whereContainer = rootView.findViewById(id);
          if (whereContainer == null) {
            break missingId;
          }
          // The last lookup. Only after whereIcon passes does control reach the constructor call.
          id = R.id.whereIcon;
          IconicsTextView whereIcon = rootView.findViewById(id);
          if (whereIcon == null) {
            break missingId;
          }
          // Reached only when every lookup succeeded. The cast throws ClassCastException if the
          // layout's root is not a FrameLayout.
          return new CurrentLocationBinding((FrameLayout) rootView, binding_addDestination,
              binding_addPickup, addressCard, addressesContainer, backgroundBookingCard,
              bottomSheetBackground, bottomSheetLayout, currentLocationTopFrame, deliveryLink,
              deliveryLinkIcon, destinationRecyclerView, enhancedPopularBar, enhancedPopularLayout,
              footer, greeting, greetingContainer, highlightParent, latestBookingArrow,
              latestBookingButton, latestBookingContainer, latestBookingDateText, latestBookingIcon,
              latestBookingTimeText, loadingAnim, locationEnable, locationEnableBar, locationEnableBtn,
              locationPinLayout, locationPinText, myLocation, myLocationIcon, pill, popularIcon,
              popularMessage, popularTitle, popupLayout, searchDropOff, setOnMapCard,
              setOnMapIcon, sizeContainer, binding_suggestion1, binding_suggestion2,
              suggestionsContainer, todIcon, whereAreWeGoingBtn, whereContainer, whereIcon);
        }
      }
    }
    // Example: if greeting is absent, id still equals R.id.greeting, and getResourceName turns it
    // into the package-qualified name ending in id/greeting, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never get a half-filled binding and need
    // no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
