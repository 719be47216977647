/*
 * Wraps the state_item_layout layout, whose root is itself a single TextView, so there are no
 * child lookups. inflate creates the view, and bind only checks for null and casts.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

public final class StateItemLayoutBinding implements ViewBinding {
  private final TextView rootView;

  private StateItemLayoutBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static StateItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StateItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.state_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StateItemLayoutBinding bind(View rootView) {
    // There is no findViewById call to dereference rootView, so a null root has to be rejected
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    return new StateItemLayoutBinding((TextView) rootView);
  }
}
