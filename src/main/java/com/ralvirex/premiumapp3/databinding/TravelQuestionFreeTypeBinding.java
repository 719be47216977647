/*
 * Binds the travel_question_free_type layout, rooted in a LinearLayout, to typed fields for its
 * CardViewEditText input card and its question title. inflate creates the tree and optionally adds
 * it to a parent, then relies on bind. bind requires both views and a LinearLayout root.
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

public final class TravelQuestionFreeTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CardViewEditText is required under R.id.cardFreeType; a view of another class there makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CardViewEditText cardFreeType;

  @NonNull
  public final TextView questionTitleFreeType;

  private TravelQuestionFreeTypeBinding(@NonNull LinearLayout rootView,
      @NonNull CardViewEditText cardFreeType, @NonNull TextView questionTitleFreeType) {
    this.rootView = rootView;
    this.cardFreeType = cardFreeType;
    this.questionTitleFreeType = questionTitleFreeType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelQuestionFreeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and the caller adds
    // it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelQuestionFreeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.travel_question_free_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelQuestionFreeTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so the code after this block always reports the view that
    // caused the break.
    missingId: {
      id = R.id.cardFreeType;
      CardViewEditText cardFreeType = rootView.findViewById(id);
      if (cardFreeType == null) {
        break missingId;
      }

      id = R.id.questionTitleFreeType;
      TextView questionTitleFreeType = rootView.findViewById(id);
      if (questionTitleFreeType == null) {
        break missingId;
      }

      return new TravelQuestionFreeTypeBinding((LinearLayout) rootView, cardFreeType,
          questionTitleFreeType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
