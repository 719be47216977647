/*
 * Binds the name layout: a RelativeLayout root plus five required children, two of them
 * CardViewEditText controls from this app's own package. inflate creates the tree and calls bind.
 * bind looks up each child by ID and throws, naming the first one that is absent.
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

public final class NameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView nameConfirm;

  @NonNull
  public final TextView nameDescription;

  @NonNull
  public final CardViewEditText nameFirstName;

  @NonNull
  public final CardViewEditText nameLastName;

  @NonNull
  public final TextView nameTitle;

  /**
   * Private, and reached only from bind after all five lookups succeed.
   */
  private NameBinding(@NonNull RelativeLayout rootView, @NonNull MaterialCardView nameConfirm,
      @NonNull TextView nameDescription, @NonNull CardViewEditText nameFirstName,
      @NonNull CardViewEditText nameLastName, @NonNull TextView nameTitle) {
    this.rootView = rootView;
    this.nameConfirm = nameConfirm;
    this.nameDescription = nameDescription;
    this.nameFirstName = nameFirstName;
    this.nameLastName = nameLastName;
    this.nameTitle = nameTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * parent.
   */
  @NonNull
  public static NameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is attached to parent below only when attachToParent is true, which requires a
    // non-null parent; a non-null parent also supplies the root's layout params.
    View root = inflater.inflate(R.layout.name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it identifies the missing view.
    int id;
    // The first null result ends the block, so later IDs are not checked: with nameConfirm and
    // nameTitle both missing, only nameConfirm is reported.
    missingId: {
      id = R.id.nameConfirm;
      MaterialCardView nameConfirm = rootView.findViewById(id);
      if (nameConfirm == null) {
        break missingId;
      }

      id = R.id.nameDescription;
      TextView nameDescription = rootView.findViewById(id);
      if (nameDescription == null) {
        break missingId;
      }

      id = R.id.nameFirstName;
      // A view found under this ID that is not a CardViewEditText fails with ClassCastException
      // rather than the missing-view exception.
      CardViewEditText nameFirstName = rootView.findViewById(id);
      if (nameFirstName == null) {
        break missingId;
      }

      id = R.id.nameLastName;
      CardViewEditText nameLastName = rootView.findViewById(id);
      if (nameLastName == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = rootView.findViewById(id);
      if (nameTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new NameBinding((RelativeLayout) rootView, nameConfirm, nameDescription,
          nameFirstName, nameLastName, nameTitle);
    }
    // Converts the numeric ID into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
