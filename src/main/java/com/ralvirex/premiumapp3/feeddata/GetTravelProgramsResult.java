/*
 * Response wrapper whose Content key carries the list of travel programs, each parsed into
 * GetTravelProgramContent.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTravelProgramsResult extends BaseResult {

    @SerializedName("Content")
    public ArrayList<GetTravelProgramContent> content;

}
