// Stand-in for MPAndroidChart (not the real library): easing functions for chart animations; only
// Linear is provided (the stand-in charts do not animate).
package com.github.mikephil.charting.animation;

public class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = input -> input;

    private Easing() {
    }
}
