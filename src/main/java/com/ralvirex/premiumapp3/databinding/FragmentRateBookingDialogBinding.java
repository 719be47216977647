/*
 * Holds typed references to the views of R.layout.fragment_rate_booking_dialog under a FrameLayout
 * root: a title, a close icon, a confirm text, a driver image with its card and skeleton loader,
 * and five Lottie star views. inflate builds the view tree and hands its root to bind. bind looks
 * each view up by ID and passes them all to the private constructor. getRoot returns the frame for
 * the caller to show. A layout missing any listed ID fails in bind, so it never fails later when a
 * field is used.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class FragmentRateBookingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bookingRating;

  @NonNull
  public final IconicsTextView close;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView driverImage;

  @NonNull
  public final MaterialCardView driverImageContainer;

  @NonNull
  public final SkeletonLoadingView driverImageLoading;

  @NonNull
  public final CardView mainHolder;

  /**
   * star1 to star5 are separate fields rather than an array, so code that treats them as a row has
   * to name each one in order.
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

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentRateBookingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bookingRating, @NonNull IconicsTextView close,
      @NonNull TextView confirmButton, @NonNull LinearLayout content,
      @NonNull ImageView driverImage, @NonNull MaterialCardView driverImageContainer,
      @NonNull SkeletonLoadingView driverImageLoading, @NonNull CardView mainHolder,
      @NonNull LottieAnimationView star1, @NonNull LottieAnimationView star2,
      @NonNull LottieAnimationView star3, @NonNull LottieAnimationView star4,
      @NonNull LottieAnimationView star5, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bookingRating = bookingRating;
    this.close = close;
    this.confirmButton = confirmButton;
    this.content = content;
    this.driverImage = driverImage;
    this.driverImageContainer = driverImageContainer;
    this.driverImageLoading = driverImageLoading;
    this.mainHolder = mainHolder;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the same FrameLayout object that was passed to bind, not a new view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() itself.
   */
  @NonNull
  public static FragmentRateBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRateBookingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent, which is what bind needs; the parent is still passed so the root's layout params are
    // built for that container.
    View root = inflater.inflate(R.layout.fragment_rate_booking_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; passing a null parent with true throws a
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRateBookingDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // Lookups run in the order below and id holds the last ID tried, so if both close and star3
    // are absent, the error names close.
    missingId: {
      id = R.id.bookingRating;
      LinearLayout bookingRating = rootView.findViewById(id);
      if (bookingRating == null) {
        break missingId;
      }

      id = R.id.close;
      IconicsTextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.driverImage;
      ImageView driverImage = rootView.findViewById(id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverImageContainer;
      MaterialCardView driverImageContainer = rootView.findViewById(id);
      if (driverImageContainer == null) {
        break missingId;
      }

      id = R.id.driverImageLoading;
      SkeletonLoadingView driverImageLoading = rootView.findViewById(id);
      if (driverImageLoading == null) {
        break missingId;
      }

      id = R.id.mainHolder;
      CardView mainHolder = rootView.findViewById(id);
      if (mainHolder == null) {
        break missingId;
      }

      // Each star is a separate required view, so a layout with only four stars fails on
      // R.id.star5.
      id = R.id.star1;
      LottieAnimationView star1 = rootView.findViewById(id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      LottieAnimationView star2 = rootView.findViewById(id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      LottieAnimationView star3 = rootView.findViewById(id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      LottieAnimationView star4 = rootView.findViewById(id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      LottieAnimationView star5 = rootView.findViewById(id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the layout root to be a FrameLayout, otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new FragmentRateBookingDialogBinding((FrameLayout) rootView, bookingRating, close,
          confirmButton, content, driverImage, driverImageContainer, driverImageLoading, mainHolder,
          star1, star2, star3, star4, star5, titleTextView);
    }
    // getResourceName gives the package:type/entry form, so a missing close view yields a message
    // ending in :id/close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
