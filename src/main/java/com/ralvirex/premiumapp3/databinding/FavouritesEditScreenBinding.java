/*
 * Binds the favourites_edit_screen layout, rooted in a RelativeLayout, to twelve required child
 * views. These include an editable name field, a read-only address text with its own container and
 * nested layout, three icon views, titles and a save card. inflate creates the tree and passes its
 * root to bind. bind resolves each id in a fixed order and either returns a binding holding every
 * view or throws naming the first absent id. No listeners or text are set here; callers work on
 * the public fields after binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class FavouritesEditScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final MaterialCardView addressContainer;

  /**
   * A RelativeLayout nested inside the root; it is a separate view from rootView, found by its own
   * id.
   */
  @NonNull
  public final RelativeLayout addressLayout;

  @NonNull
  public final TextView addressTitle;

  /**
   * arrow, clear and delete are Iconics image views; each is looked up and required like the plain
   * Android views.
   */
  @NonNull
  public final IconicsImageView arrow;

  @NonNull
  public final IconicsImageView clear;

  @NonNull
  public final IconicsImageView delete;

  @NonNull
  public final TextView favouriteEditTitle;

  /**
   * The only EditText in this binding; address is a TextView, so its text is set by code rather
   * than typed by the user.
   */
  @NonNull
  public final EditText name;

  @NonNull
  public final MaterialCardView nameContainer;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final MaterialCardView saveFavourite;

  /**
   * Private, taking the root plus all twelve children in the same order bind finds them, so every
   * field is non-null from the start.
   */
  private FavouritesEditScreenBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull MaterialCardView addressContainer, @NonNull RelativeLayout addressLayout,
      @NonNull TextView addressTitle, @NonNull IconicsImageView arrow,
      @NonNull IconicsImageView clear, @NonNull IconicsImageView delete,
      @NonNull TextView favouriteEditTitle, @NonNull EditText name,
      @NonNull MaterialCardView nameContainer, @NonNull TextView nameTitle,
      @NonNull MaterialCardView saveFavourite) {
    this.rootView = rootView;
    this.address = address;
    this.addressContainer = addressContainer;
    this.addressLayout = addressLayout;
    this.addressTitle = addressTitle;
    this.arrow = arrow;
    this.clear = clear;
    this.delete = delete;
    this.favouriteEditTitle = favouriteEditTitle;
    this.name = name;
    this.nameContainer = nameContainer;
    this.nameTitle = nameTitle;
    this.saveFavourite = saveFavourite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesEditScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached and without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when a parent is given; the parent only supplies
    // layout params, and addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.favourites_edit_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesEditScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Twelve lookups run top to bottom, and the first null stops the rest. If address is present
    // but addressContainer is absent, the error names addressContainer even when later views are
    // missing too.
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressContainer;
      MaterialCardView addressContainer = rootView.findViewById(id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      RelativeLayout addressLayout = rootView.findViewById(id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.arrow;
      IconicsImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.clear;
      IconicsImageView clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.delete;
      IconicsImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.favouriteEditTitle;
      TextView favouriteEditTitle = rootView.findViewById(id);
      if (favouriteEditTitle == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      MaterialCardView nameContainer = rootView.findViewById(id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = rootView.findViewById(id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.saveFavourite;
      MaterialCardView saveFavourite = rootView.findViewById(id);
      if (saveFavourite == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast fails with ClassCastException if
      // the root element is not a RelativeLayout.
      return new FavouritesEditScreenBinding((RelativeLayout) rootView, address, addressContainer,
          addressLayout, addressTitle, arrow, clear, delete, favouriteEditTitle, name,
          nameContainer, nameTitle, saveFavourite);
    }
    // id still holds the value set just before the failed lookup, so the resource name matches the
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
