/*
 * Binds the booking_screen layout, collecting its views into typed fields and wrapping two
 * included marker layouts in their own BookingMarkerBinding objects. inflate builds the tree and
 * passes the root to bind, which looks up each required id in a fixed order and stops at the first
 * one absent. For the pickup and destination ids, bind hands the found view to
 * BookingMarkerBinding.bind, so those markers' inner views are reached through the nested
 * bindings. The result holds the RelativeLayout root and keeps every reference for its lifetime.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.ArchView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;
import com.mikepenz.iconics.view.IconicsTextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public final class BookingScreenBinding implements ViewBinding {
  /**
   * Reached through getRoot with RelativeLayout as the return type, where the ViewBinding contract
   * promises only a View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArchView arch;

  @NonNull
  public final LinearLayout bookingInfoBar;

  @NonNull
  public final RelativeLayout bookingScreenFooter;

  @NonNull
  public final RelativeLayout bookingScreenTopFrame;

  @NonNull
  public final MaterialCardView bottomSheetBackground;

  @NonNull
  public final ViewPager carSlider;

  @NonNull
  public final SmartTabLayout carSliderTabs;

  @NonNull
  public final IconicsTextView datetimeIcon;

  @NonNull
  public final LinearLayout datetimeLayout;

  @NonNull
  public final TextView datetimeText;

  /**
   * This is a nested binding, not a view: its included FrameLayout is reached through
   * destinationMarkerAddress.getRoot() and its children through its own fields.
   */
  @NonNull
  public final BookingMarkerBinding destinationMarkerAddress;

  @NonNull
  public final RelativeLayout markerLayout;

  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsButton myLocationIcon;

  @NonNull
  public final IconicsTextView noteIcon;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final IconicsTextView paymentIcon;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final TextView paymentText;

  /**
   * Built from the same marker layout as destinationMarkerAddress, but each nested binding looks
   * up its children only under its own include, so their matching ids refer to different views.
   */
  @NonNull
  public final BookingMarkerBinding pickupMarkerAddress;

  @NonNull
  public final MaterialCardView placeBookingLayoutConfirm;

  @NonNull
  public final TextView placeBookingTxt;

  @NonNull
  public final IconicsTextView promoIcon;

  @NonNull
  public final LinearLayout promoLayout;

  @NonNull
  public final TextView promoText;

  /**
   * Called only from bind, after every view and both nested bindings exist, so no field is null.
   */
  private BookingScreenBinding(@NonNull RelativeLayout rootView, @NonNull ArchView arch,
      @NonNull LinearLayout bookingInfoBar, @NonNull RelativeLayout bookingScreenFooter,
      @NonNull RelativeLayout bookingScreenTopFrame,
      @NonNull MaterialCardView bottomSheetBackground, @NonNull ViewPager carSlider,
      @NonNull SmartTabLayout carSliderTabs, @NonNull IconicsTextView datetimeIcon,
      @NonNull LinearLayout datetimeLayout, @NonNull TextView datetimeText,
      @NonNull BookingMarkerBinding destinationMarkerAddress,
      @NonNull RelativeLayout markerLayout, @NonNull FloatingButton myLocation,
      @NonNull IconicsButton myLocationIcon, @NonNull IconicsTextView noteIcon,
      @NonNull LinearLayout noteLayout, @NonNull TextView noteText,
      @NonNull IconicsTextView paymentIcon, @NonNull LinearLayout paymentLayout,
      @NonNull TextView paymentText, @NonNull BookingMarkerBinding pickupMarkerAddress,
      @NonNull MaterialCardView placeBookingLayoutConfirm, @NonNull TextView placeBookingTxt,
      @NonNull IconicsTextView promoIcon, @NonNull LinearLayout promoLayout,
      @NonNull TextView promoText) {
    this.rootView = rootView;
    this.arch = arch;
    this.bookingInfoBar = bookingInfoBar;
    this.bookingScreenFooter = bookingScreenFooter;
    this.bookingScreenTopFrame = bookingScreenTopFrame;
    this.bottomSheetBackground = bottomSheetBackground;
    this.carSlider = carSlider;
    this.carSliderTabs = carSliderTabs;
    this.datetimeIcon = datetimeIcon;
    this.datetimeLayout = datetimeLayout;
    this.datetimeText = datetimeText;
    this.destinationMarkerAddress = destinationMarkerAddress;
    this.markerLayout = markerLayout;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.noteIcon = noteIcon;
    this.noteLayout = noteLayout;
    this.noteText = noteText;
    this.paymentIcon = paymentIcon;
    this.paymentLayout = paymentLayout;
    this.paymentText = paymentText;
    this.pickupMarkerAddress = pickupMarkerAddress;
    this.placeBookingLayoutConfirm = placeBookingLayoutConfirm;
    this.placeBookingTxt = placeBookingTxt;
    this.promoIcon = promoIcon;
    this.promoLayout = promoLayout;
    this.promoText = promoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are built from the root's layout attributes here; the caller
    // adds the root to a container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root, which is the view bind must search;
    // asking the inflater to attach would return the parent instead.
    View root = inflater.inflate(R.layout.booking_screen, parent, false);
    // A true flag with a null parent fails here, so callers that attach must pass the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingScreenBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup; any break leaves the missing view's id here for the
    // message below.
    int id;
    missingId: {
      // Lookups follow the field names in alphabetical order, and the first absent id ends the
      // block, so if both arch and promoText were missing, only arch would be reported.
      id = R.id.arch;
      ArchView arch = rootView.findViewById(id);
      if (arch == null) {
        break missingId;
      }

      id = R.id.bookingInfoBar;
      LinearLayout bookingInfoBar = rootView.findViewById(id);
      if (bookingInfoBar == null) {
        break missingId;
      }

      id = R.id.bookingScreenFooter;
      RelativeLayout bookingScreenFooter = rootView.findViewById(id);
      if (bookingScreenFooter == null) {
        break missingId;
      }

      id = R.id.bookingScreenTopFrame;
      RelativeLayout bookingScreenTopFrame = rootView.findViewById(id);
      if (bookingScreenTopFrame == null) {
        break missingId;
      }

      id = R.id.bottomSheetBackground;
      MaterialCardView bottomSheetBackground = rootView.findViewById(id);
      if (bottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.carSlider;
      ViewPager carSlider = rootView.findViewById(id);
      if (carSlider == null) {
        break missingId;
      }

      id = R.id.carSliderTabs;
      SmartTabLayout carSliderTabs = rootView.findViewById(id);
      if (carSliderTabs == null) {
        break missingId;
      }

      id = R.id.datetimeIcon;
      IconicsTextView datetimeIcon = rootView.findViewById(id);
      if (datetimeIcon == null) {
        break missingId;
      }

      id = R.id.datetimeLayout;
      LinearLayout datetimeLayout = rootView.findViewById(id);
      if (datetimeLayout == null) {
        break missingId;
      }

      id = R.id.datetimeText;
      TextView datetimeText = rootView.findViewById(id);
      if (datetimeText == null) {
        break missingId;
      }

      id = R.id.destinationMarkerAddress;
      // Kept as a plain View because only BookingMarkerBinding.bind needs its concrete type, and
      // that call casts it to FrameLayout.
      View destinationMarkerAddress = rootView.findViewById(id);
      if (destinationMarkerAddress == null) {
        break missingId;
      }
      // If the include lacks one of the marker's own ids, this nested bind throws with that inner
      // id's name, not destinationMarkerAddress; the id variable here plays no part in that
      // failure.
      BookingMarkerBinding binding_destinationMarkerAddress = BookingMarkerBinding.bind(destinationMarkerAddress);

      id = R.id.markerLayout;
      RelativeLayout markerLayout = rootView.findViewById(id);
      if (markerLayout == null) {
        break missingId;
      }

      id = R.id.myLocation;
      // FloatingButton and ArchView are app classes, and each typed lookup requires the layout to
      // declare exactly those classes, or subclasses, under these ids.
      FloatingButton myLocation = rootView.findViewById(id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsButton myLocationIcon = rootView.findViewById(id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.noteIcon;
      IconicsTextView noteIcon = rootView.findViewById(id);
      if (noteIcon == null) {
        break missingId;
      }

      id = R.id.noteLayout;
      LinearLayout noteLayout = rootView.findViewById(id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = rootView.findViewById(id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.paymentIcon;
      IconicsTextView paymentIcon = rootView.findViewById(id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      LinearLayout paymentLayout = rootView.findViewById(id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.paymentText;
      TextView paymentText = rootView.findViewById(id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.pickupMarkerAddress;
      // Same shape as the destination lookup: the include's root must exist here before the nested
      // bind checks its children.
      View pickupMarkerAddress = rootView.findViewById(id);
      if (pickupMarkerAddress == null) {
        break missingId;
      }
      // Runs only after every lookup from arch through paymentText has passed; a failure inside it
      // stops bind before the placeBooking and promo ids are checked.
      BookingMarkerBinding binding_pickupMarkerAddress = BookingMarkerBinding.bind(pickupMarkerAddress);

      id = R.id.placeBookingLayoutConfirm;
      MaterialCardView placeBookingLayoutConfirm = rootView.findViewById(id);
      if (placeBookingLayoutConfirm == null) {
        break missingId;
      }

      id = R.id.placeBookingTxt;
      TextView placeBookingTxt = rootView.findViewById(id);
      if (placeBookingTxt == null) {
        break missingId;
      }

      id = R.id.promoIcon;
      IconicsTextView promoIcon = rootView.findViewById(id);
      if (promoIcon == null) {
        break missingId;
      }

      id = R.id.promoLayout;
      LinearLayout promoLayout = rootView.findViewById(id);
      if (promoLayout == null) {
        break missingId;
      }

      id = R.id.promoText;
      TextView promoText = rootView.findViewById(id);
      if (promoText == null) {
        break missingId;
      }

      // Reached only with all twenty-four direct views and both nested bindings found; the cast
      // requires booking_screen's root element to be a RelativeLayout.
      return new BookingScreenBinding((RelativeLayout) rootView, arch, bookingInfoBar,
          bookingScreenFooter, bookingScreenTopFrame, bottomSheetBackground, carSlider,
          carSliderTabs, datetimeIcon, datetimeLayout, datetimeText,
          binding_destinationMarkerAddress, markerLayout, myLocation, myLocationIcon, noteIcon,
          noteLayout, noteText, paymentIcon, paymentLayout, paymentText,
          binding_pickupMarkerAddress, placeBookingLayoutConfirm, placeBookingTxt, promoIcon,
          promoLayout, promoText);
    }
    // The exception keeps bind's @NonNull promise: callers get either a full binding with both
    // nested markers or an exception naming the first missing id, never a partial result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
