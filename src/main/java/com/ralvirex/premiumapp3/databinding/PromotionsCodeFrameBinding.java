/*
 * Maps the promotions_code_frame layout, rooted at a RelativeLayout, onto nine typed public
 * fields. The inflate overloads build the hierarchy and call bind, which can also wrap one
 * inflated elsewhere. bind resolves the views by ID in a fixed order and either throws for the
 * first absent one or builds the binding through the private constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class PromotionsCodeFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field below is the view with the same-named ID under the root; bind never lets one be
   * null.
   */
  @NonNull
  public final EditText promo;

  @NonNull
  public final IconicsTextView promoClear;

  @NonNull
  public final MaterialCardView promoConfirm;

  @NonNull
  public final AppCompatImageView promoConfirmTxt;

  @NonNull
  public final MaterialCardView promoEntryCard;

  @NonNull
  public final MaterialCardView promoEntryContainer;

  @NonNull
  public final TextView removePromo;

  @NonNull
  public final TextView txtPromoDescriptionText;

  @NonNull
  public final TextView txtPromoTitleText;

  /**
   * Private, so a binding exists only after bind found all nine views.
   */
  private PromotionsCodeFrameBinding(@NonNull RelativeLayout rootView, @NonNull EditText promo,
      @NonNull IconicsTextView promoClear, @NonNull MaterialCardView promoConfirm,
      @NonNull AppCompatImageView promoConfirmTxt, @NonNull MaterialCardView promoEntryCard,
      @NonNull MaterialCardView promoEntryContainer, @NonNull TextView removePromo,
      @NonNull TextView txtPromoDescriptionText, @NonNull TextView txtPromoTitleText) {
    this.rootView = rootView;
    this.promo = promo;
    this.promoClear = promoClear;
    this.promoConfirm = promoConfirm;
    this.promoConfirmTxt = promoConfirmTxt;
    this.promoEntryCard = promoEntryCard;
    this.promoEntryContainer = promoEntryContainer;
    this.removePromo = removePromo;
    this.txtPromoDescriptionText = txtPromoDescriptionText;
    this.txtPromoTitleText = txtPromoTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionsCodeFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionsCodeFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root; a given parent only supplies
    // matching layout parameters.
    View root = inflater.inflate(R.layout.promotions_code_frame, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionsCodeFrameBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.promo;
      // Looks through the root and its descendants; a view with this ID that is not an EditText
      // causes ClassCastException at the assignment.
      EditText promo = rootView.findViewById(id);
      if (promo == null) {
        // Leaves the block with id at R.id.promo. If instead only removePromo were absent, six
        // lookups would succeed and the seventh would exit with id equal to R.id.removePromo.
        break missingId;
      }

      id = R.id.promoClear;
      IconicsTextView promoClear = rootView.findViewById(id);
      if (promoClear == null) {
        break missingId;
      }

      id = R.id.promoConfirm;
      MaterialCardView promoConfirm = rootView.findViewById(id);
      if (promoConfirm == null) {
        break missingId;
      }

      id = R.id.promoConfirmTxt;
      AppCompatImageView promoConfirmTxt = rootView.findViewById(id);
      if (promoConfirmTxt == null) {
        break missingId;
      }

      id = R.id.promoEntryCard;
      MaterialCardView promoEntryCard = rootView.findViewById(id);
      if (promoEntryCard == null) {
        break missingId;
      }

      id = R.id.promoEntryContainer;
      MaterialCardView promoEntryContainer = rootView.findViewById(id);
      if (promoEntryContainer == null) {
        break missingId;
      }

      id = R.id.removePromo;
      TextView removePromo = rootView.findViewById(id);
      if (removePromo == null) {
        break missingId;
      }

      id = R.id.txtPromoDescriptionText;
      TextView txtPromoDescriptionText = rootView.findViewById(id);
      if (txtPromoDescriptionText == null) {
        break missingId;
      }

      id = R.id.txtPromoTitleText;
      TextView txtPromoTitleText = rootView.findViewById(id);
      if (txtPromoTitleText == null) {
        break missingId;
      }

      // Reached once all nine checks passed; the root must be a RelativeLayout for the cast to
      // succeed.
      return new PromotionsCodeFrameBinding((RelativeLayout) rootView, promo, promoClear,
          promoConfirm, promoConfirmTxt, promoEntryCard, promoEntryContainer, removePromo,
          txtPromoDescriptionText, txtPromoTitleText);
    }
    // Gives the message a readable name such as com.ralvirex.premiumapp3:id/promo instead of the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
