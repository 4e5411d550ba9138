/*
 * Collapses a view by shrinking its height linearly from targetHeight to zero, then sets it to
 * GONE at the end; view and targetHeight must be set before the animation starts. Example:
 * targetHeight 200 at time 0.25 gives 200 − 50 = 150.
 */
package priberix.com.gps.Adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class Poi_Adapter_CollapseAnimation extends Animation {

    int targetHeight;
    View view;

    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {

            int newHeight = targetHeight - (int) (targetHeight * interpolatedTime);
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

    }

    public boolean willChangeBounds() {
        return true;
    }

}
