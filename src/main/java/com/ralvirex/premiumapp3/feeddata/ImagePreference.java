/*
 * Named image preference tagged with a timestamp taken when the object is created.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImagePreference implements Serializable {

    @SerializedName("Name")
    public String name;

    /**
     * Defaults to the creation time in milliseconds, so two instances with the same name usually
     * differ in this field.
     */
    public long signature = System.currentTimeMillis();
}
