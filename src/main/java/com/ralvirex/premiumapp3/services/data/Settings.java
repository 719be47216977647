/*
 * Gson-mapped container pairing translated settings with a key-sorted map of dynamic settings that
 * starts empty instead of null.
 */
package com.ralvirex.premiumapp3.services.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.TreeMap;

public class Settings
{
    @SerializedName("mTranslatedSettings")
    public TranslatedSettings mTranslatedSettings;
    @SerializedName("mDynamicSettings")
    public Map<String, Object> mDynamicSettings = new TreeMap<>();
}
