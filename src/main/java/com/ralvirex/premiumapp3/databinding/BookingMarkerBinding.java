/*
 * Binds the booking_marker layout: a FrameLayout root holding an address line, icon views and an
 * ETA group with its value, unit and loading indicator. Besides standalone inflation,
 * BookingScreenBinding.bind calls bind on each included copy of this layout, so the same id set is
 * searched under different roots. bind fails on the first of its ten ids that it cannot find.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.MarkerLinearLayout;
import com.mikepenz.iconics.view.IconicsTextView;

public final class BookingMarkerBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, which bind enforces by casting the view it is given; an include whose
   * root is another type fails there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final IconicsTextView arrow;

  @NonNull
  public final LinearLayout eta;

  @NonNull
  public final ProgressBar etaLoading;

  @NonNull
  public final TextView etaUnit;

  @NonNull
  public final TextView etaValue;

  @NonNull
  public final IconicsTextView flight;

  /**
   * The lookup for this field is typed to MarkerLinearLayout, so the layout must declare that
   * class, or a subclass, under R.id.marker.
   */
  @NonNull
  public final MarkerLinearLayout marker;

  @NonNull
  public final IconicsTextView noEta;

  @NonNull
  public final IconicsTextView nonAsap;

  private BookingMarkerBinding(@NonNull FrameLayout rootView, @NonNull TextView address,
      @NonNull IconicsTextView arrow, @NonNull LinearLayout eta, @NonNull ProgressBar etaLoading,
      @NonNull TextView etaUnit, @NonNull TextView etaValue, @NonNull IconicsTextView flight,
      @NonNull MarkerLinearLayout marker, @NonNull IconicsTextView noEta,
      @NonNull IconicsTextView nonAsap) {
    this.rootView = rootView;
    this.address = address;
    this.arrow = arrow;
    this.eta = eta;
    this.etaLoading = etaLoading;
    this.etaUnit = etaUnit;
    this.etaValue = etaValue;
    this.flight = flight;
    this.marker = marker;
    this.noEta = noEta;
    this.nonAsap = nonAsap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is told not to attach, it returns the inflated FrameLayout rather than
    // the parent; addView below does any attaching.
    View root = inflater.inflate(R.layout.booking_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingMarkerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view; if only etaUnit is
    // absent, the four earlier lookups pass and the message names etaUnit.
    int id;
    missingId: {
      id = R.id.address;
      // The search covers only rootView's subtree, so when rootView is one included marker, the
      // address view of another marker on the same screen is never picked up.
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrow;
      IconicsTextView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.eta;
      LinearLayout eta = rootView.findViewById(id);
      if (eta == null) {
        break missingId;
      }

      id = R.id.etaLoading;
      ProgressBar etaLoading = rootView.findViewById(id);
      if (etaLoading == null) {
        break missingId;
      }

      id = R.id.etaUnit;
      TextView etaUnit = rootView.findViewById(id);
      if (etaUnit == null) {
        break missingId;
      }

      id = R.id.etaValue;
      TextView etaValue = rootView.findViewById(id);
      if (etaValue == null) {
        break missingId;
      }

      id = R.id.flight;
      IconicsTextView flight = rootView.findViewById(id);
      if (flight == null) {
        break missingId;
      }

      id = R.id.marker;
      MarkerLinearLayout marker = rootView.findViewById(id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.noEta;
      IconicsTextView noEta = rootView.findViewById(id);
      if (noEta == null) {
        break missingId;
      }

      id = R.id.nonAsap;
      IconicsTextView nonAsap = rootView.findViewById(id);
      if (nonAsap == null) {
        break missingId;
      }

      // All ten views were found; the root cast is the last point where bind can fail.
      return new BookingMarkerBinding((FrameLayout) rootView, address, arrow, eta, etaLoading,
          etaUnit, etaValue, flight, marker, noEta, nonAsap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
