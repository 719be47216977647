/*
 * Binds the tree from R.layout.add_via_screen, exposing five children as typed fields plus a
 * nested binding for the top-frame subtree. inflate creates the tree and hands it to bind. bind
 * looks up each id in order, binds the view under R.id.viaTopFrame through
 * AddViaTopFrameBinding.bind, and builds the object only when every lookup succeeds.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

public final class AddViaScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bookingScreen;

  @NonNull
  public final LinearLayout viaBottomFrame;

  @NonNull
  public final ImageView viaGraphic;

  /**
   * Held as a binding rather than a plain view, so the top frame's own children are reached
   * through it. Its root is the view found under R.id.viaTopFrame.
   */
  @NonNull
  public final AddViaTopFrameBinding viaTopFrame;

  @NonNull
  public final TextView warningDesc;

  @NonNull
  public final TextView warningTitle;

  private AddViaScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bookingScreen, @NonNull LinearLayout viaBottomFrame,
      @NonNull ImageView viaGraphic, @NonNull AddViaTopFrameBinding viaTopFrame,
      @NonNull TextView warningDesc, @NonNull TextView warningTitle) {
    this.rootView = rootView;
    this.bookingScreen = bookingScreen;
    this.viaBottomFrame = viaBottomFrame;
    this.viaGraphic = viaGraphic;
    this.viaTopFrame = viaTopFrame;
    this.warningDesc = warningDesc;
    this.warningTitle = warningTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddViaScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddViaScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the layout's root rather than parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.add_via_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout for the final cast. A missing id anywhere, including inside
   * the top frame, ends in a NullPointerException that names that id.
   */
  @NonNull
  public static AddViaScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bookingScreen;
      LinearLayout bookingScreen = rootView.findViewById(id);
      if (bookingScreen == null) {
        break missingId;
      }

      id = R.id.viaBottomFrame;
      LinearLayout viaBottomFrame = rootView.findViewById(id);
      if (viaBottomFrame == null) {
        break missingId;
      }

      id = R.id.viaGraphic;
      ImageView viaGraphic = rootView.findViewById(id);
      if (viaGraphic == null) {
        break missingId;
      }

      id = R.id.viaTopFrame;
      // Looked up as a plain View because only its presence is checked here; the nested bind
      // supplies the typed children and casts this view to RelativeLayout.
      View viaTopFrame = rootView.findViewById(id);
      if (viaTopFrame == null) {
        break missingId;
      }
      // The nested bind runs before warningDesc and warningTitle are checked. A tree missing a
      // top-frame child therefore fails with that child's id, even if the warning views are also
      // absent.
      AddViaTopFrameBinding binding_viaTopFrame = AddViaTopFrameBinding.bind(viaTopFrame);

      id = R.id.warningDesc;
      TextView warningDesc = rootView.findViewById(id);
      if (warningDesc == null) {
        break missingId;
      }

      id = R.id.warningTitle;
      TextView warningTitle = rootView.findViewById(id);
      if (warningTitle == null) {
        break missingId;
      }

      return new AddViaScreenBinding((RelativeLayout) rootView, bookingScreen, viaBottomFrame,
          viaGraphic, binding_viaTopFrame, warningDesc, warningTitle);
    }
    // Only ids looked up directly in this method reach this line; failures inside the top frame
    // are thrown from the nested bind with the same message form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
