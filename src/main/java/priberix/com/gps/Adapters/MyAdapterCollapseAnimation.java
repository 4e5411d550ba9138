/*
 * Collapses a view by rewriting its layout height on every frame; view and initialHeight must be
 * set before the animation starts.
 */
package priberix.com.gps.Adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Shrinks the view from its initial height and hides it at the end
class MyAdapterCollapseAnimation extends Animation {
    View view;
    int initialHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1f) {
            view.setVisibility(View.GONE);
        } else {
            // Example: initialHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150.
            view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
