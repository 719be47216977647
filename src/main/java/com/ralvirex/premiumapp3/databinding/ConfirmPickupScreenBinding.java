/*
 * Gives typed access to the twelve views of the confirm_pickup_screen layout: the address and
 * sub-address labels, the centre marker, the confirm and address cards, the location animation,
 * the progress bar, the location buttons, the search button, the pickupLocation container and the
 * title. inflate passes the new view to bind, which resolves every field by id before constructing
 * the object. A single absent id stops construction with an exception that names it, so a
 * constructed binding never holds a null field.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;

public final class ConfirmPickupScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressTextView;

  /**
   * Typed as plain View, so the lookup accepts whatever widget class the layout uses for this id.
   */
  @NonNull
  public final View centreView;

  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final LottieAnimationView currentLocationGraphic;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsButton myLocationIcon;

  @NonNull
  public final MaterialCardView pickAddressCard;

  /**
   * A nested RelativeLayout found by id, distinct from the private root even though both have the
   * same type.
   */
  @NonNull
  public final RelativeLayout pickupLocation;

  @NonNull
  public final IconicsButton searchBtn;

  @NonNull
  public final TextView subAddressTextView;

  @NonNull
  public final TextView title;

  private ConfirmPickupScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressTextView, @NonNull View centreView,
      @NonNull MaterialCardView confirm, @NonNull LottieAnimationView currentLocationGraphic,
      @NonNull ProgressBar loadingProgressBar, @NonNull FloatingButton myLocation,
      @NonNull IconicsButton myLocationIcon, @NonNull MaterialCardView pickAddressCard,
      @NonNull RelativeLayout pickupLocation, @NonNull IconicsButton searchBtn,
      @NonNull TextView subAddressTextView, @NonNull TextView title) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.centreView = centreView;
    this.confirm = confirm;
    this.currentLocationGraphic = currentLocationGraphic;
    this.loadingProgressBar = loadingProgressBar;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.pickAddressCard = pickAddressCard;
    this.pickupLocation = pickupLocation;
    this.searchBtn = searchBtn;
    this.subAddressTextView = subAddressTextView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPickupScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching. The caller places getRoot() into a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPickupScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent, if any, only determines
    // layout params. The explicit addView below attaches it, and a null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.confirm_pickup_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPickupScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from addressTextView through title in this order, and id is updated before each
    // one. A break therefore leaves id on the first view that was not found. For example, if the
    // first four views are present but loadingProgressBar is not, the exception names
    // loadingProgressBar.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = rootView.findViewById(id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.centreView;
      View centreView = rootView.findViewById(id);
      if (centreView == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialCardView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.currentLocationGraphic;
      LottieAnimationView currentLocationGraphic = rootView.findViewById(id);
      if (currentLocationGraphic == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.myLocation;
      FloatingButton myLocation = rootView.findViewById(id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsButton myLocationIcon = rootView.findViewById(id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.pickAddressCard;
      MaterialCardView pickAddressCard = rootView.findViewById(id);
      if (pickAddressCard == null) {
        break missingId;
      }

      id = R.id.pickupLocation;
      RelativeLayout pickupLocation = rootView.findViewById(id);
      if (pickupLocation == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      IconicsButton searchBtn = rootView.findViewById(id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.subAddressTextView;
      TextView subAddressTextView = rootView.findViewById(id);
      if (subAddressTextView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new ConfirmPickupScreenBinding((RelativeLayout) rootView, addressTextView, centreView,
          confirm, currentLocationGraphic, loadingProgressBar, myLocation, myLocationIcon,
          pickAddressCard, pickupLocation, searchBtn, subAddressTextView, title);
    }
    // Converts the integer id into its resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
