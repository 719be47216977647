/*
 * Gives typed access to the sixteen views of R.layout.location_picker_screen under a
 * RelativeLayout root. These include address text and an EditText with an edit button, a progress
 * bar, a Lottie location graphic, a confirm card with its text, the app's FloatingButton next to
 * an icon button, and plain View, layout and card containers. inflate builds the tree and bind
 * resolves every ID, passing the views to the private constructor in declaration order. The
 * binding holds no state beyond these final references.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public final class LocationPickerScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backgroundLayout;

  /**
   * backgroundView and centreView are typed as plain View, so for these two only the presence of
   * the ID is checked, not the view class.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final View centreView;

  @NonNull
  public final LottieAnimationView currentLocationGraphic;

  @NonNull
  public final EditText editAddress;

  @NonNull
  public final IconicsButton editBtn;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final MaterialCardView locationPickerConfirm;

  @NonNull
  public final TextView locationPickerConfirmTxt;

  @NonNull
  public final FrameLayout locationScreen;

  /**
   * myLocation and myLocationIcon are separate required IDs, so a layout must contain both for
   * bind to succeed.
   */
  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsButton myLocationIcon;

  @NonNull
  public final MaterialCardView pickAddressCard;

  @NonNull
  public final RelativeLayout pickupLocation;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtAddress;

  /**
   * Seventeen parameters in a fixed order; bind must pass them in exactly this sequence, because
   * several share a type and swapping them would not be caught at compile time.
   */
  private LocationPickerScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backgroundLayout, @NonNull View backgroundView,
      @NonNull View centreView, @NonNull LottieAnimationView currentLocationGraphic,
      @NonNull EditText editAddress, @NonNull IconicsButton editBtn,
      @NonNull ProgressBar loadingProgressBar, @NonNull MaterialCardView locationPickerConfirm,
      @NonNull TextView locationPickerConfirmTxt, @NonNull FrameLayout locationScreen,
      @NonNull FloatingButton myLocation, @NonNull IconicsButton myLocationIcon,
      @NonNull MaterialCardView pickAddressCard, @NonNull RelativeLayout pickupLocation,
      @NonNull TextView title, @NonNull TextView txtAddress) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.backgroundView = backgroundView;
    this.centreView = centreView;
    this.currentLocationGraphic = currentLocationGraphic;
    this.editAddress = editAddress;
    this.editBtn = editBtn;
    this.loadingProgressBar = loadingProgressBar;
    this.locationPickerConfirm = locationPickerConfirm;
    this.locationPickerConfirmTxt = locationPickerConfirmTxt;
    this.locationScreen = locationScreen;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.pickAddressCard = pickAddressCard;
    this.pickupLocation = pickupLocation;
    this.title = title;
    this.txtAddress = txtAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPickerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so root layout attributes that depend on a container are not applied,
    // and the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; the
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.location_picker_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerScreenBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // The order below sets the reported ID: if both editBtn and txtAddress are missing, the
    // message names editBtn because it is checked earlier.
    missingId: {
      id = R.id.backgroundLayout;
      LinearLayout backgroundLayout = rootView.findViewById(id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.centreView;
      View centreView = rootView.findViewById(id);
      if (centreView == null) {
        break missingId;
      }

      id = R.id.currentLocationGraphic;
      LottieAnimationView currentLocationGraphic = rootView.findViewById(id);
      if (currentLocationGraphic == null) {
        break missingId;
      }

      // The result is cast to EditText on assignment, so a view with this ID but another class
      // throws ClassCastException rather than being treated as missing.
      id = R.id.editAddress;
      EditText editAddress = rootView.findViewById(id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editBtn;
      IconicsButton editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.locationPickerConfirm;
      MaterialCardView locationPickerConfirm = rootView.findViewById(id);
      if (locationPickerConfirm == null) {
        break missingId;
      }

      id = R.id.locationPickerConfirmTxt;
      TextView locationPickerConfirmTxt = rootView.findViewById(id);
      if (locationPickerConfirmTxt == null) {
        break missingId;
      }

      id = R.id.locationScreen;
      FrameLayout locationScreen = rootView.findViewById(id);
      if (locationScreen == null) {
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

      // If more than one view in the tree carries R.id.title, findViewById returns the first one
      // it reaches.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = rootView.findViewById(id);
      if (txtAddress == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; otherwise it throws ClassCastException after all
      // sixteen lookups have succeeded.
      return new LocationPickerScreenBinding((RelativeLayout) rootView, backgroundLayout,
          backgroundView, centreView, currentLocationGraphic, editAddress, editBtn,
          loadingProgressBar, locationPickerConfirm, locationPickerConfirmTxt, locationScreen,
          myLocation, myLocationIcon, pickAddressCard, pickupLocation, title, txtAddress);
    }
    // The id of the first missing view becomes a name in package:type/entry form, so a missing
    // txtAddress produces a message ending in :id/txtAddress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
