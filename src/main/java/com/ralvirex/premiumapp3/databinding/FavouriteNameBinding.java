/*
 * Binds the favourite_name layout, rooted in a RelativeLayout, to a CardViewEditText input, a
 * confirm card and a title text view. inflate builds the tree and bind resolves the three children
 * by id. bind returns a binding only when all three are present; otherwise it throws with the
 * resource name of the first missing view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

public final class FavouriteNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the project's own CardViewEditText, so the view under this id must be of that class,
   * or the assignment from findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final CardViewEditText favouriteName;

  @NonNull
  public final MaterialCardView favouriteNameConfirm;

  @NonNull
  public final TextView nameTitle;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private FavouriteNameBinding(@NonNull RelativeLayout rootView,
      @NonNull CardViewEditText favouriteName, @NonNull MaterialCardView favouriteNameConfirm,
      @NonNull TextView nameTitle) {
    this.rootView = rootView;
    this.favouriteName = favouriteName;
    this.favouriteNameConfirm = favouriteNameConfirm;
    this.nameTitle = nameTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouriteNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape the root's layout params; the root is attached separately
    // below, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.favourite_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouriteNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checked in the order favouriteName, favouriteNameConfirm, nameTitle, so when several are
    // missing the error reports the earliest of these.
    missingId: {
      id = R.id.favouriteName;
      CardViewEditText favouriteName = rootView.findViewById(id);
      if (favouriteName == null) {
        break missingId;
      }

      id = R.id.favouriteNameConfirm;
      MaterialCardView favouriteNameConfirm = rootView.findViewById(id);
      if (favouriteNameConfirm == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = rootView.findViewById(id);
      if (nameTitle == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new FavouriteNameBinding((RelativeLayout) rootView, favouriteName, favouriteNameConfirm,
          nameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException carrying the view's resource name, so
    // callers that want to catch a missing-view error must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
