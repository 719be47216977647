/*
 * Binds the place_booking_screen layout, whose root is a RelativeLayout, to twelve typed public
 * fields. Either inflate overload creates the hierarchy and defers to bind, which can also wrap a
 * hierarchy inflated elsewhere. bind looks the child views up by ID one after another and, at the
 * first one absent, throws with that view's resource name. Only a complete set reaches the private
 * constructor, so the fields are never null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

import pl.droidsonroids.gif.GifImageView;

public final class PlaceBookingScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field below is the view with the same-named ID inside the root, fixed at construction.
   */
  @NonNull
  public final MaterialCardView bottomSheet;

  @NonNull
  public final FrameLayout cancelAction;

  @NonNull
  public final MaterialCardView cancelBtn;

  @NonNull
  public final IconicsTextView cancelIcon;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final TextSwitcher loadingText;

  @NonNull
  public final LinearLayout loadingTextLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LottieAnimationView startingAnimation;

  @NonNull
  public final GifImageView successAnimation;

  @NonNull
  public final RelativeLayout webLayout;

  @NonNull
  public final WebView wv3DSecurePage;

  /**
   * Reachable only from bind, which passes views it has already checked for null.
   */
  private PlaceBookingScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView bottomSheet, @NonNull FrameLayout cancelAction,
      @NonNull MaterialCardView cancelBtn, @NonNull IconicsTextView cancelIcon,
      @NonNull RelativeLayout loadingLayout, @NonNull TextSwitcher loadingText,
      @NonNull LinearLayout loadingTextLayout, @NonNull ProgressBar progress,
      @NonNull LottieAnimationView startingAnimation, @NonNull GifImageView successAnimation,
      @NonNull RelativeLayout webLayout, @NonNull WebView wv3DSecurePage) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cancelAction = cancelAction;
    this.cancelBtn = cancelBtn;
    this.cancelIcon = cancelIcon;
    this.loadingLayout = loadingLayout;
    this.loadingText = loadingText;
    this.loadingTextLayout = loadingTextLayout;
    this.progress = progress;
    this.startingAnimation = startingAnimation;
    this.successAnimation = successAnimation;
    this.webLayout = webLayout;
    this.wv3DSecurePage = wv3DSecurePage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceBookingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent, leaving the root detached and without container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceBookingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root itself even when a parent is
    // given; the parent only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.place_booking_screen, parent, false);
    // Attachment happens here instead; a null parent with attachToParent true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceBookingScreenBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      // The lookup covers the root and all its descendants. The result is cast to
      // MaterialCardView, so a same-ID view of another class fails with ClassCastException.
      MaterialCardView bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        // Exits the labeled block with id left at R.id.bottomSheet so the code after the block can
        // name it. The same holds at every later check: a hierarchy missing only progress exits at
        // the eighth lookup with id equal to R.id.progress.
        break missingId;
      }

      id = R.id.cancelAction;
      FrameLayout cancelAction = rootView.findViewById(id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      MaterialCardView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      IconicsTextView cancelIcon = rootView.findViewById(id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextSwitcher loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loadingTextLayout;
      LinearLayout loadingTextLayout = rootView.findViewById(id);
      if (loadingTextLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.startingAnimation;
      LottieAnimationView startingAnimation = rootView.findViewById(id);
      if (startingAnimation == null) {
        break missingId;
      }

      id = R.id.successAnimation;
      GifImageView successAnimation = rootView.findViewById(id);
      if (successAnimation == null) {
        break missingId;
      }

      id = R.id.webLayout;
      RelativeLayout webLayout = rootView.findViewById(id);
      if (webLayout == null) {
        break missingId;
      }

      id = R.id.wv3DSecurePage;
      WebView wv3DSecurePage = rootView.findViewById(id);
      if (wv3DSecurePage == null) {
        break missingId;
      }

      // Only reached when none of the twelve lookups failed; the root must be a RelativeLayout or
      // the cast throws ClassCastException.
      return new PlaceBookingScreenBinding((RelativeLayout) rootView, bottomSheet, cancelAction,
          cancelBtn, cancelIcon, loadingLayout, loadingText, loadingTextLayout, progress,
          startingAnimation, successAnimation, webLayout, wv3DSecurePage);
    }
    // Resolves the numeric ID to a name such as com.ralvirex.premiumapp3:id/bottomSheet for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
