/*
 * Holds typed references to the views with IDs in the booking_details layout, so callers can reach
 * them without repeating tree searches. An instance comes from inflate, which inflates
 * R.layout.booking_details and passes the new root to bind, or from bind on a root the caller
 * already has. bind searches the tree once per ID in a fixed order, casts each result to its
 * declared type, wraps the included sub-layouts in their own BookingDetailBinding or
 * StageBoxBinding objects, and hands everything to the private constructor. If any lookup returns
 * null, no object is built and a NullPointerException naming the missing ID is thrown instead. All
 * fields are final, so a binding keeps pointing at the tree it was bound to and must be rebuilt if
 * that tree is replaced.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Implements ViewBinding by exposing the bound root through getRoot; every other view is reached
 * through the public final fields below, which bind fills exactly once per instance.
 */
public final class BookingDetailsBinding implements ViewBinding {
  /**
   * The view given to bind, stored as a FrameLayout; it is the only field not found by ID, and it
   * is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * First ID that bind checks, so a root that lacks it fails before any other lookup runs, and the
   * error names this ID.
   */
  @NonNull
  public final FrameLayout bookingDetailsScreen;

  @NonNull
  public final CoordinatorLayout bookingDetailsSheet;

  /**
   * Typed as LinearLayout; bind casts the found view to that class, so a layout that gives this ID
   * another view class throws ClassCastException during bind rather than the missing-ID error.
   */
  @NonNull
  public final LinearLayout bookingRating;

  @NonNull
  public final MaterialCardView bottomSheet;

  @NonNull
  public final NestedScrollView bottomSheetLayout;

  @NonNull
  public final FrameLayout btnLayout;

  @NonNull
  public final IconicsTextView callDriverIcon1;

  @NonNull
  public final IconicsTextView callDriverIcon2;

  /**
   * The suffixed pairs need not share a type: cancel1 is a FloatingButton while cancel2 is a
   * MaterialCardView, so code that handles both in one place can only use what their common View
   * type offers.
   */
  @NonNull
  public final FloatingButton cancel1;

  /**
   * Found by its own ID, independently of cancel1; bind fails if either one of the pair is absent,
   * even if the other is present.
   */
  @NonNull
  public final MaterialCardView cancel2;

  @NonNull
  public final FrameLayout cancelAction1;

  @NonNull
  public final FrameLayout cancelAction2;

  @NonNull
  public final IconicsTextView cancelIcon1;

  @NonNull
  public final IconicsTextView cancelIcon2;

  /**
   * Not a view but a nested binding, built by BookingDetailBinding.bind on the view found under
   * R.id.carDetail; the views inside that included layout are reached through this object rather
   * than through fields of this class.
   */
  @NonNull
  public final BookingDetailBinding carDetail;

  /**
   * Same binding type as carDetail, dateCostDetail, paymentDetail, promoDetail and timeDetail;
   * each wraps a different view, because each is bound from its own ID in the outer tree.
   */
  @NonNull
  public final BookingDetailBinding costDetail;

  @NonNull
  public final BookingDetailBinding dateCostDetail;

  /**
   * Nested StageBoxBinding, bound the same way as pickupBox, via1Box and via2Box, each from its
   * own included view.
   */
  @NonNull
  public final StageBoxBinding destinationBox;

  @NonNull
  public final MaterialCardView detailsCard;

  /**
   * Declared only as View, so bind applies no cast and any view class under this ID is accepted.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final MaterialCardView driverCard1;

  @NonNull
  public final MaterialCardView driverCard2;

  @NonNull
  public final LinearLayout driverDetails1;

  @NonNull
  public final LinearLayout driverDetails2;

  @NonNull
  public final ImageView driverImage1;

  @NonNull
  public final ImageView driverImage2;

  @NonNull
  public final MaterialCardView driverImageContainer1;

  @NonNull
  public final MaterialCardView driverImageContainer2;

  /**
   * One of several SkeletonLoadingView fields; bind only finds and casts them, and sets no state
   * on them.
   */
  @NonNull
  public final SkeletonLoadingView driverImageLoading1;

