/*
 * Gives typed access to the stage_box layout: a RelativeLayout root with fifteen required
 * children. They mix platform widgets, Material and Iconics views, and the DottedLine and
 * RippleBackground controls. inflate creates the tree, attaches it only on request, and hands the
 * root to bind. bind resolves each child in the order the fields are declared. A caller either
 * receives an instance whose fields are all non-null or a NullPointerException naming the first ID
 * that found no view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.DottedLine;
import com.ralvirex.premiumapp3.ui.controls.RippleBackground;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;

public final class StageBoxBinding implements ViewBinding {
  /**
   * Holds the root of the tree, cast to RelativeLayout in bind and returned by getRoot.
   */
  private final RelativeLayout rootView;

  public final IconicsButton addViaIcon;

  public final LinearLayout addressContainer;

  public final MaterialCardView card;

  public final RelativeLayout container;

  /**
   * div and moveDiv are typed only as View, so any view class carrying those IDs satisfies their
   * lookups.
   */
  public final View div;

  public final DottedLine dottedLine;

  public final EditText editAddress;

  public final View moveDiv;

  public final IconicsButton moveIcon;

  public final IconicsButton removeViaIcon;

  public final RippleBackground selected;

  public final RelativeLayout selectedBox;

  public final TextView title;

  public final EditText txtAddress;

  public final RelativeLayout unselected;

  private StageBoxBinding(RelativeLayout rootView, IconicsButton addViaIcon,
      LinearLayout addressContainer, MaterialCardView card, RelativeLayout container, View div,
      DottedLine dottedLine, EditText editAddress, View moveDiv, IconicsButton moveIcon,
      IconicsButton removeViaIcon, RippleBackground selected, RelativeLayout selectedBox,
      TextView title, EditText txtAddress, RelativeLayout unselected) {
    this.rootView = rootView;
    this.addViaIcon = addViaIcon;
    this.addressContainer = addressContainer;
    this.card = card;
    this.container = container;
    this.div = div;
    this.dottedLine = dottedLine;
    this.editAddress = editAddress;
    this.moveDiv = moveDiv;
    this.moveIcon = moveIcon;
    this.removeViaIcon = removeViaIcon;
    this.selected = selected;
    this.selectedBox = selectedBox;
    this.title = title;
    this.txtAddress = txtAddress;
    this.unselected = unselected;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without layout params from a container. Callers must add getRoot
   * to a hierarchy.
   */
  public static StageBoxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StageBoxBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's layout params apply, while
    // addView alone decides attachment. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.stage_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be non-null, because the first findViewById call dereferences it.
   */
  public static StageBoxBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.addViaIcon;
      // findViewById casts to the declared type. A view with this ID of another class throws
      // ClassCastException here instead of being reported as missing.
      IconicsButton addViaIcon = rootView.findViewById(id);
      if (addViaIcon == null) {
        break missingId;
      }

      id = R.id.addressContainer;
      LinearLayout addressContainer = rootView.findViewById(id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.div;
      View div = rootView.findViewById(id);
      if (div == null) {
        break missingId;
      }

      id = R.id.dottedLine;
      DottedLine dottedLine = rootView.findViewById(id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.editAddress;
      EditText editAddress = rootView.findViewById(id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.moveDiv;
      View moveDiv = rootView.findViewById(id);
      if (moveDiv == null) {
        break missingId;
      }

      id = R.id.moveIcon;
      IconicsButton moveIcon = rootView.findViewById(id);
      if (moveIcon == null) {
        break missingId;
      }

      id = R.id.removeViaIcon;
      IconicsButton removeViaIcon = rootView.findViewById(id);
      if (removeViaIcon == null) {
        break missingId;
      }

      id = R.id.selected;
      RippleBackground selected = rootView.findViewById(id);
      if (selected == null) {
        // Example: if the first ten lookups succeed and this one returns null, id is R.id.selected
        // at the break. The exception names that resource, and the four lookups after it never
        // run.
        break missingId;
      }

      id = R.id.selectedBox;
      RelativeLayout selectedBox = rootView.findViewById(id);
      if (selectedBox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      EditText txtAddress = rootView.findViewById(id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.unselected;
      RelativeLayout unselected = rootView.findViewById(id);
      if (unselected == null) {
        break missingId;
      }

      // Reached only when all fifteen views were found. The root cast throws ClassCastException
      // for any root that is not a RelativeLayout.
      return new StageBoxBinding((RelativeLayout) rootView, addViaIcon, addressContainer, card,
          container, div, dottedLine, editAddress, moveDiv, moveIcon, removeViaIcon, selected,
          selectedBox, title, txtAddress, unselected);
    }
    // id still holds the ID of the failed lookup, which getResourceName turns into its
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
