/*
 * Gives typed access to the eighteen required views of the vehicle_details_fragment layout, rooted
 * at a LinearLayout. Either inflate overload builds that tree from the layout and hands it to
 * bind. bind finds each id under the root and stops at the first one absent; only when all exist
 * does it cast the root and call the private constructor. The object holds no state of its own
 * beyond these references into one tree, so it can be dropped and rebuilt by calling bind again on
 * the root.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.google.android.flexbox.FlexboxLayout;
import com.mikepenz.iconics.view.IconicsTextView;

public final class VehicleDetailsFragmentBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; typed as LinearLayout because bind casts the root once.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final, assigned once by the constructor and never null once bind
   * returns.
   */
  @NonNull
  public final ImageView carImage;

  @NonNull
  public final SkeletonLoadingView carImageLoader;

  @NonNull
  public final TextView carTypeText;

  @NonNull
  public final IconicsTextView luggageIcon;

  @NonNull
  public final LinearLayout luggageLayout;

  @NonNull
  public final TextView luggageText;

  @NonNull
  public final TextView luggageValue;

  @NonNull
  public final TextView originalQuoteText;

  @NonNull
  public final IconicsTextView passengerIcon;

  @NonNull
  public final LinearLayout passengerLayout;

  @NonNull
  public final TextView passengerText;

  @NonNull
  public final TextView passengerValue;

  @NonNull
  public final TextView pickupText;

  @NonNull
  public final FlexboxLayout quoteLayout;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final SkeletonLoadingView quoteTextLoader;

  @NonNull
  public final TextView vehicleDescription;

  @NonNull
  public final TextView vehicleInfo;

  /**
   * Reached only through bind, which passes non-null views. The parameter list is long and repeats
   * the TextView and IconicsTextView types, so its order must match the call in bind, or views end
   * up in the wrong fields without a compile error.
   */
  private VehicleDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView carImage, @NonNull SkeletonLoadingView carImageLoader,
      @NonNull TextView carTypeText, @NonNull IconicsTextView luggageIcon,
      @NonNull LinearLayout luggageLayout, @NonNull TextView luggageText,
      @NonNull TextView luggageValue, @NonNull TextView originalQuoteText,
      @NonNull IconicsTextView passengerIcon, @NonNull LinearLayout passengerLayout,
      @NonNull TextView passengerText, @NonNull TextView passengerValue,
      @NonNull TextView pickupText, @NonNull FlexboxLayout quoteLayout,
      @NonNull TextView quoteText, @NonNull SkeletonLoadingView quoteTextLoader,
      @NonNull TextView vehicleDescription, @NonNull TextView vehicleInfo) {
    this.rootView = rootView;
    this.carImage = carImage;
    this.carImageLoader = carImageLoader;
    this.carTypeText = carTypeText;
    this.luggageIcon = luggageIcon;
    this.luggageLayout = luggageLayout;
    this.luggageText = luggageText;
    this.luggageValue = luggageValue;
    this.originalQuoteText = originalQuoteText;
    this.passengerIcon = passengerIcon;
    this.passengerLayout = passengerLayout;
    this.passengerText = passengerText;
    this.passengerValue = passengerValue;
    this.pickupText = pickupText;
    this.quoteLayout = quoteLayout;
    this.quoteText = quoteText;
    this.quoteTextLoader = quoteTextLoader;
    this.vehicleDescription = vehicleDescription;
    this.vehicleInfo = vehicleInfo;
  }

  /**
   * Returns the same root on every call, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root receives no container layout params until it is added
   * somewhere.
   */
  @NonNull
  public static VehicleDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the inflater returns the layout's root, not parent. parent
   * only supplies layout params from the XML. addView attaches root afterwards when attachToParent
   * is true, which then needs a non-null parent.
   */
  @NonNull
  public static VehicleDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants, so each view may sit at any depth
   * below the root. The lookups run in a fixed order and only the first absent id is reported.
   * With carImageLoader and quoteText both absent, carImage passes, id becomes
   * R.id.carImageLoader, the block is left, and quoteText is never checked.
   */
  @NonNull
  public static VehicleDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.carImage;
      ImageView carImage = rootView.findViewById(id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.carImageLoader;
      SkeletonLoadingView carImageLoader = rootView.findViewById(id);
      if (carImageLoader == null) {
        break missingId;
      }

      id = R.id.carTypeText;
      TextView carTypeText = rootView.findViewById(id);
      if (carTypeText == null) {
        break missingId;
      }

      id = R.id.luggageIcon;
      IconicsTextView luggageIcon = rootView.findViewById(id);
      if (luggageIcon == null) {
        break missingId;
      }

      id = R.id.luggageLayout;
      LinearLayout luggageLayout = rootView.findViewById(id);
      if (luggageLayout == null) {
        break missingId;
      }

      id = R.id.luggageText;
      TextView luggageText = rootView.findViewById(id);
      if (luggageText == null) {
        break missingId;
      }

      id = R.id.luggageValue;
      TextView luggageValue = rootView.findViewById(id);
      if (luggageValue == null) {
        break missingId;
      }

      id = R.id.originalQuoteText;
      TextView originalQuoteText = rootView.findViewById(id);
      if (originalQuoteText == null) {
        break missingId;
      }

      id = R.id.passengerIcon;
      IconicsTextView passengerIcon = rootView.findViewById(id);
      if (passengerIcon == null) {
        break missingId;
      }

      id = R.id.passengerLayout;
      LinearLayout passengerLayout = rootView.findViewById(id);
      if (passengerLayout == null) {
        break missingId;
      }

      id = R.id.passengerText;
      TextView passengerText = rootView.findViewById(id);
      if (passengerText == null) {
        break missingId;
      }

      id = R.id.passengerValue;
      TextView passengerValue = rootView.findViewById(id);
      if (passengerValue == null) {
        break missingId;
      }

      id = R.id.pickupText;
      TextView pickupText = rootView.findViewById(id);
      if (pickupText == null) {
        break missingId;
      }

      id = R.id.quoteLayout;
      FlexboxLayout quoteLayout = rootView.findViewById(id);
      if (quoteLayout == null) {
        break missingId;
      }

      id = R.id.quoteText;
      TextView quoteText = rootView.findViewById(id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.quoteTextLoader;
      SkeletonLoadingView quoteTextLoader = rootView.findViewById(id);
      if (quoteTextLoader == null) {
        break missingId;
      }

      id = R.id.vehicleDescription;
      TextView vehicleDescription = rootView.findViewById(id);
      if (vehicleDescription == null) {
        break missingId;
      }

      id = R.id.vehicleInfo;
      TextView vehicleInfo = rootView.findViewById(id);
      if (vehicleInfo == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException
      // unless the layout's top element is a LinearLayout.
      return new VehicleDetailsFragmentBinding((LinearLayout) rootView, carImage, carImageLoader,
          carTypeText, luggageIcon, luggageLayout, luggageText, luggageValue, originalQuoteText,
          passengerIcon, passengerLayout, passengerText, passengerValue, pickupText, quoteLayout,
          quoteText, quoteTextLoader, vehicleDescription, vehicleInfo);
    }
    // id still holds the id of the failed lookup, because each break directly follows its own
    // assignment. getResourceName gives a form like package:id/carImageLoader.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need not declare it; it signals that the layout no longer holds a view
    // this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
