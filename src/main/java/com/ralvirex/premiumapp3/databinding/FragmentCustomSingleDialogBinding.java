/*
 * Holds typed, non-null references to the ten named views of the fragment_custom_single_dialog
 * layout under a FrameLayout root. These include confirm and cancel TextViews with Iconics icons,
 * an EditText input and a ScrollView. inflate builds the tree and passes it to bind, which
 * resolves every child by id before the private constructor stores them. Callers then work through
 * these final fields.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.mikepenz.iconics.view.IconicsTextView;

public final class FragmentCustomSingleDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final IconicsTextView cancelIcon;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final IconicsTextView confirmIcon;

  @NonNull
  public final LinearLayout content;

  /**
   * Any subclass of EditText placed under this id also binds, since only the declared type is
   * checked on assignment.
   */
  @NonNull
  public final EditText editTextView;

  @NonNull
  public final CardView mainHolder;

  /**
   * Bound by its own id, independently of messageTextView. Each lookup searches the whole root
   * tree, so both resolve wherever they sit in it.
   */
  @NonNull
  public final ScrollView messageScrollView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentCustomSingleDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancelButton, @NonNull IconicsTextView cancelIcon,
      @NonNull TextView confirmButton, @NonNull IconicsTextView confirmIcon,
      @NonNull LinearLayout content, @NonNull EditText editTextView, @NonNull CardView mainHolder,
      @NonNull ScrollView messageScrollView, @NonNull TextView messageTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelIcon = cancelIcon;
    this.confirmButton = confirmButton;
    this.confirmIcon = confirmIcon;
    this.content = content;
    this.editTextView = editTextView;
    this.mainHolder = mainHolder;
    this.messageScrollView = messageScrollView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the addView call below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_single_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    // Ten lookups run in declaration order, and the first missing view ends the block. If
    // confirmIcon and editTextView are both absent, the error names confirmIcon.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      IconicsTextView cancelIcon = rootView.findViewById(id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirmIcon;
      IconicsTextView confirmIcon = rootView.findViewById(id);
      if (confirmIcon == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editTextView;
      EditText editTextView = rootView.findViewById(id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.mainHolder;
      CardView mainHolder = rootView.findViewById(id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.messageScrollView;
      ScrollView messageScrollView = rootView.findViewById(id);
      if (messageScrollView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all ten children resolve. The FrameLayout cast then throws
      // ClassCastException if the root has another type.
      return new FragmentCustomSingleDialogBinding((FrameLayout) rootView, cancelButton, cancelIcon,
          confirmButton, confirmIcon, content, editTextView, mainHolder, messageScrollView,
          messageTextView, titleTextView);
    }
    // The local may reuse the label's name because labels have their own namespace. The message
    // gives the resource name, for example ending in id/editTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
