/*
 * Carries the CabXCoverageElement list read from the response's "Content" key.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCabXOperatorCoverageResult extends BaseResult {

	@SerializedName("Content")
	public List<CabXCoverageElement> content;
}
