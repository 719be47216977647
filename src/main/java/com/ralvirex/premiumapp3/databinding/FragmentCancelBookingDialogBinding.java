/*
 * Holds typed, non-null references to the six named views of the fragment_cancel_booking_dialog
 * layout under a FrameLayout root: four TextViews, a CardView and an Iconics icon. inflate creates
 * the tree and hands it to bind, which checks each id in turn and builds the holder only when all
 * are found.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.mikepenz.iconics.view.IconicsTextView;

public final class FragmentCancelBookingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView losePosition;

  /**
   * This CardView lives in the root's tree and is a separate object from rootView; getRoot returns
   * the FrameLayout, not this card.
   */
  @NonNull
  public final CardView mainHolder;

  @NonNull
  public final TextView refundTextView;

  /**
   * The view must really be an IconicsTextView from the Iconics library. Otherwise the assignment
   * from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final IconicsTextView warningIcon;

  private FragmentCancelBookingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull TextView losePosition, @NonNull CardView mainHolder,
      @NonNull TextView refundTextView, @NonNull IconicsTextView warningIcon) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.losePosition = losePosition;
    this.mainHolder = mainHolder;
    this.refundTextView = refundTextView;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelBookingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_cancel_booking_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelBookingDialogBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    // Lookups go in a fixed order. If both losePosition and warningIcon are missing, only
    // losePosition is named, being the first checked.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.losePosition;
      TextView losePosition = rootView.findViewById(id);
      if (losePosition == null) {
        break missingId;
      }

      id = R.id.mainHolder;
      CardView mainHolder = rootView.findViewById(id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.refundTextView;
      TextView refundTextView = rootView.findViewById(id);
      if (refundTextView == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      IconicsTextView warningIcon = rootView.findViewById(id);
      if (warningIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout. That cast runs only after all six children are found.
      return new FragmentCancelBookingDialogBinding((FrameLayout) rootView, cancelButton,
          confirmButton, losePosition, mainHolder, refundTextView, warningIcon);
    }
    // For a tree without refundTextView, the message ends in id/refundTextView, since warningIcon
    // is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
