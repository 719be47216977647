/*
 * Binds the travel_question_select layout, a LinearLayout with a MaterialCardView, a title
 * TextView and a platform Spinner, so callers reach them without lookups. bind resolves the card,
 * title and spinner in that order and stops at the first one it cannot find.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class TravelQuestionSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardSelect;

  @NonNull
  public final TextView questionTitleSelect;

  /**
   * Typed as android.widget.Spinner, so the view under R.id.select must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Spinner select;

  private TravelQuestionSelectBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardSelect, @NonNull TextView questionTitleSelect,
      @NonNull Spinner select) {
    this.rootView = rootView;
    this.cardSelect = cardSelect;
    this.questionTitleSelect = questionTitleSelect;
    this.select = select;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelQuestionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelQuestionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater hands back this layout's own root for bind; addView below
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.travel_question_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelQuestionSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in order. If, say, the card and title are found but the spinner is
    // not, id ends on R.id.select and the message names it.
    missingId: {
      id = R.id.cardSelect;
      MaterialCardView cardSelect = rootView.findViewById(id);
      if (cardSelect == null) {
        break missingId;
      }

      id = R.id.questionTitleSelect;
      TextView questionTitleSelect = rootView.findViewById(id);
      if (questionTitleSelect == null) {
        break missingId;
      }

      id = R.id.select;
      Spinner select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      return new TravelQuestionSelectBinding((LinearLayout) rootView, cardSelect,
          questionTitleSelect, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
