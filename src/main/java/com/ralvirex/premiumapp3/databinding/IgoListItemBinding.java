/*
 * Binds a list row from R.layout.igo_list_item to two text views and an iconic location label
 * under a LinearLayout root. inflate creates the row and passes it to bind, which resolves each ID
 * and builds the holder. Callers then read city, county and location directly and use getRoot to
 * place the row.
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
import com.mikepenz.iconics.view.IconicsTextView;

public final class IgoListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView county;

  @NonNull
  public final IconicsTextView location;

  private IgoListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView city,
      @NonNull TextView county, @NonNull IconicsTextView location) {
    this.rootView = rootView;
    this.city = city;
    this.county = county;
    this.location = location;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IgoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IgoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets a list container size the row from its own
    // layout params while the caller decides when to add it.
    View root = inflater.inflate(R.layout.igo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IgoListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // Checks run city, county, location; the first absent one ends the block with id still set to
    // it.
    missingId: {
      id = R.id.city;
      TextView city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.county;
      TextView county = rootView.findViewById(id);
      if (county == null) {
        break missingId;
      }

      id = R.id.location;
      IconicsTextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a root of any other type throws ClassCastException
      // here.
      return new IgoListItemBinding((LinearLayout) rootView, city, county, location);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
