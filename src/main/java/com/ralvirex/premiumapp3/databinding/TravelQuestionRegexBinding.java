/*
 * Binds the travel_question_regex layout, a LinearLayout with a CardViewEditText card and a title
 * TextView, into one object of final typed references. Every creation path ends in bind, which
 * finds the card, then the title, and stops at the first one missing.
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

public final class TravelQuestionRegexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardViewEditText cardRegex;

  @NonNull
  public final TextView questionTitleRegex;

  private TravelQuestionRegexBinding(@NonNull LinearLayout rootView,
      @NonNull CardViewEditText cardRegex, @NonNull TextView questionTitleRegex) {
    this.rootView = rootView;
    this.cardRegex = cardRegex;
    this.questionTitleRegex = questionTitleRegex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelQuestionRegexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelQuestionRegexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. With attach false the inflater returns the item
    // root, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.travel_question_regex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelQuestionRegexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block, skipping the constructor call and leaving id on the
    // missing view.
    missingId: {
      id = R.id.cardRegex;
      CardViewEditText cardRegex = rootView.findViewById(id);
      if (cardRegex == null) {
        break missingId;
      }

      id = R.id.questionTitleRegex;
      TextView questionTitleRegex = rootView.findViewById(id);
      if (questionTitleRegex == null) {
        break missingId;
      }

      return new TravelQuestionRegexBinding((LinearLayout) rootView, cardRegex, questionTitleRegex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the missing view's resource name appended to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
