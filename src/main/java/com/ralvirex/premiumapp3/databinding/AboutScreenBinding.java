/*
 * Binds the about_screen layout to typed references: one public final field per view ID the screen
 * uses, plus the root, which is kept private and returned by getRoot. Both inflate overloads lead
 * into bind, which looks up every view by ID under the root. It either builds a fully populated
 * instance or throws, naming the first ID it could not find. The fields are final, so the binding
 * does not change after construction and callers can keep it for the life of the inflated view
 * tree.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

public final class AboutScreenBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to RelativeLayout, so the
   * about_screen root must be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView aboutBg;

  @NonNull
  public final RelativeLayout aboutBottomFrame;

  @NonNull
  public final LinearLayout aboutTopFrame;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final MaterialCardView email;

  @NonNull
  public final MaterialCardView facebook;

  @NonNull
  public final LinearLayout igoContainer;

  @NonNull
  public final FlexboxLayout links;

  @NonNull
  public final MaterialCardView phone;

  @NonNull
  public final MaterialCardView twitter;

  @NonNull
  public final Button viewCredits;

  @NonNull
  public final MaterialCardView viewIgo;

  @NonNull
  public final Button viewPrivacyPolicy;

  @NonNull
  public final Button viewTos;

  @NonNull
  public final MaterialCardView website;

  /**
   * Private so that bind is the only caller, which guarantees every field is non-null: the
   * constructor is reached only after each lookup succeeded.
   */
  private AboutScreenBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView aboutBg,
      @NonNull RelativeLayout aboutBottomFrame, @NonNull LinearLayout aboutTopFrame,
      @NonNull TextView address, @NonNull TextView appTitle, @NonNull MaterialCardView email,
      @NonNull MaterialCardView facebook, @NonNull LinearLayout igoContainer,
      @NonNull FlexboxLayout links, @NonNull MaterialCardView phone,
      @NonNull MaterialCardView twitter, @NonNull Button viewCredits,
      @NonNull MaterialCardView viewIgo, @NonNull Button viewPrivacyPolicy, @NonNull Button viewTos,
      @NonNull MaterialCardView website) {
    this.rootView = rootView;
    this.aboutBg = aboutBg;
    this.aboutBottomFrame = aboutBottomFrame;
    this.aboutTopFrame = aboutTopFrame;
    this.address = address;
    this.appTitle = appTitle;
    this.email = email;
    this.facebook = facebook;
    this.igoContainer = igoContainer;
    this.links = links;
    this.phone = phone;
    this.twitter = twitter;
    this.viewCredits = viewCredits;
    this.viewIgo = viewIgo;
    this.viewPrivacyPolicy = viewPrivacyPolicy;
    this.viewTos = viewTos;
    this.website = website;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until someone adds
   * it to one.
   */
  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot is
    // false so the call returns the inflated view itself rather than parent, which is the root
    // bind needs.
    View root = inflater.inflate(R.layout.about_screen, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutScreenBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it holds exactly the ID that was
    // missing.
    int id;
    // The labeled block is a shared failure exit: any null lookup breaks out to the throw below,
    // and the return is reached only when all sixteen views were found.
    missingId: {
      id = R.id.aboutBg;
      // findViewById searches rootView and its descendants. The lookups run in this fixed order,
      // so if several views are absent only the earliest one in the sequence is reported.
      AppCompatImageView aboutBg = rootView.findViewById(id);
      if (aboutBg == null) {
        break missingId;
      }

      id = R.id.aboutBottomFrame;
      RelativeLayout aboutBottomFrame = rootView.findViewById(id);
      if (aboutBottomFrame == null) {
        break missingId;
      }

      id = R.id.aboutTopFrame;
      LinearLayout aboutTopFrame = rootView.findViewById(id);
      if (aboutTopFrame == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.appTitle;
      TextView appTitle = rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.email;
      MaterialCardView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.facebook;
      MaterialCardView facebook = rootView.findViewById(id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.igoContainer;
      LinearLayout igoContainer = rootView.findViewById(id);
      if (igoContainer == null) {
        break missingId;
      }

      id = R.id.links;
      FlexboxLayout links = rootView.findViewById(id);
      if (links == null) {
        break missingId;
      }

      id = R.id.phone;
      MaterialCardView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.twitter;
      MaterialCardView twitter = rootView.findViewById(id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.viewCredits;
      Button viewCredits = rootView.findViewById(id);
      if (viewCredits == null) {
        break missingId;
      }

      id = R.id.viewIgo;
      MaterialCardView viewIgo = rootView.findViewById(id);
      if (viewIgo == null) {
        break missingId;
      }

      id = R.id.viewPrivacyPolicy;
      Button viewPrivacyPolicy = rootView.findViewById(id);
      if (viewPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.viewTos;
      Button viewTos = rootView.findViewById(id);
      if (viewTos == null) {
        break missingId;
      }

      id = R.id.website;
      MaterialCardView website = rootView.findViewById(id);
      if (website == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a RelativeLayout, even when every
      // child ID was found.
      return new AboutScreenBinding((RelativeLayout) rootView, aboutBg, aboutBottomFrame,
          aboutTopFrame, address, appTitle, email, facebook, igoContainer, links, phone, twitter,
          viewCredits, viewIgo, viewPrivacyPolicy, viewTos, website);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message ends in
    // id/viewTos when, for instance, that button is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