  @NonNull
  public final SkeletonLoadingView driverImageLoading2;

  @NonNull
  public final TextView driverName1;

  @NonNull
  public final TextView driverName2;

  @NonNull
  public final SkeletonLoadingView driverNameLoading1;

  @NonNull
  public final SkeletonLoadingView driverNameLoading2;

  @NonNull
  public final TextView driverRating1;

  @NonNull
  public final TextView driverRating2;

  @NonNull
  public final TextView driverRatingStar1;

  @NonNull
  public final TextView driverRatingStar2;

  @NonNull
  public final MaterialCardView instructionsCard;

  @NonNull
  public final TextView instructionsDescription;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final LinearLayout layoutRef;

  @NonNull
  public final LinearLayout layoutVendor;

  @NonNull
  public final LinearLayout loadingTextLayout;

  /**
   * myLocation and myLocationIcon are separate lookups with different types, FloatingButton and
   * IconicsButton, and both must be present for bind to succeed.
   */
  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsButton myLocationIcon;

  @NonNull
  public final BookingDetailBinding paymentDetail;

  @NonNull
  public final StageBoxBinding pickupBox;

  @NonNull
  public final View pill1;

  @NonNull
  public final View pill2;

  @NonNull
  public final View pill3;

  @NonNull
  public final BookingDetailBinding promoDetail;

  /**
   * Like the cancel pair, shareBookingBtn1 is a FloatingButton and shareBookingBtn2 is a
   * MaterialCardView.
   */
  @NonNull
  public final FloatingButton shareBookingBtn1;

  @NonNull
  public final MaterialCardView shareBookingBtn2;

  @NonNull
  public final IconicsTextView shareBookingIcon1;

  @NonNull
  public final IconicsTextView shareBookingIcon2;

  /**
   * A TextSwitcher field; the binding only stores the reference and sets up no factory or children
   * for the switcher.
   */
  @NonNull
  public final TextSwitcher stageMessageText;

  @NonNull
  public final TextSwitcher stageTitleText;

  @NonNull
  public final MaterialCardView stagesCard;

  /**
   * One of five separate fields, star1 to star5, each found by its own ID; bind throws if any one
   * of the five is missing, and the error names the first missing one in the order of the fields.
   */
  @NonNull
  public final LottieAnimationView star1;

  @NonNull
  public final LottieAnimationView star2;

  @NonNull
  public final LottieAnimationView star3;

  @NonNull
  public final LottieAnimationView star4;

  @NonNull
  public final LottieAnimationView star5;

  /**
   * submitRating is a MaterialCardView and submitRatingTxt a TextView, looked up one after the
   * other; both are found from the root, not from inside each other.
   */
  @NonNull
  public final MaterialCardView submitRating;

  @NonNull
  public final TextView submitRatingTxt;

  @NonNull
  public final BookingDetailBinding timeDetail;

  @NonNull
  public final TextView titleVendor;

  @NonNull
  public final TextView txtJobId;

  @NonNull
  public final TextView txtJobStatus;

  @NonNull
  public final TextView txtJobTitle;

  @NonNull
  public final TextView txtVendor;

  @NonNull
  public final TextView vehicleDetails1;

  @NonNull
  public final TextView vehicleDetails2;

  @NonNull
  public final SkeletonLoadingView vehicleDetailsLoading1;

