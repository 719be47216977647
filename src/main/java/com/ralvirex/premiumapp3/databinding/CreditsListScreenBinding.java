/*
 * Gives typed access to the credits_list_screen layout's recycler view and title. Both inflate
 * overloads pass the inflated view to bind, which finds the two views by id in a fixed order and
 * constructs the object only if both are present. Otherwise it throws an exception that names the
 * first missing id.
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

public final class CreditsListScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView creditsRecyclerView;

  @NonNull
  public final TextView creditsTitle;

  private CreditsListScreenBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView creditsRecyclerView, @NonNull TextView creditsTitle) {
    this.rootView = rootView;
    this.creditsRecyclerView = creditsRecyclerView;
    this.creditsTitle = creditsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditsListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditsListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params during inflation. The addView below attaches
    // it, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.credits_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditsListScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // creditsRecyclerView is looked up first, so a root lacking both views reports
    // creditsRecyclerView.
    missingId: {
      id = R.id.creditsRecyclerView;
      RecyclerView creditsRecyclerView = rootView.findViewById(id);
      if (creditsRecyclerView == null) {
        break missingId;
      }

      id = R.id.creditsTitle;
      TextView creditsTitle = rootView.findViewById(id);
      if (creditsTitle == null) {
        break missingId;
      }

      // Reached only after both lookups succeeded. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new CreditsListScreenBinding((LinearLayout) rootView, creditsRecyclerView,
          creditsTitle);
    }
    // The message uses the resource name of the id that failed, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
