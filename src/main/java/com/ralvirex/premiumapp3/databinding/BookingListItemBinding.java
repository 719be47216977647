/*
 * Exposes the views of one booking_list_item as typed fields: two badge cards, a pickup date, and
 * pickup and destination stage boxes. inflate builds the item from R.layout.booking_list_item,
 * optionally adds it to a parent, and passes it to bind. bind finds each id under the root and
 * wraps the two stage boxes with StageBoxBookingListBinding.bind. It either returns a complete
 * instance or throws NullPointerException naming the first id not found. Passing a parent lets the
 * root receive LayoutParams of that parent's type even when attachToParent is false.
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
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class BookingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView activeBadge;

  @NonNull
  public final FrameLayout badges;

  @NonNull
  public final RelativeLayout bookingContentLayout;

  @NonNull
  public final MaterialCardView cancelledBadge;

  /**
   * destinationBox and pickupBox share one binding class, but each was bound on its own subtree,
   * so their inner views are distinct even when they use the same ids.
   */
  @NonNull
  public final StageBoxBookingListBinding destinationBox;

  @NonNull
  public final StageBoxBookingListBinding pickupBox;

  @NonNull
  public final TextView pickupDate;

  @NonNull
  public final MaterialCardView stagesCard;

  private BookingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView activeBadge, @NonNull FrameLayout badges,
      @NonNull RelativeLayout bookingContentLayout, @NonNull MaterialCardView cancelledBadge,
      @NonNull StageBoxBookingListBinding destinationBox,
      @NonNull StageBoxBookingListBinding pickupBox, @NonNull TextView pickupDate,
      @NonNull MaterialCardView stagesCard) {
    this.rootView = rootView;
    this.activeBadge = activeBadge;
    this.badges = badges;
    this.bookingContentLayout = bookingContentLayout;
    this.cancelledBadge = cancelledBadge;
    this.destinationBox = destinationBox;
    this.pickupBox = pickupBox;
    this.pickupDate = pickupDate;
    this.stagesCard = stagesCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, because addView is called on it. The
    // returned binding's root is always the item view, never the parent.
    View root = inflater.inflate(R.layout.booking_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in alphabetical order of the field names, from activeBadge to stagesCard. The
    // first null ends the block, so for an item lacking both badges and pickupDate the message
    // names badges.
    missingId: {
      id = R.id.activeBadge;
      MaterialCardView activeBadge = rootView.findViewById(id);
      if (activeBadge == null) {
        break missingId;
      }

      id = R.id.badges;
      FrameLayout badges = rootView.findViewById(id);
      if (badges == null) {
        break missingId;
      }

      id = R.id.bookingContentLayout;
      RelativeLayout bookingContentLayout = rootView.findViewById(id);
      if (bookingContentLayout == null) {
        break missingId;
      }

      id = R.id.cancelledBadge;
      MaterialCardView cancelledBadge = rootView.findViewById(id);
      if (cancelledBadge == null) {
        break missingId;
      }

      id = R.id.destinationBox;
      View destinationBox = rootView.findViewById(id);
      if (destinationBox == null) {
        break missingId;
      }
      StageBoxBookingListBinding binding_destinationBox = StageBoxBookingListBinding.bind(destinationBox);

      id = R.id.pickupBox;
      View pickupBox = rootView.findViewById(id);
      if (pickupBox == null) {
        break missingId;
      }
      StageBoxBookingListBinding binding_pickupBox = StageBoxBookingListBinding.bind(pickupBox);

      id = R.id.pickupDate;
      TextView pickupDate = rootView.findViewById(id);
      if (pickupDate == null) {
        break missingId;
      }

      id = R.id.stagesCard;
      MaterialCardView stagesCard = rootView.findViewById(id);
      if (stagesCard == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups pass, so a root that is not a LinearLayout
      // throws ClassCastException here instead.
      return new BookingListItemBinding((LinearLayout) rootView, activeBadge, badges,
          bookingContentLayout, cancelledBadge, binding_destinationBox, binding_pickupBox,
          pickupDate, stagesCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
