/*
 * Gives typed, final references to the views of the rate_booking layout: a row of five star
 * animations, a chip cloud in a scroll view, a message card with an edit field, a confirm card and
 * text labels. Both inflate methods inflate that layout without attaching it and hand the root to
 * bind. bind finds every required id under that root in a fixed order. If all are found, bind
 * calls the private constructor; if not, it throws a NullPointerException naming the first missing
 * id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.chipcloud.ChipCloud;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

/** A view binding class for the layout file 'rate_booking.xml'
 * and providing direct access for all views with ids. */
public final class RateBookingBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and reached only through getRoot; bind fills it by
   * casting the view it was given.
   */
  private final RelativeLayout rootView;

  public final LinearLayout bookingRating;

  public final ChipCloud chipCloud;

  public final ScrollView chipCloudContainer;

  public final MaterialCardView confirmBtn;

  public final MaterialCardView messageCard;

  public final EditText messageTxt;

  public final RelativeLayout rateBookingScreen;

  public final TextView ratingDescriptionTxt;

  public final TextView ratingNameTxt;

  /**
   * star1 to star5 are five separate animation views, each looked up and required on its own, so a
   * layout lacking any one of them makes bind fail.
   */
  public final LottieAnimationView star1;

  public final LottieAnimationView star2;

  public final LottieAnimationView star3;

  public final LottieAnimationView star4;

  public final LottieAnimationView star5;

  public final TextView txtRatingTitleText;

  /**
   * Only bind calls this, and only after every lookup returned a view, so no field of an instance
   * is null.
   */
  private RateBookingBinding(RelativeLayout rootView, LinearLayout bookingRating,
      ChipCloud chipCloud, ScrollView chipCloudContainer, MaterialCardView confirmBtn,
      MaterialCardView messageCard, EditText messageTxt, RelativeLayout rateBookingScreen,
      TextView ratingDescriptionTxt, TextView ratingNameTxt, LottieAnimationView star1,
      LottieAnimationView star2, LottieAnimationView star3, LottieAnimationView star4,
      LottieAnimationView star5, TextView txtRatingTitleText) {
    this.rootView = rootView;
    this.bookingRating = bookingRating;
    this.chipCloud = chipCloud;
    this.chipCloudContainer = chipCloudContainer;
    this.confirmBtn = confirmBtn;
    this.messageCard = messageCard;
    this.messageTxt = messageTxt;
    this.rateBookingScreen = rateBookingScreen;
    this.ratingDescriptionTxt = ratingDescriptionTxt;
    this.ratingNameTxt = ratingNameTxt;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.txtRatingTitleText = txtRatingTitleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the caller must place
   * getRoot() in a hierarchy itself.
   */
  public static RateBookingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach, because with attach set it returns the parent instead of
   * the layout root; adding the view afterwards keeps bind working on the layout's own root.
   * attachToParent true with a null parent fails at addView.
   */
  public static RateBookingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rate_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, and rootView must be a RelativeLayout,
   * because the final cast throws ClassCastException for any other root type.
   */
  public static RateBookingBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.bookingRating;
      LinearLayout bookingRating = rootView.findViewById(id);
      if (bookingRating == null) {
        break missingId;
      }

      id = R.id.chipCloud;
      ChipCloud chipCloud = rootView.findViewById(id);
      if (chipCloud == null) {
        break missingId;
      }

      id = R.id.chipCloudContainer;
      ScrollView chipCloudContainer = rootView.findViewById(id);
      if (chipCloudContainer == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      MaterialCardView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.messageCard;
      MaterialCardView messageCard = rootView.findViewById(id);
      if (messageCard == null) {
        break missingId;
      }

      id = R.id.messageTxt;
      EditText messageTxt = rootView.findViewById(id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.rateBookingScreen;
      RelativeLayout rateBookingScreen = rootView.findViewById(id);
      if (rateBookingScreen == null) {
        break missingId;
      }

      id = R.id.ratingDescriptionTxt;
      TextView ratingDescriptionTxt = rootView.findViewById(id);
      if (ratingDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.ratingNameTxt;
      TextView ratingNameTxt = rootView.findViewById(id);
      if (ratingNameTxt == null) {
        break missingId;
      }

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

      id = R.id.txtRatingTitleText;
      TextView txtRatingTitleText = rootView.findViewById(id);
      if (txtRatingTitleText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new RateBookingBinding((RelativeLayout) rootView, bookingRating, chipCloud,
          chipCloudContainer, confirmBtn, messageCard, messageTxt, rateBookingScreen,
          ratingDescriptionTxt, ratingNameTxt, star1, star2, star3, star4, star5, txtRatingTitleText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // star1 to star3 exist but star4 does not, id still holds R.id.star4, the message ends in
    // id/star4, and star5 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
