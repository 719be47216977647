/*
 * Gives typed access to the seven required views of the validation_code layout, rooted at a
 * RelativeLayout. The inflate overloads create that tree and pass it to bind, which resolves each
 * id under the root and builds the object through the private constructor. bind can also wrap a
 * tree inflated elsewhere.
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

public final class ValidationCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button resendCode;

  @NonNull
  public final LinearLayout resendLayout;

  @NonNull
  public final TextView timer;

  @NonNull
  public final CardViewEditText validationCode;

  @NonNull
  public final MaterialCardView validationCodeConfirm;

  @NonNull
  public final TextView validationDescription;

  @NonNull
  public final TextView validationTitle;

  /**
   * Called only from bind, after every lookup is non-null. Its argument order must match that
   * call, since several TextView parameters appear in the list and a swap would still compile.
   */
  private ValidationCodeBinding(@NonNull RelativeLayout rootView, @NonNull Button resendCode,
      @NonNull LinearLayout resendLayout, @NonNull TextView timer,
      @NonNull CardViewEditText validationCode,
      @NonNull MaterialCardView validationCodeConfirm,
      @NonNull TextView validationDescription, @NonNull TextView validationTitle) {
    this.rootView = rootView;
    this.resendCode = resendCode;
    this.resendLayout = resendLayout;
    this.timer = timer;
    this.validationCode = validationCode;
    this.validationCodeConfirm = validationCodeConfirm;
    this.validationDescription = validationDescription;
    this.validationTitle = validationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout's root, not parent, then
   * adds it with addView only when asked. parent, if given, still shapes the root's layout params,
   * and a true attachToParent requires it to be non-null.
   */
  @NonNull
  public static ValidationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.validation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and reports only the first one missing. For instance, with timer
   * absent, resendCode and resendLayout pass, id holds R.id.timer at the break, and the exception
   * names that id.
   */
  @NonNull
  public static ValidationCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.resendCode;
      Button resendCode = rootView.findViewById(id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.resendLayout;
      LinearLayout resendLayout = rootView.findViewById(id);
      if (resendLayout == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.validationCode;
      CardViewEditText validationCode = rootView.findViewById(id);
      if (validationCode == null) {
        break missingId;
      }

      id = R.id.validationCodeConfirm;
      MaterialCardView validationCodeConfirm = rootView.findViewById(id);
      if (validationCodeConfirm == null) {
        break missingId;
      }

      id = R.id.validationDescription;
      TextView validationDescription = rootView.findViewById(id);
      if (validationDescription == null) {
        break missingId;
      }

      id = R.id.validationTitle;
      TextView validationTitle = rootView.findViewById(id);
      if (validationTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; otherwise
      // ClassCastException is thrown.
      return new ValidationCodeBinding((RelativeLayout) rootView, resendCode, resendLayout, timer,
          validationCode, validationCodeConfirm, validationDescription, validationTitle);
    }
    // id keeps the value assigned just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
