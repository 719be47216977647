/*
 * Wraps the travel_program_list_item layout in an object with typed references to its arrow icon,
 * card and two payment text views, so callers need no lookups of their own. Both inflate variants
 * build the view tree and pass its root to bind. bind finds each required child by ID and either
 * returns the holder or throws, naming the first view it could not find. bind casts the root to
 * FrameLayout, so it only suits views whose root has that type.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class TravelProgramListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconicsTextView arrow;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView txtPaymentDescription;

  @NonNull
  public final TextView txtPaymentTitle;

  private TravelProgramListItemBinding(@NonNull FrameLayout rootView, @NonNull IconicsTextView arrow,
      @NonNull MaterialCardView card, @NonNull TextView txtPaymentDescription,
      @NonNull TextView txtPaymentTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.card = card;
    this.txtPaymentDescription = txtPaymentDescription;
    this.txtPaymentTitle = txtPaymentTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelProgramListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attach is always false here. As a
    // result the inflater returns the item itself rather than the parent; when attaching is asked
    // for, addView below does it.
    View root = inflater.inflate(R.layout.travel_program_list_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent; the one-argument
      // inflate passes null together with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out of this block leaves it holding the first ID
    // that was not found. The checks run in a fixed order and stop at the first miss.
    missingId: {
      id = R.id.arrow;
      IconicsTextView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = rootView.findViewById(id);
      if (card == null) {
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

      return new TravelProgramListItemBinding((FrameLayout) rootView, arrow, card,
          txtPaymentDescription, txtPaymentTitle);
    }
    // Turns the int ID into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
