/*
 * Wraps the view tree inflated from R.layout.add_card and exposes forty required children as
 * typed, non-null public fields, so callers can reach the form's views without repeated lookups.
 * Callers get an instance in one of two ways: inflate creates the tree and then delegates to bind,
 * or they call bind directly on a tree they already hold. bind resolves every id in a fixed order
 * and calls the private constructor only after all of them are found. The instance holds no other
 * state; every field is final and set once, so the object stays tied to the single tree it was
 * bound to.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardAutoCompleteTextView;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so that code which only knows the interface can still reach the root
 * through getRoot.
 */
public final class AddCardBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout because bind casts the view it is given to that
   * class; it is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the child found under the R.id constant of the same name. The layout
   * element under that id must be of the declared class or a subclass, or the assignment from
   * findViewById in bind fails with a ClassCastException.
   */
  @NonNull
  public final MaterialCardView addCardConfirm;

  @NonNull
  public final LinearLayout cardConfirmContainer;

  @NonNull
  public final MaterialCardView cardDetails;

  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final MaterialCardView cardNumberContainer;

  @NonNull
  public final TextView cardNumberDesc;

  @NonNull
  public final Button cardSkip;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ImageView cardType;

  @NonNull
  public final LinearLayout cardsLayout;

  @NonNull
  public final EditText city;

  @NonNull
  public final MaterialCardView cityContainer;

  /**
   * Unlike the neighbouring input fields, country is a Spinner rather than an EditText, so its
   * value comes from the spinner's selection, not from editable text.
   */
  @NonNull
  public final Spinner country;

  @NonNull
  public final MaterialCardView countryContainer;

  @NonNull
  public final EditText cvv;

  @NonNull
  public final MaterialCardView cvvContainer;

  @NonNull
  public final TextView cvvDesc;

  @NonNull
  public final EditText expiryDate;

  @NonNull
  public final MaterialCardView expiryDateContainer;

  @NonNull
  public final TextView expiryDateDesc;

  @NonNull
  public final EditText firstAddress;

  @NonNull
  public final MaterialCardView firstAddressContainer;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final MaterialCardView firstNameContainer;

  @NonNull
  public final EditText issue;

  @NonNull
  public final MaterialCardView issueContainer;

  @NonNull
  public final TextView issueDesc;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final MaterialCardView lastNameContainer;

  @NonNull
  public final LinearLayout optionalContainer;

  @NonNull
  public final EditText postcode;

  @NonNull
  public final MaterialCardView postcodeContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText secondAddress;

  @NonNull
  public final MaterialCardView secondAddressContainer;

  @NonNull
  public final EditText startDate;

  @NonNull
  public final MaterialCardView startDateContainer;

  @NonNull
  public final TextView startDateDesc;

  /**
   * Typed as the app's CardAutoCompleteTextView, so the layout must declare that class, or a
   * subclass of it, under R.id.state.
   */
  @NonNull
  public final CardAutoCompleteTextView state;

  @NonNull
  public final MaterialCardView stateContainer;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor just stores references and does no checking of its own.
   */
  private AddCardBinding(@NonNull RelativeLayout rootView, @NonNull MaterialCardView addCardConfirm,
      @NonNull LinearLayout cardConfirmContainer, @NonNull MaterialCardView cardDetails,
      @NonNull EditText cardNumber, @NonNull MaterialCardView cardNumberContainer,
      @NonNull TextView cardNumberDesc, @NonNull Button cardSkip, @NonNull TextView cardTitle,
      @NonNull ImageView cardType, @NonNull LinearLayout cardsLayout, @NonNull EditText city,
      @NonNull MaterialCardView cityContainer, @NonNull Spinner country,
      @NonNull MaterialCardView countryContainer, @NonNull EditText cvv,
      @NonNull MaterialCardView cvvContainer, @NonNull TextView cvvDesc,
      @NonNull EditText expiryDate, @NonNull MaterialCardView expiryDateContainer,
      @NonNull TextView expiryDateDesc, @NonNull EditText firstAddress,
      @NonNull MaterialCardView firstAddressContainer, @NonNull EditText firstName,
      @NonNull MaterialCardView firstNameContainer, @NonNull EditText issue,
      @NonNull MaterialCardView issueContainer, @NonNull TextView issueDesc,
      @NonNull EditText lastName, @NonNull MaterialCardView lastNameContainer,
      @NonNull LinearLayout optionalContainer, @NonNull EditText postcode,
      @NonNull MaterialCardView postcodeContainer, @NonNull ScrollView scrollView,
      @NonNull EditText secondAddress, @NonNull MaterialCardView secondAddressContainer,
      @NonNull EditText startDate, @NonNull MaterialCardView startDateContainer,
      @NonNull TextView startDateDesc, @NonNull CardAutoCompleteTextView state,
      @NonNull MaterialCardView stateContainer) {
    this.rootView = rootView;
    this.addCardConfirm = addCardConfirm;
    this.cardConfirmContainer = cardConfirmContainer;
    this.cardDetails = cardDetails;
    this.cardNumber = cardNumber;
    this.cardNumberContainer = cardNumberContainer;
    this.cardNumberDesc = cardNumberDesc;
    this.cardSkip = cardSkip;
    this.cardTitle = cardTitle;
    this.cardType = cardType;
    this.cardsLayout = cardsLayout;
    this.city = city;
    this.cityContainer = cityContainer;
    this.country = country;
    this.countryContainer = countryContainer;
    this.cvv = cvv;
    this.cvvContainer = cvvContainer;
    this.cvvDesc = cvvDesc;
    this.expiryDate = expiryDate;
    this.expiryDateContainer = expiryDateContainer;
    this.expiryDateDesc = expiryDateDesc;
    this.firstAddress = firstAddress;
    this.firstAddressContainer = firstAddressContainer;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.issue = issue;
    this.issueContainer = issueContainer;
    this.issueDesc = issueDesc;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.optionalContainer = optionalContainer;
    this.postcode = postcode;
    this.postcodeContainer = postcodeContainer;
    this.scrollView = scrollView;
    this.secondAddress = secondAddress;
    this.secondAddressContainer = secondAddressContainer;
    this.startDate = startDate;
    this.startDateContainer = startDateContainer;
    this.startDateDesc = startDateDesc;
    this.state = state;
    this.stateContainer = stateContainer;
  }

  /**
   * Returns the outermost view of the bound tree, the same object passed to bind, already cast to
   * RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater cannot resolve the root's layout parameters against
   * any container. Callers that will add the view to a parent should use the three-argument form
   * instead.
   */
  @NonNull
  public static AddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach. When LayoutInflater attaches by itself it returns
    // the parent rather than the layout's root, and bind needs the layout's own root. Passing
    // parent still lets the inflater build matching layout parameters for the root.
    View root = inflater.inflate(R.layout.add_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView on a null parent
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Validates the new tree; a layout that lacks any required id fails here, after inflation but
    // before anything uses the result.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants, so the children may sit at any
   * depth. rootView itself must be a RelativeLayout, otherwise the cast in the final return throws
   * a ClassCastException after every lookup has already succeeded.
   */
  @NonNull
  public static AddCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path, with id
    // still holding the constant that failed. For example, a tree that lacks R.id.cvv gets through
    // the fourteen earlier lookups and is then reported by the cvv id.
    missingId: {
      // Lookups follow field order and stop at the first null, so only one missing id is reported
      // per call; a tree missing several views reveals them one at a time.
      id = R.id.addCardConfirm;
      MaterialCardView addCardConfirm = rootView.findViewById(id);
      if (addCardConfirm == null) {
        break missingId;
      }

      id = R.id.cardConfirmContainer;
      LinearLayout cardConfirmContainer = rootView.findViewById(id);
      if (cardConfirmContainer == null) {
        break missingId;
      }

      id = R.id.cardDetails;
      MaterialCardView cardDetails = rootView.findViewById(id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      EditText cardNumber = rootView.findViewById(id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.cardNumberContainer;
      MaterialCardView cardNumberContainer = rootView.findViewById(id);
      if (cardNumberContainer == null) {
        break missingId;
      }

      id = R.id.cardNumberDesc;
      TextView cardNumberDesc = rootView.findViewById(id);
      if (cardNumberDesc == null) {
        break missingId;
      }

      id = R.id.cardSkip;
      Button cardSkip = rootView.findViewById(id);
      if (cardSkip == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.cardType;
      ImageView cardType = rootView.findViewById(id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.cardsLayout;
      LinearLayout cardsLayout = rootView.findViewById(id);
      if (cardsLayout == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityContainer;
      MaterialCardView cityContainer = rootView.findViewById(id);
      if (cityContainer == null) {
        break missingId;
      }

      id = R.id.country;
      Spinner country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryContainer;
      MaterialCardView countryContainer = rootView.findViewById(id);
      if (countryContainer == null) {
        break missingId;
      }

      id = R.id.cvv;
      EditText cvv = rootView.findViewById(id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.cvvContainer;
      MaterialCardView cvvContainer = rootView.findViewById(id);
      if (cvvContainer == null) {
        break missingId;
      }

      id = R.id.cvvDesc;
      TextView cvvDesc = rootView.findViewById(id);
      if (cvvDesc == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      EditText expiryDate = rootView.findViewById(id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.expiryDateContainer;
      MaterialCardView expiryDateContainer = rootView.findViewById(id);
      if (expiryDateContainer == null) {
        break missingId;
      }

      id = R.id.expiryDateDesc;
      TextView expiryDateDesc = rootView.findViewById(id);
      if (expiryDateDesc == null) {
        break missingId;
      }

      id = R.id.firstAddress;
      EditText firstAddress = rootView.findViewById(id);
      if (firstAddress == null) {
        break missingId;
      }

      id = R.id.firstAddressContainer;
      MaterialCardView firstAddressContainer = rootView.findViewById(id);
      if (firstAddressContainer == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditText firstName = rootView.findViewById(id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameContainer;
      MaterialCardView firstNameContainer = rootView.findViewById(id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.issue;
      EditText issue = rootView.findViewById(id);
      if (issue == null) {
        break missingId;
      }

      id = R.id.issueContainer;
      MaterialCardView issueContainer = rootView.findViewById(id);
      if (issueContainer == null) {
        break missingId;
      }

      id = R.id.issueDesc;
      TextView issueDesc = rootView.findViewById(id);
      if (issueDesc == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditText lastName = rootView.findViewById(id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameContainer;
      MaterialCardView lastNameContainer = rootView.findViewById(id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.optionalContainer;
      LinearLayout optionalContainer = rootView.findViewById(id);
      if (optionalContainer == null) {
        break missingId;
      }

      id = R.id.postcode;
      EditText postcode = rootView.findViewById(id);
      if (postcode == null) {
        break missingId;
      }

      id = R.id.postcodeContainer;
      MaterialCardView postcodeContainer = rootView.findViewById(id);
      if (postcodeContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondAddress;
      EditText secondAddress = rootView.findViewById(id);
      if (secondAddress == null) {
        break missingId;
      }

      id = R.id.secondAddressContainer;
      MaterialCardView secondAddressContainer = rootView.findViewById(id);
      if (secondAddressContainer == null) {
        break missingId;
      }

      id = R.id.startDate;
      EditText startDate = rootView.findViewById(id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateContainer;
      MaterialCardView startDateContainer = rootView.findViewById(id);
      if (startDateContainer == null) {
        break missingId;
      }

      id = R.id.startDateDesc;
      TextView startDateDesc = rootView.findViewById(id);
      if (startDateDesc == null) {
        break missingId;
      }

      id = R.id.state;
      // The lookup is typed as CardAutoCompleteTextView, so a view of another class under this id
      // raises a ClassCastException instead of the missing-view error.
      CardAutoCompleteTextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.stateContainer;
      MaterialCardView stateContainer = rootView.findViewById(id);
      if (stateContainer == null) {
        break missingId;
      }

      // Reaching this line means all forty lookups returned non-null views. The argument order
      // must match the constructor's parameter order exactly, because many neighbouring parameters
      // share a type, and a swap would still compile but wire the wrong view to a field.
      return new AddCardBinding((RelativeLayout) rootView, addCardConfirm, cardConfirmContainer,
          cardDetails, cardNumber, cardNumberContainer, cardNumberDesc, cardSkip, cardTitle,
          cardType, cardsLayout, city, cityContainer, country, countryContainer, cvv, cvvContainer,
          cvvDesc, expiryDate, expiryDateContainer, expiryDateDesc, firstAddress,
          firstAddressContainer, firstName, firstNameContainer, issue, issueContainer, issueDesc,
          lastName, lastNameContainer, optionalContainer, postcode, postcodeContainer, scrollView,
          secondAddress, secondAddressContainer, startDate, startDateContainer, startDateDesc,
          state, stateContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message, and it throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException also escapes from both inflate overloads, since they call bind
    // without catching it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
