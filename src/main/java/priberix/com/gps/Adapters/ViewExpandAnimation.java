/*
 * Grows target's height from zero toward initialHeight. Both fields must be set before the
 * animation starts.
 */
package priberix.com.gps.Adapters;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * ViewExpand Animation
 *
 */
class ViewExpandAnimation extends Animation {
    int initialHeight;
    View target;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame uses WRAP_CONTENT, so the view ends at its natural size, not
        // initialHeight. For example, 200 at 0.5 gives 100.
        target.getLayoutParams().height = interpolatedTime == 1.0f ? WindowManager.LayoutParams.WRAP_CONTENT :
                (int) (initialHeight * interpolatedTime);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
