package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Matching addresses come under "Content". A missing key leaves the list null.
 */
public class GetAddressByQueryResult extends BaseResult {

    @SerializedName("Content")
    public List<PopularAddress> content;
}
