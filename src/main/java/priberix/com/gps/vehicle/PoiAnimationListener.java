/*
 * Grows or shrinks the activity's circle: each animation frame reads the Integer value and sets it
 * as the radius.
 */
package priberix.com.gps.vehicle;

import android.animation.ValueAnimator;

class PoiAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    Activity_POI activity;
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        activity.circle.setRadius(animatedValue);
    }
}
