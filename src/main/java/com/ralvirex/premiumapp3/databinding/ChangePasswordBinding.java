/*
 * Binds the change password layout: a relative layout root with three CardViewEditText inputs, a
 * MaterialCardView and two text views. Inflate builds the tree and passes it to bind; bind looks
 * up all six views by id, in alphabetical id order, and throws a NullPointerException naming the
 * first one it cannot find. A returned instance therefore has every field set, and getRoot gives
 * back the same root that bind received.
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

public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView changePasswordConfirm;

  @NonNull
  public final CardViewEditText confirmPassword;

  @NonNull
  public final CardViewEditText newPassword;

  @NonNull
  public final CardViewEditText oldPassword;

  @NonNull
  public final TextView passwordRequirements;

  @NonNull
  public final TextView passwordTitle;

  /**
   * Private and called only from bind after all six null checks, so its arguments are never null;
   * the parameter order must match that call.
   */
  private ChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView changePasswordConfirm,
      @NonNull CardViewEditText confirmPassword, @NonNull CardViewEditText newPassword,
      @NonNull CardViewEditText oldPassword, @NonNull TextView passwordRequirements,
      @NonNull TextView passwordTitle) {
    this.rootView = rootView;
    this.changePasswordConfirm = changePasswordConfirm;
    this.confirmPassword = confirmPassword;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.passwordRequirements = passwordRequirements;
    this.passwordTitle = passwordTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value the inflated root; with attach true the inflater
    // would return parent and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Checks run in field order, so if oldPassword and passwordTitle are both absent only
    // oldPassword is reported, and passwordTitle is never looked up.
    missingId: {
      id = R.id.changePasswordConfirm;
      MaterialCardView changePasswordConfirm = rootView.findViewById(id);
      if (changePasswordConfirm == null) {
        break missingId;
      }

      id = R.id.confirmPassword;
      CardViewEditText confirmPassword = rootView.findViewById(id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.newPassword;
      CardViewEditText newPassword = rootView.findViewById(id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.oldPassword;
      CardViewEditText oldPassword = rootView.findViewById(id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.passwordRequirements;
      TextView passwordRequirements = rootView.findViewById(id);
      if (passwordRequirements == null) {
        break missingId;
      }

      id = R.id.passwordTitle;
      TextView passwordTitle = rootView.findViewById(id);
      if (passwordTitle == null) {
        break missingId;
      }

      return new ChangePasswordBinding((RelativeLayout) rootView, changePasswordConfirm,
          confirmPassword, newPassword, oldPassword, passwordRequirements, passwordTitle);
    }
    // Callers that want to handle a missing view must catch NullPointerException; no other
    // exception type signals that case here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
