/*
 * Gives typed access to the views of the sign_up_credentials layout: a RelativeLayout root with
 * seven required children, two of them CardViewEditText controls. inflate creates the tree,
 * attaches it to a parent first only when asked, and forwards its root to bind. bind fetches the
 * children in declaration order. It either returns a fully populated instance or throws a
 * NullPointerException for the first ID it cannot find.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

public final class SignUpCredentialsBinding implements ViewBinding {
  /**
   * Holds the root view passed to bind, cast to RelativeLayout; getRoot hands it back.
   */
  private final RelativeLayout rootView;

  public final TextView credentialsCheers;

  public final MaterialCardView credentialsConfirm;

  public final TextView credentialsDescription;

  public final CardViewEditText credentialsEmail;

  public final CardViewEditText credentialsPassword;

  public final TextView credentialsPasswordRequirements;

  public final TextView credentialsTitle;

  private SignUpCredentialsBinding(RelativeLayout rootView, TextView credentialsCheers,
      MaterialCardView credentialsConfirm, TextView credentialsDescription,
      CardViewEditText credentialsEmail, CardViewEditText credentialsPassword,
      TextView credentialsPasswordRequirements, TextView credentialsTitle) {
    this.rootView = rootView;
    this.credentialsCheers = credentialsCheers;
    this.credentialsConfirm = credentialsConfirm;
    this.credentialsDescription = credentialsDescription;
    this.credentialsEmail = credentialsEmail;
    this.credentialsPassword = credentialsPassword;
    this.credentialsPasswordRequirements = credentialsPasswordRequirements;
    this.credentialsTitle = credentialsTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the tree detached and without a parent's layout params. The caller is responsible for
   * adding getRoot to a hierarchy.
   */
  public static SignUpCredentialsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SignUpCredentialsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // addView does the attaching, not the inflater, so parent only supplies layout params here.
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sign_up_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignUpCredentialsBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.credentialsCheers;
      TextView credentialsCheers = rootView.findViewById(id);
      if (credentialsCheers == null) {
        break missingId;
      }

      id = R.id.credentialsConfirm;
      MaterialCardView credentialsConfirm = rootView.findViewById(id);
      if (credentialsConfirm == null) {
        break missingId;
      }

      id = R.id.credentialsDescription;
      TextView credentialsDescription = rootView.findViewById(id);
      if (credentialsDescription == null) {
        break missingId;
      }

      id = R.id.credentialsEmail;
      // findViewById casts to the declared type. A view with this ID that is not a
      // CardViewEditText therefore throws ClassCastException rather than counting as missing.
      CardViewEditText credentialsEmail = rootView.findViewById(id);
      if (credentialsEmail == null) {
        break missingId;
      }

      id = R.id.credentialsPassword;
      CardViewEditText credentialsPassword = rootView.findViewById(id);
      if (credentialsPassword == null) {
        break missingId;
      }

      id = R.id.credentialsPasswordRequirements;
      TextView credentialsPasswordRequirements = rootView.findViewById(id);
      // If, say, only this view is absent, id already equals R.id.credentialsPasswordRequirements
      // when the break fires. The exception names it, and the credentialsTitle lookup is skipped.
      if (credentialsPasswordRequirements == null) {
        break missingId;
      }

      id = R.id.credentialsTitle;
      TextView credentialsTitle = rootView.findViewById(id);
      if (credentialsTitle == null) {
        break missingId;
      }

      // All seven children were found here. A root that is not a RelativeLayout still fails with
      // ClassCastException.
      return new SignUpCredentialsBinding((RelativeLayout) rootView, credentialsCheers,
          credentialsConfirm, credentialsDescription, credentialsEmail, credentialsPassword,
          credentialsPasswordRequirements, credentialsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