  @NonNull
  public final SkeletonLoadingView vehicleDetailsLoading2;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  /**
   * Private, so instances come only from bind in this class, either called directly or through
   * inflate; the parameter order must match the argument list in bind exactly.
   */
  private BookingDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bookingDetailsScreen, @NonNull CoordinatorLayout bookingDetailsSheet,
      @NonNull LinearLayout bookingRating, @NonNull MaterialCardView bottomSheet,
      @NonNull NestedScrollView bottomSheetLayout, @NonNull FrameLayout btnLayout,
      @NonNull IconicsTextView callDriverIcon1, @NonNull IconicsTextView callDriverIcon2,
      @NonNull FloatingButton cancel1, @NonNull MaterialCardView cancel2,
      @NonNull FrameLayout cancelAction1, @NonNull FrameLayout cancelAction2,
      @NonNull IconicsTextView cancelIcon1, @NonNull IconicsTextView cancelIcon2,
      @NonNull BookingDetailBinding carDetail, @NonNull BookingDetailBinding costDetail,
      @NonNull BookingDetailBinding dateCostDetail, @NonNull StageBoxBinding destinationBox,
      @NonNull MaterialCardView detailsCard, @NonNull View divider1, @NonNull View divider2,
      @NonNull MaterialCardView driverCard1, @NonNull MaterialCardView driverCard2,
      @NonNull LinearLayout driverDetails1, @NonNull LinearLayout driverDetails2,
      @NonNull ImageView driverImage1, @NonNull ImageView driverImage2,
      @NonNull MaterialCardView driverImageContainer1,
      @NonNull MaterialCardView driverImageContainer2,
      @NonNull SkeletonLoadingView driverImageLoading1,
      @NonNull SkeletonLoadingView driverImageLoading2, @NonNull TextView driverName1,
      @NonNull TextView driverName2, @NonNull SkeletonLoadingView driverNameLoading1,
      @NonNull SkeletonLoadingView driverNameLoading2, @NonNull TextView driverRating1,
      @NonNull TextView driverRating2, @NonNull TextView driverRatingStar1,
      @NonNull TextView driverRatingStar2, @NonNull MaterialCardView instructionsCard,
      @NonNull TextView instructionsDescription, @NonNull TextView instructionsLabel,
      @NonNull LinearLayout layoutRef, @NonNull LinearLayout layoutVendor,
      @NonNull LinearLayout loadingTextLayout, @NonNull FloatingButton myLocation,
      @NonNull IconicsButton myLocationIcon, @NonNull BookingDetailBinding paymentDetail,
      @NonNull StageBoxBinding pickupBox, @NonNull View pill1, @NonNull View pill2,
      @NonNull View pill3, @NonNull BookingDetailBinding promoDetail,
      @NonNull FloatingButton shareBookingBtn1, @NonNull MaterialCardView shareBookingBtn2,
      @NonNull IconicsTextView shareBookingIcon1, @NonNull IconicsTextView shareBookingIcon2,
      @NonNull TextSwitcher stageMessageText, @NonNull TextSwitcher stageTitleText,
      @NonNull MaterialCardView stagesCard, @NonNull LottieAnimationView star1,
      @NonNull LottieAnimationView star2, @NonNull LottieAnimationView star3,
      @NonNull LottieAnimationView star4, @NonNull LottieAnimationView star5,
      @NonNull MaterialCardView submitRating, @NonNull TextView submitRatingTxt,
      @NonNull BookingDetailBinding timeDetail, @NonNull TextView titleVendor,
      @NonNull TextView txtJobId, @NonNull TextView txtJobStatus, @NonNull TextView txtJobTitle,
      @NonNull TextView txtVendor, @NonNull TextView vehicleDetails1,
      @NonNull TextView vehicleDetails2, @NonNull SkeletonLoadingView vehicleDetailsLoading1,
      @NonNull SkeletonLoadingView vehicleDetailsLoading2, @NonNull StageBoxBinding via1Box,
      @NonNull StageBoxBinding via2Box) {
    // Plain assignments: nothing here checks or changes a view, so the non-null fields depend on
    // bind having rejected every null before the call.
    this.rootView = rootView;
    this.bookingDetailsScreen = bookingDetailsScreen;
    this.bookingDetailsSheet = bookingDetailsSheet;
    this.bookingRating = bookingRating;
    this.bottomSheet = bottomSheet;
    this.bottomSheetLayout = bottomSheetLayout;
    this.btnLayout = btnLayout;
    this.callDriverIcon1 = callDriverIcon1;
    this.callDriverIcon2 = callDriverIcon2;
    this.cancel1 = cancel1;
    this.cancel2 = cancel2;
    this.cancelAction1 = cancelAction1;
    this.cancelAction2 = cancelAction2;
    this.cancelIcon1 = cancelIcon1;
    this.cancelIcon2 = cancelIcon2;
    this.carDetail = carDetail;
    this.costDetail = costDetail;
    this.dateCostDetail = dateCostDetail;
    this.destinationBox = destinationBox;
    this.detailsCard = detailsCard;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.driverCard1 = driverCard1;
    this.driverCard2 = driverCard2;
    this.driverDetails1 = driverDetails1;
    this.driverDetails2 = driverDetails2;
    this.driverImage1 = driverImage1;
    this.driverImage2 = driverImage2;
    this.driverImageContainer1 = driverImageContainer1;
    this.driverImageContainer2 = driverImageContainer2;
    this.driverImageLoading1 = driverImageLoading1;
    this.driverImageLoading2 = driverImageLoading2;
    this.driverName1 = driverName1;
    this.driverName2 = driverName2;
    this.driverNameLoading1 = driverNameLoading1;
    this.driverNameLoading2 = driverNameLoading2;
    this.driverRating1 = driverRating1;
    this.driverRating2 = driverRating2;
    this.driverRatingStar1 = driverRatingStar1;
    this.driverRatingStar2 = driverRatingStar2;
    this.instructionsCard = instructionsCard;
    this.instructionsDescription = instructionsDescription;
    this.instructionsLabel = instructionsLabel;
    this.layoutRef = layoutRef;
    this.layoutVendor = layoutVendor;
    this.loadingTextLayout = loadingTextLayout;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.paymentDetail = paymentDetail;
    this.pickupBox = pickupBox;
    this.pill1 = pill1;
    this.pill2 = pill2;
    this.pill3 = pill3;
    this.promoDetail = promoDetail;
    this.shareBookingBtn1 = shareBookingBtn1;
    this.shareBookingBtn2 = shareBookingBtn2;
    this.shareBookingIcon1 = shareBookingIcon1;
    this.shareBookingIcon2 = shareBookingIcon2;
    this.stageMessageText = stageMessageText;
    this.stageTitleText = stageTitleText;
    this.stagesCard = stagesCard;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.submitRating = submitRating;
    this.submitRatingTxt = submitRatingTxt;
    this.timeDetail = timeDetail;
    this.titleVendor = titleVendor;
    this.txtJobId = txtJobId;
    this.txtJobStatus = txtJobStatus;
    this.txtJobTitle = txtJobTitle;
    this.txtVendor = txtVendor;
    this.vehicleDetails1 = vehicleDetails1;
    this.vehicleDetails2 = vehicleDetails2;
    this.vehicleDetailsLoading1 = vehicleDetailsLoading1;
    this.vehicleDetailsLoading2 = vehicleDetailsLoading2;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
  }

  /**
   * Part of the ViewBinding contract; narrows the return type to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object on every call: the view passed to bind, and when built through
    // inflate, the inflated layout root.
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the root gets no layout
   * params from a parent and stays detached until the caller adds it to a parent.
   */
  @NonNull
  public static BookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is optional, but when present it supplies the LayoutParams the inflater builds for the
   * layout root.
   */
  @NonNull
  public static BookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, so the call returns the inflated
    // layout root rather than the parent, and bind receives the layout's own root.
    View root = inflater.inflate(R.layout.booking_details, parent, false);
    // Attaching happens here with addView instead; the view is added before bind runs, so if bind
    // then throws, the inflated view stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates every lookup and check to bind, so inflate and bind fail in the same way for a
    // layout that lacks an ID.
    return bind(root);
  }

  /**
   * Accepts any View, but the final construction casts it to FrameLayout; a root of another class
   * throws ClassCastException only after every ID has been found.
   */
  @NonNull
  public static BookingDetailsBinding bind(@NonNull View rootView) {
    // Always holds the ID of the most recent lookup, so after a break it names exactly the view
    // that was not found.
    int id;
    // Labeled block used as an early exit: each break skips the return and falls through to the
    // error path below, and the return inside is the only normal way out.
    missingId: {
      // Lookups run in the same order as the fields; if both cancel1 and star3 are missing, the
      // error reports cancel1 because its check runs first.
      id = R.id.bookingDetailsScreen;
      // findViewById checks the given view and then its descendants, so every ID is searched from
      // the root rather than inside a container found earlier; the cast runs before the null
      // check, which is fine because null casts without error.
      FrameLayout bookingDetailsScreen = (FrameLayout) rootView.findViewById(id);
      // A null result means this ID is not in the tree; the views found so far are discarded and
      // no partial binding is returned.
      if (bookingDetailsScreen == null) {
        break missingId;
      }

      id = R.id.bookingDetailsSheet;
      CoordinatorLayout bookingDetailsSheet = (CoordinatorLayout) rootView.findViewById(id);
      if (bookingDetailsSheet == null) {
        break missingId;
      }

      id = R.id.bookingRating;
      LinearLayout bookingRating = (LinearLayout) rootView.findViewById(id);
      if (bookingRating == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      MaterialCardView bottomSheet = (MaterialCardView) rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      NestedScrollView bottomSheetLayout = (NestedScrollView) rootView.findViewById(id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      FrameLayout btnLayout = (FrameLayout) rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.callDriverIcon1;
      IconicsTextView callDriverIcon1 = (IconicsTextView) rootView.findViewById(id);
      if (callDriverIcon1 == null) {
        break missingId;
      }

      id = R.id.callDriverIcon2;
      IconicsTextView callDriverIcon2 = (IconicsTextView) rootView.findViewById(id);
      if (callDriverIcon2 == null) {
        break missingId;
      }

      id = R.id.cancel1;
      FloatingButton cancel1 = (FloatingButton) rootView.findViewById(id);
      if (cancel1 == null) {
        break missingId;
      }

      id = R.id.cancel2;
      MaterialCardView cancel2 = (MaterialCardView) rootView.findViewById(id);
      if (cancel2 == null) {
        break missingId;
      }

      id = R.id.cancelAction1;
      FrameLayout cancelAction1 = (FrameLayout) rootView.findViewById(id);
      if (cancelAction1 == null) {
        break missingId;
      }

      id = R.id.cancelAction2;
      FrameLayout cancelAction2 = (FrameLayout) rootView.findViewById(id);
      if (cancelAction2 == null) {
        break missingId;
      }

      id = R.id.cancelIcon1;
      IconicsTextView cancelIcon1 = (IconicsTextView) rootView.findViewById(id);
      if (cancelIcon1 == null) {
        break missingId;
      }

      id = R.id.cancelIcon2;
      IconicsTextView cancelIcon2 = (IconicsTextView) rootView.findViewById(id);
      if (cancelIcon2 == null) {
        break missingId;
      }

      // Included layouts are first found as plain View, with no cast, and checked for null like
      // any other view.
      id = R.id.carDetail;
      View carDetail = rootView.findViewById(id);
      if (carDetail == null) {
        break missingId;
      }
      // Only reached when the included view exists; whatever BookingDetailBinding.bind throws
      // propagates out of this method unchanged, because nothing here catches it.
      BookingDetailBinding binding_carDetail = BookingDetailBinding.bind(carDetail);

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

      // Same pattern with StageBoxBinding for this included view.
      id = R.id.destinationBox;
      View destinationBox = rootView.findViewById(id);
      if (destinationBox == null) {
        break missingId;
      }
      // The nested binding replaces the raw view: the constructor receives binding_destinationBox,
      // not destinationBox.
      StageBoxBinding binding_destinationBox = StageBoxBinding.bind(destinationBox);

      id = R.id.detailsCard;
      MaterialCardView detailsCard = (MaterialCardView) rootView.findViewById(id);
      if (detailsCard == null) {
        break missingId;
      }

      // divider1 and divider2 are kept as View with no cast, as are pill1 to pill3.
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.driverCard1;
      MaterialCardView driverCard1 = (MaterialCardView) rootView.findViewById(id);
      if (driverCard1 == null) {
        break missingId;
      }

      id = R.id.driverCard2;
      MaterialCardView driverCard2 = (MaterialCardView) rootView.findViewById(id);
      if (driverCard2 == null) {
        break missingId;
      }

      id = R.id.driverDetails1;
      LinearLayout driverDetails1 = (LinearLayout) rootView.findViewById(id);
      if (driverDetails1 == null) {
        break missingId;
      }

      id = R.id.driverDetails2;
      LinearLayout driverDetails2 = (LinearLayout) rootView.findViewById(id);
      if (driverDetails2 == null) {
        break missingId;
      }

      id = R.id.driverImage1;
      ImageView driverImage1 = (ImageView) rootView.findViewById(id);
      if (driverImage1 == null) {
        break missingId;
      }

      id = R.id.driverImage2;
      ImageView driverImage2 = (ImageView) rootView.findViewById(id);
      if (driverImage2 == null) {
        break missingId;
      }

      id = R.id.driverImageContainer1;
      MaterialCardView driverImageContainer1 = (MaterialCardView) rootView.findViewById(id);
      if (driverImageContainer1 == null) {
        break missingId;
      }

      id = R.id.driverImageContainer2;
      MaterialCardView driverImageContainer2 = (MaterialCardView) rootView.findViewById(id);
      if (driverImageContainer2 == null) {
        break missingId;
      }

      id = R.id.driverImageLoading1;
      SkeletonLoadingView driverImageLoading1 = (SkeletonLoadingView) rootView.findViewById(id);
      if (driverImageLoading1 == null) {
        break missingId;
      }

      id = R.id.driverImageLoading2;
      SkeletonLoadingView driverImageLoading2 = (SkeletonLoadingView) rootView.findViewById(id);
      if (driverImageLoading2 == null) {
        break missingId;
      }

      id = R.id.driverName1;
      TextView driverName1 = (TextView) rootView.findViewById(id);
      if (driverName1 == null) {
        break missingId;
      }

      id = R.id.driverName2;
      TextView driverName2 = (TextView) rootView.findViewById(id);
      if (driverName2 == null) {
        break missingId;
      }

      id = R.id.driverNameLoading1;
      SkeletonLoadingView driverNameLoading1 = (SkeletonLoadingView) rootView.findViewById(id);
      if (driverNameLoading1 == null) {
        break missingId;
      }

      id = R.id.driverNameLoading2;
      SkeletonLoadingView driverNameLoading2 = (SkeletonLoadingView) rootView.findViewById(id);
      if (driverNameLoading2 == null) {
        break missingId;
      }

      id = R.id.driverRating1;
      TextView driverRating1 = (TextView) rootView.findViewById(id);
      if (driverRating1 == null) {
        break missingId;
      }

      id = R.id.driverRating2;
      TextView driverRating2 = (TextView) rootView.findViewById(id);
      if (driverRating2 == null) {
        break missingId;
      }

      id = R.id.driverRatingStar1;
      TextView driverRatingStar1 = (TextView) rootView.findViewById(id);
      if (driverRatingStar1 == null) {
        break missingId;
      }

      id = R.id.driverRatingStar2;
      TextView driverRatingStar2 = (TextView) rootView.findViewById(id);
      if (driverRatingStar2 == null) {
        break missingId;
      }

      id = R.id.instructionsCard;
      MaterialCardView instructionsCard = (MaterialCardView) rootView.findViewById(id);
      if (instructionsCard == null) {
        break missingId;
      }

      id = R.id.instructionsDescription;
      TextView instructionsDescription = (TextView) rootView.findViewById(id);
      if (instructionsDescription == null) {
        break missingId;
      }

      id = R.id.instructionsLabel;
      TextView instructionsLabel = (TextView) rootView.findViewById(id);
      if (instructionsLabel == null) {
        break missingId;
      }

      id = R.id.layoutRef;
      LinearLayout layoutRef = (LinearLayout) rootView.findViewById(id);
      if (layoutRef == null) {
        break missingId;
      }

      id = R.id.layoutVendor;
      LinearLayout layoutVendor = (LinearLayout) rootView.findViewById(id);
      if (layoutVendor == null) {
        break missingId;
      }

      id = R.id.loadingTextLayout;
      LinearLayout loadingTextLayout = (LinearLayout) rootView.findViewById(id);
      if (loadingTextLayout == null) {
        break missingId;
      }

      id = R.id.myLocation;
      FloatingButton myLocation = (FloatingButton) rootView.findViewById(id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsButton myLocationIcon = (IconicsButton) rootView.findViewById(id);
      if (myLocationIcon == null) {
        break missingId;
      }

      // paymentDetail is another BookingDetailBinding inclusion, bound after its own null check.
      id = R.id.paymentDetail;
      View paymentDetail = rootView.findViewById(id);
      if (paymentDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_paymentDetail = BookingDetailBinding.bind(paymentDetail);

      // pickupBox is a StageBoxBinding inclusion, found and bound like destinationBox.
      id = R.id.pickupBox;
      View pickupBox = rootView.findViewById(id);
      if (pickupBox == null) {
        break missingId;
      }
      StageBoxBinding binding_pickupBox = StageBoxBinding.bind(pickupBox);

      id = R.id.pill1;
      View pill1 = rootView.findViewById(id);
      if (pill1 == null) {
        break missingId;
      }

      id = R.id.pill2;
      View pill2 = rootView.findViewById(id);
      if (pill2 == null) {
        break missingId;
      }

      id = R.id.pill3;
      View pill3 = rootView.findViewById(id);
      if (pill3 == null) {
        break missingId;
      }

      id = R.id.promoDetail;
      View promoDetail = rootView.findViewById(id);
      if (promoDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_promoDetail = BookingDetailBinding.bind(promoDetail);

      id = R.id.shareBookingBtn1;
      FloatingButton shareBookingBtn1 = (FloatingButton) rootView.findViewById(id);
      if (shareBookingBtn1 == null) {
        break missingId;
      }

      id = R.id.shareBookingBtn2;
      MaterialCardView shareBookingBtn2 = (MaterialCardView) rootView.findViewById(id);
      if (shareBookingBtn2 == null) {
        break missingId;
      }

      id = R.id.shareBookingIcon1;
      IconicsTextView shareBookingIcon1 = (IconicsTextView) rootView.findViewById(id);
      if (shareBookingIcon1 == null) {
        break missingId;
      }

      id = R.id.shareBookingIcon2;
      IconicsTextView shareBookingIcon2 = (IconicsTextView) rootView.findViewById(id);
      if (shareBookingIcon2 == null) {
        break missingId;
      }

      // Cast to TextSwitcher; a view of another class under this ID throws ClassCastException
      // here, before the remaining IDs are checked.
      id = R.id.stageMessageText;
      TextSwitcher stageMessageText = (TextSwitcher) rootView.findViewById(id);
      if (stageMessageText == null) {
        break missingId;
      }

      id = R.id.stageTitleText;
      TextSwitcher stageTitleText = (TextSwitcher) rootView.findViewById(id);
      if (stageTitleText == null) {
        break missingId;
      }

      id = R.id.stagesCard;
      MaterialCardView stagesCard = (MaterialCardView) rootView.findViewById(id);
      if (stagesCard == null) {
        break missingId;
      }

      // The five star lookups run in order star1 to star5, so a missing star3 is reported only
      // after star1 and star2 have been found.
      id = R.id.star1;
      LottieAnimationView star1 = (LottieAnimationView) rootView.findViewById(id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      LottieAnimationView star2 = (LottieAnimationView) rootView.findViewById(id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      LottieAnimationView star3 = (LottieAnimationView) rootView.findViewById(id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      LottieAnimationView star4 = (LottieAnimationView) rootView.findViewById(id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      LottieAnimationView star5 = (LottieAnimationView) rootView.findViewById(id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.submitRating;
      MaterialCardView submitRating = (MaterialCardView) rootView.findViewById(id);
      if (submitRating == null) {
        break missingId;
      }

      id = R.id.submitRatingTxt;
      TextView submitRatingTxt = (TextView) rootView.findViewById(id);
      if (submitRatingTxt == null) {
        break missingId;
      }

      // timeDetail is the last BookingDetailBinding inclusion, bound the same way as carDetail.
      id = R.id.timeDetail;
      View timeDetail = rootView.findViewById(id);
      if (timeDetail == null) {
        break missingId;
      }
      BookingDetailBinding binding_timeDetail = BookingDetailBinding.bind(timeDetail);

      id = R.id.titleVendor;
      TextView titleVendor = (TextView) rootView.findViewById(id);
      if (titleVendor == null) {
        break missingId;
      }

      id = R.id.txtJobId;
      TextView txtJobId = (TextView) rootView.findViewById(id);
      if (txtJobId == null) {
        break missingId;
      }

      id = R.id.txtJobStatus;
      TextView txtJobStatus = (TextView) rootView.findViewById(id);
      if (txtJobStatus == null) {
        break missingId;
      }

      id = R.id.txtJobTitle;
      TextView txtJobTitle = (TextView) rootView.findViewById(id);
      if (txtJobTitle == null) {
        break missingId;
      }

      id = R.id.txtVendor;
      TextView txtVendor = (TextView) rootView.findViewById(id);
      if (txtVendor == null) {
        break missingId;
      }

      id = R.id.vehicleDetails1;
      TextView vehicleDetails1 = (TextView) rootView.findViewById(id);
      if (vehicleDetails1 == null) {
        break missingId;
      }

      id = R.id.vehicleDetails2;
      TextView vehicleDetails2 = (TextView) rootView.findViewById(id);
      if (vehicleDetails2 == null) {
        break missingId;
      }

      id = R.id.vehicleDetailsLoading1;
      SkeletonLoadingView vehicleDetailsLoading1 = (SkeletonLoadingView) rootView.findViewById(id);
      if (vehicleDetailsLoading1 == null) {
        break missingId;
      }

      id = R.id.vehicleDetailsLoading2;
      SkeletonLoadingView vehicleDetailsLoading2 = (SkeletonLoadingView) rootView.findViewById(id);
      if (vehicleDetailsLoading2 == null) {
        break missingId;
      }

      // The two via boxes are the final lookups; reaching the constructor call means every earlier
      // ID was found and every nested bind returned.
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

      // Arguments must follow the constructor's parameter order exactly; long runs share one type,
      // for example the TextViews driverName1 and driverName2, so swapping two would still compile
      // and bind the wrong view.
      return new BookingDetailsBinding((FrameLayout) rootView, bookingDetailsScreen,
          bookingDetailsSheet, bookingRating, bottomSheet, bottomSheetLayout, btnLayout,
          callDriverIcon1, callDriverIcon2, cancel1, cancel2, cancelAction1, cancelAction2,
          cancelIcon1, cancelIcon2, binding_carDetail, binding_costDetail, binding_dateCostDetail,
          binding_destinationBox, detailsCard, divider1, divider2, driverCard1, driverCard2,
          driverDetails1, driverDetails2, driverImage1, driverImage2, driverImageContainer1,
          driverImageContainer2, driverImageLoading1, driverImageLoading2, driverName1, driverName2,
          driverNameLoading1, driverNameLoading2, driverRating1, driverRating2, driverRatingStar1,
          driverRatingStar2, instructionsCard, instructionsDescription, instructionsLabel,
          layoutRef, layoutVendor, loadingTextLayout, myLocation, myLocationIcon,
          binding_paymentDetail, binding_pickupBox, pill1, pill2, pill3, binding_promoDetail,
          shareBookingBtn1, shareBookingBtn2, shareBookingIcon1, shareBookingIcon2,
          stageMessageText, stageTitleText, stagesCard, star1, star2, star3, star4, star5,
          submitRating, submitRatingTxt, binding_timeDetail, titleVendor, txtJobId, txtJobStatus,
          txtJobTitle, txtVendor, vehicleDetails1, vehicleDetails2, vehicleDetailsLoading1,
          vehicleDetailsLoading2, binding_via1Box, binding_via2Box);
    }
    // getResourceName turns the numeric ID into "package:type/entry" text, so a missing cancel1
    // gives a message ending in ":id/cancel1"; it throws Resources.NotFoundException instead if
    // the ID is not a resource of these Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends here with a NullPointerException, so callers either get a binding
    // with every field non-null or get no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
