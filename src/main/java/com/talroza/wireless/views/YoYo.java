package com.talroza.wireless.views;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot animation launcher. with(technique) returns a composer, its setters chain, and
 * playOn(view) starts the animation.
 */
public class YoYo {
    private long duration;
    private long delay;

    private View target;
    private Interpolator interpolator;

    private Techniques technique;
    private List<Animator.AnimatorListener> listeners;

    private static final long DEFAULT_DURATION = 1000;
    private static final long DEFAULT_DELAY = 0;

    /**
     * Takes the composer's listener list itself, not a copy.
     */
    YoYo(AnimationComposer animationComposer){
        this.technique=animationComposer.technique;
        this.duration=animationComposer.duration;
        this.delay=animationComposer.delay;
        this.interpolator=animationComposer.interpolator;
        this.listeners=animationComposer.listeners;
        this.target=animationComposer.target;

    }

    public static AnimationComposer with(Techniques technique){
        return new AnimationComposer(technique);
    }

    /**
     * Applies duration, interpolator and delay, then attaches the listeners in the order they were
     * added.
     */
    final void animate(){
        BaseViewAnimator animator = technique.getAnimator();
        animator.setDuration(duration)
                .setInterpolator(interpolator)
                .setStartDelay(delay);

        if(listeners.size()>0)for(Animator.AnimatorListener listener:listeners)
            animator.addAnimatorListener(listener);

        animator.animate(target);
    }

    public static final class AnimationComposer {

        Techniques technique;
        /**
         * Defaults are a 1000 ms duration and no start delay.
         */
        long duration= DEFAULT_DURATION;
        long delay= DEFAULT_DELAY;

        View target;
        Interpolator interpolator;
        List<Animator.AnimatorListener>listeners=new ArrayList<>();

        AnimationComposer(Techniques technique){
            this.technique=technique;
        }

        public AnimationComposer duration(long duration){
            this.duration = duration;

            return this;
        }

        public AnimationComposer delay(long delay) {
            this.delay = delay;

            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;

            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            listeners.add(listener);

            return this;
        }

        /**
         * Each call builds a new YoYo from the composer's current state. The same composer can
         * play on several views, and every run gets every added listener.
         */
        public void playOn(View target){
            this.target=target;
            YoYo yoYo=new YoYo(this);
            yoYo.animate();
        }
    }
}
