/*
 * Gives typed access to the country_flag_spinner_with_name layout's name label and flag image. The
 * inflate overloads end in bind, which finds countryName first and then icon, and constructs the
 * object only when both exist. Otherwise it throws an exception naming the first id it could not
 * find.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

public final class CountryFlagSpinnerWithNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView icon;

  private CountryFlagSpinnerWithNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryName, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.countryName = countryName;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryFlagSpinnerWithNameBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the result detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryFlagSpinnerWithNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The addView that follows does, and throws a NullPointerException
    // if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.country_flag_spinner_with_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryFlagSpinnerWithNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because countryName is checked before icon, a root missing both reports countryName.
    missingId: {
      id = R.id.countryName;
      TextView countryName = rootView.findViewById(id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout.
      return new CountryFlagSpinnerWithNameBinding((LinearLayout) rootView, countryName, icon);
    }
    // id still holds the failed lookup, and its resource name is in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
