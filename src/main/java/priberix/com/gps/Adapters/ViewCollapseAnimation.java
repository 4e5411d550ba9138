/*
 * Shrinks target's height linearly from initialHeight to zero, then hides it. Both fields must be
 * set before the animation starts.
 */
package priberix.com.gps.Adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * ViewCollapse Animation
 *
 */
class ViewCollapseAnimation extends Animation {
    int initialHeight;
    View target;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the last frame the view becomes GONE instead of height 0. Earlier frames give, for
        // example, 200 - 50 = 150 at 0.25.
        if (interpolatedTime == 1f) {
            target.setVisibility(View.GONE);
        } else {
            target.getLayoutParams().height = initialHeight - (int) (initialHeight * (interpolatedTime));
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
