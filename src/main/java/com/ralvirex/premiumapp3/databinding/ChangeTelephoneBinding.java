/*
 * Gives typed access to the views of the change_telephone layout: two card views, the country
 * spinner and its caret, the dial-code label, the phone field, the password control and the title.
 * Both inflate overloads end in bind, and bind can also be called alone on a view inflated
 * elsewhere. bind looks up the eight views in a fixed order and builds the object only when all of
 * them are found, so every public field is non-null after construction.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class ChangeTelephoneBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its type is RelativeLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView changeTelephone;

  @NonNull
  public final MaterialCardView changeTelephoneConfirm;

  @NonNull
  public final Spinner country;

  @NonNull
  public final IconicsTextView countryCaret;

  @NonNull
  public final TextView intDialCode;

  @NonNull
  public final EditText telephone;

  @NonNull
  public final CardViewEditText telephonePassword;

  @NonNull
  public final TextView telephoneTitle;

  private ChangeTelephoneBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView changeTelephone, @NonNull MaterialCardView changeTelephoneConfirm,
      @NonNull Spinner country, @NonNull IconicsTextView countryCaret,
      @NonNull TextView intDialCode, @NonNull EditText telephone,
      @NonNull CardViewEditText telephonePassword, @NonNull TextView telephoneTitle) {
    this.rootView = rootView;
    this.changeTelephone = changeTelephone;
    this.changeTelephoneConfirm = changeTelephoneConfirm;
    this.country = country;
    this.countryCaret = countryCaret;
    this.intDialCode = intDialCode;
    this.telephone = telephone;
    this.telephonePassword = telephonePassword;
    this.telephoneTitle = telephoneTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeTelephoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root gets no layout params from a container, and the view
    // stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeTelephoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the parent only supplies layout params
    // and the addView below does the attaching. If attachToParent is true while parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.change_telephone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeTelephoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the lookup just tried, so a break leaves it on the first missing view. For
    // example, if both cards are found but country is not, the error names country.
    missingId: {
      id = R.id.changeTelephone;
      MaterialCardView changeTelephone = rootView.findViewById(id);
      if (changeTelephone == null) {
        break missingId;
      }

      id = R.id.changeTelephoneConfirm;
      MaterialCardView changeTelephoneConfirm = rootView.findViewById(id);
      if (changeTelephoneConfirm == null) {
        break missingId;
      }

      id = R.id.country;
      Spinner country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryCaret;
      IconicsTextView countryCaret = rootView.findViewById(id);
      if (countryCaret == null) {
        break missingId;
      }

      id = R.id.intDialCode;
      TextView intDialCode = rootView.findViewById(id);
      if (intDialCode == null) {
        break missingId;
      }

      id = R.id.telephone;
      EditText telephone = rootView.findViewById(id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.telephonePassword;
      CardViewEditText telephonePassword = rootView.findViewById(id);
      if (telephonePassword == null) {
        break missingId;
      }

      id = R.id.telephoneTitle;
      TextView telephoneTitle = rootView.findViewById(id);
      if (telephoneTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new ChangeTelephoneBinding((RelativeLayout) rootView, changeTelephone,
          changeTelephoneConfirm, country, countryCaret, intDialCode, telephone, telephonePassword,
          telephoneTitle);
    }
    // getResourceName gives a package:type/entry string, such as
    // com.ralvirex.premiumapp3:id/country, so the message shows a readable id instead of the
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
