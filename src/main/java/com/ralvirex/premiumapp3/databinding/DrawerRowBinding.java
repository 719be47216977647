/*
 * Binds the drawer_row layout. inflate builds the tree from a RelativeLayout root, and bind looks
 * up its two IconicsTextView children, menuIcon and rowItem, before creating the binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.mikepenz.iconics.view.IconicsTextView;

public final class DrawerRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconicsTextView menuIcon;

  @NonNull
  public final IconicsTextView rowItem;

  private DrawerRowBinding(@NonNull RelativeLayout rootView, @NonNull IconicsTextView menuIcon,
      @NonNull IconicsTextView rowItem) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.rowItem = rowItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerRowBinding bind(@NonNull View rootView) {
    // Set before each of the two lookups. If only rowItem is missing, the break skips the return
    // and the exception names the id ending in id/rowItem.
    int id;
    missingId: {
      id = R.id.menuIcon;
      IconicsTextView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }
      id = R.id.rowItem;
      IconicsTextView rowItem = rootView.findViewById(id);
      if (rowItem == null) {
        break missingId;
      }
      // The root is cast to RelativeLayout only after both children were found, so a wrong root
      // class shows up as ClassCastException, not as a missing-id error.
      return new DrawerRowBinding((RelativeLayout) rootView, menuIcon, rowItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the rule that a returned binding never holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
