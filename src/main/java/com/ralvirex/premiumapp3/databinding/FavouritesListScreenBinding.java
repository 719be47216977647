/*
 * Binds the favourites_list_screen layout, rooted in a RelativeLayout, to an add card, a
 * RecyclerView and a title text view. inflate creates the tree and passes the root to bind. bind
 * resolves the three ids in order and throws with the first missing view's resource name. Nothing
 * is configured on the views here; callers set up the list and click handling through the public
 * fields.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class FavouritesListScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The add card is required by bind just like the list itself.
   */
  @NonNull
  public final MaterialCardView addFavourite;

  /**
   * The binding sets nothing on this view; a RecyclerView shows no items until it has a layout
   * manager and an adapter, so the caller must supply both.
   */
  @NonNull
  public final RecyclerView favouritesRecyclerView;

  @NonNull
  public final TextView favouritesTitle;

  private FavouritesListScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView addFavourite, @NonNull RecyclerView favouritesRecyclerView,
      @NonNull TextView favouritesTitle) {
    this.rootView = rootView;
    this.addFavourite = addFavourite;
    this.favouritesRecyclerView = favouritesRecyclerView;
    this.favouritesTitle = favouritesTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root params suited to that parent;
    // addView below attaches it only on request and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.favourites_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesListScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checked in the order addFavourite, favouritesRecyclerView, favouritesTitle, so the earliest
    // missing one is reported.
    missingId: {
      id = R.id.addFavourite;
      MaterialCardView addFavourite = rootView.findViewById(id);
      if (addFavourite == null) {
        break missingId;
      }

      id = R.id.favouritesRecyclerView;
      RecyclerView favouritesRecyclerView = rootView.findViewById(id);
      if (favouritesRecyclerView == null) {
        break missingId;
      }

      id = R.id.favouritesTitle;
      TextView favouritesTitle = rootView.findViewById(id);
      if (favouritesTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a non-RelativeLayout root throws ClassCastException
      // here.
      return new FavouritesListScreenBinding((RelativeLayout) rootView, addFavourite,
          favouritesRecyclerView, favouritesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a missing id in the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
