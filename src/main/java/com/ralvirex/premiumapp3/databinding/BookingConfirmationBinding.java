/*
 * Maps the booking_confirmation layout's view tree onto typed fields, so callers reach each view
 * without doing their own lookups. Either inflate overload builds the tree from
 * R.layout.booking_confirmation and hands it to bind. bind looks up every required id under the
 * root, wraps included rows in BookingDetailBinding or StageBoxBinding, and passes all results to
 * the private constructor. bind either returns a fully populated object or throws
 * NullPointerException naming the first id it could not find, so no field is null once an instance
 * exists. getRoot returns the RelativeLayout that was bound.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Every field is final and set once in the constructor, so an instance always reflects the tree
 * that was passed to bind. A newly inflated tree needs a new bind call.
 */
public final class BookingConfirmationBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout. All other views were found by searching its
   * subtree, and getRoot returns it so it can be added to a window or parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout asapDetail;

  @NonNull
  public final TextView asapText;

  @NonNull
  public final TextView bookingRef;

  @NonNull
  public final TextView bookingRefValue;

  @NonNull
  public final LinearLayout bottomRowLinear;

  @NonNull
  public final Button calendarLink;

  @NonNull
  public final MaterialCardView callTaxiBtn;

  @NonNull
  public final IconicsTextView callTaxiIcon;

  @NonNull
  public final MaterialCardView cancel;

  @NonNull
  public final FrameLayout cancelAction;

  @NonNull
  public final IconicsTextView cancelIcon;

  /**
   * Nested binding over the carDetail row, whose icon and text were looked up only inside that
   * row. Because of this, each of the six BookingDetailBinding fields reaches its own icon and
   * text even though all of them search by the same R.id.icon and R.id.text.
   */
  @NonNull
  public final BookingDetailBinding carDetail;

  @NonNull
  public final TextView confirmAsapDescription;

  @NonNull
  public final RelativeLayout confirmPickupScreen;

  @NonNull
  public final BookingDetailBinding costDetail;

  @NonNull
  public final BookingDetailBinding dateCostDetail;

  /**
   * Built by StageBoxBinding.bind on the destinationBox view, just as pickupBox, via1Box and
   * via2Box are built on theirs, so each wraps a separate subtree.
   */
  @NonNull
  public final StageBoxBinding destinationBox;

  @NonNull
  public final MaterialCardView detailsCard;

  @NonNull
  public final MaterialCardView instructionsCard;

  @NonNull
  public final TextView instructionsDescription;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final LinearLayout layoutVendor;

  @NonNull
  public final MaterialCardView newBookingBtn;

  @NonNull
  public final IconicsTextView newBookingIcon;

  @NonNull
  public final BookingDetailBinding paymentDetail;

  @NonNull
  public final StageBoxBinding pickupBox;

  @NonNull
  public final BookingDetailBinding promoDetail;

  @NonNull
  public final TextView readyButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialCardView stagesCard;

  @NonNull
  public final GifImageView successAnimation;

  @NonNull
  public final BookingDetailBinding timeDetail;

  @NonNull
  public final TextView titleVendor;

  @NonNull
  public final LinearLayout topRowLinear;

  @NonNull
  public final TextView txtConfirmTitleText;

  @NonNull
  public final TextView txtVendor;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  /**
   * Private, so instances come only from bind, which calls this after every lookup has succeeded.
   * Many parameters share a type, so the argument order must match the field list exactly:
   * swapping two TextViews would still compile but would bind the wrong views.
   */
  private BookingConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout asapDetail, @NonNull TextView asapText,
      @NonNull TextView bookingRef, @NonNull TextView bookingRefValue,
      @NonNull LinearLayout bottomRowLinear, @NonNull Button calendarLink,
      @NonNull MaterialCardView callTaxiBtn, @NonNull IconicsTextView callTaxiIcon,
      @NonNull MaterialCardView cancel, @NonNull FrameLayout cancelAction,
      @NonNull IconicsTextView cancelIcon, @NonNull BookingDetailBinding carDetail,
      @NonNull TextView confirmAsapDescription, @NonNull RelativeLayout confirmPickupScreen,
      @NonNull BookingDetailBinding costDetail, @NonNull BookingDetailBinding dateCostDetail,
      @NonNull StageBoxBinding destinationBox, @NonNull MaterialCardView detailsCard,
      @NonNull MaterialCardView instructionsCard, @NonNull TextView instructionsDescription,
      @NonNull TextView instructionsLabel, @NonNull LinearLayout layoutVendor,
      @NonNull MaterialCardView newBookingBtn, @NonNull IconicsTextView newBookingIcon,
      @NonNull BookingDetailBinding paymentDetail, @NonNull StageBoxBinding pickupBox,
      @NonNull BookingDetailBinding promoDetail, @NonNull TextView readyButton,
      @NonNull ScrollView scrollView, @NonNull MaterialCardView stagesCard,
      @NonNull GifImageView successAnimation, @NonNull BookingDetailBinding timeDetail,
      @NonNull TextView titleVendor, @NonNull LinearLayout topRowLinear,
      @NonNull TextView txtConfirmTitleText, @NonNull TextView txtVendor,
      @NonNull StageBoxBinding via1Box, @NonNull StageBoxBinding via2Box) {
    this.rootView = rootView;
    this.asapDetail = asapDetail;
    this.asapText = asapText;
    this.bookingRef = bookingRef;
    this.bookingRefValue = bookingRefValue;
    this.bottomRowLinear = bottomRowLinear;
    this.calendarLink = calendarLink;
    this.callTaxiBtn = callTaxiBtn;
    this.callTaxiIcon = callTaxiIcon;
    this.cancel = cancel;
    this.cancelAction = cancelAction;
    this.cancelIcon = cancelIcon;
    this.carDetail = carDetail;
    this.confirmAsapDescription = confirmAsapDescription;
    this.confirmPickupScreen = confirmPickupScreen;
    this.costDetail = costDetail;
    this.dateCostDetail = dateCostDetail;
    this.destinationBox = destinationBox;
    this.detailsCard = detailsCard;
    this.instructionsCard = instructionsCard;
    this.instructionsDescription = instructionsDescription;
    this.instructionsLabel = instructionsLabel;
    this.layoutVendor = layoutVendor;
    this.newBookingBtn = newBookingBtn;
    this.newBookingIcon = newBookingIcon;
    this.paymentDetail = paymentDetail;
    this.pickupBox = pickupBox;
    this.promoDetail = promoDetail;
    this.readyButton = readyButton;
    this.scrollView = scrollView;
    this.stagesCard = stagesCard;
    this.successAnimation = successAnimation;
    this.timeDetail = timeDetail;
    this.titleVendor = titleVendor;
    this.topRowLinear = topRowLinear;
    this.txtConfirmTitleText = txtConfirmTitleText;
    this.txtVendor = txtVendor;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
  }

  /**
   * Returns the typed root required by ViewBinding, so callers get a RelativeLayout without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is left
   * detached. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static BookingConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, since addView is then called on it.
   * When it is false, parent may be null.
   */
  @NonNull
  public static BookingConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build LayoutParams that match the parent's type.
    // Attaching is left to the explicit addView below, so that the returned root is the inflated
    // view rather than the parent.
    View root = inflater.inflate(R.layout.booking_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout whose subtree holds every id looked up below. On
   * success, the result wraps that same view.
   */
  @NonNull
  public static BookingConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are checked in alphabetical order of the field names, and the block is left at the first
    // null. Only that one missing view is reported and later ones are never looked up: if both
    // scrollView and txtVendor are absent, the error names scrollView.
    missingId: {
      id = R.id.asapDetail;
      LinearLayout asapDetail = rootView.findViewById(id);
      if (asapDetail == null) {
        break missingId;
      }

      id = R.id.asapText;
      TextView asapText = rootView.findViewById(id);
      if (asapText == null) {
        break missingId;
      }

      id = R.id.bookingRef;
      TextView bookingRef = rootView.findViewById(id);
      if (bookingRef == null) {
        break missingId;
      }

      id = R.id.bookingRefValue;
      TextView bookingRefValue = rootView.findViewById(id);
      if (bookingRefValue == null) {
        break missingId;
      }

      id = R.id.bottomRowLinear;
      LinearLayout bottomRowLinear = rootView.findViewById(id);
      if (bottomRowLinear == null) {
        break missingId;
      }

      id = R.id.calendarLink;
      Button calendarLink = rootView.findViewById(id);
      if (calendarLink == null) {
        break missingId;
      }

      id = R.id.callTaxiBtn;
      MaterialCardView callTaxiBtn = rootView.findViewById(id);
      if (callTaxiBtn == null) {
        break missingId;
      }

      id = R.id.callTaxiIcon;
      IconicsTextView callTaxiIcon = rootView.findViewById(id);
      if (callTaxiIcon == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialCardView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancelAction;
      FrameLayout cancelAction = rootView.findViewById(id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      IconicsTextView cancelIcon = rootView.findViewById(id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.carDetail;
      // Included rows are fetched as a plain View and then bound by their own class, whose lookups
      // are limited to this subtree.
      View carDetail = rootView.findViewById(id);
      if (carDetail == null) {
        break missingId;
      }
      // BookingDetailBinding.bind throws its own NullPointerException if this row lacks icon or
      // text, before any later id in this method is checked.
      BookingDetailBinding binding_carDetail = BookingDetailBinding.bind(carDetail);

      id = R.id.confirmAsapDescription;
      TextView confirmAsapDescription = rootView.findViewById(id);
      if (confirmAsapDescription == null) {
        break missingId;
      }

      id = R.id.confirmPickupScreen;
      RelativeLayout confirmPickupScreen = rootView.findViewById(id);
      if (confirmPickupScreen == null) {
        break missingId;
      }

      id = R.id.costDetail;
      View costDetail = rootView.findViewById(id);
      if (costDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_costDetail = BookingDetailBinding.bind(costDetail);

      id = R.id.dateCostDetail;
      View dateCostDetail = rootView.findViewById(id);
      if (dateCostDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_dateCostDetail = BookingDetailBinding.bind(dateCostDetail);

      id = R.id.destinationBox;
      View destinationBox = rootView.findViewById(id);
      if (destinationBox == null) {
        break missingId;
      }
      StageBoxBinding binding_destinationBox = StageBoxBinding.bind(destinationBox);

      id = R.id.detailsCard;
      MaterialCardView detailsCard = rootView.findViewById(id);
      if (detailsCard == null) {
        break missingId;
      }

      id = R.id.instructionsCard;
      MaterialCardView instructionsCard = rootView.findViewById(id);
      if (instructionsCard == null) {
        break missingId;
      }

      id = R.id.instructionsDescription;
      TextView instructionsDescription = rootView.findViewById(id);
      if (instructionsDescription == null) {
        break missingId;
      }

      id = R.id.instructionsLabel;
      TextView instructionsLabel = rootView.findViewById(id);
      if (instructionsLabel == null) {
        break missingId;
      }

      id = R.id.layoutVendor;
      LinearLayout layoutVendor = rootView.findViewById(id);
      if (layoutVendor == null) {
        break missingId;
      }

      id = R.id.newBookingBtn;
      MaterialCardView newBookingBtn = rootView.findViewById(id);
      if (newBookingBtn == null) {
        break missingId;
      }

      id = R.id.newBookingIcon;
      IconicsTextView newBookingIcon = rootView.findViewById(id);
      if (newBookingIcon == null) {
        break missingId;
      }

      id = R.id.paymentDetail;
      View paymentDetail = rootView.findViewById(id);
      if (paymentDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_paymentDetail = BookingDetailBinding.bind(paymentDetail);

      id = R.id.pickupBox;
      View pickupBox = rootView.findViewById(id);
      if (pickupBox == null) {
        break missingId;
      }
      StageBoxBinding binding_pickupBox = StageBoxBinding.bind(pickupBox);

      id = R.id.promoDetail;
      View promoDetail = rootView.findViewById(id);
      if (promoDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_promoDetail = BookingDetailBinding.bind(promoDetail);

      id = R.id.readyButton;
      TextView readyButton = rootView.findViewById(id);
      if (readyButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stagesCard;
      MaterialCardView stagesCard = rootView.findViewById(id);
      if (stagesCard == null) {
        break missingId;
      }

      id = R.id.successAnimation;
      GifImageView successAnimation = rootView.findViewById(id);
      if (successAnimation == null) {
        break missingId;
      }

      id = R.id.timeDetail;
      View timeDetail = rootView.findViewById(id);
      if (timeDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_timeDetail = BookingDetailBinding.bind(timeDetail);

      id = R.id.titleVendor;
      TextView titleVendor = rootView.findViewById(id);
      if (titleVendor == null) {
        break missingId;
      }

      id = R.id.topRowLinear;
      LinearLayout topRowLinear = rootView.findViewById(id);
      if (topRowLinear == null) {
        break missingId;
      }

      id = R.id.txtConfirmTitleText;
      TextView txtConfirmTitleText = rootView.findViewById(id);
      if (txtConfirmTitleText == null) {
        break missingId;
      }

      id = R.id.txtVendor;
      TextView txtVendor = rootView.findViewById(id);
      if (txtVendor == null) {
        break missingId;
      }

      id = R.id.via1Box;
      View via1Box = rootView.findViewById(id);
      if (via1Box == null) {
        break missingId;
      }
      StageBoxBinding binding_via1Box = StageBoxBinding.bind(via1Box);

      id = R.id.via2Box;
      View via2Box = rootView.findViewById(id);
      if (via2Box == null) {
        break missingId;
      }
      StageBoxBinding binding_via2Box = StageBoxBinding.bind(via2Box);

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // RelativeLayout fails here with ClassCastException rather than with the missing-view
      // message.
      return new BookingConfirmationBinding((RelativeLayout) rootView, asapDetail, asapText,
          bookingRef, bookingRefValue, bottomRowLinear, calendarLink, callTaxiBtn, callTaxiIcon,
          cancel, cancelAction, cancelIcon, binding_carDetail, confirmAsapDescription,
          confirmPickupScreen, binding_costDetail, binding_dateCostDetail, binding_destinationBox,
          detailsCard, instructionsCard, instructionsDescription, instructionsLabel, layoutVendor,
          newBookingBtn, newBookingIcon, binding_paymentDetail, binding_pickupBox,
          binding_promoDetail, readyButton, scrollView, stagesCard, successAnimation,
          binding_timeDetail, titleVendor, topRowLinear, txtConfirmTitleText, txtVendor,
          binding_via1Box, binding_via2Box);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // it into a package:type/entry string, so a missing txtVendor yields a message ending in
    // id/txtVendor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
