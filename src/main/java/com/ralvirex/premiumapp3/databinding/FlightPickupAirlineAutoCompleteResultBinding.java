/*
 * Binds the flight_pickup_airline_auto_complete_result layout, a LinearLayout holding one
 * airline-name text view. A single lookup in bind decides whether a binding is returned or an
 * exception naming txtAirlineName is thrown.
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

public final class FlightPickupAirlineAutoCompleteResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAirlineName;

  private FlightPickupAirlineAutoCompleteResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtAirlineName) {
    this.rootView = rootView;
    this.txtAirlineName = txtAirlineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightPickupAirlineAutoCompleteResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the row detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlightPickupAirlineAutoCompleteResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; when attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.flight_pickup_airline_auto_complete_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPickupAirlineAutoCompleteResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With one required view, txtAirlineName is the only id the error can name.
    missingId: {
      id = R.id.txtAirlineName;
      TextView txtAirlineName = rootView.findViewById(id);
      if (txtAirlineName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new FlightPickupAirlineAutoCompleteResultBinding((LinearLayout) rootView,
          txtAirlineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
