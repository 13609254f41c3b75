// Stand-in for florent37 ViewAnimator (com.github.florent37.viewanimator): the builder the app uses,
// animate(view).rotation(..).interpolator(..).duration(..).repeatCount(..).start(), backed by an
// ObjectAnimator set; start() may be called again to replay it, cancel() stops it.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final View view;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private Interpolator interpolator;
    private long duration = 3000;
    private int repeatCount = 0;
    private AnimatorSet animatorSet;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** Rotation through the given angles in degrees, e.g. rotation(360) turns once from 0. */
    public ViewAnimator rotation(float... rotation) {
        float[] values = rotation.length == 1 ? new float[]{0f, rotation[0]} : rotation;
        animators.add(ObjectAnimator.ofFloat(view, View.ROTATION, values));
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** -1 repeats until the animation is cancelled. */
    public ViewAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /** Starts, or restarts from the beginning, the animation built so far. */
    public ViewAnimator start() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        List<Animator> list = new ArrayList<>();
        for (ObjectAnimator a : animators) {
            a.setDuration(duration);
            a.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
            if (interpolator != null) a.setInterpolator(interpolator);
            list.add(a);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
