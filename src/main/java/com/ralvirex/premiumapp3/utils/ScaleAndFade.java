/*
 * A Visibility transition that grows an appearing view from 90% scale and zero alpha to full size
 * and opacity. A disappearing view shrinks to 90% and fades out. Scale and fade run together in
 * one AnimatorSet.
 */
package com.ralvirex.premiumapp3.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

public class ScaleAndFade extends Visibility {
    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Without start values there is nothing to animate from; returning null makes the
        // transition skip this view.
        if (startValues == null) return null;

        // Giving a single value animates from the view's current property value to that target.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9f);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleY, scaleX, fadeOut);
        return set;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Without end values there is no appearing state to animate to, so no animator is created.
        if (endValues == null) return null;

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9f, 1f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleY, scaleX, fadeIn);
        return set;
    }
}
