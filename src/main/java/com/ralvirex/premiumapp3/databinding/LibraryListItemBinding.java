/*
 * Wraps one list item from R.layout.library_list_item, exposing five text views for name, creator,
 * description, version and license, plus a bottom LinearLayout. inflate creates the card and bind
 * resolves the six IDs beneath the MaterialCardView root. The instance keeps the found views, so
 * repeated reads of its fields cost no further lookups in the tree.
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
import com.google.android.material.card.MaterialCardView;

public final class LibraryListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout libraryBottomContainer;

  @NonNull
  public final TextView libraryCreator;

  @NonNull
  public final TextView libraryDescription;

  @NonNull
  public final TextView libraryLicense;

  @NonNull
  public final TextView libraryName;

  @NonNull
  public final TextView libraryVersion;

  /**
   * Private; bind is the only caller, and it passes views that have already been checked for null.
   */
  private LibraryListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout libraryBottomContainer, @NonNull TextView libraryCreator,
      @NonNull TextView libraryDescription, @NonNull TextView libraryLicense,
      @NonNull TextView libraryName, @NonNull TextView libraryVersion) {
    this.rootView = rootView;
    this.libraryBottomContainer = libraryBottomContainer;
    this.libraryCreator = libraryCreator;
    this.libraryDescription = libraryDescription;
    this.libraryLicense = libraryLicense;
    this.libraryName = libraryName;
    this.libraryVersion = libraryVersion;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params while attachToRoot stays false; when
    // attachToParent is true, the root is added on the following line and a null parent fails
    // there.
    View root = inflater.inflate(R.layout.library_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // Checks run in declaration order, so if both libraryLicense and libraryVersion are missing,
    // the error reports libraryLicense.
    missingId: {
      id = R.id.libraryBottomContainer;
      LinearLayout libraryBottomContainer = rootView.findViewById(id);
      if (libraryBottomContainer == null) {
        break missingId;
      }

      id = R.id.libraryCreator;
      TextView libraryCreator = rootView.findViewById(id);
      if (libraryCreator == null) {
        break missingId;
      }

      id = R.id.libraryDescription;
      TextView libraryDescription = rootView.findViewById(id);
      if (libraryDescription == null) {
        break missingId;
      }

      id = R.id.libraryLicense;
      TextView libraryLicense = rootView.findViewById(id);
      if (libraryLicense == null) {
        break missingId;
      }

      id = R.id.libraryName;
      TextView libraryName = rootView.findViewById(id);
      if (libraryName == null) {
        break missingId;
      }

      id = R.id.libraryVersion;
      TextView libraryVersion = rootView.findViewById(id);
      if (libraryVersion == null) {
        break missingId;
      }

      // The root must itself be a MaterialCardView; any other type throws ClassCastException here,
      // even though all six children were found.
      return new LibraryListItemBinding((MaterialCardView) rootView, libraryBottomContainer,
          libraryCreator, libraryDescription, libraryLicense, libraryName, libraryVersion);
    }
    // The id left set by the last failed lookup becomes a resource name, which the thrown
    // NullPointerException carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
