package com.ralvirex.premiumapp3.feeddata;

/**
 * Only the presence of the result is checked.
 */
public class SendValidationCodeResult extends BaseResult {
}
