/*
 * Holds typed references to the views of the select_pickup_date_screen layout: date and time rows
 * with titles, values and arrows, an asap option and several confirm cards. The inflate overloads
 * inflate that layout without attaching it and hand its root to bind. bind resolves the fourteen
 * required ids under the root one after another and stops at the first one not found, reporting it
 * in a NullPointerException. When all fourteen are present, it calls the private constructor, and
 * getRoot later returns the same RelativeLayout that bind received.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

/** A view binding class for the layout file 'select_pickup_date_screen.xml'
 * and providing direct access for all views with ids. */
public final class SelectPickupDateScreenBinding implements ViewBinding {
  /**
   * Layout root, set by casting the view passed to bind; getRoot returns it.
   */
  private final RelativeLayout rootView;

  public final MaterialCardView addDateCard;

  public final IconicsTextView asapIcon;

  public final MaterialCardView confirmAsapPick;

  public final IconicsTextView dateArrow;

  public final RelativeLayout dateLayout;

  public final TextView dateTitle;

  public final TextView dateValue;

  public final TextView orAsap;

  public final IconicsTextView timeArrow;

  public final MaterialCardView timeConfirm;

  public final RelativeLayout timeLayout;

  public final TextView timeTitle;

  public final TextView timeValue;

  public final TextView txtSelectDateTitleText;

  /**
   * Only bind calls this, after each of the fourteen lookups returned a view, so no field is null.
   */
  private SelectPickupDateScreenBinding(RelativeLayout rootView, MaterialCardView addDateCard,
      IconicsTextView asapIcon, MaterialCardView confirmAsapPick, IconicsTextView dateArrow,
      RelativeLayout dateLayout, TextView dateTitle, TextView dateValue, TextView orAsap,
      IconicsTextView timeArrow, MaterialCardView timeConfirm, RelativeLayout timeLayout,
      TextView timeTitle, TextView timeValue, TextView txtSelectDateTitleText) {
    this.rootView = rootView;
    this.addDateCard = addDateCard;
    this.asapIcon = asapIcon;
    this.confirmAsapPick = confirmAsapPick;
    this.dateArrow = dateArrow;
    this.dateLayout = dateLayout;
    this.dateTitle = dateTitle;
    this.dateValue = dateValue;
    this.orAsap = orAsap;
    this.timeArrow = timeArrow;
    this.timeConfirm = timeConfirm;
    this.timeLayout = timeLayout;
    this.timeTitle = timeTitle;
    this.timeValue = timeValue;
    this.txtSelectDateTitleText = txtSelectDateTitleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing a null parent with no attaching; the returned root has no parent until
   * the caller adds it.
   */
  public static SelectPickupDateScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and then calling addView keeps the returned root the layout
   * itself, which bind needs. A null parent with attachToParent true throws at addView.
   */
  public static SelectPickupDateScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_pickup_date_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById covers rootView and its descendants, and rootView must be a RelativeLayout for
   * the cast at the end to succeed.
   */
  public static SelectPickupDateScreenBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.addDateCard;
      MaterialCardView addDateCard = rootView.findViewById(id);
      if (addDateCard == null) {
        break missingId;
      }

      id = R.id.asapIcon;
      IconicsTextView asapIcon = rootView.findViewById(id);
      if (asapIcon == null) {
        break missingId;
      }

      id = R.id.confirmAsapPick;
      MaterialCardView confirmAsapPick = rootView.findViewById(id);
      if (confirmAsapPick == null) {
        break missingId;
      }

      // dateArrow here and timeArrow further down are separate ids, and each is required on its
      // own, so dropping either from the layout fails binding.
      id = R.id.dateArrow;
      IconicsTextView dateArrow = rootView.findViewById(id);
      if (dateArrow == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      RelativeLayout dateLayout = rootView.findViewById(id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = rootView.findViewById(id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.dateValue;
      TextView dateValue = rootView.findViewById(id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.orAsap;
      TextView orAsap = rootView.findViewById(id);
      if (orAsap == null) {
        break missingId;
      }

      id = R.id.timeArrow;
      IconicsTextView timeArrow = rootView.findViewById(id);
      if (timeArrow == null) {
        break missingId;
      }

      id = R.id.timeConfirm;
      MaterialCardView timeConfirm = rootView.findViewById(id);
      if (timeConfirm == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      RelativeLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = rootView.findViewById(id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.timeValue;
      TextView timeValue = rootView.findViewById(id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.txtSelectDateTitleText;
      TextView txtSelectDateTitleText = rootView.findViewById(id);
      if (txtSelectDateTitleText == null) {
        break missingId;
      }

      return new SelectPickupDateScreenBinding((RelativeLayout) rootView, addDateCard, asapIcon,
          confirmAsapPick, dateArrow, dateLayout, dateTitle, dateValue, orAsap, timeArrow,
          timeConfirm, timeLayout, timeTitle, timeValue, txtSelectDateTitleText);
    }
    // getResourceName yields the full package:type/entry name. For example, if only timeValue is
    // missing, twelve lookups pass, id is R.id.timeValue, the message ends in id/timeValue, and
    // txtSelectDateTitleText is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
