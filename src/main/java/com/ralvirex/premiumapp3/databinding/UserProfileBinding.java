/*
 * Gives typed access to the views of the user_profile layout so callers skip repeated id lookups.
 * Either inflate overload builds the view tree from that layout and hands it to bind, or a caller
 * passes an existing tree straight to bind. bind finds every required id under the root, casts the
 * root to CoordinatorLayout and builds the object through the private constructor. An instance
 * keeps nothing but references into that one tree, so the views it exposes are the live ones
 * whenever the tree is shown.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Built only by bind, so every instance comes from a root where all twenty-three required ids were
 * found.
 */
public final class UserProfileBinding implements ViewBinding {
  /**
   * Private and read through getRoot; typed as CoordinatorLayout because bind casts the root once
   * before construction.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is final, set once in the constructor and never null after bind
   * returns, so callers may use them without checks.
   */
  @NonNull
  public final TextView deleteProfile;

  @NonNull
  public final TextView email;

  @NonNull
  public final MaterialCardView emailContainer;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final MaterialCardView firstNameContainer;

  @NonNull
  public final TextView lastName;

  @NonNull
  public final MaterialCardView lastNameContainer;

  @NonNull
  public final TextView password;

  @NonNull
  public final MaterialCardView passwordContainer;

  @NonNull
  public final TextView phone;

  @NonNull
  public final MaterialCardView phoneContainer;

  @NonNull
  public final LinearLayout profileFields;

  @NonNull
  public final MaterialCardView profileFooter;

  @NonNull
  public final TextView profileFullName;

  @NonNull
  public final RelativeLayout profileHeader;

  @NonNull
  public final RelativeLayout profileInfo;

  @NonNull
  public final ImageView profileInfoImage;

  @NonNull
  public final ImageView profileInfoImageBlank;

  @NonNull
  public final MaterialCardView profileInfoImageContainer;

  @NonNull
  public final LinearLayout profileNameBar;

  @NonNull
  public final TextView rateProfile;

  @NonNull
  public final RatingBar ratingBarProfile;

  @NonNull
  public final LinearLayout ratingLayout;

