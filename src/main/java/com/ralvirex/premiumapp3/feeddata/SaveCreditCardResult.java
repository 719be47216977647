package com.ralvirex.premiumapp3.feeddata;

/**
 * Only the status and messages are read.
 */
public class SaveCreditCardResult extends BaseResult {
}
