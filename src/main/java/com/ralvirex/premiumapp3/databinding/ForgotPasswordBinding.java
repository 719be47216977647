/*
 * Holds typed, non-null references to the views of the forgot_password layout, one of them a
 * CardViewEditText from the app's controls package. Inflation goes through inflate, which hands
 * the tree to bind for lookup by id. bind can also wrap a tree inflated elsewhere.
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

public final class ForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView forgotDescription;

  @NonNull
  public final CardViewEditText forgotEmail;

  @NonNull
  public final MaterialCardView forgotPasswordConfirm;

  @NonNull
  public final TextView forgotTitle;

  private ForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView forgotDescription, @NonNull CardViewEditText forgotEmail,
      @NonNull MaterialCardView forgotPasswordConfirm, @NonNull TextView forgotTitle) {
    this.rootView = rootView;
    this.forgotDescription = forgotDescription;
    this.forgotEmail = forgotEmail;
    this.forgotPasswordConfirm = forgotPasswordConfirm;
    this.forgotTitle = forgotTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is detached and has no parent, so it carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and adding happens separately, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first gap. If both forgotEmail and forgotTitle
    // are absent, only forgotEmail is named in the error.
    missingId: {
      id = R.id.forgotDescription;
      TextView forgotDescription = rootView.findViewById(id);
      if (forgotDescription == null) {
        break missingId;
      }

      id = R.id.forgotEmail;
      CardViewEditText forgotEmail = rootView.findViewById(id);
      if (forgotEmail == null) {
        break missingId;
      }

      id = R.id.forgotPasswordConfirm;
      MaterialCardView forgotPasswordConfirm = rootView.findViewById(id);
      if (forgotPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.forgotTitle;
      TextView forgotTitle = rootView.findViewById(id);
      if (forgotTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after every lookup. A wrong root type therefore surfaces as
      // ClassCastException only when all four children are present; otherwise the missing-view
      // error comes first.
      return new ForgotPasswordBinding((RelativeLayout) rootView, forgotDescription, forgotEmail,
          forgotPasswordConfirm, forgotTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
