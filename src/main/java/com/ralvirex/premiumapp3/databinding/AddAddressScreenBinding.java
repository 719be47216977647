/*
 * Binds the add_address_screen layout to typed references for its nine views, including the
 * address EditText, the RecyclerView and the map-related cards, with the RelativeLayout root
 * returned by getRoot. Control takes the same path as in AboutScreenBinding: inflate creates the
 * view tree and hands it to bind. bind either returns a complete instance or throws for the first
 * missing ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class AddAddressScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView addAddressCard;

  @NonNull
  public final RecyclerView addressRecyclerView;

  @NonNull
  public final LinearLayout bookingScreen;

  @NonNull
  public final EditText editAddress;

  @NonNull
  public final LinearLayout locationPinLayout;

  @NonNull
  public final TextView locationPinText;

  @NonNull
  public final MaterialCardView setOnMapCard;

  @NonNull
  public final IconicsTextView setOnMapIcon;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind after all nine lookups returned non-null, so every public field is set
   * and non-null.
   */
  private AddAddressScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView addAddressCard, @NonNull RecyclerView addressRecyclerView,
      @NonNull LinearLayout bookingScreen, @NonNull EditText editAddress,
      @NonNull LinearLayout locationPinLayout, @NonNull TextView locationPinText,
      @NonNull MaterialCardView setOnMapCard, @NonNull IconicsTextView setOnMapIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addAddressCard = addAddressCard;
    this.addressRecyclerView = addressRecyclerView;
    this.bookingScreen = bookingScreen;
    this.editAddress = editAddress;
    this.locationPinLayout = locationPinLayout;
    this.locationPinText = locationPinText;
    this.setOnMapCard = setOnMapCard;
    this.setOnMapIcon = setOnMapIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the result is not attached and its root has no layout
   * params derived from a parent.
   */
  @NonNull
  public static AddAddressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, not parent;
    // attaching is done explicitly below when requested.
    View root = inflater.inflate(R.layout.add_address_screen, parent, false);
    // A null parent combined with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressScreenBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path after the block knows which one was
    // missing.
    int id;
    // Every failed lookup breaks to the throw, and only when all nine succeed does control reach
    // the return. Checks run top to bottom, so a layout lacking both editAddress and title reports
    // editAddress.
    missingId: {
      id = R.id.addAddressCard;
      MaterialCardView addAddressCard = rootView.findViewById(id);
      if (addAddressCard == null) {
        break missingId;
      }

      id = R.id.addressRecyclerView;
      RecyclerView addressRecyclerView = rootView.findViewById(id);
      if (addressRecyclerView == null) {
        break missingId;
      }

      id = R.id.bookingScreen;
      LinearLayout bookingScreen = rootView.findViewById(id);
      if (bookingScreen == null) {
        break missingId;
      }

      id = R.id.editAddress;
      EditText editAddress = rootView.findViewById(id);
      if (editAddress == null) {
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException, rather than the missing-view error, if the view passed to bind
      // is not a RelativeLayout.
      return new AddAddressScreenBinding((RelativeLayout) rootView, addAddressCard,
          addressRecyclerView, bookingScreen, editAddress, locationPinLayout, locationPinText,
          setOnMapCard, setOnMapIcon, title);
    }
    // Resolves the numeric ID to its resource name so the exception message identifies the view,
    // for example a name ending in id/setOnMapIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
