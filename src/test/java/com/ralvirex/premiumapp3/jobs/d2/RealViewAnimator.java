package com.ralvirex.premiumapp3.jobs.d2;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test helper: lets Android's own ViewAnimator code run. Robolectric's ShadowViewAnimator keeps the shown child in a
 * field of its own, while ViewSwitcher.getNextView reads Android's, so TextSwitcher.setText writes every text into
 * the second child and every other text ends up hidden.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
