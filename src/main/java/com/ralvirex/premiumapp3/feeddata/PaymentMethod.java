/*
 * Payment method identified by an id and a numeric type, with the type resolved into the
 * PaymentType enum by its position. Equality and hashing use id and type only. The setters change
 * both, so an instance held in a hash-based collection must not be modified.
 */
package com.ralvirex.premiumapp3.feeddata;

import androidx.core.util.ObjectsCompat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethod implements Serializable {
	@SerializedName("Id")
	public int id;
	@SerializedName("Type")
	public int type;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		PaymentMethod that = (PaymentMethod) o;
		return id == that.id &&
				type == that.type;
	}

	@Override
	public int hashCode() {
		return ObjectsCompat.hash(id, type);
	}

	public int getPaymentMethodId() {
		return id;
	}

	public void setPaymentMethodId(int id) {
		this.id = id;
	}

	public int getPaymentMethodType() {
		return type;
	}

	public void setPaymentMethodType(int type) {
		this.type = type;
	}

	/**
	 * Uses type as an index into values(), so the mapping follows declaration order: 1 is CASH, 2
	 * is CREDIT_CARD and 6 is TRAVEL_ACCOUNT. A negative or too-large type such as 7 throws and is
	 * caught, which gives INVALID; 0 also gives INVALID.
	 */
	public PaymentType getPaymentType() {
		PaymentType paymentType;

		try {
			paymentType = PaymentType.values()[type];
		} catch (Exception ex) {
			paymentType = PaymentType.INVALID;
		}

		return paymentType;
	}

	/**
	 * The order of these constants is the numeric mapping used by getPaymentType(). Inserting or
	 * reordering constants changes how stored type numbers are read.
	 */
	public enum PaymentType {

		INVALID("Invalid", false),
		CASH("Cash", false),
		CREDIT_CARD("Credit card", false),
		PAYPAL("Paypal", false),
		PERSONAL_ACCOUNT("Personal account", true),
		PURSE_ACCOUNT("purse account", true),
		TRAVEL_ACCOUNT("Travel account", true);

		private final String prettyName;
		private final boolean isAccount;

		PaymentType(String s, boolean account) {
			this.prettyName = s;
			this.isAccount = account;
		}

		public boolean isAccount() {
			return isAccount;
		}

		public boolean isCard() {
			return this == CREDIT_CARD;
		}

		public boolean isCash() {
			return this == CASH;
		}

		public String getPrettyName() {
			return prettyName;
		}
	}
}
