/*
 * Wraps the update_address_screen layout, rooted in a RelativeLayout, with typed references to its
 * containers, map-pin views, cards and RecyclerView, plus nested bindings for two included stage
 * boxes. inflate builds the tree and calls bind, which checks ten IDs in declaration order. For
 * the two included IDs, bind hands the found view to StageBoxBinding.bind at once and stores that
 * nested binding instead of the view. Any missing ID ends the checks and throws with its resource
 * name, and a fully built instance keeps every reference final.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class UpdateAddressScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding for the view under R.id.addDestination rather than the view itself;
   * that included part's views are reached through this object.
   */
  @NonNull
  public final StageBoxBinding addDestination;

  /**
   * Same shape as addDestination, for the view under R.id.addPickup. The two are separate
   * StageBoxBinding instances over different subtrees.
   */
  @NonNull
  public final StageBoxBinding addPickup;

  @NonNull
  public final RelativeLayout addressContainer;

  @NonNull
  public final LinearLayout addressScreen;

  @NonNull
  public final LinearLayout locationPinLayout;

  @NonNull
  public final TextView locationPinText;

  @NonNull
  public final MaterialCardView setOnMapCard;

  @NonNull
  public final IconicsTextView setOnMapIcon;

  @NonNull
  public final MaterialCardView updateAddressCard;

  @NonNull
  public final RecyclerView updateRecyclerView;

  private UpdateAddressScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull StageBoxBinding addDestination, @NonNull StageBoxBinding addPickup,
      @NonNull RelativeLayout addressContainer, @NonNull LinearLayout addressScreen,
      @NonNull LinearLayout locationPinLayout, @NonNull TextView locationPinText,
      @NonNull MaterialCardView setOnMapCard, @NonNull IconicsTextView setOnMapIcon,
      @NonNull MaterialCardView updateAddressCard, @NonNull RecyclerView updateRecyclerView) {
    this.rootView = rootView;
    this.addDestination = addDestination;
    this.addPickup = addPickup;
    this.addressContainer = addressContainer;
    this.addressScreen = addressScreen;
    this.locationPinLayout = locationPinLayout;
    this.locationPinText = locationPinText;
    this.setOnMapCard = setOnMapCard;
    this.setOnMapIcon = setOnMapIcon;
    this.updateAddressCard = updateAddressCard;
    this.updateRecyclerView = updateRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAddressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so bind gets the screen's own root, not the parent; attaching is
    // done below when requested.
    View root = inflater.inflate(R.layout.update_address_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAddressScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.addDestination;
      // Found as a plain View because only its existence is checked at this level; the next line
      // passes it to StageBoxBinding.bind.
      View addDestination = rootView.findViewById(id);
      if (addDestination == null) {
        break missingId;
      }
      // Bound immediately, before addPickup is looked up, so anything StageBoxBinding.bind throws
      // for this subtree surfaces before later IDs here are checked.
      StageBoxBinding binding_addDestination = StageBoxBinding.bind(addDestination);

      id = R.id.addPickup;
      View addPickup = rootView.findViewById(id);
      if (addPickup == null) {
        break missingId;
      }
      StageBoxBinding binding_addPickup = StageBoxBinding.bind(addPickup);

      id = R.id.addressContainer;
      RelativeLayout addressContainer = rootView.findViewById(id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.addressScreen;
      LinearLayout addressScreen = rootView.findViewById(id);
      if (addressScreen == null) {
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

      id = R.id.updateAddressCard;
      MaterialCardView updateAddressCard = rootView.findViewById(id);
      if (updateAddressCard == null) {
        break missingId;
      }

      id = R.id.updateRecyclerView;
      RecyclerView updateRecyclerView = rootView.findViewById(id);
      if (updateRecyclerView == null) {
        break missingId;
      }

      // Passes the two nested bindings where the other arguments are views. The root cast assumes
      // a RelativeLayout and throws ClassCastException otherwise.
      return new UpdateAddressScreenBinding((RelativeLayout) rootView, binding_addDestination,
          binding_addPickup, addressContainer, addressScreen, locationPinLayout, locationPinText,
          setOnMapCard, setOnMapIcon, updateAddressCard, updateRecyclerView);
    }
    // Covers misses at this level only. For example, an absent R.id.locationPinText leaves id on
    // it, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
