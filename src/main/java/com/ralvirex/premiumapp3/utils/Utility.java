/*
 * Static helpers shared across the app: card-number checks and masked labels, price and text
 * formatting, keyboard and password-field control, fragment slide transitions, loading and
 * rotating a chosen or captured photo, posting a notification, booking-type sets, and share links.
 * The class holds no mutable state; it shares only static final constants such as the address
 * regex, the base-65 digit alphabet, icon names and the 350 ms timing. Some helpers build on each
 * other: luhnCheck produces the set that getCustomCreditCardTypeCode reads, findFirstAndLastDigit
 * runs getHouseNumberMatches, getShareLink encodes through toBaseX, and getPaymentMethodIcon
 * delegates card methods to getCreditCardIcon. getDPToPixels and areSystemAnimationsEnabled read
 * ApplicationInstance.getContext() instead of taking a Context.
 */
package com.ralvirex.premiumapp3.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp;
import com.ralvirex.premiumapp3.feeddata.CreditCardData;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.ui.activities.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome;
import com.mikepenz.iconics.view.IconicsTextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility Class for tasks that need to be run in multiple places throughout the project.
 */
public class Utility {
    /**
     * Two alternatives, so only one capture group is set per match. Group 1 takes a number at the
     * start followed by a space and a comma-free, digit-free street, as in "12a High Street"
     * giving "12a" or "12-14 High Street" giving "12-14". Group 2 takes a number at the end after
     * a space or '#', as in "High Street 12" giving "12".
     */
    private static final String HOUSE_NUMBER_REGEX = "^([0-9]+[a-zA-Z]?(?:-[0-9]+[a-zA-Z]?)?) [^,0-9]+$|^[^,]+[ #]([0-9]+[a-zA-Z]*?[0-9]*(?:-[0-9]+[a-zA-Z]?[0-9]*)?)$";

    /**
     * Prefix for profile picture files; imageURI deletes every file in the app files directory
     * whose name starts with it.
     */
    private static final String PROFILE_PICTURE_BASE_FILENAME = "profilePicture";
    /**
     * Alphabet for toBaseX, 65 characters long, so the radix is 65; a character's position is its
     * digit value, so '0' is 0 and '~' is 64.
     */
    private static final String BASE_X_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_.~";
    /**
     * Takes two %s arguments, the base-65 encodings of the first and third numbers of a share key.
     */
    private static final String SHARE_HOST_URL = "http://share.example/%s-%s";

    /**
     * Icon names are formatted once when the class loads; getPaymentMethodIcon and
     * getCreditCardIcon return these shared strings.
     */
    private static final String iconCash = RalvirexIcons.Icon.aci_cash.getFormattedName();
    private static final String iconCreditCard = RalvirexIcons.Icon.aci_credit_card.getFormattedName();
    private static final String iconVisa = RalvirexIcons.Icon.aci_visa.getFormattedName();
    private static final String iconAmex = RalvirexIcons.Icon.aci_amex.getFormattedName();
    private static final String iconMasterCard = RalvirexIcons.Icon.aci_mastercard.getFormattedName();
    private static final String iconMaestro = RalvirexIcons.Icon.aci_maestro.getFormattedName();
    private static final String iconAccount = RalvirexIcons.Icon.aci_work.getFormattedName();
    /**
     * EnumSet iterates in declaration order, so UNSUPPORTED, INVALID and VALID come first and are
     * skipped for their empty codes, and the first brand code found wins. An empty set, or one
     * holding only status flags, returns "".
     */
    public static String getCustomCreditCardTypeCode(EnumSet<CreditCardTypes> creditCardTypes) {
        for (CreditCardTypes cardType : creditCardTypes) {
            if (!cardType.getCode().isEmpty()) {
                return cardType.getCode();
            }
        }

        return "";
    }

