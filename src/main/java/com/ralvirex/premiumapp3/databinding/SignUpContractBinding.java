/*
 * Gives typed access to the views of the sign_up_contract layout, whose root must be a
 * RelativeLayout. Both inflate overloads inflate that layout, optionally attach it to a parent,
 * and pass the root to bind. bind can also wrap a tree that was inflated elsewhere. It looks up
 * eleven child views in a fixed order and builds the instance only if every one is found;
 * otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class SignUpContractBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to RelativeLayout. getRoot returns it so the caller can
   * place the whole tree.
   */
  private final RelativeLayout rootView;

  public final MaterialCardView contractConfirm;

  public final TextView contractDescription;

  public final TextView contractTitle;

  public final TextView privacyDescription;

  public final LinearLayout privacyLayout;

  public final SwitchCompat privacySwitch;

  public final Button privacyTitle;

  public final TextView tosDescription;

  public final LinearLayout tosLayout;

  public final SwitchCompat tosSwitch;

  public final Button tosTitle;

  /**
   * The constructor is private, so bind is the only way in, and bind calls it only after its null
   * checks; every field is therefore non-null.
   */
  private SignUpContractBinding(RelativeLayout rootView, MaterialCardView contractConfirm,
      TextView contractDescription, TextView contractTitle, TextView privacyDescription,
      LinearLayout privacyLayout, SwitchCompat privacySwitch, Button privacyTitle,
      TextView tosDescription, LinearLayout tosLayout, SwitchCompat tosSwitch, Button tosTitle) {
    this.rootView = rootView;
    this.contractConfirm = contractConfirm;
    this.contractDescription = contractDescription;
    this.contractTitle = contractTitle;
    this.privacyDescription = privacyDescription;
    this.privacyLayout = privacyLayout;
    this.privacySwitch = privacySwitch;
    this.privacyTitle = privacyTitle;
    this.tosDescription = tosDescription;
    this.tosLayout = tosLayout;
    this.tosSwitch = tosSwitch;
    this.tosTitle = tosTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   * The caller must add getRoot to a hierarchy itself.
   */
  public static SignUpContractBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SignUpContractBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed but attach is false, so the inflater still derives layout params from
    // it while addView below decides attachment. If attachToParent is true and parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.sign_up_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignUpContractBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.contractConfirm;
      MaterialCardView contractConfirm = rootView.findViewById(id);
      if (contractConfirm == null) {
        break missingId;
      }

      id = R.id.contractDescription;
      TextView contractDescription = rootView.findViewById(id);
      if (contractDescription == null) {
        break missingId;
      }

      id = R.id.contractTitle;
      TextView contractTitle = rootView.findViewById(id);
      // For example, if contractConfirm and contractDescription are found but this lookup returns
      // null, id stays at R.id.contractTitle. The message names that resource, and the eight later
      // lookups never run.
      if (contractTitle == null) {
        break missingId;
      }

      id = R.id.privacyDescription;
      TextView privacyDescription = rootView.findViewById(id);
      if (privacyDescription == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      LinearLayout privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.privacySwitch;
      SwitchCompat privacySwitch = rootView.findViewById(id);
      if (privacySwitch == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      Button privacyTitle = rootView.findViewById(id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.tosDescription;
      TextView tosDescription = rootView.findViewById(id);
      if (tosDescription == null) {
        break missingId;
      }

      id = R.id.tosLayout;
      LinearLayout tosLayout = rootView.findViewById(id);
      if (tosLayout == null) {
        break missingId;
      }

      id = R.id.tosSwitch;
      SwitchCompat tosSwitch = rootView.findViewById(id);
      if (tosSwitch == null) {
        break missingId;
      }

      id = R.id.tosTitle;
      Button tosTitle = rootView.findViewById(id);
      if (tosTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new SignUpContractBinding((RelativeLayout) rootView, contractConfirm,
          contractDescription, contractTitle, privacyDescription, privacyLayout, privacySwitch,
          privacyTitle, tosDescription, tosLayout, tosSwitch, tosTitle);
    }
    // Reached only through a break, so id belongs to the lookup that returned null.
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
