/*
 * Exposes typed references to the four id-bearing views of the select_payment_screen layout: a
 * payment RecyclerView, a confirm card, a title text and a plain View cover. inflate builds the
 * layout without attaching it, optionally adds it to the parent, and passes the root to bind. bind
 * looks up the four ids in order and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

/** A view binding class for the layout file 'select_payment_screen.xml'
 * and providing direct access for all views with ids. */
public final class SelectPaymentScreenBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RecyclerView paymentRecyclerView;

  public final MaterialCardView selectPaymentConfirm;

  public final TextView txtSelectPaymentTitleText;

  /**
   * Typed only as View, so bind accepts any kind of view that carries this id.
   */
  public final View whiteCover;

  private SelectPaymentScreenBinding(RelativeLayout rootView, RecyclerView paymentRecyclerView,
      MaterialCardView selectPaymentConfirm, TextView txtSelectPaymentTitleText, View whiteCover) {
    this.rootView = rootView;
    this.paymentRecyclerView = paymentRecyclerView;
    this.selectPaymentConfirm = selectPaymentConfirm;
    this.txtSelectPaymentTitleText = txtSelectPaymentTitleText;
    this.whiteCover = whiteCover;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SelectPaymentScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adding through addView after inflating keeps bind pointed at the layout root; attachToParent
   * true needs a non-null parent.
   */
  public static SelectPaymentScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_payment_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a RelativeLayout, because the constructor call casts it.
   */
  public static SelectPaymentScreenBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.paymentRecyclerView;
      RecyclerView paymentRecyclerView = rootView.findViewById(id);
      if (paymentRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectPaymentConfirm;
      MaterialCardView selectPaymentConfirm = rootView.findViewById(id);
      if (selectPaymentConfirm == null) {
        break missingId;
      }

      id = R.id.txtSelectPaymentTitleText;
      TextView txtSelectPaymentTitleText = rootView.findViewById(id);
      if (txtSelectPaymentTitleText == null) {
        break missingId;
      }

      id = R.id.whiteCover;
      View whiteCover = rootView.findViewById(id);
      if (whiteCover == null) {
        break missingId;
      }

      return new SelectPaymentScreenBinding((RelativeLayout) rootView, paymentRecyclerView,
          selectPaymentConfirm, txtSelectPaymentTitleText, whiteCover);
    }
    // For example, when whiteCover is absent the first three lookups pass, id stays
    // R.id.whiteCover, and the message ends in id/whiteCover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