    /**
     * luhnCheck mixes two kinds of constant in one set: the first three are status flags with
     * empty codes, and the rest are brands with a code string read by getCustomCreditCardTypeCode.
     */
    public enum CreditCardTypes {
        UNSUPPORTED(""),
        INVALID(""),
        VALID(""),
        VISA("VISA"),
        MASTERCARD("MC"),
        AMERICAN_EXPRESS("AMEX"),
        JCB("JCB"),
        DINERS_CLUB("DC"),
        MAESTRO("MAESTRO"),
        MCDEBIT("MCDEBIT"),
        DELTA("DELTA");

        /**
         * Empty for the three status flags; getCustomCreditCardTypeCode relies on that to tell
         * them apart from brands.
         */
        private final String code;

        CreditCardTypes(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum CreditCardProvider {
        None,
        JudoPay,
        Braintree,
        Custom
    }

    public enum CreditCardSecurityType {
        None,
        CV2,
        PASSWORD
    }

    public enum CreditCardFields {
        NAME,
        ADDRESS,
        POSTCODE,
        COUNTRY,
        IDNUMBER,
    }

    private static final String SPACE = " ";
    /**
     * Used both as the start delay and the duration of the slides in setupRegisterAnimations, so
     * delayed slides begin only once a 350 ms slide has had time to finish.
     */
    private static final long DURATION = 350L;

    /**
     * Parsing as long before casting to int lets a full 8-digit hex value with the top bit set go
     * through: "FFFFFFFF" parses to 4294967295 and casts to -1. More than 8 digits keeps only the
     * low 32 bits. Null, non-hex text and values too large for a long throw NumberFormatException,
     * which is reported to Crashlytics and turned into 0.
     */
    public static int getIntFromHexValue(String hex) {
        long intValue;
        try {
            intValue = Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return 0;
        }

        return (int) intValue;
    }

    /**
     * applyDimension scales by the display density of the application context, so 16 dp at density
     * 2.0 gives 32.0f.
     */
    public static float getDPToPixels(int dp) {
        Resources r = ApplicationInstance.getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Gives a set of flags rather than one answer. INVALID means a failed checksum or an unknown
     * prefix on 5 or more digits. A brand constant means the prefix matched a supported brand,
     * UNSUPPORTED means the prefix matched a brand that is not allowed, and VALID is added only
     * when the brand is supported, the length fits and the checksum passed. ccNumber must hold
     * digits only; spaces or dashes make Integer.parseInt throw. An empty string returns an empty
     * set.
     */
    public static EnumSet<CreditCardTypes> luhnCheck(String ccNumber, List<CreditCardTypes> supportedCardTypes, boolean allCardsSupported) {
        EnumSet<CreditCardTypes> creditCardTypes = EnumSet.noneOf(CreditCardTypes.class);

        int sum = 0;
        boolean alternate = false;
        int[] ccNumberInArray = new int[ccNumber.length()];

        // Converts each character to its digit value.
        for (int i = 0; i < ccNumber.length(); i++) {
            ccNumberInArray[i] = Integer.parseInt(String.valueOf(ccNumber.charAt(i)));
        }

        // Luhn sum, walking from the rightmost digit and doubling every second one. For "18": 8 is
        // added as-is, then 1 is doubled to 2, so the sum is 10 and the checksum passes.
        for (int i = ccNumberInArray.length - 1; i >= 0; i--) {
            int n = ccNumberInArray[i];
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // For a doubled value of 10 to 18 this equals the sum of its two digits: 7
                    // doubles to 14, and 14 % 10 + 1 = 5, which is 1 + 4.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }

        // INVALID is added before any brand test, so each VALID check below only has to look for
        // it in the set.
        if ((sum % 10) != 0) {
            creditCardTypes.add(CreditCardTypes.INVALID);
        }

        // The branches are tried in order, and the first prefix that matches decides the brand;
        // only one brand constant is ever added.
        if (ccNumber.length() > 0) {
            if (ccNumber.charAt(0) == '4') {
                if (allCardsSupported || supportedCardTypes.contains(CreditCardTypes.VISA)) {
                    // VISA
                    creditCardTypes.add(CreditCardTypes.VISA);

                    // Allowed lengths for this prefix are 13, 16 or 19 digits; other lengths keep
                    // the brand flag without VALID, so a partly typed number still shows its
                    // brand.
                    if ((ccNumber.length() == 13 || ccNumber.length() == 16 || ccNumber.length() == 19)) {
                        if (!creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID);
                        }
                    }
                } else {
                    creditCardTypes.add(CreditCardTypes.UNSUPPORTED);
                }
            }
            else if ((ccNumber.length() > 1 && ccNumber.substring(0, 2).matches("^5[1-5]$")) || (ccNumber.length() > 3 && ccNumber.substring(0, 4).matches("^222[1-9]|22[3-9][0-9]|27([0-1][0-9]|20)|2[3-6][0-9]{2}"))) {
                // Reached when the first two digits are 51 to 55, or when the first four fall in
                // 2221 to 2720. For example 2720 matches, but 2721 does not. Both substring checks
                // are length-guarded, so a number of one to three digits can only match the
                // two-digit form.
                if (allCardsSupported || supportedCardTypes.contains(CreditCardTypes.MASTERCARD)) {
                    // MASTERCARD
                    creditCardTypes.add(CreditCardTypes.MASTERCARD);

                    if (ccNumber.length() == 16) {
                        if (!creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID);
                        }
                    }
                } else {
                    creditCardTypes.add(CreditCardTypes.UNSUPPORTED);
                }
            } else if (ccNumber.length() > 1 && ccNumber.substring(0, 2).matches("^3[47]$")) {
                if (allCardsSupported || supportedCardTypes.contains(CreditCardTypes.AMERICAN_EXPRESS)) {
                    // AMERICAN_EXPRESS
                    creditCardTypes.add(CreditCardTypes.AMERICAN_EXPRESS);

                    if (ccNumber.length() == 15) {
                        if (!creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID);
                        }
                    }
                } else {
                    creditCardTypes.add(CreditCardTypes.UNSUPPORTED);
                }
            } else if (ccNumber.matches("^6(?:5|011)[0-9]*")) {
                if (allCardsSupported || supportedCardTypes.contains(CreditCardTypes.DINERS_CLUB)) {
                    // DINERS_CLUB
                    creditCardTypes.add(CreditCardTypes.DINERS_CLUB);

                    if (ccNumber.length() >= 16 && ccNumber.length() <= 19) {
                        if (!creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID);
                        }
                    }
                } else {
                    creditCardTypes.add(CreditCardTypes.UNSUPPORTED);
                }
            } else if (ccNumber.matches("^3(?:0[0-59]|[68])[0-9]*")) {
                if (allCardsSupported || supportedCardTypes.contains(CreditCardTypes.DINERS_CLUB)) {
                    // DINERS_CLUB
                    creditCardTypes.add(CreditCardTypes.DINERS_CLUB);

                    if (ccNumber.length() == 14) {
                        if (!creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID);
                        }
                    }
                } else {
                    creditCardTypes.add(CreditCardTypes.UNSUPPORTED);
                }
            } else if (ccNumber.matches("^(?:35|2131|1800)[0-9]*")) {
                if (allCardsSupported || supportedCardTypes.contains(CreditCardTypes.JCB)) {
                    // JCB
                    creditCardTypes.add(CreditCardTypes.JCB);

                    if (ccNumber.length() == 16) {
                        if (!creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID);
                        }
                    }
                } else {
                    creditCardTypes.add(CreditCardTypes.UNSUPPORTED);
                }
            } else if (ccNumber.matches("^(5018|5020|5038|6304|6761|6763|6334|6767|4903|4905|4911|4936|564182|633110|6333|6759|5600|5602|5603|5610|5611|5656|6700|6706|6709|6771|6773|6775).*?")) {
                if (allCardsSupported || supportedCardTypes.contains(CreditCardTypes.MAESTRO)) {
                    // MAESTRO
                    creditCardTypes.add(CreditCardTypes.MAESTRO);

                    if (ccNumber.length() >= 12 && ccNumber.length() <= 19) {
                        if (!creditCardTypes.contains(CreditCardTypes.INVALID)) {
                            creditCardTypes.add(CreditCardTypes.VALID);
                        }
                    }
                } else {
                    creditCardTypes.add(CreditCardTypes.UNSUPPORTED);
                }
            } else if (ccNumber.length() >= 5) {
                // OTHER
                creditCardTypes.add(CreditCardTypes.INVALID);
            }
        }

        // A number of one to four digits with no known prefix comes back with at most INVALID from
        // the checksum.
        return creditCardTypes;
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            // hideSoftInputFromWindow needs the view's window token, so a view that is not
            // attached to a window gives no token to hide from.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View v) {
        if (v != null) {
            // Focus is requested first because the input method is shown for the focused view.
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Empty or null input returns false before reaching the platform e-mail pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Empty or null input is rejected; otherwise the whole sequence must match the platform phone
     * pattern.
     */
    public static boolean isTelephoneNumber(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Expects a MMYY string and adds the century prefix: "0725" gives "2025". Shorter input throws
     * StringIndexOutOfBoundsException.
     */
    public static String getYearFromJudoEndDate(String cardEndDate) {
        return "20" + cardEndDate.substring(2, 4);
    }

    /**
     * Takes the MM part of a MMYY string, so "0725" gives "07".
     */
    public static String getMonthFromJudoEndDate(String cardEndDate) {
        return cardEndDate.substring(0, 2);
    }

    /**
     * Strips every non-digit and does not cut to four characters, so "4111 1111" returns
     * "41111111".
     */
    public static String getCreditCardLastFour(String cardNumber) {
        return cardNumber.replaceAll("[^0-9]", ""); // Remove spaces
    }

    /**
     * Only non-digits are removed from the input, so the caller must already pass just the last
     * digits. A cardType of 8 gets one masked group; every other value gets three, so "12 34"
     * becomes "**** **** **** 1234".
     */
    public static String getCreditCardLastFourAsterisked(int cardType, String cardNumberLastFour) {
        cardNumberLastFour = getCreditCardLastFour(cardNumberLastFour);

        StringBuilder builder = new StringBuilder();
        if (cardType == 8) {
            builder.append("**** ").append(cardNumberLastFour);
        } else {
            builder.append("**** **** **** ").append(cardNumberLastFour);
        }

        return builder.toString();
    }

    /**
     * Same as the three-argument form without a leading plus sign.
     */
    public static String getFormattedPrice(String currencyCode, double price) {
        return getFormattedPrice(currencyCode, price, false);
    }

    /**
     * Symbol placement and separators come from the default locale, while the currency comes from
     * the ISO code; in a UK English locale, "GBP", 3.5 and true give "+£3.50". A plus is added
     * only for a price above zero, so zero and negatives get none. A missing code or an unknown
     * one, which makes Currency.getInstance throw, falls back to the raw double text, such as
     * "+3.5".
     */
    public static String getFormattedPrice(String currencyCode, double price, boolean showPlusSign) {
        String formattedPrice;

        if (isNullOrEmpty(currencyCode)) {
            ApplicationInstance.log("currencyCode: isNullOrEmpty");
            formattedPrice = String.format("%s%s", (showPlusSign && price > 0) ? "+" : "", price);
        } else {
            try {
                ApplicationInstance.log(String.format("Locale: %s", Locale.getDefault()));
                ApplicationInstance.log(String.format("currencyCode: %s", currencyCode));
                NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
                numberFormat.setCurrency(Currency.getInstance(currencyCode));
                formattedPrice = numberFormat.format(price);

                formattedPrice = String.format("%s%s", (showPlusSign && price > 0) ? "+" : "", formattedPrice);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                ApplicationInstance.log("currencyCode: isNullOrEmpty");
                formattedPrice = String.format("%s%s", (showPlusSign && price > 0) ? "+" : "", price);
            }
        }

        return formattedPrice;
    }

    /**
     * A null bundle gives an empty map, and values are copied by reference under their original
     * keys.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();

        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                map.put(key, bundle.get(key));
            }
        }

        return map;
    }

    public static boolean containsSpaceAsFirstCharacter(TextView textView) {
        // Works with addSpaceAsFirstCharacter: callers check here first, because the add method
        // prepends a space even when one is already there.
        return textView.getText().toString().startsWith(SPACE);
    }

    public static String addSpaceAsFirstCharacter(TextView textView) {
        return SPACE + textView.getText().toString();
    }

    /**
     * Gives 32 lowercase hex characters, two per digest byte through %02x. The bytes come from the
     * platform default charset, so the same text can hash differently under another charset.
     * Returns null only if the MD5 algorithm is unavailable.
     */
    public static String getMD5String(String password) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    public static Matcher getHouseNumberMatches(String string) {
        // The pattern is compiled on every call. The returned matcher has not run yet, so callers
        // must call find() or matches() before reading groups.
        Matcher matcher = Pattern.compile(HOUSE_NUMBER_REGEX).matcher(string);
        return matcher;
    }

    /**
     * Returns true at the first digit found; null or empty input is false.
     */
    public static boolean containsDigit(String string) {
        if (string == null || string.isEmpty())
            return false;

        for (char c : string.toCharArray()) {
            if (Character.isDigit(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * start() gives -1 for a group that did not take part, which is how the code tells which regex
     * alternative matched. lastDigitIndex is the exclusive end: "12a High Street" gives 0 and 3.
     * With no match, both fields stay 0, the same as an empty span at the start.
     */
    public static FirstAndLastResult findFirstAndLastDigit(String address) {
        FirstAndLastResult result = new FirstAndLastResult();
        Matcher matches = Utility.getHouseNumberMatches(address);
        if (matches.find()) {
            if (matches.start(1) >= 0) {
                result.firstDigitIndex = matches.start(1);
                result.lastDigitIndex = matches.end(1);
            } else if (matches.start(2) >= 0) {
                result.firstDigitIndex = matches.start(2);
                result.lastDigitIndex = matches
                        .end(2);
            }

        }
        return result;
    }

    /**
     * The key must be three dash-separated digit runs; the middle one is ignored. "130-7-65"
     * encodes 130 as "20" and 65 as "10" and fills both into SHARE_HOST_URL. Null input, a key in
     * another shape, or a number too big for a long, which makes parseLong throw, all return null.
     */
    public static String getShareLink(String shareKey) {
        String shareLink = null;

        if (shareKey != null) {
            try {
                Matcher matches = Pattern.compile("^([0-9]+)-([0-9]+)-([0-9]+)$").matcher(shareKey);

                if (matches.find()) {
                    shareLink = String.format(SHARE_HOST_URL, toBaseX(Long.parseLong(matches.group(1)), BASE_X_DIGITS), toBaseX(Long.parseLong(matches.group(3)), BASE_X_DIGITS));
                }
            } catch (Exception e) {
            }
        }
        return shareLink;
    }

    /**
     * Builds the digits from least significant to most by inserting each remainder at the front.
     * With the 65-character alphabet, 130 gives 0 and then 2, so the result is "20". Zero or a
     * negative value skips the loop and returns "".
     */
    public static String toBaseX(long l, String digits) {
        long radix = digits.length();
        StringBuilder result = new StringBuilder();
        while (l > 0) {
            result.insert(0, digits.charAt((int) (l % radix)));
            l /= radix;
        }

        return result.toString();
    }

    /**
     * Filled by findFirstAndLastDigit. The end index is exclusive, and both values are 0 when
     * nothing matched.
     */
    public static class FirstAndLastResult {
        public int firstDigitIndex;
        public int lastDigitIndex;
    }

    /**
     * A null method or any payment type not listed gets the cash icon. The three account types
     * share one icon, and cards are refined by brand.
     */
    public static String getPaymentMethodIcon(GetPaymentMethodsContent paymentMethod) {
        if (paymentMethod != null) {
            switch(paymentMethod.getPaymentType()) {
                case CREDIT_CARD:
                    return Utility.getCreditCardIcon(paymentMethod.creditCardData);
                case PERSONAL_ACCOUNT:
                case PURSE_ACCOUNT:
                case TRAVEL_ACCOUNT:
                    return iconAccount;
                default:
                    return iconCash;
            }
        }

        return iconCash;
    }

    /**
     * Brands other than the four listed fall back to the generic credit card icon.
     */
    private static String getCreditCardIcon(CreditCardData creditCardData) {
        switch(creditCardData.getCreditCardDataCardType()) {
            case AMEX:
                return iconAmex;
            case MAESTRO:
                return iconMaestro;
            case MASTERCARD:
                return iconMasterCard;
            case VISA:
                return iconVisa;
        }

        return iconCreditCard;
    }

    /**
     * Flips a text or number field between masked and plain input and switches the eye icon to
     * match: eye_slash while the text is visible, eye while it is masked. The typeface and
     * selection are saved first and restored after, because changing the input type resets the
     * cursor and can switch a password field's typeface. Only the exact class plus password value
     * counts as masked; any other value of that class is replaced by the bare password type, so
     * extra flags are dropped.
     */
    public static void togglePasswordCensure(EditText text, IconicsTextView toggleButton) {
        Typeface tf = text.getTypeface();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();
        int inputType = text.getInputType();

        if ((inputType & InputType.TYPE_CLASS_TEXT) == InputType.TYPE_CLASS_TEXT) {
            if (text.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                toggleButton.setText(FontAwesome.Icon.faw_eye_slash.getFormattedName());
                text.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                toggleButton.setText(FontAwesome.Icon.faw_eye.getFormattedName());
                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if ((inputType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
            if (text.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                toggleButton.setText(FontAwesome.Icon.faw_eye_slash.getFormattedName());
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                toggleButton.setText(FontAwesome.Icon.faw_eye.getFormattedName());
                text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        }

        text.setTypeface(tf);
        text.setSelection(start, end);
    }

    /**
     * Enter and reenter slides target only the given view ids and wait DURATION before starting,
     * so they run after the outgoing fragment's slide. Exit and return slides have no targets, so
     * they apply to the whole fragment view. Going forward, views come in from the end edge and
     * leave toward the start; going back, the directions are reversed. Each slide uses a zero-size
     * epicenter at the origin.
     */
    public static void setupRegisterAnimations(Fragment fragment, final int... views) {
        TransitionSet forwardTransitionSet = new TransitionSet();
        Slide slideRight = new Slide(Gravity.END);
        for (int id : views)
            slideRight.addTarget(id);
        slideRight.setStartDelay(DURATION);
        slideRight.setDuration(DURATION);
        slideRight.setEpicenterCallback(new Transition.EpicenterCallback() {
            @Override
            public Rect onGetEpicenter(Transition transition) {
                return new Rect(0, 0, 0, 0);
            }
        });
        forwardTransitionSet.addTransition(slideRight);
        fragment.setEnterTransition(forwardTransitionSet);

        TransitionSet reenterTransitionSet = new TransitionSet();
        Slide slideLeft = new Slide(Gravity.START);
        for (int id : views)
            slideLeft.addTarget(id);
        slideLeft.setStartDelay(DURATION);
        slideLeft.setDuration(DURATION);
        slideLeft.setEpicenterCallback(new Transition.EpicenterCallback() {
            @Override
            public Rect onGetEpicenter(Transition transition) {
                return new Rect(0, 0, 0, 0);
            }
        });
        reenterTransitionSet.addTransition(slideLeft);
        fragment.setReenterTransition(reenterTransitionSet);

        TransitionSet backExitTransitionSet = new TransitionSet();
        Slide backExitSlideLeft = new Slide(Gravity.START);
        backExitSlideLeft.setDuration(DURATION);
        backExitSlideLeft.setEpicenterCallback(new Transition.EpicenterCallback() {
            @Override
            public Rect onGetEpicenter(Transition transition) {
                return new Rect(0, 0, 0, 0);
            }
        });
        backExitTransitionSet.addTransition(backExitSlideLeft);
        fragment.setExitTransition(backExitTransitionSet);

        TransitionSet backReturnTransitionSet = new TransitionSet();
        Slide backReturnSlideRight = new Slide(Gravity.END);
        backReturnSlideRight.setDuration(DURATION);
        backReturnSlideRight.setEpicenterCallback(new Transition.EpicenterCallback() {
            @Override
            public Rect onGetEpicenter(Transition transition) {
                return new Rect(0, 0, 0, 0);
            }
        });
        backReturnTransitionSet.addTransition(backReturnSlideRight);
        fragment.setReturnTransition(backReturnTransitionSet);
    }

    /**
     * A null intent, or one without a data URI, counts as a camera result. When a URI is present,
     * only ACTION_IMAGE_CAPTURE counts.
     */
    public static boolean isCamera(Intent intent) {
        boolean isCamera = true;
        if (intent != null && intent.getData() != null) {
            String action = intent.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        return isCamera;
    }

    /**
     * For a non-camera result the URI comes from data, so data must not be null then. The stream
     * is opened twice, once to decode and once for EXIF, because decoding uses up the first
     * stream. Any failure to open or decode returns null. When the EXIF orientation is a plain
     * rotation, the bitmap is redrawn upright; 270 is done as -90, which is the same turn.
     */
    public static Bitmap getBitmapFromIntent(Context context, Uri cameraImagePath, Intent data, boolean isCameraResult) {
        Bitmap pictureBitmap = null;
        InputStream in = null;
        ExifInterface exif = null;
        if (!isCameraResult) {
            cameraImagePath = data.getData();
        }
        if (cameraImagePath != null) {
            Bitmap imageBitmap = null;
            try {
                in = context.getContentResolver().openInputStream(cameraImagePath);
                pictureBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
            } finally {
                if (in != null) try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (pictureBitmap != null) {
                try {
                    in = context.getContentResolver().openInputStream(cameraImagePath);
                    exif = new ExifInterface(in);
                } catch (Exception e) {
                } finally {
                    if (in != null) try {
                        in.close();
                    } catch (IOException e) {
                    }
                }

                int orientation = ExifInterface.ORIENTATION_NORMAL;//orientation of the image.
                if (exif != null) {
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
                // An undefined or normal orientation keeps the decoded bitmap as it is. Other
                // tags, such as flips, reach createBitmap with an identity matrix.
                if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {

                    if (orientation != ExifInterface.ORIENTATION_NORMAL) {

                        //rotate bitmap
                        Matrix matrix = new Matrix();
                        switch (orientation) {

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.setRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.setRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.setRotate(-90);
                                break;
                        }
                        imageBitmap = Bitmap.createBitmap(pictureBitmap, 0, 0, pictureBitmap
                                .getWidth(), pictureBitmap.getHeight(), matrix, true);
                        // createBitmap can return the source bitmap itself, so recycling only when
                        // the two differ keeps the result usable.
                        if (imageBitmap != pictureBitmap) {
                            try {
                                pictureBitmap.recycle();
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                        pictureBitmap = imageBitmap;
                    }
                }

            }
        }

        return pictureBitmap;
    }

    /**
     * id is the notification channel id, and the icon depends on isTaxi. The notification id is
     * always 1 and the PendingIntent request code always 0 with FLAG_UPDATE_CURRENT, so each call
     * replaces the previous notification. The extras of the latest call also overwrite those of an
     * earlier pending intent that is still live.
     */
    public static void showNotification(Context context, String id, String title, String content, NotificationCompat.Action action, Bundle extras, boolean isTaxi) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id)
                .setSmallIcon(isTaxi ? R.drawable.ic_notification_taxi : R.drawable.ic_notification_car)
                .setContentTitle(title)
                .setContentText(content);

        Intent intent = new Intent(context, MainActivity.class);
        if (extras != null && extras.size() > 0)
            intent.putExtras(extras);

        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(contentIntent);

        if (action != null)
            mBuilder.addAction(action);

        Notification notification = mBuilder.build();
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        NotificationManagerCompat.from(context).notify(1, notification);
    }

    /**
     * A missing setting reads as 1, so animations count as enabled unless either the animator
     * duration scale or the transition scale is set to 0.
     */
    public static boolean areSystemAnimationsEnabled() {
        Context context = ApplicationInstance.getContext();
        float duration = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1);
        float transition = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.TRANSITION_ANIMATION_SCALE, 1);
        return (duration != 0 && transition != 0);
    }

    /**
     * Exactly one timing constant is chosen, and National is added on top for national searches.
     * isAdvanceBooking false always gives PreBook. Otherwise, a non-Booking, non-national search
     * gives Now_ASAP, and a Booking search gives ASAP unless isAsapByTime is true and ASAP is not
     * allowed, which falls to Now. For example, a national non-Booking search with
     * isAdvanceBooking true gives Now plus National.
     */
    public static EnumSet<SearchBestOfferPapp.BookingType> getBookingType(boolean isAdvanceBooking, boolean isNationalSearch, boolean isAsapByTime, SearchBestOfferPapp.SearchType searchType, boolean isASAPAllowed) {
        EnumSet<SearchBestOfferPapp.BookingType> bookingTypes = EnumSet.noneOf(SearchBestOfferPapp.BookingType.class);

        if (!isAdvanceBooking) {
            bookingTypes.add(SearchBestOfferPapp.BookingType.PreBook);
        } else if (searchType != SearchBestOfferPapp.SearchType.Booking && !isNationalSearch)
            bookingTypes.add(SearchBestOfferPapp.BookingType.Now_ASAP);
        else if (searchType == SearchBestOfferPapp.SearchType.Booking && (!isAsapByTime || isASAPAllowed))
            bookingTypes.add(SearchBestOfferPapp.BookingType.ASAP);
        else
            bookingTypes.add(SearchBestOfferPapp.BookingType.Now);

        if (isNationalSearch)
            bookingTypes.add(SearchBestOfferPapp.BookingType.National);
        return bookingTypes;
    }

    /**
     * Create {@link Uri} for desired profile picture's image file. If there are another files with {@link Utility#PROFILE_PICTURE_BASE_FILENAME} as filename, delete all of this files.
     * If the file still exists and can't be written, the filename is incremented. E.g.: profilePicture001.jpg
     *
     * @return {@link Uri} for desired profile picture's image file.
     */
    public static Uri imageURI(Context context) {
        // Deletes every earlier profile picture file first, so at most one stays on disk.
        File pictureDirectory = context.getFilesDir();
        File imagePath = null;
        byte i;

        // Delete existing profile picture files
        for (File existingFile : pictureDirectory.listFiles()) {
            if (existingFile.getName().startsWith(PROFILE_PICTURE_BASE_FILENAME)) {
                existingFile.delete();
            }
        }

        // create new file name
        imagePath = new File(pictureDirectory, String.format("%s.jpg", PROFILE_PICTURE_BASE_FILENAME));
        // Moves to the next numbered name only while the current file still exists and cannot be
        // written, trying profilePicture001.jpg up to profilePicture126.jpg.
        for (i = 1; i < Byte.MAX_VALUE && imagePath.exists() && !imagePath.canWrite(); i++) {
            imagePath = new File(pictureDirectory, String.format(Locale.ENGLISH, "%s%03d.jpg", PROFILE_PICTURE_BASE_FILENAME, i));
        }

        // FileProvider returns a content URI for the file; the authority must match a provider
        // declared in the manifest, and the files directory must be one of its configured paths,
        // or the call throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.ralvirex.taxibooker.ABC.Harlow", imagePath);
    }
}
