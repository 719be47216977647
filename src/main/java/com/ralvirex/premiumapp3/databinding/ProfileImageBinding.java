/*
 * Wraps the profile_image layout, rooted at a RelativeLayout, in a binding that exposes its root
 * and twelve child views as public final fields. Inflation through either overload ends in bind,
 * the single place that validates the hierarchy. It checks the IDs in a fixed order, aborts with
 * the resource name of the first absent view, and otherwise passes all found views to the private
 * constructor. The binding keeps no other state.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class ProfileImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public fields hold the views found under the root by their same-named IDs; bind guarantees
   * each is non-null.
   */
  @NonNull
  public final TextView lookingGood;

  @NonNull
  public final IconicsTextView profileAddIcon;

  @NonNull
  public final MaterialCardView profileAddImage;

  @NonNull
  public final Button profileChangeImage;

  @NonNull
  public final LinearLayout profileConfirmContainer;

  @NonNull
  public final TextView profileDescription;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final MaterialCardView profileImageConfirm;

  @NonNull
  public final RelativeLayout profileImageLayout;

  @NonNull
  public final Button profileSkip;

  @NonNull
  public final TextView profileTitle;

  @NonNull
  public final TextView thumbsUp;

  /**
   * Only bind calls this, and only after every view was found.
   */
  private ProfileImageBinding(@NonNull RelativeLayout rootView, @NonNull TextView lookingGood,
      @NonNull IconicsTextView profileAddIcon, @NonNull MaterialCardView profileAddImage,
      @NonNull Button profileChangeImage, @NonNull LinearLayout profileConfirmContainer,
      @NonNull TextView profileDescription, @NonNull ImageView profileImage,
      @NonNull MaterialCardView profileImageConfirm, @NonNull RelativeLayout profileImageLayout,
      @NonNull Button profileSkip, @NonNull TextView profileTitle, @NonNull TextView thumbsUp) {
    this.rootView = rootView;
    this.lookingGood = lookingGood;
    this.profileAddIcon = profileAddIcon;
    this.profileAddImage = profileAddImage;
    this.profileChangeImage = profileChangeImage;
    this.profileConfirmContainer = profileConfirmContainer;
    this.profileDescription = profileDescription;
    this.profileImage = profileImage;
    this.profileImageConfirm = profileImageConfirm;
    this.profileImageLayout = profileImageLayout;
    this.profileSkip = profileSkip;
    this.profileTitle = profileTitle;
    this.thumbsUp = thumbsUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is refused at inflation so the returned view is the layout root, never the
    // parent; a supplied parent still decides which layout parameters the root gets.
    View root = inflater.inflate(R.layout.profile_image, parent, false);
    // Manual attachment; it requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileImageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.lookingGood;
      // Searched across the root and its subtree; a view with this ID that is not a TextView makes
      // the assignment throw ClassCastException instead of reaching the missing-ID report.
      TextView lookingGood = rootView.findViewById(id);
      if (lookingGood == null) {
        // Jumps past the return with id still equal to R.id.lookingGood. Likewise, if only
        // profileSkip were absent, the first nine lookups would pass and the tenth would exit with
        // id set to R.id.profileSkip.
        break missingId;
      }

      id = R.id.profileAddIcon;
      IconicsTextView profileAddIcon = rootView.findViewById(id);
      if (profileAddIcon == null) {
        break missingId;
      }

      id = R.id.profileAddImage;
      MaterialCardView profileAddImage = rootView.findViewById(id);
      if (profileAddImage == null) {
        break missingId;
      }

      id = R.id.profileChangeImage;
      Button profileChangeImage = rootView.findViewById(id);
      if (profileChangeImage == null) {
        break missingId;
      }

      id = R.id.profileConfirmContainer;
      LinearLayout profileConfirmContainer = rootView.findViewById(id);
      if (profileConfirmContainer == null) {
        break missingId;
      }

      id = R.id.profileDescription;
      TextView profileDescription = rootView.findViewById(id);
      if (profileDescription == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageConfirm;
      MaterialCardView profileImageConfirm = rootView.findViewById(id);
      if (profileImageConfirm == null) {
        break missingId;
      }

      id = R.id.profileImageLayout;
      RelativeLayout profileImageLayout = rootView.findViewById(id);
      if (profileImageLayout == null) {
        break missingId;
      }

      id = R.id.profileSkip;
      Button profileSkip = rootView.findViewById(id);
      if (profileSkip == null) {
        break missingId;
      }

      id = R.id.profileTitle;
      TextView profileTitle = rootView.findViewById(id);
      if (profileTitle == null) {
        break missingId;
      }

      id = R.id.thumbsUp;
      TextView thumbsUp = rootView.findViewById(id);
      if (thumbsUp == null) {
        break missingId;
      }

      // Runs only after all twelve views were found; the cast requires the root to be a
      // RelativeLayout.
      return new ProfileImageBinding((RelativeLayout) rootView, lookingGood, profileAddIcon,
          profileAddImage, profileChangeImage, profileConfirmContainer, profileDescription,
          profileImage, profileImageConfirm, profileImageLayout, profileSkip, profileTitle,
          thumbsUp);
    }
    // Converts the ID to its resource name, for example com.ralvirex.premiumapp3:id/lookingGood, so
    // the failure names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
