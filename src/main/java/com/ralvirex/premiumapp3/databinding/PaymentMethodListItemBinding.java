/*
 * Gives typed access to the views of the payment_method_list_item layout, whose root is a
 * SwipeLayout. Both inflate overloads create the hierarchy and pass its root to bind, and bind can
 * also be called on a hierarchy inflated elsewhere. bind finds fourteen child views by ID and
 * stops at the first absent one. Otherwise it stores all of them in public final fields through
 * the private constructor, so a binding either holds every view or is never created.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class PaymentMethodListItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  /**
   * Each public field holds the view carrying the same-named ID somewhere under the root; none is
   * null in a constructed binding.
   */
  @NonNull
  public final IconicsTextView arrow;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final RelativeLayout cardSelect;

  @NonNull
  public final FrameLayout defaultBackground;

  @NonNull
  public final IconicsTextView defaultBtn;

  @NonNull
  public final View disabled;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout dragCard;

  @NonNull
  public final IconicsTextView paymentIcon;

  @NonNull
  public final FrameLayout removeBackground;

  @NonNull
  public final IconicsTextView removeBtn;

  @NonNull
  public final IconicsTextView txtDefault;

  @NonNull
  public final TextView txtPaymentDescription;

  @NonNull
  public final TextView txtPaymentTitle;

  /**
   * Private so instances come only from bind, after every lookup has succeeded.
   */
  private PaymentMethodListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull IconicsTextView arrow, @NonNull MaterialCardView card,
      @NonNull RelativeLayout cardSelect, @NonNull FrameLayout defaultBackground,
      @NonNull IconicsTextView defaultBtn, @NonNull View disabled, @NonNull View divider,
      @NonNull FrameLayout dragCard, @NonNull IconicsTextView paymentIcon,
      @NonNull FrameLayout removeBackground, @NonNull IconicsTextView removeBtn,
      @NonNull IconicsTextView txtDefault, @NonNull TextView txtPaymentDescription,
      @NonNull TextView txtPaymentTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.card = card;
    this.cardSelect = cardSelect;
    this.defaultBackground = defaultBackground;
    this.defaultBtn = defaultBtn;
    this.disabled = disabled;
    this.divider = divider;
    this.dragCard = dragCard;
    this.paymentIcon = paymentIcon;
    this.removeBackground = removeBackground;
    this.removeBtn = removeBtn;
    this.txtDefault = txtDefault;
    this.txtPaymentDescription = txtPaymentDescription;
    this.txtPaymentTitle = txtPaymentTitle;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root is left detached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always declined here because inflating with attach set returns the parent
    // instead of the layout root. Passing the parent still lets the inflater build layout
    // parameters matching it, and the root is added by hand below so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.payment_method_list_item, parent, false);
    // A true attachToParent needs a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.arrow;
      // findViewById searches the root and its descendants and casts to the assigned type, so a
      // view with this ID but another class throws ClassCastException rather than taking the
      // missing-ID path.
      IconicsTextView arrow = rootView.findViewById(id);
      if (arrow == null) {
        // Leaves the block with id still holding R.id.arrow. For example, if arrow and card are
        // present but cardSelect is not, the exit happens at the third lookup and id equals
        // R.id.cardSelect when reported.
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cardSelect;
      RelativeLayout cardSelect = rootView.findViewById(id);
      if (cardSelect == null) {
        break missingId;
      }

      id = R.id.defaultBackground;
      FrameLayout defaultBackground = rootView.findViewById(id);
      if (defaultBackground == null) {
        break missingId;
      }

      id = R.id.defaultBtn;
      IconicsTextView defaultBtn = rootView.findViewById(id);
      if (defaultBtn == null) {
        break missingId;
      }

      id = R.id.disabled;
      View disabled = rootView.findViewById(id);
      if (disabled == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dragCard;
      FrameLayout dragCard = rootView.findViewById(id);
      if (dragCard == null) {
        break missingId;
      }

      id = R.id.paymentIcon;
      IconicsTextView paymentIcon = rootView.findViewById(id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.removeBackground;
      FrameLayout removeBackground = rootView.findViewById(id);
      if (removeBackground == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      IconicsTextView removeBtn = rootView.findViewById(id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.txtDefault;
      IconicsTextView txtDefault = rootView.findViewById(id);
      if (txtDefault == null) {
        break missingId;
      }

      id = R.id.txtPaymentDescription;
      TextView txtPaymentDescription = rootView.findViewById(id);
      if (txtPaymentDescription == null) {
        break missingId;
      }

      id = R.id.txtPaymentTitle;
      TextView txtPaymentTitle = rootView.findViewById(id);
      if (txtPaymentTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast assumes the layout root is a
      // SwipeLayout.
      return new PaymentMethodListItemBinding((SwipeLayout) rootView, arrow, card, cardSelect,
          defaultBackground, defaultBtn, disabled, divider, dragCard, paymentIcon,
          removeBackground, removeBtn, txtDefault, txtPaymentDescription, txtPaymentTitle);
    }
    // Turns the numeric ID into a readable name, such as com.ralvirex.premiumapp3:id/arrow, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
