/*
 * Binds the tree from R.layout.add_via_top_frame, exposing four children as typed fields. It
 * serves both through its own inflate and as the nested binding that AddViaScreenBinding.bind
 * builds from a view it has found. Lookups run in order, and the first missing id ends binding
 * with a NullPointerException that names it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class AddViaTopFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView confirm;

  /**
   * Declared as AppCompatImageView, so the layout element under this id must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView promoConfirmTxt;

  /**
   * Typed as the androidx RecyclerView, so the layout must use that class under this id.
   */
  @NonNull
  public final RecyclerView stageRecyclerView;

  @NonNull
  public final MaterialCardView viaAddressCard;

  private AddViaTopFrameBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView confirm, @NonNull AppCompatImageView promoConfirmTxt,
      @NonNull RecyclerView stageRecyclerView, @NonNull MaterialCardView viaAddressCard) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.promoConfirmTxt = promoConfirmTxt;
    this.stageRecyclerView = stageRecyclerView;
    this.viaAddressCard = viaAddressCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddViaTopFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddViaTopFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches afterwards, so bind always gets this layout's
    // RelativeLayout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.add_via_top_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When AddViaScreenBinding calls this method, rootView is the view found under R.id.viaTopFrame,
   * and every lookup searches only that subtree.
   */
  @NonNull
  public static AddViaTopFrameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirm;
      MaterialCardView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.promoConfirmTxt;
      AppCompatImageView promoConfirmTxt = rootView.findViewById(id);
      if (promoConfirmTxt == null) {
        break missingId;
      }

      id = R.id.stageRecyclerView;
      RecyclerView stageRecyclerView = rootView.findViewById(id);
      if (stageRecyclerView == null) {
        break missingId;
      }

      id = R.id.viaAddressCard;
      MaterialCardView viaAddressCard = rootView.findViewById(id);
      if (viaAddressCard == null) {
        break missingId;
      }

      // The cast needs rootView to be a RelativeLayout. In the nested case this applies to the
      // view under R.id.viaTopFrame in the outer layout.
      return new AddViaTopFrameBinding((RelativeLayout) rootView, confirm, promoConfirmTxt,
          stageRecyclerView, viaAddressCard);
    }
    // getResourceName gives the readable id name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
