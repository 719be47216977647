/*
 * Binds the flight_pickup_autocomplete_result layout, a LinearLayout row, to five text views for
 * flight number, departure and arrival airports and times, and a plain View named vUnderline.
 * inflate builds a row and passes its root to bind. bind checks the six ids in order and returns a
 * binding only if all are found; otherwise it throws with the first missing id's resource name.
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

public final class FlightPickupAutocompleteResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtArrivalAirport;

  @NonNull
  public final TextView txtArrivalTime;

  @NonNull
  public final TextView txtDepartureAirport;

  @NonNull
  public final TextView txtDepartureTime;

  @NonNull
  public final TextView txtFlightNum;

  /**
   * Held as a plain View, so any view class under this id satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View vUnderline;

  /**
   * Private, so every instance comes from bind after all six views have been found.
   */
  private FlightPickupAutocompleteResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtArrivalAirport, @NonNull TextView txtArrivalTime,
      @NonNull TextView txtDepartureAirport, @NonNull TextView txtDepartureTime,
      @NonNull TextView txtFlightNum, @NonNull View vUnderline) {
    this.rootView = rootView;
    this.txtArrivalAirport = txtArrivalAirport;
    this.txtArrivalTime = txtArrivalTime;
    this.txtDepartureAirport = txtDepartureAirport;
    this.txtDepartureTime = txtDepartureTime;
    this.txtFlightNum = txtFlightNum;
    this.vUnderline = vUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightPickupAutocompleteResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout params are not applied until the row is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlightPickupAutocompleteResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.flight_pickup_autocomplete_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPickupAutocompleteResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run arrival airport, arrival time, departure airport, departure time, flight number,
    // underline. If txtDepartureTime and vUnderline are both missing, the error names
    // txtDepartureTime.
    missingId: {
      id = R.id.txtArrivalAirport;
      TextView txtArrivalAirport = rootView.findViewById(id);
      if (txtArrivalAirport == null) {
        break missingId;
      }

      id = R.id.txtArrivalTime;
      TextView txtArrivalTime = rootView.findViewById(id);
      if (txtArrivalTime == null) {
        break missingId;
      }

      id = R.id.txtDepartureAirport;
      TextView txtDepartureAirport = rootView.findViewById(id);
      if (txtDepartureAirport == null) {
        break missingId;
      }

      id = R.id.txtDepartureTime;
      TextView txtDepartureTime = rootView.findViewById(id);
      if (txtDepartureTime == null) {
        break missingId;
      }

      id = R.id.txtFlightNum;
      TextView txtFlightNum = rootView.findViewById(id);
      if (txtFlightNum == null) {
        break missingId;
      }

      id = R.id.vUnderline;
      View vUnderline = rootView.findViewById(id);
      if (vUnderline == null) {
        break missingId;
      }

      // The root is cast, so a layout whose top element is not a LinearLayout throws
      // ClassCastException here, after every lookup has passed.
      return new FlightPickupAutocompleteResultBinding((LinearLayout) rootView, txtArrivalAirport,
          txtArrivalTime, txtDepartureAirport, txtDepartureTime, txtFlightNum, vUnderline);
    }
    // id still holds the value of the failed lookup, so the name in the message matches the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
