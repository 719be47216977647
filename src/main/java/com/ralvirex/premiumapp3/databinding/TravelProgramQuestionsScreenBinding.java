/*
 * Wraps the travel_program_questions_screen layout, whose root is a RelativeLayout, in an object
 * with final typed references to the named views inside it. Callers either inflate the layout,
 * optionally adding it to a parent, or pass an already inflated root to bind. Both paths end in
 * bind, which looks up all seven views in declaration order and stops at the first one that is
 * absent. Nothing is reassigned after construction, so each instance stays tied to one inflated
 * tree.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class TravelProgramQuestionsScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findViewById's generic result is cast on assignment in bind. A view of another class under
   * this ID therefore throws ClassCastException there, not the missing-view error.
   */
  @NonNull
  public final LinearLayout questions;

  @NonNull
  public final MaterialCardView travelProgramConfirm;

  @NonNull
  public final ScrollView travelProgramQuestions;

  @NonNull
  public final TextView txtTravelProgramQuestionsBudgetText;

  @NonNull
  public final TextView txtTravelProgramQuestionsDescriptionText;

  @NonNull
  public final TextView txtTravelProgramQuestionsTitleText;

  /**
   * Kept as a plain View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View whiteCover;

  private TravelProgramQuestionsScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout questions, @NonNull MaterialCardView travelProgramConfirm,
      @NonNull ScrollView travelProgramQuestions,
      @NonNull TextView txtTravelProgramQuestionsBudgetText,
      @NonNull TextView txtTravelProgramQuestionsDescriptionText,
      @NonNull TextView txtTravelProgramQuestionsTitleText, @NonNull View whiteCover) {
    this.rootView = rootView;
    this.questions = questions;
    this.travelProgramConfirm = travelProgramConfirm;
    this.travelProgramQuestions = travelProgramQuestions;
    this.txtTravelProgramQuestionsBudgetText = txtTravelProgramQuestionsBudgetText;
    this.txtTravelProgramQuestionsDescriptionText = txtTravelProgramQuestionsDescriptionText;
    this.txtTravelProgramQuestionsTitleText = txtTravelProgramQuestionsTitleText;
    this.whiteCover = whiteCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelProgramQuestionsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout_ attributes have no container to be
    // resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramQuestionsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation, so bind always receives the layout's own
    // root and never the parent.
    View root = inflater.inflate(R.layout.travel_program_questions_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramQuestionsScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is written to id before its lookup. A null result jumps past the return to the error
    // path, with id still naming that view.
    missingId: {
      id = R.id.questions;
      LinearLayout questions = rootView.findViewById(id);
      if (questions == null) {
        break missingId;
      }

      id = R.id.travelProgramConfirm;
      MaterialCardView travelProgramConfirm = rootView.findViewById(id);
      if (travelProgramConfirm == null) {
        break missingId;
      }

      id = R.id.travelProgramQuestions;
      ScrollView travelProgramQuestions = rootView.findViewById(id);
      if (travelProgramQuestions == null) {
        break missingId;
      }

      id = R.id.txtTravelProgramQuestionsBudgetText;
      TextView txtTravelProgramQuestionsBudgetText = rootView.findViewById(id);
      if (txtTravelProgramQuestionsBudgetText == null) {
        break missingId;
      }

      id = R.id.txtTravelProgramQuestionsDescriptionText;
      TextView txtTravelProgramQuestionsDescriptionText = rootView.findViewById(id);
      if (txtTravelProgramQuestionsDescriptionText == null) {
        break missingId;
      }

      id = R.id.txtTravelProgramQuestionsTitleText;
      TextView txtTravelProgramQuestionsTitleText = rootView.findViewById(id);
      if (txtTravelProgramQuestionsTitleText == null) {
        break missingId;
      }

      id = R.id.whiteCover;
      View whiteCover = rootView.findViewById(id);
      if (whiteCover == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout. A root of another type with every ID
      // present fails here with ClassCastException instead of the error below.
      return new TravelProgramQuestionsScreenBinding((RelativeLayout) rootView, questions,
          travelProgramConfirm, travelProgramQuestions, txtTravelProgramQuestionsBudgetText,
          txtTravelProgramQuestionsDescriptionText, txtTravelProgramQuestionsTitleText, whiteCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message is the fixed prefix
    // followed by the resource name. For example, if only the view under R.id.whiteCover is
    // absent, the message carries that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
