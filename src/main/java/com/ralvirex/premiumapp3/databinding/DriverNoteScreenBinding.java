/*
 * Holds typed references to the views of the driver_note_screen layout, whose root is a
 * RelativeLayout. Both inflate overloads create the view tree and pass its root to bind. bind
 * looks up seven required child views by id and builds an instance holding all of them, or throws
 * naming the first id it could not find. Callers read the public final fields directly and use
 * getRoot to place the tree. Every reference is fixed at construction, so one binding describes
 * one inflated tree for its whole life.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class DriverNoteScreenBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, so the ViewBinding interface hands back the root
   * with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText driverNote;

  @NonNull
  public final MaterialCardView driverNoteContainer;

  @NonNull
  public final TextView driverNoteCount;

  @NonNull
  public final MaterialCardView noteConfirm;

  @NonNull
  public final AppCompatImageView noteConfirmTxt;

  @NonNull
  public final TextView txtDriverNoteDescriptionText;

  @NonNull
  public final TextView txtDriverNoteTitleText;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private DriverNoteScreenBinding(@NonNull RelativeLayout rootView, @NonNull EditText driverNote,
      @NonNull MaterialCardView driverNoteContainer, @NonNull TextView driverNoteCount,
      @NonNull MaterialCardView noteConfirm, @NonNull AppCompatImageView noteConfirmTxt,
      @NonNull TextView txtDriverNoteDescriptionText, @NonNull TextView txtDriverNoteTitleText) {
    this.rootView = rootView;
    this.driverNote = driverNote;
    this.driverNoteContainer = driverNoteContainer;
    this.driverNoteCount = driverNoteCount;
    this.noteConfirm = noteConfirm;
    this.noteConfirmTxt = noteConfirmTxt;
    this.txtDriverNoteDescriptionText = txtDriverNoteDescriptionText;
    this.txtDriverNoteTitleText = txtDriverNoteTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout params for the root, so any width or height
   * set on the root element is not applied until the caller adds it to a container.
   */
  @NonNull
  public static DriverNoteScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverNoteScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params that suit that parent
    // without attaching the view; attaching, when asked, happens just below. When attachToParent
    // is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.driver_note_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere; findViewById searches the root and all its
   * descendants, so each id may sit at any depth.
   */
  @NonNull
  public static DriverNoteScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this fixed order, so if both noteConfirm and txtDriverNoteTitleText are
    // absent, the error names noteConfirm.
    missingId: {
      id = R.id.driverNote;
      EditText driverNote = rootView.findViewById(id);
      if (driverNote == null) {
        break missingId;
      }

      id = R.id.driverNoteContainer;
      MaterialCardView driverNoteContainer = rootView.findViewById(id);
      if (driverNoteContainer == null) {
        break missingId;
      }

      id = R.id.driverNoteCount;
      TextView driverNoteCount = rootView.findViewById(id);
      if (driverNoteCount == null) {
        break missingId;
      }

      id = R.id.noteConfirm;
      MaterialCardView noteConfirm = rootView.findViewById(id);
      if (noteConfirm == null) {
        break missingId;
      }

      id = R.id.noteConfirmTxt;
      AppCompatImageView noteConfirmTxt = rootView.findViewById(id);
      if (noteConfirmTxt == null) {
        break missingId;
      }

      id = R.id.txtDriverNoteDescriptionText;
      TextView txtDriverNoteDescriptionText = rootView.findViewById(id);
      if (txtDriverNoteDescriptionText == null) {
        break missingId;
      }

      id = R.id.txtDriverNoteTitleText;
      TextView txtDriverNoteTitleText = rootView.findViewById(id);
      if (txtDriverNoteTitleText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout raises
      // ClassCastException here, after every lookup has succeeded.
      return new DriverNoteScreenBinding((RelativeLayout) rootView, driverNote,
          driverNoteContainer, driverNoteCount, noteConfirm, noteConfirmTxt,
          txtDriverNoteDescriptionText, txtDriverNoteTitleText);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
