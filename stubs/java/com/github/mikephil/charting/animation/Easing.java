// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.animation.Easing: the easing option the app passes to animateY.
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only EaseInOutQuad exists here, unlike the library's many options.
     */
    public enum EasingOption {
        EaseInOutQuad
    }
}
