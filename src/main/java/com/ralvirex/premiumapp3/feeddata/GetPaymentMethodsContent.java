/*
 * Represents one payment method entry. Its PaymentMethod type drives every display string and
 * predicate through switches on getPaymentType(). Labels and descriptions come from app string
 * resources through ApplicationInstance's context. Card-only paths dereference creditCardData, so
 * they work only for entries that carry card data. getInvalidPaymentMethod builds a placeholder
 * that isValid reports as false.
 */
package com.ralvirex.premiumapp3.feeddata;

import androidx.core.util.ObjectsCompat;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GetPaymentMethodsContent implements Serializable {

    /**
     * Shared by all instances; it formats the card expiry as a two-digit month, a slash and a
     * two-digit year, using the default locale at class load.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MM/yy", Locale.getDefault());

    @SerializedName("CreditCardData")
    public CreditCardData creditCardData;

    @SerializedName("Description")
    public String description;

    @SerializedName("IsDefault")
    public boolean isDefault;

    @SerializedName("IsInUse")
    public boolean isInUse;

    @SerializedName("PaymentMethodId")
    public PaymentMethod paymentMethod;

    public static GetPaymentMethodsContent getInvalidPaymentMethod() {
        GetPaymentMethodsContent invalidPayment = new GetPaymentMethodsContent();
        invalidPayment.paymentMethod = new PaymentMethod();
        invalidPayment.paymentMethod.id = 0;
        // The type is stored as the enum's ordinal; isValid later compares getPaymentType()
        // against INVALID.
        invalidPayment.paymentMethod.type = PaymentMethod.PaymentType.INVALID.ordinal();
        return invalidPayment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || (getClass() != o.getClass()))
            return false;

        GetPaymentMethodsContent that = (GetPaymentMethodsContent) o;
        // All five fields take part, so two entries that differ only in isDefault are unequal;
        // hashCode hashes the same fields to stay consistent with equals.
        return isDefault == that.isDefault &&
                isInUse == that.isInUse &&
                ObjectsCompat.equals(creditCardData, that.creditCardData) &&
                ObjectsCompat.equals(description, that.description) &&
                ObjectsCompat.equals(paymentMethod, that.paymentMethod);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(creditCardData, description, isDefault, isInUse, paymentMethod);
    }

    public String toString() {
        String paymentDetails = "";
        // Cash gives its localized label, a card gives the masked number that Utility builds from
        // 16 and the stored last four, and every other type falls back to the description or an
        // empty string.
        switch (this.paymentMethod.getPaymentType()) {
            case CASH:
                paymentDetails = ApplicationInstance.getContext().getString(R.string.select_payment_methods_screen_payment_cash);
                break;

            case CREDIT_CARD:
                paymentDetails = Utility.getCreditCardLastFourAsterisked(16, this.creditCardData.creditCardLastFour);
            break;

            default:
                paymentDetails = (this.description != null) ? this.description : "";
            break;
        }

        return paymentDetails;
    }

    public String getPaymentName() {
        String paymentName = "";
        switch (this.paymentMethod.getPaymentType()) {
            case CASH:

                paymentName = ApplicationInstance.getContext().getString(R.string.cash_title);
                break;

            case PURSE_ACCOUNT:
            case PERSONAL_ACCOUNT:
            case TRAVEL_ACCOUNT:
                // Account description
                paymentName = (this.description != null) ? this.description : "";
                break;

            case CREDIT_CARD:
                // The last four digits follow a space and an ellipsis character, e.g. " …1234";
                // creditCardData must be non-null here.
                String cardNumberAsterisks = " \u2026" + Utility.getCreditCardLastFour(this.creditCardData.creditCardLastFour);
                paymentName = cardNumberAsterisks;

                // Only Discover and Diners Club get a title prefix; any other card type keeps just
                // the ellipsis and digits.
                switch (this.creditCardData.getCreditCardDataCardType()){

                    case DISCOVER:
                        paymentName = ApplicationInstance.getContext().getString(R.string.discover_title) + cardNumberAsterisks;
                        break;

                    case DINERS_CLUB:
                        paymentName = ApplicationInstance.getContext().getString(R.string.diners_title) + cardNumberAsterisks;
                        break;
                }

                break;

            default:
                paymentName = (this.description != null) ? this.description : "";
                break;
        }

        return paymentName;
    }

    public String getPaymentDescription() {
        String paymentDescription = "";
        // Types not listed, including INVALID, leave the empty string.
        switch (this.paymentMethod.getPaymentType()) {

            case CASH:
                paymentDescription = ApplicationInstance.getContext().getString(R.string.cash_description);
                break;

            case CREDIT_CARD:
                // A card entry needs creditCardData with an expiry date, which is formatted
                // through the shared DATE_FORMATTER.
                paymentDescription = ApplicationInstance.getContext().getString(R.string.card_expires) +
                        " " + DATE_FORMATTER.format(this.creditCardData.getCreditCardExpiryDate().getTime());
                break;

            case PURSE_ACCOUNT:
            case PERSONAL_ACCOUNT:
            case TRAVEL_ACCOUNT:
                paymentDescription = ApplicationInstance.getContext().getString(R.string.account_description);
                break;
        }

        return paymentDescription;
    }

    public boolean isAccount() {
        switch (this.paymentMethod.getPaymentType()) {
            case PURSE_ACCOUNT:
            case PERSONAL_ACCOUNT:
            case TRAVEL_ACCOUNT:
                return true;
        }
        return false;
    }

    public boolean isTravelAccount() {
        return this.paymentMethod.getPaymentType() == PaymentMethod.PaymentType.TRAVEL_ACCOUNT;
    }

    public int getPaymentMethodId() {
        return this.paymentMethod.id;
    }

    public int getPaymentMethodType() {
        return this.paymentMethod.type;
    }

    public PaymentMethod.PaymentType getPaymentType() {
        return this.paymentMethod.getPaymentType();
    }

    public CreditCardData.CardTypes getCreditCardDataCardType() {
        return creditCardData.getCreditCardDataCardType();
    }

    /**
     * The answer depends on whether card data is present, not on the payment type.
     */
    public boolean isCardPaymentType() {
        return (this.creditCardData != null);
    }

    public boolean isValid() {
        return (this.getPaymentType() != PaymentMethod.PaymentType.INVALID);
    }


    public PaymentMethod getPaymentMethod() {
        return this.paymentMethod;
    }

    public CreditCardData.PaymentMethod getCreditCardPaymentMethod() {
        return this.creditCardData.paymentMethod;
    }

    /**
     * Non-card types yield 0; for cards the length comes from the CardTypes entry, so
     * creditCardData must be present.
     */
    public int getCV2Length() {
        if (this.getPaymentType() == PaymentMethod.PaymentType.CREDIT_CARD)
            return getCreditCardDataCardType().getCv2Length();
        else
            return 0;
    }
}
