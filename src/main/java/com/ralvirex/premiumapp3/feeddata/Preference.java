/*
 * Generic preference entry from JSON. Because value is declared as Object, Gson fills it with
 * whatever JSON type arrives, for example a Double for a number or a map for an object, and
 * readers must check its runtime type.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Preference implements Serializable {

    @SerializedName("MimeType")
    public String mimeType;

    @SerializedName("Name")
    public String name;

    @SerializedName("Platform")
    public String platform;

    @SerializedName("Stage")
    public int stage;

    @SerializedName("Value")
    public Object value;

    @SerializedName("ValueType")
    public String valueType;

}
