/*
 * Binds the basic car type page layout: a relative layout root, nineteen descendants found by id,
 * and the root exposed once more as page. The descendants include four SkeletonLoadingView
 * instances, five linear layouts and two icon text views. Callers get an instance from inflate or
 * bind, and inflate only produces the view tree and hands it to bind. Bind checks each lookup for
 * null and aborts with a NullPointerException naming the first absent id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class CarTypePageBasicBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the same RelativeLayout instance that bind also
   * stores in page.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout capabilities;

  @NonNull
  public final AppCompatImageView carImage;

  @NonNull
  public final SkeletonLoadingView carImageLoader;

  @NonNull
  public final RelativeLayout cardSelector;

  @NonNull
  public final AppCompatTextView destinationText;

  @NonNull
  public final SkeletonLoadingView destinationTextLoader;

  @NonNull
  public final LinearLayout loaders;

  @NonNull
  public final IconicsTextView luggageIcon;

  @NonNull
  public final LinearLayout luggageLayout;

  @NonNull
  public final TextView luggageText;

  @NonNull
  public final AppCompatTextView originalQuoteText;

  @NonNull
  public final SkeletonLoadingView originalQuoteTextLoader;

  /**
   * Filled from the root cast in bind rather than from an id lookup, so it can never be missing
   * and takes no part in the null checks.
   */
  @NonNull
  public final RelativeLayout page;

  @NonNull
  public final IconicsTextView passengerIcon;

  @NonNull
  public final LinearLayout passengerLayout;

  @NonNull
  public final TextView passengerText;

  @NonNull
  public final AppCompatTextView quoteFailedText;

  @NonNull
  public final AppCompatTextView quoteText;

  @NonNull
  public final SkeletonLoadingView quoteTextLoader;

  @NonNull
  public final LinearLayout quotes;

  /**
   * Private, so the only way to build one is through bind, which has checked every argument for
   * null first; the parameter order must match the call at the end of bind.
   */
  private CarTypePageBasicBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout capabilities, @NonNull AppCompatImageView carImage,
      @NonNull SkeletonLoadingView carImageLoader, @NonNull RelativeLayout cardSelector,
      @NonNull AppCompatTextView destinationText,
      @NonNull SkeletonLoadingView destinationTextLoader, @NonNull LinearLayout loaders,
      @NonNull IconicsTextView luggageIcon, @NonNull LinearLayout luggageLayout,
      @NonNull TextView luggageText, @NonNull AppCompatTextView originalQuoteText,
      @NonNull SkeletonLoadingView originalQuoteTextLoader, @NonNull RelativeLayout page,
      @NonNull IconicsTextView passengerIcon, @NonNull LinearLayout passengerLayout,
      @NonNull TextView passengerText, @NonNull AppCompatTextView quoteFailedText,
      @NonNull AppCompatTextView quoteText, @NonNull SkeletonLoadingView quoteTextLoader,
      @NonNull LinearLayout quotes) {
    this.rootView = rootView;
    this.capabilities = capabilities;
    this.carImage = carImage;
    this.carImageLoader = carImageLoader;
    this.cardSelector = cardSelector;
    this.destinationText = destinationText;
    this.destinationTextLoader = destinationTextLoader;
    this.loaders = loaders;
    this.luggageIcon = luggageIcon;
    this.luggageLayout = luggageLayout;
    this.luggageText = luggageText;
    this.originalQuoteText = originalQuoteText;
    this.originalQuoteTextLoader = originalQuoteTextLoader;
    this.page = page;
    this.passengerIcon = passengerIcon;
    this.passengerLayout = passengerLayout;
    this.passengerText = passengerText;
    this.quoteFailedText = quoteFailedText;
    this.quoteText = quoteText;
    this.quoteTextLoader = quoteTextLoader;
    this.quotes = quotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarTypePageBasicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout attributes have no parent
    // to resolve against until the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarTypePageBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach true it would return parent
    // instead of the inflated root and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.car_type_page_basic, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException; true with a parent
    // adds the root as that parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarTypePageBasicBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Every failed check breaks out of this labelled block to the throw after it; the block's only
    // normal exit is the return, so the throw runs only when a view is missing.
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth; if two share an id, the first match in the tree is taken.
      id = R.id.capabilities;
      LinearLayout capabilities = rootView.findViewById(id);
      if (capabilities == null) {
        break missingId;
      }

      id = R.id.carImage;
      AppCompatImageView carImage = rootView.findViewById(id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.carImageLoader;
      SkeletonLoadingView carImageLoader = rootView.findViewById(id);
      if (carImageLoader == null) {
        break missingId;
      }

      id = R.id.cardSelector;
      RelativeLayout cardSelector = rootView.findViewById(id);
      if (cardSelector == null) {
        break missingId;
      }

      id = R.id.destinationText;
      AppCompatTextView destinationText = rootView.findViewById(id);
      if (destinationText == null) {
        break missingId;
      }

      id = R.id.destinationTextLoader;
      SkeletonLoadingView destinationTextLoader = rootView.findViewById(id);
      if (destinationTextLoader == null) {
        break missingId;
      }

      id = R.id.loaders;
      LinearLayout loaders = rootView.findViewById(id);
      if (loaders == null) {
        break missingId;
      }

      id = R.id.luggageIcon;
      IconicsTextView luggageIcon = rootView.findViewById(id);
      if (luggageIcon == null) {
        break missingId;
      }

      id = R.id.luggageLayout;
      LinearLayout luggageLayout = rootView.findViewById(id);
      if (luggageLayout == null) {
        break missingId;
      }

      id = R.id.luggageText;
      TextView luggageText = rootView.findViewById(id);
      if (luggageText == null) {
        break missingId;
      }

      id = R.id.originalQuoteText;
      AppCompatTextView originalQuoteText = rootView.findViewById(id);
      if (originalQuoteText == null) {
        break missingId;
      }

      id = R.id.originalQuoteTextLoader;
      SkeletonLoadingView originalQuoteTextLoader = rootView.findViewById(id);
      if (originalQuoteTextLoader == null) {
        break missingId;
      }

      // The root cast sits among the lookups and leaves id alone; if the root is not a
      // RelativeLayout it throws ClassCastException, reached only after the first twelve lookups
      // have succeeded.
      RelativeLayout page = (RelativeLayout) rootView;

      id = R.id.passengerIcon;
      IconicsTextView passengerIcon = rootView.findViewById(id);
      if (passengerIcon == null) {
        break missingId;
      }

      id = R.id.passengerLayout;
      LinearLayout passengerLayout = rootView.findViewById(id);
      if (passengerLayout == null) {
        break missingId;
      }

      id = R.id.passengerText;
      TextView passengerText = rootView.findViewById(id);
      if (passengerText == null) {
        break missingId;
      }

      id = R.id.quoteFailedText;
      AppCompatTextView quoteFailedText = rootView.findViewById(id);
      if (quoteFailedText == null) {
        break missingId;
      }

      id = R.id.quoteText;
      AppCompatTextView quoteText = rootView.findViewById(id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.quoteTextLoader;
      SkeletonLoadingView quoteTextLoader = rootView.findViewById(id);
      if (quoteTextLoader == null) {
        break missingId;
      }

      id = R.id.quotes;
      LinearLayout quotes = rootView.findViewById(id);
      if (quotes == null) {
        break missingId;
      }

      // The root is cast again for rootView; both casts give the same object, so getRoot and page
      // are one reference.
      return new CarTypePageBasicBinding((RelativeLayout) rootView, capabilities, carImage,
          carImageLoader, cardSelector, destinationText, destinationTextLoader, loaders, luggageIcon,
          luggageLayout, luggageText, originalQuoteText, originalQuoteTextLoader, page, passengerIcon,
          passengerLayout, passengerText, quoteFailedText, quoteText, quoteTextLoader, quotes);
    }
    // With both carImage and quotes absent, id still holds carImage here, since it is the earlier
    // of the two in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
