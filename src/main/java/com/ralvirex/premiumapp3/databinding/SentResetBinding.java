/*
 * Gives typed references to the four views of the sent_reset layout: a confirm card, a title and
 * two description texts. inflate builds the layout without attaching it, optionally adds it to the
 * parent, and calls bind, which looks up the four ids in order under the root. bind throws a
 * NullPointerException naming the first absent id, or else constructs the binding around the
 * RelativeLayout root.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

/** A view binding class for the layout file 'sent_reset.xml'
 * and providing direct access for all views with ids. */
public final class SentResetBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final MaterialCardView sentResetConfirm;

  public final TextView sentResetDescription;

  public final TextView sentResetDescription2;

  public final TextView sentResetTitle;

  private SentResetBinding(RelativeLayout rootView, MaterialCardView sentResetConfirm,
      TextView sentResetDescription, TextView sentResetDescription2, TextView sentResetTitle) {
    this.rootView = rootView;
    this.sentResetConfirm = sentResetConfirm;
    this.sentResetDescription = sentResetDescription;
    this.sentResetDescription2 = sentResetDescription2;
    this.sentResetTitle = sentResetTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SentResetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is applied through addView after inflating, so bind gets the layout root and not the
   * parent; attachToParent true needs a non-null parent.
   */
  public static SentResetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sent_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view given must be a RelativeLayout, because the constructor call casts it.
   */
  public static SentResetBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.sentResetConfirm;
      MaterialCardView sentResetConfirm = rootView.findViewById(id);
      if (sentResetConfirm == null) {
        break missingId;
      }

      id = R.id.sentResetDescription;
      TextView sentResetDescription = rootView.findViewById(id);
      if (sentResetDescription == null) {
        break missingId;
      }

      id = R.id.sentResetDescription2;
      TextView sentResetDescription2 = rootView.findViewById(id);
      if (sentResetDescription2 == null) {
        break missingId;
      }

      id = R.id.sentResetTitle;
      TextView sentResetTitle = rootView.findViewById(id);
      if (sentResetTitle == null) {
        break missingId;
      }

      return new SentResetBinding((RelativeLayout) rootView, sentResetConfirm, sentResetDescription,
          sentResetDescription2, sentResetTitle);
    }
    // For example, a layout lacking sentResetDescription2 passes two lookups, leaves id at
    // R.id.sentResetDescription2, and yields a message ending in id/sentResetDescription2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
