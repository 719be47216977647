/*
 * Gson model for a stored card: last four digits, a numeric card type, an expiry string and a
 * payment method. The numeric type is turned into a CardTypes constant by its position in the
 * enum, and the expiry text is parsed with a fixed English pattern. Equality uses last four, type
 * and expiry but not the payment method.
 */
package com.ralvirex.premiumapp3.feeddata;

import androidx.core.util.ObjectsCompat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CreditCardData implements Serializable {

	/**
	 * One shared formatter for the "yyyy-MM-dd HH:mm" expiry format; English locale keeps parsing
	 * independent of the device language.
	 */
	private static final SimpleDateFormat DATE_PARSER = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

	public enum PaymentMethod {
		@SerializedName("0")
		Deferred,

		@SerializedName("1")
		PayOnBooking,

		@SerializedName("2")
		PayOnComplete
	}

	/**
	 * Each type carries the expected CV2 length: 4 for AMEX, 0 for NONE and 3 for the rest.
	 */
	public enum CardTypes {
		NONE(0),
		MASTERCARD(3),
		VISA(3),
		AMEX(4),
		DISCOVER(3),
		MAESTRO(3),
		DINERS_CLUB(3);

		private final int cv2Length;

		CardTypes(int cv2Length) {
			this.cv2Length = cv2Length;
		}

		public int getCv2Length() {
			return cv2Length;
		}
	}

	@SerializedName("CreditCardLastFour")
	public String creditCardLastFour;

	@SerializedName("CreditCardType")
	public int creditCardType;

	@SerializedName("ExpiryDate")
	public String expiryDate;

	@SerializedName("PaymentMethod")
	public PaymentMethod paymentMethod;

	public CardTypes getCreditCardDataCardType() {
		CardTypes type;

		try {
			// Uses the number as an index into declaration order, so 2 gives VISA; an index
			// outside 0 to 6 throws and falls back to NONE.
			type = CardTypes.values()[creditCardType];
		} catch (Exception e) {
			type = CardTypes.NONE;
		}

		return type;
	}

	/**
	 * If the expiry string is null or does not parse, the returned calendar keeps the current
	 * time.
	 */
	public Calendar getCreditCardExpiryDate() {
		Calendar d = Calendar.getInstance();

		try {
			d.setTime(DATE_PARSER.parse(expiryDate));
		} catch (Exception ignore) {
		}

		return d;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		CreditCardData data = (CreditCardData) o;
		return creditCardType == data.creditCardType &&
				ObjectsCompat.equals(creditCardLastFour, data.creditCardLastFour) &&
				ObjectsCompat.equals(expiryDate, data.expiryDate);
	}

	@Override
	public int hashCode() {
		return ObjectsCompat.hash(creditCardLastFour, creditCardType, expiryDate);
	}
}
