/*
 * Gives typed access to the views of the booking_list_screen layout so callers need no repeated
 * lookups. The inflate methods build the view tree and pass its root to bind. bind looks up each
 * required child by id, stops at the first one it cannot find, and otherwise hands all of them to
 * the private constructor. The root must be a RelativeLayout, because bind casts it to that type.
 * Once built, each field points at one view for the life of the binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.tabs.TabLayout;

public final class BookingListScreenBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type narrows the ViewBinding contract's
   * View to RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bookingListEntriesError;

  @NonNull
  public final LinearLayout bookingListNoEntriesCompleted;

  @NonNull
  public final LinearLayout bookingListNoEntriesUpcoming;

  @NonNull
  public final RecyclerView bookingListRecyclerView;

  @NonNull
  public final TextView bookingListTitle;

  @NonNull
  public final AppCompatImageView completedNoEntriesImage;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final View shadow;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final RelativeLayout tabContents;

  @NonNull
  public final TabLayout tabManager;

  @NonNull
  public final LinearLayout topLayout;

  private BookingListScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bookingListEntriesError,
      @NonNull LinearLayout bookingListNoEntriesCompleted,
      @NonNull LinearLayout bookingListNoEntriesUpcoming,
      @NonNull RecyclerView bookingListRecyclerView, @NonNull TextView bookingListTitle,
      @NonNull AppCompatImageView completedNoEntriesImage, @NonNull LinearLayout header,
      @NonNull SwipeRefreshLayout refresher, @NonNull View shadow,
      @NonNull LinearLayout tabContainer, @NonNull RelativeLayout tabContents,
      @NonNull TabLayout tabManager, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.bookingListEntriesError = bookingListEntriesError;
    this.bookingListNoEntriesCompleted = bookingListNoEntriesCompleted;
    this.bookingListNoEntriesUpcoming = bookingListNoEntriesUpcoming;
    this.bookingListRecyclerView = bookingListRecyclerView;
    this.bookingListTitle = bookingListTitle;
    this.completedNoEntriesImage = completedNoEntriesImage;
    this.header = header;
    this.refresher = refresher;
    this.shadow = shadow;
    this.tabContainer = tabContainer;
    this.tabContents = tabContents;
    this.tabManager = tabManager;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout
    // attributes take no effect until the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false even when attaching, because with true LayoutInflater would return the
    // parent rather than the inflated root, and bind would then search the wrong view; a non-null
    // parent still lets the inflater build fitting LayoutParams for root.
    View root = inflater.inflate(R.layout.booking_list_screen, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListScreenBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the id that was not
    // found; if every view but tabManager exists, id equals R.id.tabManager when the block is left
    // and the message names it.
    int id;
    // Lookups run in this fixed order and the first null leaves the block, so only the earliest
    // missing view is reported even when several are absent.
    missingId: {
      id = R.id.bookingListEntriesError;
      // findViewById searches rootView and its descendants and returns null when nothing matches;
      // a view found under this id but of another class fails the typed assignment with a
      // ClassCastException, not with the missing-id error.
      LinearLayout bookingListEntriesError = rootView.findViewById(id);
      if (bookingListEntriesError == null) {
        break missingId;
      }

      id = R.id.bookingListNoEntriesCompleted;
      LinearLayout bookingListNoEntriesCompleted = rootView.findViewById(id);
      if (bookingListNoEntriesCompleted == null) {
        break missingId;
      }

      id = R.id.bookingListNoEntriesUpcoming;
      LinearLayout bookingListNoEntriesUpcoming = rootView.findViewById(id);
      if (bookingListNoEntriesUpcoming == null) {
        break missingId;
      }

      id = R.id.bookingListRecyclerView;
      RecyclerView bookingListRecyclerView = rootView.findViewById(id);
      if (bookingListRecyclerView == null) {
        break missingId;
      }

      id = R.id.bookingListTitle;
      TextView bookingListTitle = rootView.findViewById(id);
      if (bookingListTitle == null) {
        break missingId;
      }

      id = R.id.completedNoEntriesImage;
      AppCompatImageView completedNoEntriesImage = rootView.findViewById(id);
      if (completedNoEntriesImage == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayout refresher = rootView.findViewById(id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabContents;
      RelativeLayout tabContents = rootView.findViewById(id);
      if (tabContents == null) {
        break missingId;
      }

      id = R.id.tabManager;
      TabLayout tabManager = rootView.findViewById(id);
      if (tabManager == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the layout's root
      // element to be a RelativeLayout.
      return new BookingListScreenBinding((RelativeLayout) rootView, bookingListEntriesError,
          bookingListNoEntriesCompleted, bookingListNoEntriesUpcoming, bookingListRecyclerView,
          bookingListTitle, completedNoEntriesImage, header, refresher, shadow, tabContainer,
          tabContents, tabManager, topLayout);
    }
    // Turns the numeric id into its resource name, such as "com.ralvirex.premiumapp3:id/header", so
    // the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull promise of bind and inflate, so
    // callers get either a complete binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
