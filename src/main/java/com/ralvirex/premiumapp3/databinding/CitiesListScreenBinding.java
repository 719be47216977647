/*
 * Gives typed access to the cities_list_screen layout's recycler view and title label. The inflate
 * overloads hand the inflated view to bind, which finds both views or throws, naming the first one
 * that is absent.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

public final class CitiesListScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView citiesRecyclerView;

  @NonNull
  public final TextView igoTitle;

  private CitiesListScreenBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView citiesRecyclerView, @NonNull TextView igoTitle) {
    this.rootView = rootView;
    this.citiesRecyclerView = citiesRecyclerView;
    this.igoTitle = igoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitiesListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitiesListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params at this point. Attaching happens below
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.cities_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitiesListScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The recycler view is checked before the title, so if both are absent the error names
    // citiesRecyclerView.
    missingId: {
      id = R.id.citiesRecyclerView;
      RecyclerView citiesRecyclerView = rootView.findViewById(id);
      if (citiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.igoTitle;
      TextView igoTitle = rootView.findViewById(id);
      if (igoTitle == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout.
      return new CitiesListScreenBinding((LinearLayout) rootView, citiesRecyclerView, igoTitle);
    }
    // This is reached only through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
