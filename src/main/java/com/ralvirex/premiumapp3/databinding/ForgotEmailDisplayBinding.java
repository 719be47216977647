/*
 * Holds typed, non-null references to the views of the forgot_email_display layout so callers
 * reach them without repeated lookups. Both inflate overloads create the view tree and pass it to
 * bind, which finds each child by id and builds the holder through the private constructor. A tree
 * inflated elsewhere can go straight to bind.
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
import com.google.android.material.card.MaterialCardView;

public final class ForgotEmailDisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same view object as rootView, because bind uses the root itself for this field
   * instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout forgotEmailDisplayBackground;

  @NonNull
  public final TextView forgotEmailDisplayDescription;

  @NonNull
  public final TextView forgotEmailDisplayEmail;

  @NonNull
  public final MaterialCardView forgotEmailDisplayLogin;

  @NonNull
  public final TextView forgotEmailDisplayTitle;

  private ForgotEmailDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout forgotEmailDisplayBackground,
      @NonNull TextView forgotEmailDisplayDescription, @NonNull TextView forgotEmailDisplayEmail,
      @NonNull MaterialCardView forgotEmailDisplayLogin, @NonNull TextView forgotEmailDisplayTitle) {
    this.rootView = rootView;
    this.forgotEmailDisplayBackground = forgotEmailDisplayBackground;
    this.forgotEmailDisplayDescription = forgotEmailDisplayDescription;
    this.forgotEmailDisplayEmail = forgotEmailDisplayEmail;
    this.forgotEmailDisplayLogin = forgotEmailDisplayLogin;
    this.forgotEmailDisplayTitle = forgotEmailDisplayTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotEmailDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotEmailDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for it, while false keeps the view
    // detached. Attaching happens below, so attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.forgot_email_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotEmailDisplayBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every child exists.
      RelativeLayout forgotEmailDisplayBackground = (RelativeLayout) rootView;

      id = R.id.forgotEmailDisplayDescription;
      TextView forgotEmailDisplayDescription = rootView.findViewById(id);
      if (forgotEmailDisplayDescription == null) {
        break missingId;
      }

      id = R.id.forgotEmailDisplayEmail;
      TextView forgotEmailDisplayEmail = rootView.findViewById(id);
      if (forgotEmailDisplayEmail == null) {
        break missingId;
      }

      id = R.id.forgotEmailDisplayLogin;
      MaterialCardView forgotEmailDisplayLogin = rootView.findViewById(id);
      if (forgotEmailDisplayLogin == null) {
        break missingId;
      }

      id = R.id.forgotEmailDisplayTitle;
      TextView forgotEmailDisplayTitle = rootView.findViewById(id);
      if (forgotEmailDisplayTitle == null) {
        break missingId;
      }

      return new ForgotEmailDisplayBinding((RelativeLayout) rootView,
          forgotEmailDisplayBackground, forgotEmailDisplayDescription, forgotEmailDisplayEmail,
          forgotEmailDisplayLogin, forgotEmailDisplayTitle);
    }
    // Reached only after a break. For example, a tree lacking forgotDescription gives a message
    // ending in id/forgotDescription, and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
