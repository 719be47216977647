/*
 * Holds typed references to the views of the main_activity layout, so callers reach them through
 * fields instead of repeated lookups. Instances come from inflate, which builds the view tree from
 * the layout and hands its root to bind, or from bind directly when the tree already exists. bind
 * looks up every required child by ID in a fixed order. It either builds the binding from all of
 * them or throws, naming the first ID it could not find. The root must be a CoordinatorLayout, and
 * it is reachable both through getRoot and through the coordinatorLayout field.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FallDownToast;
import com.ralvirex.premiumapp3.ui.controls.NavigationButton;

public final class MainActivityBinding implements ViewBinding {
  /**
   * The inflated or bound root view, kept private and handed out by getRoot with its concrete
   * type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView companySlogan;

  @NonNull
  public final LinearLayout companyTitle;

  /**
   * Same object as the root view: bind casts rootView itself here rather than searching for a
   * child with this ID.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout dimmerPanel;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FragmentContainerView fragmentContainerBase;

  @NonNull
  public final ImageView loadingBackground;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final NavigationButton navigationFab;

  @NonNull
  public final LottieAnimationView startingAnimation;

  @NonNull
  public final FallDownToast toast;

  /**
   * Private so that instances come only from bind, which has already checked every view argument
   * for null.
   */
  private MainActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView companyName,
      @NonNull TextView companySlogan, @NonNull LinearLayout companyTitle,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout dimmerPanel,
      @NonNull DrawerLayout drawerLayout, @NonNull FragmentContainerView fragmentContainer,
      @NonNull FragmentContainerView fragmentContainerBase, @NonNull ImageView loadingBackground,
      @NonNull ProgressBar loadingProgressBar, @NonNull NavigationButton navigationFab,
      @NonNull LottieAnimationView startingAnimation, @NonNull FallDownToast toast) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.companySlogan = companySlogan;
    this.companyTitle = companyTitle;
    this.coordinatorLayout = coordinatorLayout;
    this.dimmerPanel = dimmerPanel;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.fragmentContainerBase = fragmentContainerBase;
    this.loadingBackground = loadingBackground;
    this.loadingProgressBar = loadingProgressBar;
    this.navigationFab = navigationFab;
    this.startingAnimation = startingAnimation;
    this.toast = toast;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the root without
   * casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached anywhere and gets no layout params from
   * a parent.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is then added to it
   * with addView.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching as a separate, explicit step done before binding, while a
    // non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each lookup sets id first and breaks out on null, so the order here decides which ID is
    // reported: if both companyName and toast are absent, only companyName is named.
    missingId: {
      id = R.id.companyName;
      // findViewById searches the root and its descendants; a view found under this ID with the
      // wrong class fails with ClassCastException here instead of the missing-ID exception.
      TextView companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.companySlogan;
      TextView companySlogan = rootView.findViewById(id);
      if (companySlogan == null) {
        break missingId;
      }

      id = R.id.companyTitle;
      LinearLayout companyTitle = rootView.findViewById(id);
      if (companyTitle == null) {
        break missingId;
      }

      // No lookup is done: this cast throws ClassCastException if the bound root is not a
      // CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.dimmerPanel;
      FrameLayout dimmerPanel = rootView.findViewById(id);
      if (dimmerPanel == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainerBase;
      FragmentContainerView fragmentContainerBase = rootView.findViewById(id);
      if (fragmentContainerBase == null) {
        break missingId;
      }

      id = R.id.loadingBackground;
      ImageView loadingBackground = rootView.findViewById(id);
      if (loadingBackground == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.navigationFab;
      NavigationButton navigationFab = rootView.findViewById(id);
      if (navigationFab == null) {
        break missingId;
      }

      id = R.id.startingAnimation;
      LottieAnimationView startingAnimation = rootView.findViewById(id);
      if (startingAnimation == null) {
        break missingId;
      }

      id = R.id.toast;
      FallDownToast toast = rootView.findViewById(id);
      if (toast == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a non-null view.
      return new MainActivityBinding((CoordinatorLayout) rootView, companyName, companySlogan,
          companyTitle, coordinatorLayout, dimmerPanel, drawerLayout, fragmentContainer,
          fragmentContainerBase, loadingBackground, loadingProgressBar, navigationFab,
          startingAnimation, toast);
    }
    // getResourceName turns the numeric ID into its full resource name, with package, type and
    // entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
