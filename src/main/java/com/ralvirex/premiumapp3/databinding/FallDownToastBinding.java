/*
 * Binds the fall_down_toast layout, whose root is a CardView, to typed fields for a title, a
 * description and a dismiss text view. inflate creates the tree and hands its root to bind. bind
 * checks the three children by id and throws with the name of the first one that is absent.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

public final class FallDownToastBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root: bind assigns the cast rootView here, so card and getRoot always refer
   * to one view.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView dismissButton;

  @NonNull
  public final TextView title;

  private FallDownToastBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView description, @NonNull TextView dismissButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.description = description;
    this.dismissButton = dismissButton;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FallDownToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params on the root element are not applied until the card is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FallDownToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fall_down_toast, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FallDownToastBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken from the root itself rather than by id, so it needs no missing-id check. A root that
      // is not a CardView fails here with ClassCastException before any lookup runs.
      CardView card = (CardView) rootView;

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      TextView dismissButton = rootView.findViewById(id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FallDownToastBinding((CardView) rootView, card, description, dismissButton, title);
    }
    // Reached only through a break, with id holding the last id tried. For example, if description
    // is found but dismissButton is not, the message names dismissButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
