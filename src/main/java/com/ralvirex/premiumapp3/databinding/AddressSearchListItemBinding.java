/*
 * Binds one row inflated from R.layout.address_search_list_item, exposing nine children as typed
 * fields. Its root is a LinearLayout, unlike the RelativeLayout roots of the other bindings here.
 * Three fields are SkeletonLoadingView instances named after addressTextView, iconCard and
 * subAddressTextView. inflate creates the tree and defers to bind, which looks up the ids in order
 * and fails on the first one missing.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class AddressSearchListItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the passed view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id like any other child. If the layout gives the root this id, findViewById returns
   * the root itself, and rootView and addressItemView then refer to the same view.
   */
  @NonNull
  public final LinearLayout addressItemView;

  @NonNull
  public final TextView addressTextView;

  /**
   * Each loader is a separate view from the one it is named after. The binding links them only by
   * name, and nothing here switches visibility between them.
   */
  @NonNull
  public final SkeletonLoadingView addressTextViewLoader;

  /**
   * favIcon and icon share the IconicsTextView type, so only their ids tell them apart; swapping
   * them in the constructor call would still compile.
   */
  @NonNull
  public final IconicsTextView favIcon;

  @NonNull
  public final IconicsTextView icon;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final SkeletonLoadingView iconCardLoader;

  @NonNull
  public final TextView subAddressTextView;

  @NonNull
  public final SkeletonLoadingView subAddressTextViewLoader;

  private AddressSearchListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressItemView, @NonNull TextView addressTextView,
      @NonNull SkeletonLoadingView addressTextViewLoader, @NonNull IconicsTextView favIcon,
      @NonNull IconicsTextView icon, @NonNull MaterialCardView iconCard,
      @NonNull SkeletonLoadingView iconCardLoader, @NonNull TextView subAddressTextView,
      @NonNull SkeletonLoadingView subAddressTextViewLoader) {
    this.rootView = rootView;
    this.addressItemView = addressItemView;
    this.addressTextView = addressTextView;
    this.addressTextViewLoader = addressTextViewLoader;
    this.favIcon = favIcon;
    this.icon = icon;
    this.iconCard = iconCard;
    this.iconCardLoader = iconCardLoader;
    this.subAddressTextView = subAddressTextView;
    this.subAddressTextViewLoader = subAddressTextViewLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's layout parameters from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row layout parameters built for parent
    // and leaves the adding to the caller; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.address_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. Lookups search it and its descendants in field order, and the
   * first null jumps to the error path below.
   */
  @NonNull
  public static AddressSearchListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addressItemView;
      LinearLayout addressItemView = rootView.findViewById(id);
      if (addressItemView == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      TextView addressTextView = rootView.findViewById(id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.addressTextViewLoader;
      SkeletonLoadingView addressTextViewLoader = rootView.findViewById(id);
      if (addressTextViewLoader == null) {
        break missingId;
      }

      id = R.id.favIcon;
      IconicsTextView favIcon = rootView.findViewById(id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      IconicsTextView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconCard;
      MaterialCardView iconCard = rootView.findViewById(id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.iconCardLoader;
      SkeletonLoadingView iconCardLoader = rootView.findViewById(id);
      if (iconCardLoader == null) {
        break missingId;
      }

      id = R.id.subAddressTextView;
      TextView subAddressTextView = rootView.findViewById(id);
      if (subAddressTextView == null) {
        break missingId;
      }

      id = R.id.subAddressTextViewLoader;
      SkeletonLoadingView subAddressTextViewLoader = rootView.findViewById(id);
      if (subAddressTextViewLoader == null) {
        break missingId;
      }

      // All nine lookups succeeded. The cast needs rootView to be a LinearLayout, and a view of
      // any other class fails here with a ClassCastException.
      return new AddressSearchListItemBinding((LinearLayout) rootView, addressItemView,
          addressTextView, addressTextViewLoader, favIcon, icon, iconCard, iconCardLoader,
          subAddressTextView, subAddressTextViewLoader);
    }
    // Reached only through a break, with id holding the first constant that was not found.
    // getResourceName itself throws if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
