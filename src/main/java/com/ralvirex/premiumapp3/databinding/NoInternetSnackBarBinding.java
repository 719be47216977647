/*
 * Wraps the inflated no_internet_snack_bar layout, whose root is a LinearLayout, in a binding that
 * exposes only that root. Both inflate overloads create the hierarchy and hand it to bind, which
 * checks and casts the root; no child views are looked up.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

public final class NoInternetSnackBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NoInternetSnackBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_internet_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetSnackBarBinding bind(@NonNull View rootView) {
    // Rejects null explicitly despite the annotation, so a missing root fails here with the
    // message rootView instead of later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NoInternetSnackBarBinding((LinearLayout) rootView);
  }
}
