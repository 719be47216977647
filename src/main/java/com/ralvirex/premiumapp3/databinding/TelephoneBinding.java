/*
 * Gives typed access to the telephone layout: a RelativeLayout root with eight required children,
 * among them a Spinner, an EditText, two MaterialCardViews and an IconicsTextView. inflate creates
 * the tree, attaches it to a parent only on request, and passes the root to bind. bind looks the
 * children up in declaration order. It returns a complete instance or throws a
 * NullPointerException naming the first ID with no view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class TelephoneBinding implements ViewBinding {
  /**
   * Holds the bound root, cast to RelativeLayout in bind and returned by getRoot.
   */
  private final RelativeLayout rootView;

  public final Spinner country;

  public final IconicsTextView countryCaret;

  public final TextView intDialCode;

  public final EditText telephone;

  public final MaterialCardView telephoneConfirm;

  public final MaterialCardView telephoneCountryContainer;

  public final TextView telephoneDescription;

  public final TextView telephoneTitle;

  private TelephoneBinding(RelativeLayout rootView, Spinner country, IconicsTextView countryCaret,
      TextView intDialCode, EditText telephone, MaterialCardView telephoneConfirm,
      MaterialCardView telephoneCountryContainer, TextView telephoneDescription,
      TextView telephoneTitle) {
    this.rootView = rootView;
    this.country = country;
    this.countryCaret = countryCaret;
    this.intDialCode = intDialCode;
    this.telephone = telephone;
    this.telephoneConfirm = telephoneConfirm;
    this.telephoneCountryContainer = telephoneCountryContainer;
    this.telephoneDescription = telephoneDescription;
    this.telephoneTitle = telephoneTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root comes back detached and without layout params from a container. Add getRoot to a
   * hierarchy before showing it.
   */
  public static TelephoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TelephoneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false applies its layout params and leaves attachment to addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.telephone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TelephoneBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.country;
      // findViewById casts to Spinner. A view of another class with this ID throws
      // ClassCastException rather than being treated as missing.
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
        // If country and countryCaret are found but this returns null, the break leaves id at
        // R.id.intDialCode. The message names it, and the five later lookups never run.
        break missingId;
      }

      id = R.id.telephone;
      EditText telephone = rootView.findViewById(id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.telephoneConfirm;
      MaterialCardView telephoneConfirm = rootView.findViewById(id);
      if (telephoneConfirm == null) {
        break missingId;
      }

      id = R.id.telephoneCountryContainer;
      MaterialCardView telephoneCountryContainer = rootView.findViewById(id);
      if (telephoneCountryContainer == null) {
        break missingId;
      }

      id = R.id.telephoneDescription;
      TextView telephoneDescription = rootView.findViewById(id);
      if (telephoneDescription == null) {
        break missingId;
      }

      id = R.id.telephoneTitle;
      TextView telephoneTitle = rootView.findViewById(id);
      if (telephoneTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast fails with ClassCastException on a
      // root that is not a RelativeLayout.
      return new TelephoneBinding((RelativeLayout) rootView, country, countryCaret, intDialCode,
          telephone, telephoneConfirm, telephoneCountryContainer, telephoneDescription,
          telephoneTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
