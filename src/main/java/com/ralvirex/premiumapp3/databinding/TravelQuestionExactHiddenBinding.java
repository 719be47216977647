/*
 * Gives typed access to the travel_question_exact_hidden layout: a LinearLayout root with a
 * CardViewEditText card and a title TextView. Each sits under an ID of its own, cardExactHidden
 * and questionTitleExactHidden. Building an instance always goes through bind, which finds both
 * views or throws naming the absent one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

public final class TravelQuestionExactHiddenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardViewEditText cardExactHidden;

  @NonNull
  public final TextView questionTitleExactHidden;

  private TravelQuestionExactHiddenBinding(@NonNull LinearLayout rootView,
      @NonNull CardViewEditText cardExactHidden, @NonNull TextView questionTitleExactHidden) {
    this.rootView = rootView;
    this.cardExactHidden = cardExactHidden;
    this.questionTitleExactHidden = questionTitleExactHidden;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelQuestionExactHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelQuestionExactHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false in the inflater call and done via addView, so bind receives this
    // layout's root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.travel_question_exact_hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelQuestionExactHiddenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run card first, then title. If both are absent, the error names the card, because
    // the first break leaves id on it.
    missingId: {
      id = R.id.cardExactHidden;
      CardViewEditText cardExactHidden = rootView.findViewById(id);
      if (cardExactHidden == null) {
        break missingId;
      }

      id = R.id.questionTitleExactHidden;
      TextView questionTitleExactHidden = rootView.findViewById(id);
      if (questionTitleExactHidden == null) {
        break missingId;
      }

      return new TravelQuestionExactHiddenBinding((LinearLayout) rootView, cardExactHidden,
          questionTitleExactHidden);
    }
    // getResourceName maps the int ID back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
