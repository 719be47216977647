/*
 * Holds typed references to the eighteen required child views of the navigation_drawer layout and
 * to its RelativeLayout root. inflate builds the view tree and passes the root to bind, and bind
 * can also wrap a tree created elsewhere. bind looks up each child by ID in field order and stops
 * at the first one that is absent, throwing a NullPointerException that names it. Otherwise it
 * passes all the views to the private constructor, so every public field of a returned binding is
 * non-null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class NavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutCompany;

  @NonNull
  public final LinearLayout aboutCompanyLayout;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LinearLayout btnBar;

  /**
   * Typed as IconicsTextView from the Iconics library, so the view under this ID must be of that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final IconicsTextView btnCallUs;

  @NonNull
  public final TextView btnSignOut;

  @NonNull
  public final MaterialCardView drawerCard;

  /**
   * Plain View type, so a view of any class under this ID passes the lookup.
   */
  @NonNull
  public final View drawerShadow;

  @NonNull
  public final ImageView igoIcon;

  @NonNull
  public final RecyclerView leftDrawer;

  @NonNull
  public final LinearLayout nameBar;

  @NonNull
  public final RelativeLayout navigationBackground;

  @NonNull
  public final TextView userFirstName;

  @NonNull
  public final RelativeLayout userInfo;

  @NonNull
  public final ImageView userInfoImage;

  @NonNull
  public final ImageView userInfoImageBlank;

  @NonNull
  public final MaterialCardView userInfoImageContainer;

  @NonNull
  public final TextView viewProfile;

  /**
   * Private: bind calls it only after every one of the eighteen lookups has returned a view.
   */
  private NavigationDrawerBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutCompany,
      @NonNull LinearLayout aboutCompanyLayout, @NonNull TextView appVersion,
      @NonNull LinearLayout btnBar, @NonNull IconicsTextView btnCallUs,
      @NonNull TextView btnSignOut, @NonNull MaterialCardView drawerCard,
      @NonNull View drawerShadow, @NonNull ImageView igoIcon, @NonNull RecyclerView leftDrawer,
      @NonNull LinearLayout nameBar, @NonNull RelativeLayout navigationBackground,
      @NonNull TextView userFirstName, @NonNull RelativeLayout userInfo,
      @NonNull ImageView userInfoImage, @NonNull ImageView userInfoImageBlank,
      @NonNull MaterialCardView userInfoImageContainer, @NonNull TextView viewProfile) {
    this.rootView = rootView;
    this.aboutCompany = aboutCompany;
    this.aboutCompanyLayout = aboutCompanyLayout;
    this.appVersion = appVersion;
    this.btnBar = btnBar;
    this.btnCallUs = btnCallUs;
    this.btnSignOut = btnSignOut;
    this.drawerCard = drawerCard;
    this.drawerShadow = drawerShadow;
    this.igoIcon = igoIcon;
    this.leftDrawer = leftDrawer;
    this.nameBar = nameBar;
    this.navigationBackground = navigationBackground;
    this.userFirstName = userFirstName;
    this.userInfo = userInfo;
    this.userInfoImage = userInfoImage;
    this.userInfoImageBlank = userInfoImageBlank;
    this.userInfoImageContainer = userInfoImageContainer;
    this.viewProfile = viewProfile;
  }

  /**
   * Returns the root as RelativeLayout, matching the cast performed in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * parent.
   */
  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is then added to it with
   * addView.
   */
  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching as a separate step done before bind, while a non-null parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the value set by the failing lookup is still in scope
    // after the break.
    int id;
    // Each step assigns id, searches the root and its descendants, and breaks on null. Once one
    // lookup fails the rest are skipped: a missing userInfo, for example, stops the search before
    // userInfoImage is tried.
    missingId: {
      id = R.id.aboutCompany;
      TextView aboutCompany = rootView.findViewById(id);
      if (aboutCompany == null) {
        break missingId;
      }

      id = R.id.aboutCompanyLayout;
      LinearLayout aboutCompanyLayout = rootView.findViewById(id);
      if (aboutCompanyLayout == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btnBar;
      LinearLayout btnBar = rootView.findViewById(id);
      if (btnBar == null) {
        break missingId;
      }

      id = R.id.btnCallUs;
      // A view found under this ID with another class throws ClassCastException at this
      // assignment, not the missing-ID exception.
      IconicsTextView btnCallUs = rootView.findViewById(id);
      if (btnCallUs == null) {
        break missingId;
      }

      id = R.id.btnSignOut;
      TextView btnSignOut = rootView.findViewById(id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.drawerCard;
      MaterialCardView drawerCard = rootView.findViewById(id);
      if (drawerCard == null) {
        break missingId;
      }

      id = R.id.drawerShadow;
      View drawerShadow = rootView.findViewById(id);
      if (drawerShadow == null) {
        break missingId;
      }

      id = R.id.igoIcon;
      ImageView igoIcon = rootView.findViewById(id);
      if (igoIcon == null) {
        break missingId;
      }

      id = R.id.leftDrawer;
      RecyclerView leftDrawer = rootView.findViewById(id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.nameBar;
      LinearLayout nameBar = rootView.findViewById(id);
      if (nameBar == null) {
        break missingId;
      }

      id = R.id.navigationBackground;
      RelativeLayout navigationBackground = rootView.findViewById(id);
      if (navigationBackground == null) {
        break missingId;
      }

      id = R.id.userFirstName;
      TextView userFirstName = rootView.findViewById(id);
      if (userFirstName == null) {
        break missingId;
      }

      id = R.id.userInfo;
      RelativeLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.userInfoImage;
      ImageView userInfoImage = rootView.findViewById(id);
      if (userInfoImage == null) {
        break missingId;
      }

      id = R.id.userInfoImageBlank;
      ImageView userInfoImageBlank = rootView.findViewById(id);
      if (userInfoImageBlank == null) {
        break missingId;
      }

      id = R.id.userInfoImageContainer;
      MaterialCardView userInfoImageContainer = rootView.findViewById(id);
      if (userInfoImageContainer == null) {
        break missingId;
      }

      id = R.id.viewProfile;
      TextView viewProfile = rootView.findViewById(id);
      if (viewProfile == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new NavigationDrawerBinding((RelativeLayout) rootView, aboutCompany, aboutCompanyLayout,
          appVersion, btnBar, btnCallUs, btnSignOut, drawerCard, drawerShadow, igoIcon, leftDrawer,
          nameBar, navigationBackground, userFirstName, userInfo, userInfoImage, userInfoImageBlank,
          userInfoImageContainer, viewProfile);
    }
    // getResourceName expands the numeric ID into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch a missing-view failure must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
