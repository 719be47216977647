/*
 * Wraps the travel_program_screen layout, rooted in a RelativeLayout, with typed references to its
 * RecyclerView, title text and whiteCover view. inflate builds the tree and defers to bind, which
 * resolves the three IDs in order and throws naming the first missing one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

public final class TravelProgramScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView travelProgramRecyclerView;

  @NonNull
  public final TextView txtTravelProgramTitleText;

  @NonNull
  public final View whiteCover;

  private TravelProgramScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView travelProgramRecyclerView,
      @NonNull TextView txtTravelProgramTitleText, @NonNull View whiteCover) {
    this.rootView = rootView;
    this.travelProgramRecyclerView = travelProgramRecyclerView;
    this.txtTravelProgramTitleText = txtTravelProgramTitleText;
    this.whiteCover = whiteCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelProgramScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false in the inflater call so that bind receives this layout's root; the
    // parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.travel_program_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.travelProgramRecyclerView;
      // The view under this ID must be an androidx RecyclerView or a subclass, or the assignment
      // cast throws ClassCastException.
      RecyclerView travelProgramRecyclerView = rootView.findViewById(id);
      if (travelProgramRecyclerView == null) {
        break missingId;
      }

      id = R.id.txtTravelProgramTitleText;
      TextView txtTravelProgramTitleText = rootView.findViewById(id);
      if (txtTravelProgramTitleText == null) {
        break missingId;
      }

      // R.id.whiteCover is also looked up by TravelProgramQuestionsScreenBinding. findViewById
      // searches only below rootView, so sharing the ID between the two layouts does not make them
      // clash.
      id = R.id.whiteCover;
      View whiteCover = rootView.findViewById(id);
      if (whiteCover == null) {
        break missingId;
      }

      return new TravelProgramScreenBinding((RelativeLayout) rootView, travelProgramRecyclerView,
          txtTravelProgramTitleText, whiteCover);
    }
    // Reached only after a break, so id holds the first absent view. For example, it holds
    // R.id.txtTravelProgramTitleText when the recycler was found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
