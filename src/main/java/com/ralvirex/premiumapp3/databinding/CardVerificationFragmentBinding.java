/*
 * Binds the card verification fragment layout: a constraint layout root holding one
 * CardVerificationWebView found by id. Inflate creates the tree and passes it to bind; bind throws
 * a NullPointerException naming the id if the web view is not in the tree, so any returned
 * instance holds it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.judokit.android.ui.cardverification.components.CardVerificationWebView;

public final class CardVerificationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardVerificationWebView cardVerificationWebView;

  private CardVerificationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardVerificationWebView cardVerificationWebView) {
    this.rootView = rootView;
    this.cardVerificationWebView = cardVerificationWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardVerificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardVerificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout root; with attach true the inflater
    // would return parent, and the ConstraintLayout cast in bind would be applied to it.
    View root = inflater.inflate(R.layout.card_verification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardVerificationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cardVerificationWebView;
      CardVerificationWebView cardVerificationWebView = rootView.findViewById(id);
      if (cardVerificationWebView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the lookup has
      // already passed.
      return new CardVerificationFragmentBinding((ConstraintLayout) rootView, cardVerificationWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
