/*
 * Serializable name-value preference pair whose signature is stamped with its creation time in
 * milliseconds.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlobPreference implements Serializable{
    @SerializedName("Name")
    public String name;
    @SerializedName("Value")
    public String value;
    public long signature = System.currentTimeMillis();
}
