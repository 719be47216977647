/*
 * Binds the card view edit text layout, whose root is a MaterialCardView holding an EditText and
 * an icon text view. Inflate builds the tree and hands it to bind, which looks up the two children
 * by id and throws on the first one absent. The root is exposed twice, through getRoot and as the
 * public card field.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class CardViewEditTextBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final EditText editText;

  @NonNull
  public final IconicsTextView passwordVisibility;

  private CardViewEditTextBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull EditText editText, @NonNull IconicsTextView passwordVisibility) {
    this.rootView = rootView;
    this.card = card;
    this.editText = editText;
    this.passwordVisibility = passwordVisibility;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_view_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The card field is the root itself, cast before any lookup and without setting id, so a
      // wrong root type throws ClassCastException whether or not the children are present.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.passwordVisibility;
      IconicsTextView passwordVisibility = rootView.findViewById(id);
      if (passwordVisibility == null) {
        break missingId;
      }

      return new CardViewEditTextBinding((MaterialCardView) rootView, card, editText,
          passwordVisibility);
    }
    // Only reached with id set to editText or passwordVisibility, whichever was found null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
