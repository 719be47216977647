/*
 * Binds one favourites_list_item row, a LinearLayout, to two Iconics text views named action and
 * icon and two plain text views for name and address. inflate builds a row and bind checks all
 * four ids. The result is a binding, or an exception naming the first missing id.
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
import com.mikepenz.iconics.view.IconicsTextView;

public final class FavouritesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Iconics text views, like this one and icon, are required in the same way as the plain
   * TextViews.
   */
  @NonNull
  public final IconicsTextView action;

  @NonNull
  public final TextView address;

  @NonNull
  public final IconicsTextView icon;

  @NonNull
  public final TextView name;

  private FavouritesListItemBinding(@NonNull LinearLayout rootView, @NonNull IconicsTextView action,
      @NonNull TextView address, @NonNull IconicsTextView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.action = action;
    this.address = address;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the XML are dropped. Passing the container
    // with false through the other overload keeps them without attaching the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the row is attached only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.favourites_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order is action, address, icon, name. If address and name are both missing, the error names
    // address.
    missingId: {
      id = R.id.action;
      IconicsTextView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.icon;
      IconicsTextView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new FavouritesListItemBinding((LinearLayout) rootView, action, address, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
