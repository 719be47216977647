/*
 * Binds the change email layout: a relative layout root holding two CardViewEditText inputs, a
 * MaterialCardView and a title text view. inflate hands its freshly built tree to bind, and bind
 * may also be called directly on a tree inflated elsewhere. Bind requires all four views; the
 * first one it cannot find stops it with a NullPointerException, so no instance is ever built with
 * a null field.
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

public final class ChangeEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardViewEditText changeEmail;

  @NonNull
  public final MaterialCardView changeEmailConfirm;

  @NonNull
  public final CardViewEditText emailPassword;

  @NonNull
  public final TextView emailTitle;

  private ChangeEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull CardViewEditText changeEmail, @NonNull MaterialCardView changeEmailConfirm,
      @NonNull CardViewEditText emailPassword, @NonNull TextView emailTitle) {
    this.rootView = rootView;
    this.changeEmail = changeEmail;
    this.changeEmailConfirm = changeEmailConfirm;
    this.emailPassword = emailPassword;
    this.emailTitle = emailTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is built but not attached, and the caller
    // must add getRoot to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run changeEmail, changeEmailConfirm, emailPassword, emailTitle; with
    // changeEmailConfirm and emailTitle both absent the exception names changeEmailConfirm.
    missingId: {
      id = R.id.changeEmail;
      CardViewEditText changeEmail = rootView.findViewById(id);
      if (changeEmail == null) {
        break missingId;
      }

      id = R.id.changeEmailConfirm;
      MaterialCardView changeEmailConfirm = rootView.findViewById(id);
      if (changeEmailConfirm == null) {
        break missingId;
      }

      id = R.id.emailPassword;
      CardViewEditText emailPassword = rootView.findViewById(id);
      if (emailPassword == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = rootView.findViewById(id);
      if (emailTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after every
      // lookup has passed.
      return new ChangeEmailBinding((RelativeLayout) rootView, changeEmail, changeEmailConfirm,
          emailPassword, emailTitle);
    }
    // getResourceName turns the numeric id into its full package:type/name resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
