/*
 * Binds the navigation_button layout, whose FrameLayout root holds a MaterialCardView, an
 * ImageView and two further FrameLayouts, all required. inflate builds the tree and passes its
 * root to bind. bind resolves the four children by ID and either returns a binding holding all of
 * them or throws with the resource name of the first missing ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class NavigationButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView navigationCard;

  @NonNull
  public final FrameLayout navigationCardLayout;

  @NonNull
  public final ImageView navigationIcon;

  @NonNull
  public final FrameLayout navigationIconLayout;

  /**
   * Private so that a binding always comes from bind with every view present.
   */
  private NavigationButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView navigationCard, @NonNull FrameLayout navigationCardLayout,
      @NonNull ImageView navigationIcon, @NonNull FrameLayout navigationIconLayout) {
    this.rootView = rootView;
    this.navigationCard = navigationCard;
    this.navigationCardLayout = navigationCardLayout;
    this.navigationIcon = navigationIcon;
    this.navigationIconLayout = navigationIconLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is not attached and gets no parent layout params.
   */
  @NonNull
  public static NavigationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens in the next step and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationButtonBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing ID is still known after the break.
    int id;
    missingId: {
      // Lookup order sets which ID is reported: with navigationCard and navigationIcon both
      // absent, the message names navigationCard.
      id = R.id.navigationCard;
      MaterialCardView navigationCard = rootView.findViewById(id);
      if (navigationCard == null) {
        break missingId;
      }

      id = R.id.navigationCardLayout;
      FrameLayout navigationCardLayout = rootView.findViewById(id);
      if (navigationCardLayout == null) {
        break missingId;
      }

      id = R.id.navigationIcon;
      ImageView navigationIcon = rootView.findViewById(id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.navigationIconLayout;
      FrameLayout navigationIconLayout = rootView.findViewById(id);
      if (navigationIconLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless it is a FrameLayout.
      return new NavigationButtonBinding((FrameLayout) rootView, navigationCard,
          navigationCardLayout, navigationIcon, navigationIconLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
