/*
 * Gives typed access to the eleven required child views of the meeting_point_screen layout under a
 * RelativeLayout root. inflate creates the view tree and delegates to bind, and bind can also be
 * called on a tree built elsewhere. bind resolves each child by ID in field order and builds the
 * binding only when all are present. Otherwise it throws a NullPointerException naming the first
 * missing ID. Every public field of a returned binding is therefore non-null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class MeetingPointScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView bottomSheetBackground;

  /**
   * Typed only as View, so a view of any class under this ID satisfies the lookup.
   */
  @NonNull
  public final View centreView;

  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final LottieAnimationView currentLocationGraphic;

  @NonNull
  public final RecyclerView listMeetingPoints;

  @NonNull
  public final FrameLayout locationMap;

  @NonNull
  public final FrameLayout meetingFooter;

  @NonNull
  public final RelativeLayout picker;

  @NonNull
  public final RelativeLayout pickupLocation;

  @NonNull
  public final TextView txtMeetingInstructions;

  @NonNull
  public final TextView txtPopularName;

  /**
   * Private: bind is the only caller and passes views it has already null-checked.
   */
  private MeetingPointScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView bottomSheetBackground, @NonNull View centreView,
      @NonNull MaterialCardView confirm, @NonNull LottieAnimationView currentLocationGraphic,
      @NonNull RecyclerView listMeetingPoints, @NonNull FrameLayout locationMap,
      @NonNull FrameLayout meetingFooter, @NonNull RelativeLayout picker,
      @NonNull RelativeLayout pickupLocation, @NonNull TextView txtMeetingInstructions,
      @NonNull TextView txtPopularName) {
    this.rootView = rootView;
    this.bottomSheetBackground = bottomSheetBackground;
    this.centreView = centreView;
    this.confirm = confirm;
    this.currentLocationGraphic = currentLocationGraphic;
    this.listMeetingPoints = listMeetingPoints;
    this.locationMap = locationMap;
    this.meetingFooter = meetingFooter;
    this.picker = picker;
    this.pickupLocation = pickupLocation;
    this.txtMeetingInstructions = txtMeetingInstructions;
    this.txtPopularName = txtPopularName;
  }

  /**
   * Returns the root as RelativeLayout, the same object bind cast, so callers need no further
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout params are applied to the
   * root.
   */
  @NonNull
  public static MeetingPointScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static MeetingPointScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the add to parent explicit and ensures it happens before bind runs;
    // layout params from a non-null parent are still applied.
    View root = inflater.inflate(R.layout.meeting_point_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingPointScreenBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so its last value survives the break and identifies the
    // missing view.
    int id;
    // Lookups run in a fixed order: if confirm and picker were both missing, the break at confirm
    // fires first and only confirm is reported.
    missingId: {
      id = R.id.bottomSheetBackground;
      MaterialCardView bottomSheetBackground = rootView.findViewById(id);
      if (bottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.centreView;
      // Because the variable is a plain View, no ClassCastException can arise here; the typed
      // lookups throw one if the view found has another class.
      View centreView = rootView.findViewById(id);
      if (centreView == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialCardView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.currentLocationGraphic;
      LottieAnimationView currentLocationGraphic = rootView.findViewById(id);
      if (currentLocationGraphic == null) {
        break missingId;
      }

      id = R.id.listMeetingPoints;
      RecyclerView listMeetingPoints = rootView.findViewById(id);
      if (listMeetingPoints == null) {
        break missingId;
      }

      id = R.id.locationMap;
      FrameLayout locationMap = rootView.findViewById(id);
      if (locationMap == null) {
        break missingId;
      }

      id = R.id.meetingFooter;
      FrameLayout meetingFooter = rootView.findViewById(id);
      if (meetingFooter == null) {
        break missingId;
      }

      id = R.id.picker;
      RelativeLayout picker = rootView.findViewById(id);
      if (picker == null) {
        break missingId;
      }

      id = R.id.pickupLocation;
      RelativeLayout pickupLocation = rootView.findViewById(id);
      if (pickupLocation == null) {
        break missingId;
      }

      id = R.id.txtMeetingInstructions;
      TextView txtMeetingInstructions = rootView.findViewById(id);
      if (txtMeetingInstructions == null) {
        break missingId;
      }

      id = R.id.txtPopularName;
      TextView txtPopularName = rootView.findViewById(id);
      if (txtPopularName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new MeetingPointScreenBinding((RelativeLayout) rootView, bottomSheetBackground,
          centreView, confirm, currentLocationGraphic, listMeetingPoints, locationMap, meetingFooter,
          picker, pickupLocation, txtMeetingInstructions, txtPopularName);
    }
    // Resolves the failing ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
