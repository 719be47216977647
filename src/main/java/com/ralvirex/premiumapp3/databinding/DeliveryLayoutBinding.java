/*
 * Binds the delivery_layout layout and exposes only its root FrameLayout, since no child views are
 * referenced. inflate builds the tree and bind wraps it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

public final class DeliveryLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DeliveryLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeliveryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delivery_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only guard against a null
    // argument, because @NonNull alone does not stop one.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the view. A root that is not a FrameLayout throws
    // ClassCastException here.
    return new DeliveryLayoutBinding((FrameLayout) rootView);
  }
}
