/*
 * Gives typed access to the stage_box_booking_list layout: a RelativeLayout root with seven
 * required children, including RelativeLayouts named dot and dotHollow and a DottedLine. inflate
 * builds the tree, optionally attaches it, and passes it to bind. bind finds the children in a
 * fixed order and throws a NullPointerException naming the first absent ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.DottedLine;

public final class StageBoxBookingListBinding implements ViewBinding {
  /**
   * Holds the root, cast to RelativeLayout in bind and exposed through getRoot.
   */
  private final RelativeLayout rootView;

  public final TextView address;

  public final View div;

  public final RelativeLayout dot;

  public final RelativeLayout dotHollow;

  public final DottedLine dottedLine;

  public final TextView title;

  public final RelativeLayout titleContainer;

  private StageBoxBookingListBinding(RelativeLayout rootView, TextView address, View div,
      RelativeLayout dot, RelativeLayout dotHollow, DottedLine dottedLine, TextView title,
      RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.address = address;
    this.div = div;
    this.dot = dot;
    this.dotHollow = dotHollow;
    this.dottedLine = dottedLine;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root is returned unattached and without container-derived layout
   * params.
   */
  public static StageBoxBookingListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StageBoxBookingListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. addView does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.stage_box_booking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StageBoxBookingListBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.div;
      // Declared as plain View, so the lookup accepts any view class carrying this ID.
      View div = rootView.findViewById(id);
      if (div == null) {
        break missingId;
      }

      id = R.id.dot;
      RelativeLayout dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.dotHollow;
      RelativeLayout dotHollow = rootView.findViewById(id);
      // With address, div and dot found and this lookup null, id is R.id.dotHollow at the break.
      // It is named in the exception, and the last three lookups are skipped.
      if (dotHollow == null) {
        break missingId;
      }

      id = R.id.dottedLine;
      DottedLine dottedLine = rootView.findViewById(id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      RelativeLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      // All seven children exist at this point. The cast still throws ClassCastException if the
      // root is not a RelativeLayout.
      return new StageBoxBookingListBinding((RelativeLayout) rootView, address, div, dot, dotHollow,
          dottedLine, title, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
