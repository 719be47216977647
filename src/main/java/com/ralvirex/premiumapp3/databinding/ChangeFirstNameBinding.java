/*
 * Binds the change first name layout to typed fields: two CardViewEditText inputs, a
 * MaterialCardView and a title text view under a relative layout root. Both inflate overloads end
 * in bind, which looks up each of the four views by id and stops at the first missing one with a
 * NullPointerException naming it. Instances come only from bind, since the constructor is private,
 * so every public field is non-null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

public final class ChangeFirstNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardViewEditText changeFirstName;

  @NonNull
  public final MaterialCardView changeFirstNameConfirm;

  @NonNull
  public final CardViewEditText firstNamePassword;

  @NonNull
  public final TextView firstNameTitle;

  private ChangeFirstNameBinding(@NonNull RelativeLayout rootView,
      @NonNull CardViewEditText changeFirstName,
      @NonNull MaterialCardView changeFirstNameConfirm,
      @NonNull CardViewEditText firstNamePassword, @NonNull TextView firstNameTitle) {
    this.rootView = rootView;
    this.changeFirstName = changeFirstName;
    this.changeFirstNameConfirm = changeFirstNameConfirm;
    this.firstNamePassword = firstNamePassword;
    this.firstNameTitle = firstNameTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeFirstNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeFirstNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the inflated root; the addView
    // below does the attaching when asked.
    View root = inflater.inflate(R.layout.change_first_name, parent, false);
    // Needs a non-null parent when true; a null parent here throws NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeFirstNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // id is overwritten before each lookup, so at a break it names exactly the view that was null,
    // and later views are never looked up.
    missingId: {
      id = R.id.changeFirstName;
      CardViewEditText changeFirstName = rootView.findViewById(id);
      if (changeFirstName == null) {
        break missingId;
      }

      id = R.id.changeFirstNameConfirm;
      MaterialCardView changeFirstNameConfirm = rootView.findViewById(id);
      if (changeFirstNameConfirm == null) {
        break missingId;
      }

      id = R.id.firstNamePassword;
      CardViewEditText firstNamePassword = rootView.findViewById(id);
      if (firstNamePassword == null) {
        break missingId;
      }

      id = R.id.firstNameTitle;
      TextView firstNameTitle = rootView.findViewById(id);
      if (firstNameTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes last, so a wrong root type surfaces only once all four
      // views were found.
      return new ChangeFirstNameBinding((RelativeLayout) rootView, changeFirstName,
          changeFirstNameConfirm, firstNamePassword, firstNameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
