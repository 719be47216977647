/*
 * Holds typed, non-null references to the thirteen named views of the fragment_call_booking_dialog
 * layout, whose root is a FrameLayout. Several of these views are IconicsTextViews from the
 * Iconics library. inflate creates the tree and passes it to bind, which resolves each child by id
 * before the private constructor stores them. The holder keeps no state beyond these final
 * references.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.mikepenz.iconics.view.IconicsTextView;

public final class FragmentCallBookingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view found by this id must really be an IconicsTextView, since the generic findViewById
   * result is cast on assignment in bind; any other type throws ClassCastException there.
   */
  @NonNull
  public final IconicsTextView callDriverIcon;

  @NonNull
  public final LinearLayout callDriverLayout;

  @NonNull
  public final IconicsTextView callDriverPhoneIcon;

  @NonNull
  public final LinearLayout callIgoLayout;

  @NonNull
  public final IconicsTextView callIgoPhoneIcon;

  @NonNull
  public final TextView callIgoTxt;

  @NonNull
  public final IconicsTextView callOfficeIcon;

  @NonNull
  public final LinearLayout callOfficeLayout;

  @NonNull
  public final IconicsTextView callOfficePhoneIcon;

  @NonNull
  public final TextView callOfficeTxt;

  /**
   * findViewById searches only this root's tree. Other layouts that use the content or mainHolder
   * id names therefore do not affect what is bound here.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CardView mainHolder;

  @NonNull
  public final TextView titleTextView;

  private FragmentCallBookingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull IconicsTextView callDriverIcon, @NonNull LinearLayout callDriverLayout,
      @NonNull IconicsTextView callDriverPhoneIcon, @NonNull LinearLayout callIgoLayout,
      @NonNull IconicsTextView callIgoPhoneIcon, @NonNull TextView callIgoTxt,
      @NonNull IconicsTextView callOfficeIcon, @NonNull LinearLayout callOfficeLayout,
      @NonNull IconicsTextView callOfficePhoneIcon, @NonNull TextView callOfficeTxt,
      @NonNull LinearLayout content, @NonNull CardView mainHolder,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.callDriverIcon = callDriverIcon;
    this.callDriverLayout = callDriverLayout;
    this.callDriverPhoneIcon = callDriverPhoneIcon;
    this.callIgoLayout = callIgoLayout;
    this.callIgoPhoneIcon = callIgoPhoneIcon;
    this.callIgoTxt = callIgoTxt;
    this.callOfficeIcon = callOfficeIcon;
    this.callOfficeLayout = callOfficeLayout;
    this.callOfficePhoneIcon = callOfficePhoneIcon;
    this.callOfficeTxt = callOfficeTxt;
    this.content = content;
    this.mainHolder = mainHolder;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The FrameLayout root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallBookingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, the parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_call_booking_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallBookingDialogBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    // Thirteen lookups run in declaration order, and the first null ends the block with id naming
    // that view. For example, a layout missing both callIgoTxt and titleTextView reports only
    // callIgoTxt.
    missingId: {
      id = R.id.callDriverIcon;
      IconicsTextView callDriverIcon = rootView.findViewById(id);
      if (callDriverIcon == null) {
        break missingId;
      }

      id = R.id.callDriverLayout;
      LinearLayout callDriverLayout = rootView.findViewById(id);
      if (callDriverLayout == null) {
        break missingId;
      }

      id = R.id.callDriverPhoneIcon;
      IconicsTextView callDriverPhoneIcon = rootView.findViewById(id);
      if (callDriverPhoneIcon == null) {
        break missingId;
      }

      id = R.id.callIgoLayout;
      LinearLayout callIgoLayout = rootView.findViewById(id);
      if (callIgoLayout == null) {
        break missingId;
      }

      id = R.id.callIgoPhoneIcon;
      IconicsTextView callIgoPhoneIcon = rootView.findViewById(id);
      if (callIgoPhoneIcon == null) {
        break missingId;
      }

      id = R.id.callIgoTxt;
      TextView callIgoTxt = rootView.findViewById(id);
      if (callIgoTxt == null) {
        break missingId;
      }

      id = R.id.callOfficeIcon;
      IconicsTextView callOfficeIcon = rootView.findViewById(id);
      if (callOfficeIcon == null) {
        break missingId;
      }

      id = R.id.callOfficeLayout;
      LinearLayout callOfficeLayout = rootView.findViewById(id);
      if (callOfficeLayout == null) {
        break missingId;
      }

      id = R.id.callOfficePhoneIcon;
      IconicsTextView callOfficePhoneIcon = rootView.findViewById(id);
      if (callOfficePhoneIcon == null) {
        break missingId;
      }

      id = R.id.callOfficeTxt;
      TextView callOfficeTxt = rootView.findViewById(id);
      if (callOfficeTxt == null) {
        break missingId;
      }

      // findViewById also matches the root itself. If the FrameLayout root carried the content id,
      // it would be returned here and the LinearLayout assignment would throw ClassCastException.
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.mainHolder;
      CardView mainHolder = rootView.findViewById(id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all thirteen children resolve, so a wrong root
      // type is reported after a missing child would have been.
      return new FragmentCallBookingDialogBinding((FrameLayout) rootView, callDriverIcon,
          callDriverLayout, callDriverPhoneIcon, callIgoLayout, callIgoPhoneIcon, callIgoTxt,
          callOfficeIcon, callOfficeLayout, callOfficePhoneIcon, callOfficeTxt, content, mainHolder,
          titleTextView);
    }
    // getResourceName gives the package:type/entry form. A layout without the card, for example,
    // yields a message ending in id/mainHolder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
