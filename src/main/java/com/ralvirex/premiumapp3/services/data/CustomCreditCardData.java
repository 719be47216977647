/*
 * Plain holder for a card owner's name, billing address, card type, number, expiry, ID number and
 * security code, all kept as public strings with no logic of its own.
 */
package com.ralvirex.premiumapp3.services.data;

public class CustomCreditCardData
{
    public String firstName;
    public String lastName;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String postcode;
    public String country;
    public String creditCardTypeName;
    public String creditCardNumber;
    public String expirationMonth;
    public String expirationYear;
    public String idNumber;
    public String cvcCode;
}
