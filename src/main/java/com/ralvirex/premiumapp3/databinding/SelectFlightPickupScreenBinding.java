/*
 * Holds typed references to the views of the select_flight_pickup_screen layout: flight and date
 * rows with arrows, a flight-number autocomplete field, confirm cards and title texts. Both
 * inflate methods inflate that layout without attaching it and pass the root to bind. bind
 * resolves each id under the root in a fixed order. For the txtFlightResult entry, it wraps the
 * found view in a FlightPickupAutocompleteResultBinding instead of keeping the raw view. A missing
 * id ends binding with a NullPointerException naming it; otherwise the private constructor stores
 * every reference.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

/** A view binding class for the layout file 'select_flight_pickup_screen.xml'
 * and providing direct access for all views with ids. */
public final class SelectFlightPickupScreenBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot; bind fills it by casting the supplied view to
   * RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final MaterialCardView addFlightCard;

  public final TextView confirmFlightTxt;

  public final RelativeLayout date;

  public final IconicsTextView dateArrow;

  public final TextView dateTitle;

  public final TextView dateValue;

  public final RelativeLayout flight;

  public final IconicsTextView flightArrow;

  public final TextView flightTitle;

  public final TextView orTime;

  public final MaterialCardView orTimePickup;

  public final MaterialCardView selectFlightConfirm;

  public final AutoCompleteTextView txtFlightNumber;

  /**
   * Holds a nested binding built from the view with id txtFlightResult, so callers reach that
   * section's inner views through this object rather than through a plain View.
   */
  public final FlightPickupAutocompleteResultBinding txtFlightResult;

  public final TextView txtSelectFlightTitleText;

  /**
   * Called only from bind after all fifteen lookups passed their null checks, so each view passed
   * in here is non-null.
   */
  private SelectFlightPickupScreenBinding(RelativeLayout rootView, MaterialCardView addFlightCard,
      TextView confirmFlightTxt, RelativeLayout date, IconicsTextView dateArrow, TextView dateTitle,
      TextView dateValue, RelativeLayout flight, IconicsTextView flightArrow, TextView flightTitle,
      TextView orTime, MaterialCardView orTimePickup, MaterialCardView selectFlightConfirm,
      AutoCompleteTextView txtFlightNumber, FlightPickupAutocompleteResultBinding txtFlightResult,
      TextView txtSelectFlightTitleText) {
    this.rootView = rootView;
    this.addFlightCard = addFlightCard;
    this.confirmFlightTxt = confirmFlightTxt;
    this.date = date;
    this.dateArrow = dateArrow;
    this.dateTitle = dateTitle;
    this.dateValue = dateValue;
    this.flight = flight;
    this.flightArrow = flightArrow;
    this.flightTitle = flightTitle;
    this.orTime = orTime;
    this.orTimePickup = orTimePickup;
    this.selectFlightConfirm = selectFlightConfirm;
    this.txtFlightNumber = txtFlightNumber;
    this.txtFlightResult = txtFlightResult;
    this.txtSelectFlightTitleText = txtSelectFlightTitleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the caller must add getRoot() to a view hierarchy.
   */
  public static SelectFlightPickupScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done with addView after inflation rather than by the inflater, so bind always
   * receives the layout root and not the parent. parent may be null only when attachToParent is
   * false.
   */
  public static SelectFlightPickupScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_flight_pickup_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose subtree, searched by findViewById, contains each
   * listed id; the final cast rejects any other root type with ClassCastException.
   */
  public static SelectFlightPickupScreenBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.addFlightCard;
      MaterialCardView addFlightCard = rootView.findViewById(id);
      if (addFlightCard == null) {
        break missingId;
      }

      id = R.id.confirmFlightTxt;
      TextView confirmFlightTxt = rootView.findViewById(id);
      if (confirmFlightTxt == null) {
        break missingId;
      }

      id = R.id.date;
      RelativeLayout date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateArrow;
      IconicsTextView dateArrow = rootView.findViewById(id);
      if (dateArrow == null) {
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

      id = R.id.flight;
      RelativeLayout flight = rootView.findViewById(id);
      if (flight == null) {
        break missingId;
      }

      id = R.id.flightArrow;
      IconicsTextView flightArrow = rootView.findViewById(id);
      if (flightArrow == null) {
        break missingId;
      }

      id = R.id.flightTitle;
      TextView flightTitle = rootView.findViewById(id);
      if (flightTitle == null) {
        break missingId;
      }

      id = R.id.orTime;
      TextView orTime = rootView.findViewById(id);
      if (orTime == null) {
        break missingId;
      }

      id = R.id.orTimePickup;
      MaterialCardView orTimePickup = rootView.findViewById(id);
      if (orTimePickup == null) {
        break missingId;
      }

      id = R.id.selectFlightConfirm;
      MaterialCardView selectFlightConfirm = rootView.findViewById(id);
      if (selectFlightConfirm == null) {
        break missingId;
      }

      id = R.id.txtFlightNumber;
      AutoCompleteTextView txtFlightNumber = rootView.findViewById(id);
      if (txtFlightNumber == null) {
        break missingId;
      }

      // The included section is looked up as a plain View first, so its presence is checked before
      // its own binding is built.
      id = R.id.txtFlightResult;
      View txtFlightResult = rootView.findViewById(id);
      if (txtFlightResult == null) {
        break missingId;
      }
      // The nested bind runs here, before txtSelectFlightTitleText is checked, so it executes even
      // when binding then fails on that last id.
      FlightPickupAutocompleteResultBinding binding_txtFlightResult = FlightPickupAutocompleteResultBinding.bind(txtFlightResult);

      id = R.id.txtSelectFlightTitleText;
      TextView txtSelectFlightTitleText = rootView.findViewById(id);
      if (txtSelectFlightTitleText == null) {
        break missingId;
      }

      return new SelectFlightPickupScreenBinding((RelativeLayout) rootView, addFlightCard,
          confirmFlightTxt, date, dateArrow, dateTitle, dateValue, flight, flightArrow, flightTitle,
          orTime, orTimePickup, selectFlightConfirm, txtFlightNumber, binding_txtFlightResult,
          txtSelectFlightTitleText);
    }
    // getResourceName gives the full package:type/entry name. For example, with txtFlightNumber
    // absent, id still equals R.id.txtFlightNumber, the message ends in id/txtFlightNumber, and
    // the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
