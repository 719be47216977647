/*
 * Gson fills the three 3-D Secure values from the feed, and callers read them only through the
 * getters. Equality and hashing cover all three values, so two results match only when every value
 * matches, with two nulls counting as equal.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * What the 3-D Secure page needs: the page to post to and the PaReq and ACS URL posted to it.
 */
public class ThreeDSecureResult implements Serializable {

    @SerializedName("ThreeDSecurePostPage")
    String threeDSecurePostPage;

    @SerializedName("PaReq")
    String paReq;

    @SerializedName("AcsUrl")
    String acsUrl;

    public String getThreeDSecurePostPage() {
        return threeDSecurePostPage;
    }

    public String getPaReq() {
        return paReq;
    }

    public String getAcsUrl() {
        return acsUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes instead of using instanceof means a subclass never equals a plain
        // result.
        if (o == null || getClass() != o.getClass()) return false;
        ThreeDSecureResult that = (ThreeDSecureResult) o;
        return Objects.equals(threeDSecurePostPage, that.threeDSecurePostPage)
                && Objects.equals(paReq, that.paReq)
                && Objects.equals(acsUrl, that.acsUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(threeDSecurePostPage, paReq, acsUrl);
    }
}
