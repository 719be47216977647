/*
 * Holds typed, non-null references to the title, description and FlexboxLayout options views of
 * the fragment_camera_dialog layout, whose root is a LinearLayout. inflate creates the tree, and
 * bind resolves the three children by id.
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
import com.google.android.flexbox.FlexboxLayout;

public final class FragmentCameraDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * FlexboxLayout comes from the flexbox library. The layout element with this id must be of that
   * type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FlexboxLayout options;

  @NonNull
  public final TextView title;

  private FragmentCameraDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull FlexboxLayout options, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.options = options;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding to the parent happens here rather than in the inflater, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_camera_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraDialogBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.options;
      FlexboxLayout options = rootView.findViewById(id);
      if (options == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when description, options and title all resolve. The LinearLayout cast then
      // fails if the layout root has another type.
      return new FragmentCameraDialogBinding((LinearLayout) rootView, description, options, title);
    }
    // A tree without options throws with a message naming id/options, and title is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