  /**
   * Private so bind is the only caller, and bind passes nothing until every lookup has returned
   * non-null. The argument order must match the call at the end of bind: many parameters share a
   * type, so a swap would still compile and wire the wrong view into a field.
   */
  private UserProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView deleteProfile,
      @NonNull TextView email, @NonNull MaterialCardView emailContainer,
      @NonNull TextView firstName, @NonNull MaterialCardView firstNameContainer,
      @NonNull TextView lastName, @NonNull MaterialCardView lastNameContainer,
      @NonNull TextView password, @NonNull MaterialCardView passwordContainer,
      @NonNull TextView phone, @NonNull MaterialCardView phoneContainer,
      @NonNull LinearLayout profileFields, @NonNull MaterialCardView profileFooter,
      @NonNull TextView profileFullName, @NonNull RelativeLayout profileHeader,
      @NonNull RelativeLayout profileInfo, @NonNull ImageView profileInfoImage,
      @NonNull ImageView profileInfoImageBlank,
      @NonNull MaterialCardView profileInfoImageContainer, @NonNull LinearLayout profileNameBar,
      @NonNull TextView rateProfile, @NonNull RatingBar ratingBarProfile,
      @NonNull LinearLayout ratingLayout) {
    this.rootView = rootView;
    this.deleteProfile = deleteProfile;
    this.email = email;
    this.emailContainer = emailContainer;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.profileFields = profileFields;
    this.profileFooter = profileFooter;
    this.profileFullName = profileFullName;
    this.profileHeader = profileHeader;
    this.profileInfo = profileInfo;
    this.profileInfoImage = profileInfoImage;
    this.profileInfoImageBlank = profileInfoImageBlank;
    this.profileInfoImageContainer = profileInfoImageContainer;
    this.profileNameBar = profileNameBar;
    this.rateProfile = rateProfile;
    this.ratingBarProfile = ratingBarProfile;
    this.ratingLayout = ratingLayout;
  }

  /**
   * Returns the same root on every call, narrowed from View to CoordinatorLayout for callers that
   * need its type.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container, and whoever adds
   * it later sets them or takes the defaults of addView.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so it returns the layout's own root rather than
   * parent; parent, when given, only supplies the layout params read from the XML. Attaching is
   * then done by addView, which keeps root as the value handed to bind. A true attachToParent
   * needs a non-null parent.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order with findViewById, which searches rootView and
   * its descendants, and stops at the first null. Example: if email is absent, the lookup for
   * deleteProfile passes, id then holds R.id.email, the block is left, and the thrown message
   * names that id. A view may sit anywhere below the root, so its nesting in the layout can change
   * without touching this method.
   */
  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.deleteProfile;
      TextView deleteProfile = rootView.findViewById(id);
      if (deleteProfile == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      MaterialCardView emailContainer = rootView.findViewById(id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextView firstName = rootView.findViewById(id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameContainer;
      MaterialCardView firstNameContainer = rootView.findViewById(id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextView lastName = rootView.findViewById(id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameContainer;
      MaterialCardView lastNameContainer = rootView.findViewById(id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.password;
      TextView password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      MaterialCardView passwordContainer = rootView.findViewById(id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      MaterialCardView phoneContainer = rootView.findViewById(id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.profileFields;
      LinearLayout profileFields = rootView.findViewById(id);
      if (profileFields == null) {
        break missingId;
      }

      id = R.id.profileFooter;
      MaterialCardView profileFooter = rootView.findViewById(id);
      if (profileFooter == null) {
        break missingId;
      }

      id = R.id.profileFullName;
      TextView profileFullName = rootView.findViewById(id);
      if (profileFullName == null) {
        break missingId;
      }

      id = R.id.profileHeader;
      RelativeLayout profileHeader = rootView.findViewById(id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.profileInfo;
      RelativeLayout profileInfo = rootView.findViewById(id);
      if (profileInfo == null) {
        break missingId;
      }

      id = R.id.profileInfoImage;
      ImageView profileInfoImage = rootView.findViewById(id);
      if (profileInfoImage == null) {
        break missingId;
      }

      id = R.id.profileInfoImageBlank;
      ImageView profileInfoImageBlank = rootView.findViewById(id);
      if (profileInfoImageBlank == null) {
        break missingId;
      }

      id = R.id.profileInfoImageContainer;
      MaterialCardView profileInfoImageContainer = rootView.findViewById(id);
      if (profileInfoImageContainer == null) {
        break missingId;
      }

      id = R.id.profileNameBar;
      LinearLayout profileNameBar = rootView.findViewById(id);
      if (profileNameBar == null) {
        break missingId;
      }

      id = R.id.rateProfile;
      TextView rateProfile = rootView.findViewById(id);
      if (rateProfile == null) {
        break missingId;
      }

      id = R.id.ratingBarProfile;
      RatingBar ratingBarProfile = rootView.findViewById(id);
      if (ratingBarProfile == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = rootView.findViewById(id);
      if (ratingLayout == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast throws ClassCastException if the layout's
      // top element is not a CoordinatorLayout.
      return new UserProfileBinding((CoordinatorLayout) rootView, deleteProfile, email,
          emailContainer, firstName, firstNameContainer, lastName, lastNameContainer, password,
          passwordContainer, phone, phoneContainer, profileFields, profileFooter, profileFullName,
          profileHeader, profileInfo, profileInfoImage, profileInfoImageBlank,
          profileInfoImageContainer, profileNameBar, rateProfile, ratingBarProfile, ratingLayout);
    }
    // id still holds the last value assigned, since every break directly follows its own
    // assignment. getResourceName turns it into the package:type/entry form, such as
    // package:id/email, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to catch it; reaching here means the layout lacks a
    // view this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
