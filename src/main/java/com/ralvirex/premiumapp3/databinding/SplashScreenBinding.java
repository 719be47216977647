/*
 * Gives typed access to the splash_screen layout: a RelativeLayout root with two TextViews, a
 * LottieAnimationView and a LinearLayout, all required. inflate builds the tree and passes it to
 * bind. bind checks the four children in order and throws a NullPointerException naming the first
 * absent one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;

public final class SplashScreenBinding implements ViewBinding {
  /**
   * Holds the root, cast to RelativeLayout in bind and returned by getRoot.
   */
  private final RelativeLayout rootView;

  public final TextView companyName;

  public final TextView companyTag;

  public final LottieAnimationView splashAnimation;

  public final LinearLayout splashScreenContainer;

  private SplashScreenBinding(RelativeLayout rootView, TextView companyName, TextView companyTag,
      LottieAnimationView splashAnimation, LinearLayout splashScreenContainer) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.companyTag = companyTag;
    this.splashAnimation = splashAnimation;
    this.splashScreenContainer = splashScreenContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the returned root is unattached and carries no parent-derived layout
   * params.
   */
  public static SplashScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SplashScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws. If it is false, the root stays
    // detached.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree the caller already inflated. A null rootView fails at the first
   * findViewById.
   */
  public static SplashScreenBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.companyName;
      TextView companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.companyTag;
      TextView companyTag = rootView.findViewById(id);
      // If companyName is present but companyTag is not, the block exits here with id set to
      // R.id.companyTag. The message names it, and the last two lookups are skipped.
      if (companyTag == null) {
        break missingId;
      }

      id = R.id.splashAnimation;
      LottieAnimationView splashAnimation = rootView.findViewById(id);
      if (splashAnimation == null) {
        break missingId;
      }

      id = R.id.splashScreenContainer;
      LinearLayout splashScreenContainer = rootView.findViewById(id);
      if (splashScreenContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even though all
      // four children were found.
      return new SplashScreenBinding((RelativeLayout) rootView, companyName, companyTag,
          splashAnimation, splashScreenContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
