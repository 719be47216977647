// Stand-in for Bugsee's BugseeAppearance: the report screen colours (ARGB).
package com.bugsee.library.data;

public class BugseeAppearance {
    public int ReportBackgroundColor;
    public int ReportActionBarColor;
    public int ReportEditTextBackgroundColor;
    public int ReportTextColor;
}
