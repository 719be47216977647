/*
 * Gives typed access to the six required views of the version_update_required layout, rooted at a
 * RelativeLayout. The inflate overloads create the tree and pass it to bind, which checks each id
 * in turn and, only when all are present, builds the object through the private constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class VersionUpdateRequiredBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView placeBookingTxt;

  @NonNull
  public final TextView timeToUpdate;

  @NonNull
  public final LottieAnimationView updateAnimation;

  @NonNull
  public final MaterialCardView updateBtn;

  @NonNull
  public final TextView updateDescription;

  /**
   * Private so bind is its only caller. The four TextView parameters make the order easy to swap
   * without a compile error, so it must match the call in bind.
   */
  private VersionUpdateRequiredBinding(@NonNull RelativeLayout rootView, @NonNull TextView close,
      @NonNull TextView placeBookingTxt, @NonNull TextView timeToUpdate,
      @NonNull LottieAnimationView updateAnimation, @NonNull MaterialCardView updateBtn,
      @NonNull TextView updateDescription) {
    this.rootView = rootView;
    this.close = close;
    this.placeBookingTxt = placeBookingTxt;
    this.timeToUpdate = timeToUpdate;
    this.updateAnimation = updateAnimation;
    this.updateBtn = updateBtn;
    this.updateDescription = updateDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionUpdateRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionUpdateRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false so it returns the layout's root. addView attaches that
    // root only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.version_update_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent id in a fixed order. If updateAnimation is missing, the three
   * TextView lookups before it pass and the exception names the id of updateAnimation.
   */
  @NonNull
  public static VersionUpdateRequiredBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.placeBookingTxt;
      TextView placeBookingTxt = rootView.findViewById(id);
      if (placeBookingTxt == null) {
        break missingId;
      }

      id = R.id.timeToUpdate;
      TextView timeToUpdate = rootView.findViewById(id);
      if (timeToUpdate == null) {
        break missingId;
      }

      id = R.id.updateAnimation;
      LottieAnimationView updateAnimation = rootView.findViewById(id);
      if (updateAnimation == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      MaterialCardView updateBtn = rootView.findViewById(id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.updateDescription;
      TextView updateDescription = rootView.findViewById(id);
      if (updateDescription == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout, or ClassCastException
      // is thrown.
      return new VersionUpdateRequiredBinding((RelativeLayout) rootView, close, placeBookingTxt,
          timeToUpdate, updateAnimation, updateBtn, updateDescription);
    }
    // id keeps the value set just before the failed lookup; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
