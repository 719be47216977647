/*
 * Wraps the travel_question_exact layout, a LinearLayout holding a question title and a
 * CardViewEditText input card, in an object with typed references to both. inflate builds the tree
 * and calls bind, which checks the card first and the title second.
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

public final class TravelQuestionExactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the app's own CardViewEditText control. The layout must declare that class under
   * R.id.cardExact, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardViewEditText cardExact;

  @NonNull
  public final TextView questionTitleExact;

  private TravelQuestionExactBinding(@NonNull LinearLayout rootView,
      @NonNull CardViewEditText cardExact, @NonNull TextView questionTitleExact) {
    this.rootView = rootView;
    this.cardExact = cardExact;
    this.questionTitleExact = questionTitleExact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelQuestionExactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelQuestionExactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.travel_question_exact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelQuestionExactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup skip straight to one shared error path with id
    // already set.
    missingId: {
      id = R.id.cardExact;
      CardViewEditText cardExact = rootView.findViewById(id);
      if (cardExact == null) {
        break missingId;
      }

      id = R.id.questionTitleExact;
      TextView questionTitleExact = rootView.findViewById(id);
      if (questionTitleExact == null) {
        break missingId;
      }

      // Both views were found, but the root cast to LinearLayout still throws ClassCastException
      // if the layout root is another type.
      return new TravelQuestionExactBinding((LinearLayout) rootView, cardExact, questionTitleExact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
