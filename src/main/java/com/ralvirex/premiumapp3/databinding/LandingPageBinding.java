/*
 * Holds the nine views of R.layout.landing_page under a RelativeLayout root: two inputs of the
 * app's CardViewEditText type, a MaterialCardView confirm control, three buttons and the text and
 * container views around them. Callers get an instance from inflate, or from bind on a view that
 * is already inflated, and then work with the public fields. Every field is final and non-null
 * once construction succeeds, because bind will not build an instance if any of the nine IDs is
 * absent.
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
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

public final class LandingPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alternatively;

  @NonNull
  public final Button forgottenEmail;

  @NonNull
  public final Button forgottenPassword;

  @NonNull
  public final CardViewEditText landingEmail;

  /**
   * The confirm control is a MaterialCardView, not a Button, so any click handling is attached to
   * the card itself.
   */
  @NonNull
  public final MaterialCardView landingPageConfirm;

  @NonNull
  public final CardViewEditText landingPassword;

  @NonNull
  public final TextView landingTitle;

  @NonNull
  public final Button signUp;

  @NonNull
  public final LinearLayout signUpContainer;

  /**
   * Private; the only way in is bind, which supplies the RelativeLayout root and the nine found
   * views in this order.
   */
  private LandingPageBinding(@NonNull RelativeLayout rootView, @NonNull TextView alternatively,
      @NonNull Button forgottenEmail, @NonNull Button forgottenPassword,
      @NonNull CardViewEditText landingEmail, @NonNull MaterialCardView landingPageConfirm,
      @NonNull CardViewEditText landingPassword, @NonNull TextView landingTitle,
      @NonNull Button signUp, @NonNull LinearLayout signUpContainer) {
    this.rootView = rootView;
    this.alternatively = alternatively;
    this.forgottenEmail = forgottenEmail;
    this.forgottenPassword = forgottenPassword;
    this.landingEmail = landingEmail;
    this.landingPageConfirm = landingPageConfirm;
    this.landingPassword = landingPassword;
    this.landingTitle = landingTitle;
    this.signUp = signUp;
    this.signUpContainer = signUpContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, which leaves the root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the returned view is the layout root; attaching, if
    // requested, happens on the next lines.
    View root = inflater.inflate(R.layout.landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingPageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // The lookup order decides which ID is reported: if both landingTitle and signUp are missing,
    // the message names landingTitle because it is checked first.
    missingId: {
      id = R.id.alternatively;
      TextView alternatively = rootView.findViewById(id);
      if (alternatively == null) {
        break missingId;
      }

      id = R.id.forgottenEmail;
      Button forgottenEmail = rootView.findViewById(id);
      if (forgottenEmail == null) {
        break missingId;
      }

      id = R.id.forgottenPassword;
      Button forgottenPassword = rootView.findViewById(id);
      if (forgottenPassword == null) {
        break missingId;
      }

      // findViewById's generic result is cast to CardViewEditText on assignment, so a view with
      // this ID but a different class throws ClassCastException rather than returning null.
      id = R.id.landingEmail;
      CardViewEditText landingEmail = rootView.findViewById(id);
      if (landingEmail == null) {
        break missingId;
      }

      id = R.id.landingPageConfirm;
      MaterialCardView landingPageConfirm = rootView.findViewById(id);
      if (landingPageConfirm == null) {
        break missingId;
      }

      id = R.id.landingPassword;
      CardViewEditText landingPassword = rootView.findViewById(id);
      if (landingPassword == null) {
        break missingId;
      }

      id = R.id.landingTitle;
      TextView landingTitle = rootView.findViewById(id);
      if (landingTitle == null) {
        break missingId;
      }

      id = R.id.signUp;
      Button signUp = rootView.findViewById(id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.signUpContainer;
      LinearLayout signUpContainer = rootView.findViewById(id);
      if (signUpContainer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout, matching the return type of
      // getRoot.
      return new LandingPageBinding((RelativeLayout) rootView, alternatively, forgottenEmail,
          forgottenPassword, landingEmail, landingPageConfirm, landingPassword, landingTitle,
          signUp, signUpContainer);
    }
    // The numeric ID that was last tried is turned back into its resource name so the message
    // points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
