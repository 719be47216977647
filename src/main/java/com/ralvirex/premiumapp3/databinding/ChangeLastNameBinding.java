/*
 * Binds the change last name layout, a relative layout root with two CardViewEditText inputs, a
 * MaterialCardView and a title text view. Callers reach it through inflate, which builds the tree
 * and forwards it to bind, or call bind directly on an existing tree. Bind resolves the four views
 * in a fixed order and refuses to build an instance if any is missing, reporting the first absent
 * id in a NullPointerException.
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

/**
 * Holds the views only; it keeps no other state and does not change the views it wraps.
 */
public final class ChangeLastNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardViewEditText changeLastName;

  @NonNull
  public final MaterialCardView changeLastNameConfirm;

  @NonNull
  public final CardViewEditText lastNamePassword;

  @NonNull
  public final TextView lastNameTitle;

  private ChangeLastNameBinding(@NonNull RelativeLayout rootView,
      @NonNull CardViewEditText changeLastName,
      @NonNull MaterialCardView changeLastNameConfirm,
      @NonNull CardViewEditText lastNamePassword, @NonNull TextView lastNameTitle) {
    this.rootView = rootView;
    this.changeLastName = changeLastName;
    this.changeLastNameConfirm = changeLastNameConfirm;
    this.lastNamePassword = lastNamePassword;
    this.lastNameTitle = lastNameTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLastNameBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached to anything, so it has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeLastNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_last_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLastNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // With lastNamePassword missing, the checks for changeLastName and changeLastNameConfirm pass,
    // the third lookup returns null, the break skips lastNameTitle, and the message names
    // lastNamePassword.
    missingId: {
      id = R.id.changeLastName;
      CardViewEditText changeLastName = rootView.findViewById(id);
      if (changeLastName == null) {
        break missingId;
      }

      id = R.id.changeLastNameConfirm;
      MaterialCardView changeLastNameConfirm = rootView.findViewById(id);
      if (changeLastNameConfirm == null) {
        break missingId;
      }

      id = R.id.lastNamePassword;
      CardViewEditText lastNamePassword = rootView.findViewById(id);
      if (lastNamePassword == null) {
        break missingId;
      }

      id = R.id.lastNameTitle;
      TextView lastNameTitle = rootView.findViewById(id);
      if (lastNameTitle == null) {
        break missingId;
      }

      // A root other than RelativeLayout fails this cast with ClassCastException.
      return new ChangeLastNameBinding((RelativeLayout) rootView, changeLastName,
          changeLastNameConfirm, lastNamePassword, lastNameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
